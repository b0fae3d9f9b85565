package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * An exception condition on a flow: Misschedule, CannotRun, or Overrun/Underrun with a run time in
 * minutes. The definition form is "Type,flow[,minutes]".
 */
public class JFFlowExceptionEvent extends JFEvent
{
    /* Public constants */

    public final static String EVENT_GENERATOR_TYPE = "flow_except";                                                        /*
                                                                                                                                 * The "flow_except" string for getEventGeneratorType.
                                                                                                                                 */
    public final static int MISSCHEDULE = 0;                                                                                /* Misschedule condition */
    public final static int CANNOT_RUN = 2;                                                                                 /* Cannot run flow. */
    public final static int OVERRUN = 3;                                                                                    /* Overrun condition */
    public final static int UNDERRUN = 4;                                                                                   /* Underrun condition */

    private int m_exceptType = -1;                                                                                          /* One of MISSCHEDULE, CANNOT_RUN, etc. */
    private String m_eventParent = "";                                                                                      /* The parent name to prefix to the flow name. */

    String m_flowName = "";
    JFFlow m_flowRef = null;
    /**
     * Holds minutes. It is meaningful only for OVERRUN and UNDERRUN, and getValue refuses to
     * return it for any other type.
     */
    int m_value = 0;

    public JFFlowExceptionEvent(JFFlow flow, int excType)
    {
        /*
         * Make sure that the user did not provide null for the flow.
         */
        if (flow == null)
        {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        /*
         * Load the base class with the exception type and start work on the internal members.
         */
        switch (excType)
        {
            case MISSCHEDULE:
            case CANNOT_RUN:
                m_exceptType = excType;
                m_flowRef = flow;
                break;

                /*
                 * excType says overrun or underrun. Those require a time value.
                 */
            case OVERRUN:
            case UNDERRUN:
                // Overrun and underrun need minutes, so they must use the three-argument
                // constructor.
                throw new IllegalArgumentException(JFResource.getString("EXCEPT_INIT_TYPE"));

                /*
                 * excType does not match what we need.
                 */
            default:
                throw new IllegalArgumentException(JFResource.getString("JOBEVENT_INVALID_TYPE"));
        }
    }

    /**
     * Stores excType and minutes as given. The minutes can be read back through getValue only for
     * OVERRUN or UNDERRUN.
     */
    public JFFlowExceptionEvent(JFFlow flow, int excType, int minutes)
    {
        //
        // Make sure that the user did not provide null for the flow.
        //

        if (flow == null)
        {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        //
        // load the values up.
        //

        m_exceptType = excType;
        m_flowRef = flow;
        m_value = minutes;
    }

    /**
     * Returns the type of the flow exception event. Can be one of MISSCHEDULE. CANNOT_RUN, OVERRUN, UNDERRUN.
     * 
     * @return Type of the flow event
     */
    public int getEventType()
    {
        return m_exceptType;
    }

    /**
     * Returns the flow object corresponding to this flow exception event.
     * 
     * @return Flow object
     */
    public JFFlow getEventFlow()
    {
        return m_flowRef;
    }

    /**
     * This event specifies the run time value, in minutes, for an overrun or underrun condition for the specified workitem. For all other event types, calling this method will cause
     * JFJobsFlow to throw an IllegalStateException.
     * 
     * @returns the value of the overrun or underrun event in minutes
     */
    public int getValue()
    {
        if (m_exceptType != OVERRUN && m_exceptType != UNDERRUN)
        {
            throw new IllegalStateException(JFResource.getString("EXCEPT_TIME_REQD"));
        }
        else
        {
            return m_value;
        }
    }

    public JFFlowExceptionEvent()
    {
    }

    /**
     * Returns the type of the entity that generates this event.
     * 
     * @return "flow_except"
     */
    public String getEventGeneratorType()
    {
        return EVENT_GENERATOR_TYPE;
    }

    /*
     * Initialize from definition string.
     */
    void initFromDefinition(String defn) throws JFException
    {
        if (defn == null)
        {
            throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
        }

        try
        {
            // For example, "Overrun,u:/f,30" gives OVERRUN, flow "u:/f" and 30 minutes.
            // StringTokenizer skips empty fields, so in "Overrun,,30" the "30" is taken as the
            // flow name and the missing minutes raise EVENT_DEFN_INC.
            StringTokenizer tok = new StringTokenizer(defn, ",");

            String evType = tok.nextToken().trim();
            if (evType.equalsIgnoreCase("Misschedule"))
            {
                m_exceptType = MISSCHEDULE;
            }
            else if (evType.equalsIgnoreCase("CannotRun"))
            {
                m_exceptType = CANNOT_RUN;
            }
            else if (evType.equalsIgnoreCase("Overrun"))
            {
                m_exceptType = OVERRUN;
            }
            else if (evType.equalsIgnoreCase("Underrun"))
            {
                m_exceptType = UNDERRUN;
            }
            else
            {
                throw new JFException(JFResource.getString("JOBEVENT_INVALID_TYPE"));
            }

            // A missing field here, or a missing minutes field, throws NoSuchElementException,
            // which is mapped below. Tokens after the expected ones are ignored.
            m_flowName = tok.nextToken().trim();
            m_flowRef = new JFFlow(m_flowName);

            if (m_exceptType == OVERRUN || m_exceptType == UNDERRUN)
            {
                m_value = Integer.valueOf(tok.nextToken().trim()).intValue();
            }
        }
        catch (NumberFormatException e)
        {
            throw new JFException(JFResource.getString("JOBEVENT_DEFN_NAN"));
        }
        catch (NoSuchElementException e)
        {
            throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
        }
    }

    public String generateDefinition()
    {
        StringBuffer strbuf = new StringBuffer(10);
        //
        // Create the string. We copy the state elements to the strbuf.
        //

        strbuf.append(eventType());
        // Always prefixed with the parent name; unlike flow events, there is no proxy form.
        strbuf.append("," + getFullWorkItemName());

        if (m_exceptType == OVERRUN || m_exceptType == UNDERRUN)
        {
            strbuf.append("," + m_value);
        }

        // The prefix applies to one generation only, so setParentName has to be called again
        // before the next one.
        m_eventParent = "";
        return strbuf.toString();
    }

    /*
     * Returns the full name as it is to be used in the definition string, i.e. the flow name prefixed with the parent name.
     */
    String getFullWorkItemName()
    {
        //
        // Assume that we have the name. WE never change the name.
        //

        String workItemName = m_eventParent + getFlowName();
        return workItemName;
    }

    private String eventType()
    {
        switch (m_exceptType)
        {
            case MISSCHEDULE:
                return "Misschedule";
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

    private String eventTypeDesc()
    {
        switch (m_exceptType)
        {
            case MISSCHEDULE:
                return JFResource.getString("EVENT_DESC_MISSCHEDULE");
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

    /*
     * Returns the name of the referenced flow if a flow reference was specified, otherwise the flow name.
     */
    public String getFlowName()
    {
        if (m_flowRef != null)
        {
            return m_flowRef.getName();
        }
        else
        {
            return m_flowName;
        }
    }

    /*
     * Sets the name of the parent.
     */
    void setParentName(String par)
    {
        // An empty name leaves the current prefix. "p" gives "p:".
        if (!par.equals(""))
        {
            m_eventParent = par + ":";
        }
    }

    /**
     * Returns a String object representing this JFFlowExceptionEvent's value. The following information is enumerated in the string: the name of the flow, the type of the exception
     * (Misschedule, CannotRun, ...).
     * 
     * @return A string representation of this object.
     */
    public String toString()
    {
        // Gives, for example, "Flow: u:/f Overrun Exception".
        return "Flow: " + getFlowName() + " " + eventType() + " Exception";
    }

    public String getEventTypeDescription()
    {
        /*
         * Some messages are formatted from substrings. That is why we have to apply different formatting.
         */
        String etd = eventTypeDesc();
        String pattern;

        switch (m_exceptType)
        {
            case OVERRUN:
            case UNDERRUN:
                /*
                 * Set the pattern
                 */

                // The minutes are made into text first so MessageFormat does not group them: 1500
                // stays "1500", not "1,500".
                String minutesText = String.valueOf(m_value);
                pattern = JFResource.getString("OVER_OR_UNDER_RUN_MINUTES");
                // Pattern arguments are {0} type description and {1} minutes.
                Object[] args = { etd, minutesText };
                MessageFormat mf = new MessageFormat(pattern);
                return mf.format(args);

            default:
                // Misschedule and CannotRun have no value, so the plain description is returned.
                return etd;
        }
    }
}
