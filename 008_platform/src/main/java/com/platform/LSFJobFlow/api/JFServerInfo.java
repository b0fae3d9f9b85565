package com.platform.LSFJobFlow.api;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The status of the flow server host, as reported by JF_GetServerInfo.
 * Every child element of the server element is kept as a property named
 * after the element.
 */
class JFServerInfo {

    private Properties m_info = new Properties();

    /**
     * @param server the server element; null when the server reported nothing
     */
    JFServerInfo(Element server) {
        if (server == null)
            return;
        for (Node child = server.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.ELEMENT_NODE)
                continue;
            String value = (child.getFirstChild() == null) ? "" : child.getFirstChild().getNodeValue();
            if (value != null)
                m_info.setProperty(child.getNodeName(), value);
        }
    }
}
