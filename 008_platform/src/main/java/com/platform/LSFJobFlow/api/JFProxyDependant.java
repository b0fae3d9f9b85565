package com.platform.LSFJobFlow.api;

/**
 * This class represents a work item that depends on a proxy event: the flow
 * instance it belongs to, its owner, its name and the event it waits for.
 */
public class JFProxyDependant {

   private long     m_instanceId = 0;
   private String   m_owner      = "";
   private String   m_workItem   = "";
   private JFEvent  m_event      = null;

    //---------------------------------------------------------------
    /**
     * Construct an empty JFProxyDependant
     */
    JFProxyDependant() {
    }

    //----------------------------------------------------------
    // Getters part :

    /**
     * The id of the flow instance holding the work item, 0 for a flow definition
     * @return long id
     */
    public long getInstanceId() {
	return m_instanceId;
    }

    /**
     * The owner of the flow holding the work item
     * @return String name
     */
    public String getOwner() {
	return m_owner;
    }

    /**
     * The name of the work item, without its owner
     * @return String name
     */
    public String getWorkItem() {
	return m_workItem;
    }

    /**
     * The condition the work item waits for: the description of its proxy event,
     * "" when there is no event
     * @return String condition
     */
    public String getCondition() {
	return (m_event == null) ? "" : m_event.toString();
    }

    void setInstanceId(int instanceId) {
	m_instanceId = instanceId;
    }

    void setOwner(String owner) {
	m_owner = owner;
    }

    void setWorkItem(String workItem) {
	m_workItem = workItem;
    }

    void setEvent(JFEvent event) {
	m_event = event;
    }

} // JFProxyDependant
