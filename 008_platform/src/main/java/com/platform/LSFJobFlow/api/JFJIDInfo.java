package com.platform.LSFJobFlow.api;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The identification of the flow server, read from the fields of the
 * JF_GetJID reply: &lt;serverName&gt;host.domain&lt;/serverName&gt;.
 */
public class JFJIDInfo {

    private String m_serverName = null;

    JFJIDInfo(Element reply) {
        NodeList nl = reply.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeName().equals("serverName") && n.getFirstChild() != null) {
                m_serverName = n.getFirstChild().getNodeValue();
                break;
            }
        }
    }

    /**
     * @return the name of the host the flow server runs on, null if not reported
     */
    public String getServerName() {
        return m_serverName;
    }
}
