/*
 * Pairs an event with a response action (KILL, RERUN or ALARM) and a delay, and checks at
 * construction that the action suits the event. getValidAction maps the event's class and event
 * type to the one non-alarm action allowed, and getValidHandlerAction accepts that action or
 * ALARM. An ALARM handler gets its job afterwards through setAlarmJob, which clone and toXML then
 * read. clone rebuilds the event from its generator type and definition through JFEventFactory.
 * toXML writes an Exception element that holds the Event and, for ALARM, the alarm job.
 */
package com.platform.LSFJobFlow.api;

/**
 * JFException handlers for JFEvent.
 *
 */
public class JFHandler implements Cloneable
{
    /**
     * Kill handler
     */
    public static final int KILL  = 0;

    /**
     * Restart handler
     */
    public static final int RERUN = 1;
    /*
     * Alarm Job handler
     */
    public static final int ALARM=2;
    /**
     * Assigned only in the constructors; toXML, equals and setEventObject call methods on it
     * directly.
     */
    private JFEvent m_event;
    /**
     * Filled only through setAlarmJob, so it stays null for KILL and RERUN handlers.
     */
    private JFJob m_objAlarm;
    private int m_action;
    /**
     * Defaults to 1; the three-argument constructor accepts only values of 1 or more.
     */
    private int m_delay=1;
    /**
     * Constructor for JFHandler object.
     * It cannot be default
     *
     */
    public JFHandler(JFEvent event,int i) throws JFException
    {
        // Validation runs before any field is set, so a rejected handler is never built. For
        // example, a JFJobEvent of type JOB_START maps to KILL, so (event, RERUN) throws while
        // (event, KILL) and (event, ALARM) pass.
        if (!getValidHandlerAction(event,i))
            throw new JFException(JFResource.getString("HANDLER_ACTION_INVALID"));
        else
        {
            m_event = event;
            m_action = i;
        }
    }

