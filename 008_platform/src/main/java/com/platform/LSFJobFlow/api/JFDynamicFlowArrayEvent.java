package com.platform.LSFJobFlow.api;

/**
 * This class is a type of JFFlowArrayEvent class. JFDynamicFlowArrayEvent
 * reuses JFFlowArrayEvent's interfaces for a dynamic flow array.
 */
public class JFDynamicFlowArrayEvent extends JFFlowArrayEvent {

    public static final String EVENT_GENERATOR_TYPE = "dynamicflowarray";

    JFDynamicFlowArray m_dynamicFlowArrRef = null;
    
    /**
     * Creates an empty dynamic flow array event
     */
    public JFDynamicFlowArrayEvent() {
    }
   
    /**
     * Creates a new dynamic flow array event with the given dynamic flow
     * array and the event type. 
     * @param arrayRef The dynamic flow array
     * @param eventType The event type which the flow array interested in.
     * @exception IllegalArgumentException Attempt to created the init event.
     * @see JFFlowArrayEvent
     */
    public JFDynamicFlowArrayEvent(JFDynamicFlowArray arrayRef, int eventType) {
        if (arrayRef == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }
        switch (eventType) {
            case 0:
            case 1:
            case 2:
                m_eventType = eventType;
                m_dynamicFlowArrRef = arrayRef;
                this.setProxy(false);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                throw new IllegalArgumentException(
                    JFResource.getString("FLOWARREVENT_INIT_TYPE"));
            default:
                throw new IllegalArgumentException(
                    JFResource.getString("FLOWARREVENT_INVALID_TYPE"));
        }
    }
  
    /**
     * Creates a new dynamic flow array event. 
     * @param arrayRef The dynamic flow array
     * @param eventType The event type which the flow array interested in.
     * @param op The String representation of the comparison operator.
     *        Currently, it is only used for variable change event.
     * @param value The expected integer value for the comparison.
     *        Currently it is only used for variable change event.
     * @see JFFlowArrayEvent
     */
    public JFDynamicFlowArrayEvent(JFDynamicFlowArray arrayRef,
                                   int eventType,
                                   String op,
                                   int value)
    {
        if (arrayRef == null) {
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
                m_dynamicFlowArrRef = arrayRef;
                this.setProxy(false);
                break;
            default:
                throw new IllegalArgumentException(
                    JFResource.getString("FLOWARREVENT_INVALID_TYPE"));
        }
    }
   
    /**
     * Returns the dynamic flow array for the event
     * @return The dynamic flow array for the event
     */
    public JFDynamicFlowArray getEventDynamicFlowArray() {
        return m_dynamicFlowArrRef;
    }
    
    /**
     * Returns the type of this class.
     * @return The type of this class, <code>dynamicflowarray</code>
     */
    public String getEventGeneratorType() {
        return EVENT_GENERATOR_TYPE;
    }

    /**
     * Returns the actual dynamic flow array's name
     * @return The actual dynamic flow array's name
     */
    public String getFlowArrayName() {
        if (m_dynamicFlowArrRef != null) {
            return m_dynamicFlowArrRef.getName();
        }
        return m_flowArrName;
    }
}
