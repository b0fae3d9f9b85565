package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Special Job exception event representing job array.
 */
public class JFJobArrayExceptionEvent extends JFEvent {

/** String identifying the job array exception event generator type. */
    public final static String EVENT_GENERATOR_TYPE = "jobarray_except";

/** Misschedule event exception type. */
    final public static int MISSCHEDULE = 0;
/** Start-failed event exception type. */
    final public static int START_FAILED  = 1;
/** Cannot-run event exception type. */
    final public static int CANNOT_RUN  = 2;
/** Overrun event exception type. */
    final public static int OVERRUN  = 3;
/** Underrun event exception type. */
    final public static int UNDERRUN  = 4;

    /**
     * -1 matches no exception type, so eventType() returns "" until the type is set.
     */
    private int m_exceptType = -1;
    private String m_eventParent = "";

    String m_jobArrName = "";
    JFJobArray m_jobArrRef = null;
    int m_value = 0;

    /**
     * Constructor, used to create an actual JFJobArrayExceptionEvent for a
     * non-runtime exception event type.
     * @param jobArr the referenced job array.
     * @param eventType The type of this event. Does not allow the type to be one of
     *                  those event types which require a time-unit value.
     * @exception IllegalArgumentException if the event type is invalid or
     *                                     requires a val.
     * @exception NullPointerException if any argument is null
     */
    public JFJobArrayExceptionEvent(JFJobArray jobArr, int eventType) {
        if (jobArr == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        switch (eventType) {
        case MISSCHEDULE:
        case START_FAILED:
        case CANNOT_RUN:
            m_exceptType = eventType;
            m_jobArrRef = jobArr;
            break;
        case OVERRUN:
        case UNDERRUN:
            throw new IllegalArgumentException(JFResource.getString("EXCEPT_INIT_TYPE"));
        default:
            throw new IllegalArgumentException(JFResource.getString("EXCEPT_INVALID_TYPE"));
        }
    }


    /**
     * Constructor, used to create an actual JFJobArrayExceptionEvent with a
     * time unit value, mainly for overrun/underrun events. The event type is
     * not validated.
     * @param jobArr the referenced job array.
     * @param eventType the event type.
     * @param val the time unit value for the interval that must elapse before
     *            this event is generated.
     * @exception NullPointerException if the jobArr argument is null
     */
    public JFJobArrayExceptionEvent(JFJobArray jobArr, int eventType, int val) {
        // Any eventType and any val are accepted. A value stored for a type that does not use it
        // cannot be read back, because getValue throws for that type.
        if (jobArr == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        m_exceptType = eventType;
        m_jobArrRef = jobArr;
        m_value = val;
    }


   /**
    * Get the exception type.
    * @return the exception type.
    */
    public int getEventType() {
        return m_exceptType;
    }


   /**
    * Get the reference to this exception event's job array.
    * @return the job array reference.
    */
    public JFJobArray getEventJobArray() {
        return m_jobArrRef;
    }


    /**
     * Get the overrun or underrun time value.
     * @return the overrun or underrun time value.
     * @exception IllegalStateException if the exception type is not OVERRUN or
     *                                  UNDERRUN.
     */
    public int getValue() {
        if ((m_exceptType != OVERRUN) && (m_exceptType != UNDERRUN)) {
            throw new IllegalStateException(JFResource.getString("EXCEPT_TIME_REQD"));
        }

        return m_value;
    }


    /**
     * Constructor.
     */
    public JFJobArrayExceptionEvent() {
    }


    public String getEventGeneratorType() {
        return EVENT_GENERATOR_TYPE;
    }


    void initFromDefinition(String defn) throws JFException {
        if (defn == null) {
            throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
        }

        try {
	    // The definition is comma separated, Type,name[,value]. For example "Overrun,flow:arr,30"
	    // gives OVERRUN, name "flow:arr" and value 30.
	    StringTokenizer tokenizer = new StringTokenizer(defn, ",");
	    String type = tokenizer.nextToken().trim();
            if (type.equalsIgnoreCase("Misschedule")) {
                m_exceptType = MISSCHEDULE;
            } else if (type.equalsIgnoreCase("StartFailed")) {
                m_exceptType = START_FAILED;
            } else if (type.equalsIgnoreCase("CannotRun")) {
                m_exceptType = CANNOT_RUN;
            } else if (type.equalsIgnoreCase("Overrun")) {
                m_exceptType = OVERRUN;
            } else if (type.equalsIgnoreCase("Underrun")) {
                m_exceptType = UNDERRUN;
            } else {
                throw new JFException(JFResource.getString("EXCEPT_INVALID_TYPE"));
            }

            m_jobArrName = tokenizer.nextToken().trim();
            // Only Overrun and Underrun read a value, and for them a missing value is reported as
            // incomplete. For other types any tokens after the name are ignored.
            if ((m_exceptType == OVERRUN) || (m_exceptType == UNDERRUN)) {
                m_value = Integer.valueOf(tokenizer.nextToken().trim()).intValue();
            }
        } catch (NumberFormatException e) {
            throw new JFException(JFResource.getString("EXCEPT_DEFN_NAN"));
        } catch (NoSuchElementException e) {
            throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
        }
    }


    /**
     * Get the serializable definition for this JFJobArrayExceptionEvent.
     * @return the event's serializable definition.
     */
    public String generateDefinition() {
        // This has the same comma form initFromDefinition reads, with no parentheses, e.g.
        // "Overrun,flow:arr,30".
        StringBuffer buf = new StringBuffer(10);

        buf.append(eventType());
        buf.append("," + getFullWorkItemName());
        if ((m_exceptType == OVERRUN) || (m_exceptType == UNDERRUN)) {
            buf.append("," + m_value);
        }

        // The parent prefix is used once, so setParentName must be called again before each
        // generateDefinition.
        m_eventParent = "";

        return buf.toString();
    }


    /**
     * There is no proxy distinction here. The prefix set by setParentName is always applied.
     */
    String getFullWorkItemName() {
        return m_eventParent + exceptJobArrName();
    }


    private String eventType() {
        switch (m_exceptType) {
        case MISSCHEDULE:
            return "Misschedule";
        case START_FAILED:
            return "StartFailed";
        case CANNOT_RUN:
            return "CannotRun";
        case OVERRUN:
            return "Overrun";
        case UNDERRUN:
            return "Underrun";
        default:
            return "";
        }
    }


    private String eventTypeDesc() {
        switch (m_exceptType) {
        case MISSCHEDULE:
            return JFResource.getString("EVENT_DESC_MISSCHEDULE");
        case START_FAILED:
            return JFResource.getString("EVENT_DESC_START_FAILED");
        case CANNOT_RUN:
            return JFResource.getString("EVENT_DESC_CANNOT_RUN");
        case OVERRUN:
            return JFResource.getString("EVENT_DESC_OVERRUN");
        case UNDERRUN:
            return JFResource.getString("EVENT_DESC_UNDERRUN");
        default:
            return "";
        }
    }


    /**
     * The referenced array's name wins over the stored name whenever a reference is set.
     */
    String exceptJobArrName() {
        if (m_jobArrRef != null) {
            return m_jobArrRef.getName();
        }

        return m_jobArrName;
    }


    /**
     * This renames the referenced job array itself as well as the stored copy.
     */
    void setJobArrayName(String jobArrName) {
        if (m_jobArrRef != null) {
            m_jobArrRef.setName(jobArrName);
        }

        m_jobArrName = jobArrName;
    }


    /**
     * An empty parent leaves any earlier prefix in place. "flow1" becomes "flow1:".
     */
    void setParentName(String parentName) {
        if (!parentName.equals("")) {
            m_eventParent = parentName + ":";
        }
    }


    String getParentName() {
        return m_eventParent;
    }


    /**
     * Get a string representation of this JFJobArrayExceptionEvent.
     * @return a string containing the JFJobArray's name and event type.
     */
    public String toString() {
        return "Job Array: " + exceptJobArrName() + " " + eventType() + " Exception";
    }


    /**
     * Get a textual description of this exception event's type.
     * @return a descriptive name of this event's type.
     */
    public String getEventTypeDescription() {
        String t = "";

        // Only Overrun and Underrun include the value, with {0} the description and {1} the value.
        // An unknown type returns "".
        switch (m_exceptType) {
        case MISSCHEDULE:
        case START_FAILED:
        case CANNOT_RUN:
            t = eventTypeDesc();
            break;
        case OVERRUN:
        case UNDERRUN:
            t = eventTypeDesc();

            String value = "";
            value += m_value;

            Object[] args = { t, value, };
	    String  msg = JFResource.getString("OVER_OR_UNDER_RUN_MINUTES");
            MessageFormat format = new MessageFormat(msg);

            return format.format(args);
        }

        return t;
    }


    /**
     * Required abstract implementation.
     * @param obj The event object (in this case, the job array) to be
     *            associated with this event.
     */
    public void setEventObject(Object obj) {
        // A non-JFJobArray object throws ClassCastException. Passing null makes the name lookups
        // fall back to the stored name.
        m_jobArrRef = (JFJobArray) obj;
    }

}