   /**
     * Constructor for JFHandler object, with user specified delay time
     *
     * @param event the event handled
     * @param i a JFHandler action
     * @param delay a delay operation time
     */
    public JFHandler(JFEvent event,int i,int delay) throws JFException
    {
        if (!getValidHandlerAction(event,i))
            throw new JFException(JFResource.getString("HANDLER_ACTION_INVALID"));
        else
        {
            // The delay is checked only after the action passes, so a bad action reports
            // JFException even when the delay is also bad; a delay of 0 or less throws
            // IllegalArgumentException.
            if (delay<1)
            {
                throw new IllegalArgumentException(JFResource.getString("HANDLER_DELAY_NEG"));
            }
            else
            {
               m_event=event;
        	   m_action=i;
               m_delay = delay;
            }
        }
    }
    /*
     * Set alarm job
     */
    public void setAlarmJob(JFJob job) throws JFException
    {
    	// A non-ALARM handler is rejected before the null check, so it reports the type error even
    	// for a null job.
    	if (m_action != JFHandler.ALARM)
    			throw new JFException (JFResource.getString("HANDLER_INCOMPATIBLE_TYPE"));
		if ( job == null )
			throw new JFException (JFResource.getString("HANDLER_ALARM_NULL"));
		    m_objAlarm= job;
    }
    /*
     * Get Alarm job
     */
    public JFJob getAlarmJob()
    {
    	return m_objAlarm;
    }
    /**
     * Getter method for JFEvent
     * @return JFEvent
     */
    public JFEvent getEvent()
    {
       return m_event;
    }
    /**
     * Getter method for Handler action
     * @return int
     */
    public int getAction()
    {
       return m_action;
    }
    /**
     * Getter method for Handler delay
     * @return int
     */
    public int getDelay()
    {
       // For RERUN, a stored delay below 1 is raised to 1 and written back; other actions return
       // the stored value unchanged.
       if (m_action == JFHandler.RERUN && m_delay < 1)
       {
          m_delay = 1;
       }

       return m_delay;
    }
    /**
     * Clones a JFHandler Object
     * @return a cloned object or null if error occurred
     */
    public Object clone()
    {
        try
        {
            // If the event cannot be recreated, evt stays null. getValidAction maps null to -1, so
            // the constructor then accepts only ALARM; for other actions its JFException is caught
            // below and clone returns null.
            JFEvent evt = null;

            if (m_event != null)
            {
                try
                {
                    evt =
                        JFEventFactory.getEventFactory().createEvent(
                            m_event.getEventGeneratorType(),
                            m_event.generateDefinition());
                }
                catch (Exception ee)
                {
                    evt = null;
                }
            }

            // Going through the three-argument constructor checks the action and delay again
            // against the rebuilt event.
            JFHandler hdl = new JFHandler(evt,m_action,m_delay);
            if ( this.getAction() == JFHandler.ALARM)
            {
                // The alarm job is copied through its own clone. If none was set, the resulting
                // NullPointerException reaches the outer catch and null is returned.
                hdl.setAlarmJob((JFJob)(this.getAlarmJob()).clone());
            }
            return hdl;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    /**
    * Validate handler event action
    * @return boolean false if issues, otherwise true.
    */
    static public boolean getValidHandlerAction(JFEvent event,int action)
    {
        // ALARM is accepted for every event, even one that getValidAction maps to -1; any other
        // action must equal the mapped value.
        if (getValidAction(event) != action && action != JFHandler.ALARM)
        {
            return false;
        }
        return true;
    }
    static public int getValidAction (JFEvent event)
    {
        // Events outside the eight listed classes, null included, map to -1, which no action
        // except ALARM can satisfy.
        if ((!(event instanceof JFJobEvent)) &&
                (!(event instanceof JFJobExceptionEvent)) &&
                (!(event instanceof JFFlowEvent)) &&
                (!(event instanceof JFFlowExceptionEvent)) &&
                (!(event instanceof JFJobArrayEvent)) &&
                (!(event instanceof JFJobArrayExceptionEvent)) &&
                (!(event instanceof JFFlowArrayEvent)) &&
                (!(event instanceof JFFlowArrayExceptionEvent)))
        {
            return -1;
        }
        else if (((event instanceof JFJobEvent)
                    && (((JFJobEvent)event).getEventType() == JFJobEvent.JOB_START)) ||
                 ((event instanceof JFJobExceptionEvent)
                    && (((JFJobExceptionEvent)event).getEventType()
                            == JFJobExceptionEvent.OVERRUN)) ||
                 (((event instanceof JFFlowEvent)
                        && (((JFFlowEvent)event).getEventType()
                                == JFFlowEvent.FLOW_NUMDONE ||
                            ((JFFlowEvent)event).getEventType()
                                == JFFlowEvent.FLOW_NUMSTART ||            
                            ((JFFlowEvent)event).getEventType()
                                == JFFlowEvent.FLOW_NUMEND ||
                            ((JFFlowEvent)event).getEventType()
                                == JFFlowEvent.FLOW_NUMEXIT))) ||
                 ((event instanceof JFFlowExceptionEvent)
                    && (((JFFlowExceptionEvent)event).getEventType()
                                == JFFlowExceptionEvent.OVERRUN)) ||
                 (((event instanceof JFJobArrayEvent)
                        && (((JFJobArrayEvent)event).getEventType()
                                == JFJobArrayEvent.JOBARRAY_NUMDONE ||
                            ((JFJobArrayEvent)event).getEventType()
                                == JFJobArrayEvent.JOBARRAY_NUMSTART ||       
                            ((JFJobArrayEvent)event).getEventType()
                                == JFJobArrayEvent.JOBARRAY_NUMEND ||
                            ((JFJobArrayEvent)event).getEventType()
                                == JFJobArrayEvent.JOBARRAY_NUMEXIT))) ||
                 ((event instanceof JFJobArrayExceptionEvent)
                    && (((JFJobArrayExceptionEvent)event).getEventType()
                            == JFJobArrayExceptionEvent.OVERRUN)) ||
                 (((event instanceof JFFlowArrayEvent)
                        && (((JFFlowArrayEvent)event).getEventType()
                                == JFFlowArrayEvent.FLOWARRAY_NUMDONE ||
                            ((JFFlowArrayEvent)event).getEventType()
                                == JFFlowArrayEvent.FLOWARRAY_NUMSTART ||
                            ((JFFlowArrayEvent)event).getEventType()
                                == JFFlowArrayEvent.FLOWARRAY_NUMEND ||
                            ((JFFlowArrayEvent)event).getEventType()
                                == JFFlowArrayEvent.FLOWARRAY_NUMEXIT))) ||
                 ((event instanceof JFFlowArrayExceptionEvent)
                    && (((JFFlowArrayExceptionEvent)event).getEventType()
                            == JFFlowArrayExceptionEvent.OVERRUN))
                 )
        {
            // Starts, overruns and the NUMDONE, NUMSTART, NUMEND and NUMEXIT events map to KILL;
            // for example, a JFFlowEvent of type FLOW_NUMEXIT gives KILL.
            return JFHandler.KILL;
        }
        else
        {
            // Any other type of a listed event class maps to RERUN, for example a JFJobEvent whose
            // type is not JOB_START.
            return JFHandler.RERUN;
        }
    }
    /**
     * Checks to see if this handler is equivalent to the one passed in.
     * @param handler The handler to compare to.
     */
    public boolean equals(JFHandler handler)
    {
        // Takes a JFHandler, so it overloads rather than overrides Object.equals; both handler and
        // its m_event must be non-null here.
        boolean duplicate = (handler.m_action == m_action)
           && (handler.m_event.equals(m_event))
            && (handler.m_delay == m_delay);
        // Alarm jobs match when both are null, or when both are set and equal; one null and one
        // set never match.
        if (handler.m_objAlarm != null && m_objAlarm != null)
           return duplicate && handler.m_objAlarm.equals(m_objAlarm);
        else if (handler.m_objAlarm == null && m_objAlarm == null)
           return duplicate;
        else
           return false;
    }
    /**
     * set default event objects for compound event - job array, conditional
     * job and conditional job array case
     */
    public void setEventObject(Object obj)
    {
       // Forwards to the held event, so m_event must already be set.
       m_event.setEventObject(obj);
    }
    /**
     * Leaves the event, alarm job and action at their defaults and the delay at 1.
     */
    JFHandler()
    {
    }
    /**
     * Returns the 'xml' representation of the handler.
     * @return The xml string that represents this handler.
     */
    String toXML()
    {
        StringBuffer sb = new StringBuffer();
	String v=null;
	// An action outside the three constants leaves v null, which string concatenation writes as
	// "null".
	switch(m_action)
	{
		case KILL:
			v = "kill";
			break;
		case RERUN:
			v = "rerun";
			break;
		case ALARM:
			v = "alarm";
			break;
		default :
			break;

	}
	// For example, a RERUN handler with delay 5 starts with <Exception Type="rerun" Delay="5">.
	sb.append("<Exception Type=\"" + v +"\" Delay=\"" + m_delay + "\">");
        sb.append("<Event GeneratorType=\"" + m_event.getEventGeneratorType()
                  + "\">");
	// The event definition goes through convertToXMLAttrString before it becomes the Event
	// element's text.
	sb.append(JFXMLSource.convertToXMLAttrString(
                  m_event.generateDefinition()) + "</Event>");
        // Only ALARM handlers append the alarm job, passing an empty string to its toXML.
        if ( m_action == ALARM)
                sb.append(m_objAlarm.toXML(""));
	sb.append("</Exception>");
        return sb.toString();
    }
}
