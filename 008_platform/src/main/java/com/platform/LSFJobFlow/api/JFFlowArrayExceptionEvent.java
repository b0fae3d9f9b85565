package com.platform.LSFJobFlow.api;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * <b>JFFlowArrayExceptionEvent</b> encapsulates a flow array exception
 * event, which
 * includes: misschedule, run overrun, and run underrun.
 *
 */
public class JFFlowArrayExceptionEvent extends JFEvent {

    // The types of flow array exceptions
    public static final int MISSCHEDULE = 0; 
    public static final int OVERRUN = 3;
    public static final int UNDERRUN = 4;


    // events generator type
    public static final String EVENT_GENERATOR_TYPE = "flowarray_except";

    /**
     * -1 marks an exception type that is not yet set; eventType() renders it as "".
     */
    private int m_exceptType = -1;
    private String m_eventParent = "";
    
    // the flow array name
    String m_flowArrName = "";

    // real reference to a flow array
    JFFlowArray m_flowArrRef = null;

    // predicate value for all time based exceptions
    int m_value = 0;

    // ************* Constructors *****************

    /** 
     * Create a new JFFlowArrayExceptionEvent given a JFFlowArray and 
     * the exception type MISSCHEDULE.
     */
    public JFFlowArrayExceptionEvent(JFFlowArray flowArray, int exceptionType) {
       // Overrun and Underrun are refused here because they need a time value; use the
       // three-argument constructor.
       if (flowArray == null) {
	   throw new NullPointerException(JFResource.getString("EVENT_NULL"));
       } 
       else {
           switch (exceptionType) {
               case MISSCHEDULE:
                       m_exceptType = exceptionType;
		       m_flowArrRef = flowArray;
                       break;
               case OVERRUN:
               case UNDERRUN:
                       throw new IllegalArgumentException(JFResource.getString("EXCEPT_INIT_TYPE"));
               default:
                       throw new IllegalArgumentException(JFResource.getString("EXCEPT_INVALID_TYPE"));
           }
       }
    }

    /** 
     * Create a new JFFlowArrayExceptionEvent given a JFFlowArray, 
     * the exception type (use OVERRUN or UNDERRUN) and time based
     * predicate
     */
    public JFFlowArrayExceptionEvent(JFFlowArray flowArray, int exceptionType, int value) {
  	   // The type is not checked here, so any int is stored. getValue still throws unless the type
  	   // is OVERRUN or UNDERRUN.
  	   if (flowArray == null) {
        	   throw new NullPointerException(JFResource.getString("EVENT_NULL"));
           }
		
           m_exceptType = exceptionType;
	   m_flowArrRef = flowArray;
	   m_value = value;
    }

  	
    // ******** Accessor methods ***********
    //

    /**
     * Returns the event type of the JFFlowArrayExceptionEvent.
     * The supported types are: MISSCHEDULE, OVERRUN, and
     * UNDERRUN.
     */
    public int getEventType() {
	return m_exceptType;
    }

    /**
     * Returns the JFFlowArray on which this exception event occurred.
     */
    public JFFlowArray getEventFlowArray() {
	return m_flowArrRef;
    }

    /**
     * Returns the value for overrun and underrun events.
     * @exception IllegalStateException
     *          If the exception type is not an overrun or underrun.
     */
    public int getValue() {
	if (m_exceptType != OVERRUN && m_exceptType != UNDERRUN) {
	    throw new IllegalStateException(JFResource.getString("EXCEPT_TIME_REQD"));
	}
	return m_value;
    }

    // empty constructor
    public JFFlowArrayExceptionEvent() {
    }

    // defines the generator type that this class is used to construct.
    public String getEventGeneratorType() {
        return EVENT_GENERATOR_TYPE;
    }


    // translate definition string into ivars
    void initFromDefinition(String evName) throws JFException  {

	if (evName == null) {
	    throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
	}

	try {
            // Comma-separated, e.g. "Overrun, fa, 30" gives OVERRUN, name "fa", value 30.
            // StringTokenizer skips empty fields, so "Overrun,,fa,30" parses the same way. Missing
            // fields, including an empty string, become EVENT_DEFN_INC, and extra fields are
            // ignored.
            StringTokenizer tokenizer = new StringTokenizer(evName, ",");
	    String flowArrType = (tokenizer.nextToken()).trim();

	    if (flowArrType.equalsIgnoreCase("Misschedule")) {
		m_exceptType = MISSCHEDULE;
	    } 
	    else if (flowArrType.equalsIgnoreCase("Overrun")) {
		m_exceptType = OVERRUN;
	    } 
	    else if (flowArrType.equalsIgnoreCase("Underrun")) {
		m_exceptType= UNDERRUN;
	    }
	    else {
		throw new JFException(JFResource.getString("EXCEPT_INVALID_TYPE"));
	    }

            m_flowArrName = (tokenizer.nextToken()).trim();

	    if (m_exceptType == OVERRUN || m_exceptType == UNDERRUN) {
		m_value = ((Integer.valueOf(tokenizer.nextToken().trim()))).intValue();
	    }
	}
	catch (NumberFormatException e) {
	    throw new JFException(JFResource.getString("EXCEPT_DEFN_NAN"));
	}
	catch (NoSuchElementException e) {
	    throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
	}
    }



    // get the definition string for this event
    public String generateDefinition( ) {

        // After setParentName("p"), this gives "Overrun,p:fa,30". The prefix is then cleared, so
        // the next call gives "Overrun,fa,30".
        StringBuffer definition = new StringBuffer(10);

        definition.append(eventType());
        definition.append("," + getFullWorkItemName());

	if (m_exceptType == OVERRUN || m_exceptType == UNDERRUN) {
            definition.append("," + m_value);
	}

        m_eventParent = "";
	return definition.toString();
    }

    // get full work item name 
    String getFullWorkItemName() {
        // There is no proxy flag here, so any parent prefix that is set is always applied.
        return m_eventParent + exceptFlowArrName();
    }

    // translate event type into a String
    private String eventType() {

	switch (m_exceptType) {
	    case JFFlowArrayExceptionEvent.MISSCHEDULE:
		return "Misschedule";
	    case JFFlowArrayExceptionEvent.OVERRUN:
		return "Overrun";
	    case JFFlowArrayExceptionEvent.UNDERRUN:
		return "Underrun";
	}
        return "";
    }

    // return the name of flow array that this event is interested in
    private String exceptFlowArrName() {
	// A referenced array's current name takes precedence over the parsed name.
	if (m_flowArrRef != null) {
	    return m_flowArrRef.getName();
	}
        return m_flowArrName;
    }

    // set the parent flow array name
    void setParentName(String parent) {
        // An empty parent keeps the earlier prefix. A null parent throws NullPointerException.
        if ( !parent.equals("") ) {
            m_eventParent = parent + ":";
	}
    }

    /**
     * Returns a string that describes an exception event on a flow array. 
     */
    public String toString() {
	return new StringBuffer().append("Flow Array: ")
            .append(exceptFlowArrName()).append(" ")
            .append(eventType()).append(" Exception").toString();
    }
}
