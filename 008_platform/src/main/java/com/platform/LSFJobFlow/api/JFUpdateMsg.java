package com.platform.LSFJobFlow.api;

import java.io.Serializable;
import java.util.Properties;

/**
 * A real-time status update published by the flow server on a JMS topic
 * (as the object of an ObjectMessage): an operation, such as "Add",
 * "Remove" or "StatusChange", on an object of some type, with the
 * object's attributes, such as "Name", "Id" or "State".
 */
public class JFUpdateMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String     m_operation  = null;
    private String     m_type       = null;
    private Properties m_attributes = new Properties();

    /** @return the operation, e.g. "Add", "Remove", "Trigger", "StatusChange" */
    public String getOperation() {
        return m_operation;
    }

    /** @return the type of the object, e.g. "flowarray", "subflow" */
    public String getType() {
        return m_type;
    }

    /** @return the value of the named attribute of the object, null if absent */
    public String getAttributeValue(String name) {
        return m_attributes.getProperty(name);
    }
}
