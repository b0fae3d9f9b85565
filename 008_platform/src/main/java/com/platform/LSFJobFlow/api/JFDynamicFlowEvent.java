package com.platform.LSFJobFlow.api;

/**
 * This class is a subclass of JFFlowEvent.
 */

public class JFDynamicFlowEvent extends JFFlowEvent {

    public static final String EVENT_GENERATOR_TYPE = "dynamicflow";
    // The dynamic flow on which a flow event is made.
    JFDynamicFlow m_dynamicFlowRef = null;

    public JFDynamicFlowEvent() {
    }

    /**
     * Creates a new dynamic flow event with a specified name.  Used for
     * events where we do not have a dynamic flow reference to complete
     * the definition of the internal event, because for example, the dynamic
     * flow reference is not yet able to instantiate an object, but we still need
     * to allow the dynamic flow to connect to something, or as a vehicle for
     * event factory manipulation.  The proxy object can still be used to
     * create an actual event generator in the environment, but the dynamic flow
     * does not necessary get notified of such events until proxies are
     * resolved into their definition counterparts.
     */
    public JFDynamicFlowEvent(String name, int eventType) {
        super(name, eventType);
    }

    /**
     * Creates a new dynamic flow event with a specified name and comparison.
     * @param name dynamic flow event name, which can be used to
     *        as a proxy for an external event. If the event name is required
     *        for the event generator to create the event instance, then
     *        this event proxy is still necessary to be resolved to work
     *        with an actual event.
     * @param value Value used for the comparison
     * @param op String representation of comparison operator
     */
    public JFDynamicFlowEvent(String name,
                              int     eventType,
                              String  op,
                              int     value) {
        super(name, eventType, op, value);
    }

    /**
     * Creates a new dynamic flow event.
     * <p>The event type can only be FINISHED or SKIPPED.
     * @param dynf The dynamic flow on which a flow event is made.
     * @param eventType Event type,either FINISHED or SKIPPED)
     * @throws IllegalArgumentException if the event type is not
     *                                  FINISHED or SKIPPED
     * @throws NullPointerException null value in any of the arguments
     */
    public JFDynamicFlowEvent(JFDynamicFlow dynf, int eventType) {
        if (dynf == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }
        switch (eventType) {
            case 0:
            case 1:
                m_eventType = eventType;
                m_dynamicFlowRef = dynf;
                this.setProxy(false);
                break;
            case 2:
            case 10:
            case 11:
            case 12:
            case 13:
                throw new IllegalArgumentException(JFResource.getString(
                                                  "FLOWEVENT_INIT_TYPE"));
            default:
                throw new IllegalArgumentException(JFResource.getString(
                                                   "FLOWEVENT_INVALID_TYPE"));
        }
    }

    /**
     * Creates a new dynamic flow event with a comparison value.
     * @param dynf the dynamic flow reference on which the event is
     *        made.
     * @param eventType Event type
     * @param op String representation of a comparison operator
     *        Can be (>, <, !=, =,
     *        >=, <=)
     * @param value Any negative or positive integer value used for
     *        comparison
     * @throws IllegalArgumentException if the event type does not exist
     * @throws NullPointerException null value in any of the argument
     */
    public JFDynamicFlowEvent(JFDynamicFlow dynf,
                              int eventType,
                              String op,
                              int value) {

        if (dynf == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        switch (eventType) {
            case 0:
            case 1:
            case 2:
            case 10:
            case 11:
            case 12:
            case 13:
                m_comparisonValue = value;
                m_comparisonOp = op;
                m_eventType = eventType;
                m_dynamicFlowRef = dynf;
                this.setProxy(false);
                this.verifyValue();
                break;
            default:
                throw new IllegalArgumentException(JFResource.getString(
                                                   "FLOWEVENT_INVALID_TYPE"));
        }
    }

    /**
     * Returns the dynamic flow associated with this event.
     * @return dynamic flow
     */
    public JFDynamicFlow getEventDynamicFlow() {
        return m_dynamicFlowRef;
    }
   
    /**
     * @see JFFlowEvent#getFlowName 
     */
    public String getFlowName() {
        if (m_dynamicFlowRef != null) {
            return m_dynamicFlowRef.getName();
        }
        return m_flowName;
    }

    public String getEventGeneratorType(){
        return EVENT_GENERATOR_TYPE;
    }
}
