package com.platform.LSFJobFlow.api;

import org.w3c.dom.Node;

/**
 * One error detail reported by the flow server along with a failed request,
 * such as a parse error in a submitted flow or calendar: an error code and
 * its message. Read from an item of the "errormessages" output parameter:
 * &lt;e&gt;&lt;code&gt;104&lt;/code&gt;&lt;message&gt;text&lt;/message&gt;&lt;/e&gt;.
 */
class JFDaemonExceptionData {

    private int    m_code    = 0;
    private String m_message = "";

    JFDaemonExceptionData() {
    }

    /**
     * Read the code and the message from an item node.
     * @exception JFException the node is not an element, or it holds an unknown
     *            child or a code that is not a number
     */
    void fromXML(Node node) throws JFException {
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            throw new JFException(JFResource.getString("JFERR_INVALID_XML_NODE") + node.getNodeName());
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            String name = child.getNodeName();
            String value = (child.getFirstChild() == null) ? "" : child.getFirstChild().getNodeValue();
            if (name.equals("code")) {
                try {
                    m_code = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    throw new JFException(JFResource.getString("JFERR_INVALID_XML_NODE") + name);
                }
            } else if (name.equals("message")) {
                m_message = value;
            } else {
                throw new JFException(JFResource.getString("JFERR_INVALID_XML_NODE") + name);
            }
        }
    }

    public String toString() {
        return m_code + ": " + m_message;
    }
}
