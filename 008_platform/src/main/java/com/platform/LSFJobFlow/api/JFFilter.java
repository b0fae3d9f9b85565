package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Filter for the instance list.
 * Only instances match the filters will be listed.
 *  
 * 
 * @see JFFlowRun
 */
public class JFFilter
{

    private String m_user = null;
    /**
     * -1 means no hour range. setTimeRange(int) accepts only positive values, so a caller can
     * never set -1.
     */
    private int m_numOfHours = -1;
    //start time string in format "yyyy/MM/dd HH:mm:ss"
    private String m_startTimeStr = null;
    //finish time string in format "yyyy/MM/dd HH:mm:ss"
    private String  m_finishTimeStr = null;
    //start time Date 
    private Date m_startTime = null;
    //finish time Date
    private Date m_finishTime = null;
    /**
     * Any setter clears this flag. While it is true, toString returns null and
     * includingCurrentRunningFlow returns true.
     */
    private boolean m_isEmpty=true;
    
    /**
     * The constructor
     */
    public JFFilter() {
        m_isEmpty = true;
    }
    
    /**
     * Is this filter empty
     *
     */
    public boolean isEmpty(){
        return m_isEmpty;
    }

	/**
	 * Set the user name in the filter
	 * @param user The user name
	 */
	public void setUser( String user )
    {
		if(user==null)
			throw new NullPointerException(JFResource.getString("USER_NULL"));
        m_user = user;
        m_isEmpty = false;
    }
    
	/**
	 * set the time range in the filter from now till the hours before now
	 * @param hours The number of hours in the time range from now till then
	 */
    public void setTimeRange( int hours )
    {
        if( hours<=0 )
            throw new IllegalArgumentException(JFResource.getString("HOURS_NOT_POSITIVE"));

        m_numOfHours = hours;
        m_isEmpty = false;
    }
    
    /**
     * Set the time range between startTime and finishTime. 
     * Both are given in the format "yyyy/MM/dd HH:mm:ss" and are interpreted in the 
     * time zone selected by JFConfigManager.
     * @param startTime the start time
     * @param finishTime the finish time
     * @throws JFException Exception thrown if these time strings can't be parsed.
     */
    public void setTimeRange( String startTime, String finishTime ) 
        throws JFException
    {
        if(startTime==null || finishTime==null)
            throw new NullPointerException(JFResource.getString("START_OR_FINISH_NULL"));

        JFDateTimeParser fmt = new JFDateTimeParser("yyyy/MM/dd HH:mm:ss");
        int timeZoneFlag = JFConfigManager.getTimeZoneFlag(); 
        // Flag 1 uses the server's zone only when the server is 5.5 or later or its version is
        // unknown. Flag 2 uses GMT. In every other case the zone stays null.
        TimeZone timeZone = null;
        // 1: server time zone, 2: GMT
        if (timeZoneFlag == 1) 
        {
          JFVersion serverVersion = JFConfigManager.getServerVersion();
          if (serverVersion == null || serverVersion.compareTo("5.5") >= 0) {
            JFAdminManager alm = new JFAdminManager();
            String serverTimeZoneId = alm.getServerTimeZone();
            timeZone = TimeZone.getTimeZone(serverTimeZoneId);
          }
	    }
	    else if (timeZoneFlag == 2) {
	      timeZone = TimeZone.getTimeZone("GMT");
	    }
	    fmt.setTimeZone(timeZone);
        try{
            m_startTime = fmt.parse(startTime);
            // The string is stored only after it parses, so getStartTime returns exactly the
            // accepted input.
            m_startTimeStr = startTime;
        }
        catch (Exception te){
        	Object[] msgValues = {startTime};
			String msg = JFResource.getString("time_T_invalid");
			MessageFormat msgFormat = new MessageFormat(msg);
			throw new JFException(msgFormat.format(msgValues));
        }
        try{
            m_finishTime = fmt.parse(finishTime);
            m_finishTimeStr = finishTime;
        }
        catch (Exception te){
        	Object[] msgValues = {finishTime};
			String msg = JFResource.getString("time_T_invalid");
			MessageFormat msgFormat = new MessageFormat(msg);
			throw new JFException(msgFormat.format(msgValues));
        }
        m_isEmpty=false;
    }
    
