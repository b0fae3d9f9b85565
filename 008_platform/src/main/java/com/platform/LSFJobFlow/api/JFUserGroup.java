package com.platform.LSFJobFlow.api;

import java.util.HashSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A user group that a group administrator manages: its members and the
 * default owner of the flows the administrator submits for the group.
 * Read from &lt;group&gt;&lt;defaultFlowOwner&gt;alice&lt;/defaultFlowOwner&gt;
 * &lt;members&gt;&lt;m&gt;alice&lt;/m&gt;&lt;m&gt;bob&lt;/m&gt;&lt;/members&gt;&lt;/group&gt;.
 */
public class JFUserGroup {

    private String  m_defaultFlowOwner = null;
    private HashSet m_members          = new HashSet();

    JFUserGroup(Element group) {
        for (Node child = group.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals("defaultFlowOwner")) {
                Node text = child.getFirstChild();
                if (text != null && text.getNodeValue() != null && text.getNodeValue().length() > 0)
                    m_defaultFlowOwner = text.getNodeValue();
            } else if (child.getNodeName().equals("members")) {
                for (Node member = child.getFirstChild(); member != null; member = member.getNextSibling()) {
                    if (member.getNodeType() == Node.ELEMENT_NODE && member.getFirstChild() != null)
                        m_members.add(member.getFirstChild().getNodeValue());
                }
            }
        }
    }

    /**
     * @return the default owner of flows submitted for this group, null if none
     */
    public JFUser getDefaultFlowOwner() {
        if (m_defaultFlowOwner == null)
            return null;
        return new JFUser(m_defaultFlowOwner);
    }

    /**
     * @return the names of the group members
     */
    public HashSet getGroupMembers() {
        return m_members;
    }
}
