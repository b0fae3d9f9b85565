/*
 * Carries a lightweight snapshot of one flow instance: its id, instance and flow names, state and
 * status codes, start and finish times, owner and flow version. It is filled either from a full
 * JFFlowInstance through the public constructor or from an XML reply through fromXML. After
 * parsing, fromXML works out whether the instance runs its owner's own flow definition by
 * comparing the owner with the user part of the flow name. The time getters return null when no
 * time is known and otherwise delegate to JFTime for a Date or a formatted string. compareTo
 * orders instances by ascending instance id.
 */
package com.platform.LSFJobFlow.api;

import java.util.Date;

import org.w3c.dom.Node;

public class JFPseudoFlowInstance implements Comparable {
    private long m_id;
    private String m_instanceName=null;
    private String m_flowName=null;
    private int m_state;
    private int m_statusCode;
    private JFTime m_startTime=null;
    private JFTime m_finishTime=null;
    private String m_owner=null;
    // The default (a version "1.0" without time) stands when the reply names no version.
    private JFFlowVersion m_flowVersion = new JFFlowVersion();
    /**
     * Defaults to true, the same answer isOwnerOfFlow gives when the owner or flow name is
     * unknown.
     */
    private boolean m_fromOwnFlowDefinition = true;

    JFPseudoFlowInstance(){}

    JFPseudoFlowInstance(long id, String instanceName, String flowName, int state) {
        this.m_id = id;
        this.m_instanceName = instanceName;
        this.m_flowName = flowName;
        this.m_state = state;
    }

    /**
     * Takes the flow name and version from the instance's flow definition. The same JFTime and
     * version objects are held here, not copies of them.
     */
    public JFPseudoFlowInstance(JFFlowInstance flowInstance) {
        m_id = flowInstance.getInstanceId();
        m_instanceName = flowInstance.getName();
        m_flowName = flowInstance.getFlowDefinition().getName();
        m_state = flowInstance.getState();
        m_statusCode = flowInstance.getStatus();
        m_startTime = flowInstance.startTime;
        m_finishTime = flowInstance.finishTime;
        m_owner = flowInstance.m_owner;
        m_flowVersion = flowInstance.getFlowDefinition().getFlowVersion();
        m_fromOwnFlowDefinition = flowInstance.isFromOwnFlowDefinition();
    }

    public long getInstanceId() {
        return m_id;
    }

    public String getInstanceName() {
        return m_instanceName;
    }

    public String getFlowName() {
        return m_flowName;
    }

    public int getState() {
        return m_state;
    }

    public int getStatus() {
        return m_statusCode;
    }

    /**
     * Returns null until a start time is set, either by the copy constructor or by a startTime
     * tag.
     */
    public Date getStartTime() {
	if (m_startTime != null) {
            return m_startTime.getTime();
	} else {
	    return null;
	}
    }

    public Date getFinishTime() {
	if (m_finishTime != null) {
	    return m_finishTime.getTime();
	} else {
	    return null;
	}
    }

    /**
     * Returns the server-side string form of the start time. It is null when unset, as with every
     * time getter here.
     */
    public String getStartTimeOnServer() {
	if (m_startTime != null) {
	    return m_startTime.getTimeStringOnServer();
	} else {
	    return null;
	}
    }

    public String getFinishTimeOnServer() {
	if (m_finishTime != null) {
	    return m_finishTime.getTimeStringOnServer();
	} else {
	    return null;
	}
    }

    public String getStartTimeString() {
	if (m_startTime != null) {
	    return m_startTime.getTimeString();
	} else {
	    return null;
	}
    }

    public String getFinishTimeString() {
	if (m_finishTime != null) {
	    return m_finishTime.getTimeString();
	} else {
	    return null;
	}
    }

    public void setState(int state) {
        m_state = state;
    }

    /**
     * @return the user who owns (triggered) the instance, or null if the server did not say;
     * callers then take the user of the flow name
     */
    public String getOwner() {
        return m_owner;
    }

    /**
     * @return the version of the flow definition the instance runs
     */
    public JFFlowVersion getFlowVersion() {
        return m_flowVersion;
    }