    /**
     * Get the user name in the filter.
     * @return the user name to be filtered or null for no user name filter
     */
    public String getUser(){
        return m_user;
    }
    
	/**
     * Get the start time in the filter, as it was given to setTimeRange.
     * @return the string representation of the start time or 
     * null for no time range filter
     */
    public String getStartTime(){
        return m_startTimeStr;
    }	
	
	 /**
     * Get the finish time in the filter, as it was given to setTimeRange.
     * @return the string representation of the finish time or 
     * null for no time range filter
     */
    public String getFinishTime(){
        return m_finishTimeStr;
    }	
    
    /**
     * Get the number of hours in the time range from now till then.
     * @return the number of hours in the time range up to now or 
     * -1 for no time range filter
     */
    public int getNumOfHours(){
        return m_numOfHours;
    }
    
    /**
     * Gets the JMS selector string for the user of this filter. <BR>
     * The time filter is not expressed in the selector.
     */
    String toJMSUserSelector(){
        // Stays null when no user is set, meaning no selector is applied.
        String str=null;
        if(m_user!=null && !m_user.equals("")){
            // Messages with no UserName property also pass. A user a'b yields the literal 'a''b'.
            str = "UserName IS NULL ";
            // quotes inside a selector string literal are escaped by doubling them
            str += "OR UserName = '" + m_user.replace("'", "''") + "'";  
        }
        return str;
    }
    
    /**
     * Get a shorter human readable display of the JFFilter.     
     * @return a shorter description of the filter
     */
    public String toString(){

        if(m_isEmpty)
            return null;

        String str = "Filter:";
        if(m_user!=null)
            str +=  ("<user>=" + m_user);

        // An hour range takes precedence over an explicit start/finish range.
        if( m_numOfHours>0 ){
            str +=  ("  <timerange>=last " + (String.valueOf(m_numOfHours)) + " hours");
        }else{
            if(m_startTimeStr!=null && m_finishTimeStr!=null){
                str +="  <timerange>=[" + m_startTimeStr+","+m_finishTimeStr + "]";
            }
        }
        return str;
    }
   
    public boolean includingCurrentRunningFlow(){
        if( m_isEmpty )
            return true;

        if( m_numOfHours>0 )
            return true;

        if( m_finishTime==null )
            return true;

        // Returns false only when a finish time is set and has already passed. An hour range
        // always reaches up to now.
        if( new Date().compareTo( m_finishTime ) > 0 )
            return false;
        else
            return true;
    }

	/**
	 * Generate the filter string sent to the server.
	 * @return the String representing the filter, or null if nothing is set
	 */
	String toXML()
	{
		String xml = null;
		
		// A null server version is treated as 5.5 or later.
		JFVersion serverVersion = JFConfigManager.getServerVersion();
		boolean compatibleWithPreLSF5 = false;
		if (serverVersion != null && serverVersion.compareTo("5.5") < 0)
			compatibleWithPreLSF5 = true;
		
		if (m_user != null) {
			xml = "user=" + m_user;
		}
		
		// Pairs are joined with ';'. For example, user u1 with 24 hours gives "user=u1;range=24".
		if (m_numOfHours != -1) {
			if (xml != null) {
				xml += ";range=" + m_numOfHours;
			} else {
				xml = "range=" + m_numOfHours;
			}
		} else if (m_startTime != null && m_finishTime != null) {
			if (xml != null) {
				xml += ";range=";
			} else {
				xml = "range=";
			}
			
			if (compatibleWithPreLSF5) {
				xml += m_startTimeStr + "-" + m_finishTimeStr;
			} else {
				// Newer servers receive epoch seconds: a start of 1000000000000 ms is sent as
				// 1000000000.
				xml += String.valueOf(m_startTime.getTime() / 1000) + "-" + String.valueOf(m_finishTime.getTime() / 1000);
			}
		}
		return xml;
	}
	
}
