package com.platform.LSFJobFlow.api;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The event instance that can occur or occurred 
 */
public class JFEventInstance
{
	/**
	 * Set by fromXML or fromString. Both toString methods dereference it, so it must be non-null
	 * before printing.
	 */
	JFEvent eventDefinition = null;
	/**
	 * Stays null until a time is parsed, and the time getters then return null.
	 */
	private JFTime time = null;
	private String runtimeInfo = null;	
	private String triggerFile = null; //file name for file event
	private boolean m_completedManually = false; 
	
	JFEventInstance()
	{
	}

	JFTime getTimeObj(){
		return this.time;
	}
	
	
	/**
	 * Get the time the event was triggered
	 * @return java.util.Date the time the event was triggered
	 */
	public Date getTime(){
		if(time != null)
			return time.getTime();
		else 
			return null;
	}
	
	
	/**
	 * Get the time string for the event occurrence as represented on the server.
	 * @return the string representation of time on the server, or null if no time is set
	 */
	public String getTimeOnServer(){
		if(time != null)
			return time.getTimeStringOnServer();
		else
			return null;		
	}
	

	
	/**
	 * Get the time string for the event occurrence.
	 * @return the string representation of time, or null if no time is set
	 */
	public String getTimeString(){
		if(time != null)
			return time.getTimeString();
		else
			return null;	
		
	}
	
	/**
	 * Get the information specific to the JobFlow
	 * @return runtime information
	 */
	public String getRuntimeInfo(){
		return runtimeInfo;		
	}
	
	/**
	 * Get the file name that triggered the event
	 * @return file name
	 */
	public String getTriggerFile(){
		return triggerFile;		
	}	
	
	/**
	 * Is the event marked as completed manually
	 * @return boolean whether the event marked as completed manually
	 */
	public boolean isCompletedManually(){
		return m_completedManually;
	}
	
	void setCompletedManually( boolean completed )
	{
		m_completedManually = completed;
	}
	
	void setTime( JFTime time )
	{
		this.time = time;
	}
	
	/**
	 * Set runtime information
	 * @param info information
	 */
	public void setRuntimeInfo(String info){
		this.runtimeInfo = info;
	}
	
	/**
	 * Set the triggering file
	 * @param file name
	 */
	public void setTriggerFile(String file){
		this.triggerFile = file;
	}
	
	/**
	 * Get the definition of the event
	 * @return event definition
	 */
	public JFEvent getEventDefinition(){
		return eventDefinition;
	}	
	
	/**
	 * The event information in a string
	 * @return string with information in the format
	 */
	public String toString()
	{
		//time
		String str = getTimeString();
	    // A missing time prints as an empty column rather than the word "null".
	    if(str==null)
	    	str="";
		String timeStr = str;
		
	    str = eventDefinition.toString();
	    
		str += "     " + timeStr;
		if(isCompletedManually()){
			String cmd="Completed Manually";
			str += " " + cmd;
		}
		return str;		
	}
	