    /**
     * @return true if the instance belongs to the owner of its flow definition, false if another
     * user runs the (published) definition
     */
    public boolean isFromOwnFlowDefinition() {
        return m_fromOwnFlowDefinition;
    }

    void setOwner(String owner) {
        m_owner = owner;
    }

    void setFlowVersion(JFFlowVersion flowVersion) {
        m_flowVersion = flowVersion;
    }

    void setFromOwnFlowDefinition(boolean fromOwnFlowDefinition) {
        m_fromOwnFlowDefinition = fromOwnFlowDefinition;
    }

    /**
     * An owner that is unknown or equal to the user part of the flow name ("alice" in
     * "alice:myflow") runs its own definition.
     */
    static boolean isOwnerOfFlow(String owner, String flowName) {
        // A null flow name also counts as ownership.
        if (owner == null || flowName == null)
            return true;
        // Without a ':' the whole flow name is the user part. Owner "bob" with flow "bob" gives
        // true; with flow "alice:bob" it gives false.
        int sep = flowName.indexOf(':');
        return owner.equals(sep == -1 ? flowName : flowName.substring(0, sep));
    }

    /**
     * Each child must be one of the known tags, or a JFException is raised. Numeric tags with
     * non-numeric text throw NumberFormatException out of this method. A repeated tag overwrites
     * the earlier value.
     */
    void fromXML(Node xmlNode) throws JFException {

        for (int i = 0; i < xmlNode.getChildNodes().getLength(); i++) {

            boolean rightTag = false;
            Node value = (Node)xmlNode.getChildNodes().item(i);

            if (value.getNodeName().equals("id"))
            {
                m_id = Long.parseLong(value.getFirstChild().getNodeValue());
                rightTag = true;
            }

            if (value.getNodeName().equals("instanceName"))
            {
                m_instanceName = value.getFirstChild().getNodeValue();
                rightTag = true;
            }
            if (value.getNodeName().equals("flowName"))
            {
                m_flowName = value.getFirstChild().getNodeValue();
                rightTag = true;
            }
            if (value.getNodeName().equals("state"))
            {
                m_state = Integer.parseInt(value.getFirstChild().getNodeValue());
                rightTag = true;
            }

            if (value.getNodeName().equals("statusCode"))
            {
                m_statusCode = Integer.parseInt(value.getFirstChild().getNodeValue());
                rightTag = true;
            }

            if (value.getNodeName().equals("startTime"))
            {
                // JFTime is built from the element's first child, not from the element itself.
                m_startTime = new JFTime(value.getFirstChild());
                rightTag = true;
            }

            if (value.getNodeName().equals("finishTime"))
            {
                m_finishTime = new JFTime(value.getFirstChild());
                rightTag = true;
            }

            if (value.getNodeName().equals("owner"))
            {
                m_owner = value.getFirstChild().getNodeValue();
                rightTag = true;
            }

            if (value.getNodeName().equals("flowVersion"))
            {
                // A fresh version object is parsed instead of reusing the current one, so a
                // version object held from a flow definition is never changed here.
                m_flowVersion = new JFFlowVersion();
                m_flowVersion.fromXML(value);
                rightTag = true;
            }

            if (!rightTag) {
              throw new JFException (JFResource.getString("JFERR_INVALID_XML_NODE") + value.getNodeName());
            }

        }
        // Runs after the loop, so the result uses the final owner and flow name whatever order the
        // tags came in. No XML tag sets this flag directly.
        m_fromOwnFlowDefinition = isOwnerOfFlow(m_owner, m_flowName);
    }

    /**
     * Any argument that is not a JFPseudoFlowInstance, null included, yields -1. Ids are compared
     * explicitly: id 5 against 9 gives -1, and 9 against 5 gives 1.
     */
    public int compareTo(Object o) {
	if (!(o instanceof JFPseudoFlowInstance))
	    return -1;

	long new_id = ((JFPseudoFlowInstance) o).getInstanceId();

	if (m_id == new_id)
	    return 0;
	else
	    if (m_id < new_id)
		return -1;
	    else
		return 1;
    }
}
