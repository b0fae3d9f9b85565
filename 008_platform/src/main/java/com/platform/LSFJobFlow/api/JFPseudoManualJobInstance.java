/*
 * Holds one manual job instance, identified by an instance id, an owner and a name. parseName
 * splits these out of a colon-joined full name, and getFullName joins them back together. The
 * other fields (state, description, notification settings and non-zero success exit codes) start
 * at defaults and are filled through package setters.
 */
package com.platform.LSFJobFlow.api;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class JFPseudoManualJobInstance {

    private long m_instanceId = 0;
    private String m_owner = "";
    private String m_name = "";
    private int m_state = 0;
    private String m_description = "";
    private String m_notificationMethod = "email";
    private JFAddress m_notificationAddress = null;
    private String m_notificationMessage = "";
    /**
     * Both constructors leave this null until setNonZeroSuccessExitCodes is called.
     */
    private String m_nonZeroSuccessExitCodes = null;

    JFPseudoManualJobInstance(){
        m_instanceId = 0;
        m_owner = "";
        m_name = "";
        m_state = 0;
        m_description = "";
        m_notificationMethod = "email";
        m_notificationAddress = null;
        m_notificationMessage = "";
    }

    /**
     * Resets the defaults and then parses the full name. A malformed name raises JFException.
     */
    JFPseudoManualJobInstance(String fullName) throws JFException {
        m_instanceId = 0;
        m_owner = "";
        m_name = "";
        m_state = 0;
        m_description = "";
        m_notificationMethod = "email";
        m_notificationAddress = null;
        m_notificationMessage = "";

        parseName (fullName);
    }

    /**
     * Expects "id:owner:name". The first two tokens use ':' as the delimiter. nextToken("") then
     * clears the delimiter set, so the rest of the string, colons included, comes back as one
     * token. For "42:bob:flow:step" this gives id 42, owner "bob" and name "flow:step". A
     * non-numeric id, or a string that ends after the owner, raises the same JFException.
     */
    private void parseName (String fullName) throws JFException {
        StringTokenizer elements = new StringTokenizer (fullName, ":");

        try {
            m_instanceId = Long.parseLong (elements.nextToken());
            m_owner = elements.nextToken();
            m_name = elements.nextToken("").substring(1);   // 1: skip the ':' separator
        }catch (NumberFormatException e) {
            throw new JFException (JFResource.getString ("MANUAL_GET_MANUAL_JOBS") +
                                   JFResource.getString ("MANUAL_ERR_DAEMON"));
        }catch (NoSuchElementException e) {
            throw new JFException (JFResource.getString ("MANUAL_GET_MANUAL_JOBS") +
                                   JFResource.getString ("MANUAL_ERR_DAEMON"));
        }

    }

    /**
     * Returns true only when the state is 5. The state changes after construction only through
     * setState.
     */
    public boolean isCompletionRequired() {
        return (m_state == 5);
    }

    public long getInstanceId() {
        return m_instanceId;
    }

    public String getOwner() {
        return m_owner;
    }

    public String getName() {
        return m_name;
    }

    public int getState() {
        return m_state;
    }
    public String getDescription() {
        return m_description;
    }
    public String getNotificationMethod() {
        return m_notificationMethod;
    }
    public JFAddress getNotificationAddress() {
        return m_notificationAddress;
    }
    public String getNotificationMessage() {
        return m_notificationMessage;
    }

    /**
     * @return the exit codes other than 0 that count as success for the job, e.g. "1 2", or
     * null if there are none
     */
    public String getNonZeroSuccessExitCodes() {
        return m_nonZeroSuccessExitCodes;
    }

    /**
     * Inverse of parseName: the parts of "42:bob:flow:step" rebuild exactly that string.
     */
    public String getFullName() {
        return (m_instanceId+":"+m_owner+":"+m_name);
    }

    void setInstanceId (long instanceId) {
        m_instanceId = instanceId;
    }

    /**
     * Sets the owner, which is the second part of the full name.
     */
    void setUserName (String owner) {
        m_owner = owner;
    }

    void setName (String name) {
        m_name = name;
    }

    void setState (int state) {
        m_state = state;
    }

    void setDescription (String description) {
        m_description = description;
    }

    void setNotificationMethod (String method) {
        m_notificationMethod = method;
    }

    void setNotificationAddress (JFAddress addr) {
        m_notificationAddress = addr;
    }

    void setNotificationMessage (String message) {
        m_notificationMessage = message;
    }

    void setNonZeroSuccessExitCodes (String codes) {
        m_nonZeroSuccessExitCodes = codes;
    }

}