	/**
	 * Every child of p_Node must be Event, time, RuntimeInfo, TriggerFile or CompletedManually.
	 * Any other node throws JFException, including whitespace text nodes. Each recognised element
	 * must have a first child, whose value is read.
	 */
	void fromXML( Node p_Node ) throws JFException
	{
		Node ch;
		for(int i=0; i<p_Node.getChildNodes().getLength(); i++)
		{
			boolean flag = false;
			ch = p_Node.getChildNodes().item(i);
			if( ch.getNodeName().equals("Event") )
			{
				eventDefinition = JFEventFactory.getEventFactory().createEvent
					(((Element)ch).getAttribute("GeneratorType"),
					ch.getFirstChild().getNodeValue());
				// DOM getAttribute returns "" for an absent attribute. An empty value or the
				// literal text "null" is not copied to the definition.
				String attrVal = ((Element)ch).getAttribute("Name");
				if(attrVal != null && !attrVal.equals("") && !attrVal.equals("null"))
					eventDefinition.setAttribute("Name", attrVal);
				attrVal = ((Element)ch).getAttribute("Description");
				if(attrVal != null && !attrVal.equals("") && !attrVal.equals("null"))
					eventDefinition.setAttribute("Description", attrVal);
				attrVal = ((Element)ch).getAttribute("PositionX");
				if(attrVal != null && !attrVal.equals("") && !attrVal.equals("null"))
					eventDefinition.setAttribute("PositionX", attrVal);
				attrVal = ((Element)ch).getAttribute("PositionY");
				if(attrVal != null && !attrVal.equals("") && !attrVal.equals("null"))
					eventDefinition.setAttribute("PositionY", attrVal);
				attrVal = ((Element)ch).getAttribute("IsProxy");
				if(attrVal != null && !attrVal.equals("") && !attrVal.equals("null"))
					eventDefinition.setAttribute("IsProxy", attrVal);
				attrVal = ((Element)ch).getAttribute("Source");
				if(attrVal != null && !(attrVal.equals("")) && !attrVal.equals("null"))
					eventDefinition.setAttribute("Source", attrVal);
				attrVal = ((Element)ch).getAttribute("TimeDuration");
				if(attrVal != null && !(attrVal.equals("")) && !attrVal.equals("null"))
					eventDefinition.setAttribute("TimeDuration", attrVal);
				attrVal = ((Element)ch).getAttribute("TimeZone");
				if(attrVal != null && !(attrVal.equals("")) && !attrVal.equals("null"))
					eventDefinition.setAttribute("TimeZone", attrVal);
				attrVal = ((Element)ch).getAttribute("ClientTZoffset");
				if(attrVal != null && !(attrVal.equals("")) && !attrVal.equals("null"))
					eventDefinition.setAttribute("ClientTZoffset", attrVal);
				attrVal = ((Element)ch).getAttribute("ServerTZoffset");
				if(attrVal != null && !(attrVal.equals("")) && !attrVal.equals("null"))
					eventDefinition.setAttribute("ServerTZoffset", attrVal);
				flag = true;
			}

			if( ch.getNodeName().equals("time") )
			{
				// Servers older than 5.5 send the time in the old text format. A null version is
				// treated as a current server.
				JFVersion serverVersion = JFConfigManager.getServerVersion();
				if (serverVersion != null && serverVersion.compareTo("5.5") < 0)
		        {
					// an unparsable time leaves the node unrecognized
					try{
						time = new JFTime(
								JFDateTimeParser.oldParse(ch.getFirstChild().getNodeValue())
							);
						flag = true;
					}catch(ParseException e){}
		        }
				else
				{
					time = new JFTime( ch.getFirstChild() );
					flag = true;
				}					
			}

			if( ch.getNodeName().equals("RuntimeInfo") )
			{
				runtimeInfo = ch.getFirstChild().getNodeValue();
				flag = true;				
			}	
			
			if( ch.getNodeName().equals("TriggerFile") )
			{
				triggerFile = ch.getFirstChild().getNodeValue();
				flag = true;				
			}	
			
			if( ch.getNodeName().equals("CompletedManually") ){
		    	String val = ch.getFirstChild().getNodeValue();
		    	// Only "Yes" sets the flag. Any other value leaves the earlier value in place.
		    	if("Yes".equals(val))
		    		this.m_completedManually = true;
		    	flag= true;
			}
			
			if( flag == false )
				throw new JFException
					( JFResource.getString("JFERR_INVALID_XML_NODE") + ch.getNodeName() );
		}						
	}
		
	/**
	 * The input is a ';'-separated list of key=value pairs, and the event definition is built from
	 * the whole string. Missing keys leave triggerFile and runtimeInfo null.
	 */
	void fromString(String str)
	{
		try{
			this.eventDefinition = JFEventFactory.getEventFactory().createEvent(str);
		}catch(Exception e){
			JFDebug.printStackTrace(e);
			throw new IllegalArgumentException(e.getMessage());
		}
		
		this.triggerFile = this.findAttribute(str, "TriggerFile");
		this.runtimeInfo = this.findAttribute(str, "RuntimeInfo");
		
		String val = this.findAttribute(str, "CompletedManually");
    	// Unlike fromXML, any value other than "Yes" resets the flag to false, and so does a
    	// missing value.
    	if("Yes".equals(val))
    		this.m_completedManually = true;
    	else
    		this.m_completedManually = false;
    	
    	val = this.findAttribute(str, "Time");
    	// Without a Time entry the existing time is kept.
    	if(null != val)
    		this.time = new JFTime(val);
	}
	
	/**
	 * Returns the value of the last token whose key equals attr, or null if there is none. Tokens
	 * without '=' are skipped. The split is at the first '=', so values may contain '=': in
	 * "a=1;TriggerFile=/x=y" the value is "/x=y".
	 */
	private String findAttribute(String str, String attr){
		String res = null;
		StringTokenizer stk = new StringTokenizer(str, ";");
		while(stk.hasMoreTokens()){
			String tok = stk.nextToken();
			int nIdx = tok.indexOf("=");
			if(-1 == nIdx)
				continue;
			
			String key = tok.substring(0, nIdx);
			String val = tok.substring(nIdx+1, tok.length());
			if( key.equals(attr)){
				res = val;
			}
			
		}
		
		return res;
	}	
}
