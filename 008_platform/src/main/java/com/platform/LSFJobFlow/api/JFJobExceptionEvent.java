package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class is the definition of a job exception event object.  A job
 * exception event object will be of one of five types:
 *
 * <ul>
 * <li> Misschedule - the job was not scheduled
 * <li> StartFailed - the job was scheduled, but it did not start
 * <li> CannotRun - the job cannot run
 * <li> Overrun - the job is taking longer than expected.
 * <li> Underrun - the job is taking less time than expected.
 * </ul>
 *
 */
public class JFJobExceptionEvent
	extends JFEvent
{
    public final static String EVENT_GENERATOR_TYPE = "job_except";
	public final static int MISSCHEDULE	 = 0;
	public final static int START_FAILED = 1;
	public static final int CANNOT_RUN   = 2;
	public final static int OVERRUN      = 3;
	public final static int UNDERRUN     = 4;

    private int    m_exceptType  = -1;
	private String m_eventParent = "";
	String m_jobName = "";

    JFJob m_jobRef  = null;

    int    m_value = 0;

	/**
	 * Builds a new job exception event object from a job object and a status. The
	 * <code>status</code> argument can be {@link #MISSCHEDULE}, {@link #START_FAILED}
	 * , or {@link #CANNOT_RUN}.
	 */
    public JFJobExceptionEvent(JFJob job, int status)
    {
        if(job == null)
	      throw new NullPointerException(JFResource.getString("EVENT_NULL"));

 		// Overrun and underrun need a minute count, so they must use the three-argument
 		// constructor.
 		switch (status)
 		{
 		    case MISSCHEDULE:
 		    case START_FAILED:
 		    case CANNOT_RUN:
	    		break;
			case OVERRUN:
			case UNDERRUN:
			    throw new IllegalArgumentException(JFResource.getString("EXCEPT_INIT_TYPE"));
			default:
			    throw new IllegalArgumentException(JFResource.getString("EXCEPT_INVALID_TYPE"));
 		}

               m_exceptType = status;
	      m_jobRef  = job;
    }

	/**
	 * Builds a new job exception event object from a job object and a status. The
	 * <code>status</code> argument can be {@link #OVERRUN} or {@link #UNDERRUN}.
	 */
	public JFJobExceptionEvent(JFJob job, int status, int minutes)
	{
	      // status is not checked here, so any int is accepted.
	      if (job==null)
		throw new NullPointerException(JFResource.getString("EVENT_NULL"));

	      m_exceptType = status;
	      m_jobRef  = job;
	      m_value = minutes;
	}

	/**
	 * Gets the status of the job exception event object.
	 *
	 * @return The job exception event status.  This can be {@link #MISSCHEDULE},
	 * {@link #START_FAILED}, or {@link #CANNOT_RUN}, {@link #OVERRUN}, or
	 * {@link #UNDERRUN}.
	 */
	public int getEventType()
	{
	    return m_exceptType;
	}

	/**
	 * Gets the job object associated with this job exception event object.
	 *
	 * @return The job object on which this job exception event object
	 * depends.
	 */
	public JFJob getEventJob()
	{
	    return m_jobRef;
	}

	/**
	 * Gets the value of this job exception event object's value.
	 *
	 * @return An integer value.
	 * @throws IllegalStateException if this job exception type is not
	 * {@link #OVERRUN} or {@link #UNDERRUN}.
	 */
	public int getValue()
	{
        // Only overrun and underrun carry a value.
        if (m_exceptType != OVERRUN && m_exceptType != UNDERRUN)
	    throw new IllegalStateException(JFResource.getString("EXCEPT_TIME_REQD"));
        return m_value;
	}
	/**
	 * Creates an uninitialized job exception event object.
	 */
	public JFJobExceptionEvent()
	{
	}

    public String getEventGeneratorType()
    {
        // The generator type is the same for every job, whatever its execution type.
        return EVENT_GENERATOR_TYPE;
    }

   	/**
	 * Initializes this job exception event object from a
	 * <code>String</code> definition.
	 *
	 * @param definition The <code>String</code> definition of the job
	 * exception type.
	 *
	 * @exception JFException
	 *	This exception is thrown whenever an error occurs reading an object 
     * from its definitional format.
	 */
	void initFromDefinition(String definition)
			throws JFException
	{
	    if (definition==null){
		throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
	    }

	    try{
	    	// The definition is comma-separated, not parenthesized; for example, "Overrun,job1,30"
	    	// gives OVERRUN, "job1" and 30. A missing field becomes EVENT_DEFN_INC.
	    	StringTokenizer st = new StringTokenizer(definition, ",");
	    	String token = st.nextToken().trim();
	    	if(token.equalsIgnoreCase("Misschedule")){
	    	    m_exceptType  = MISSCHEDULE;
	    	}
	    	else if(token.equalsIgnoreCase("StartFailed")){
	    	    m_exceptType  = START_FAILED;
    	}
	    	else if(token.equalsIgnoreCase("CannotRun")){
    	    m_exceptType  = CANNOT_RUN;
	    	}
	    else if(token.equalsIgnoreCase("Overrun")){
	    	    m_exceptType  = OVERRUN;
	    	}
	    	else if(token.equalsIgnoreCase("Underrun")){
	    	    m_exceptType  = UNDERRUN;
	    	}
	    	else{
	    	    throw new JFException(JFResource.getString("EVENT_DEF_INC"));
	    	}
	    	m_jobName = st.nextToken().trim();
	    	// Only overrun and underrun read a third field; for other types a third field is
	    	// ignored.
	    	if(m_exceptType==OVERRUN || m_exceptType == UNDERRUN){
	    	m_value = Integer.valueOf(st.nextToken().trim());
	    	}
	    }catch(NumberFormatException e){
	    	throw new JFException(JFResource.getString("EXCEPT_DEFN_NAN"));
	    }catch (NoSuchElementException e){
	    	    throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
	    }
	}

	/**
	 * Generates and returns the definition of this <code>JobExceptionEvent</code>.
	 *
	 * @return The definition of this as a <code>String</code>.
	 */
	public String generateDefinition()
	{
	    // For example, "Overrun,flowA:job1,30"; the other three types have no third field.
	    StringBuffer buf = new StringBuffer(10);

	    buf.append(eventType());
	    buf.append("," + getFullWorkItemName());

	    if(m_exceptType==OVERRUN || m_exceptType==UNDERRUN)
			buf.append("," + m_value);

	    // The prefix is cleared, so setParentName must be called again before each generation.
	    m_eventParent = "";

	    return buf.toString();
	}

	String getFullWorkItemName()
	{
		String retValue = "";

		// There is no proxy case here; any parent prefix is always included.
		retValue += m_eventParent;

		return retValue + exceptJobName();
	}

	private String eventType()
	{
		String retValue = "";

		switch (m_exceptType)
		{
			case MISSCHEDULE:
				retValue = "Misschedule";
				break;
			case START_FAILED:
				retValue = "StartFailed";
				break;
			case CANNOT_RUN:
				retValue = "CannotRun";
				break;
			case OVERRUN:
				retValue = "Overrun";
				break;
			case UNDERRUN:
				retValue = "Underrun";
				break;
			default:
				retValue = "";
		}

		return retValue;
	}

	private String eventTypeDesc()
	{
		String retValue = "";

		switch (m_exceptType)
		{
			case MISSCHEDULE:
				retValue = JFResource.getString("EVENT_DESC_MISSCHEDULE");
				break;
			case START_FAILED:
				retValue = JFResource.getString("EVENT_DESC_START_FAILED");
				break;
			case CANNOT_RUN:
				retValue = JFResource.getString("EVENT_DESC_CANNOT_RUN");
				break;
			case OVERRUN:
				retValue = JFResource.getString("EVENT_DESC_OVERRUN");
				break;
			case UNDERRUN:
				retValue = JFResource.getString("EVENT_DESC_UNDERRUN");
				break;
			default:
				retValue = "";
		}

		return retValue;
	}


	String exceptJobName()
	{
	        // When a job reference exists, that job's current name is used instead of the stored
	        // name.
	        return (m_jobRef == null ? m_jobName : m_jobRef.getName());
	}

	void setJobName(String jobName)
	{
	        // This also renames the referenced job itself, not just this event.
	        if (m_jobRef != null)
	    	    m_jobRef.setName(jobName);
	        m_jobName = jobName;
	}

	void setParentName(String parentName)
	{
	    // An empty parent name leaves any earlier prefix in place.
	    if (!parentName.equals(""))
		m_eventParent = parentName + ":";
	}

	public String toString()
	{
		return "Job: " + exceptJobName() + " " + eventType() + " Exception";
	}

	public String getEventTypeDescription()
	{
		String event = "";

		switch(m_exceptType)
		{
			case OVERRUN:
			case UNDERRUN:
				String mins = "";

				event = eventTypeDesc();

				mins += m_value;

				// These fill {0} and {1} of OVER_OR_UNDER_RUN_MINUTES.
				Object[] myArguments =
				   { event, mins };

				String pattern = JFResource.getString("OVER_OR_UNDER_RUN_MINUTES");
				MessageFormat temp = new MessageFormat(pattern);

				event = temp.format(myArguments);

				break;

			default:
				event = eventTypeDesc();
				break;
		}

		return event;
	}

    public void setEventObject(Object obj)
    {
	// Throws ClassCastException for anything other than a JFJob or null.
	m_jobRef = (JFJob)obj;
    }
}
