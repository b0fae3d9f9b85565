package com.platform.LSFJobFlow.api;

import org.w3c.dom.Node;

/**
 * The <b>JFAlarmDef</b> class stores information about 
 * various alarm definitions for an administrator.
 *
 */
public class JFAlarmDef{

    private String m_strName;
    private String m_strDescription;
    private String m_strNotificationMethod;
    private JFAddress m_address = null;


    JFAlarmDef(String strName, String strDescription, String strNotificationMethod, JFAddress  addr) {
        m_strName = strName;
        m_strDescription = strDescription;
        m_strNotificationMethod = strNotificationMethod;
        m_address = addr;
    }

    public String getName() {
        return m_strName;
    }
    

    /**
     * Returns the description of the 
     * <b>JFAlarmDef</b>. 
     */
    public String getDescription() {
        return m_strDescription;
    }

    /**
     * Returns the notification method of the
     * <b>JFAlarmDef</b> object. 
     */

    public String getNotificationMethod() {
        return m_strNotificationMethod;
    }

    /**
     * Returns the address to notify. 
     */

    public JFAddress getNotificationAddress() {
        return m_address;
    }


    /**
     *
     * Populates a JFAlarmDef object from an XML document
     *
     * @param  nodeJob  the node from which to populate
     * @exception JFException
     */
    void fromXML(org.w3c.dom.Node nodeJob)
                throws JFException
    {
        Node node;
        
        int i;
        boolean bFound;
        String email = null;

        for( i = 0; i < nodeJob.getChildNodes().getLength( ); i++) {
            bFound = false;

            node = nodeJob.getChildNodes( ).item( i );

            if(node.getNodeName().equals("Name")) {
               m_strName = node.getFirstChild().getNodeValue();
               bFound = true;
            }
            if(node.getNodeName().equals("Description")) {
               m_strDescription = node.getFirstChild().getNodeValue();
               bFound = true;
            }
            if(node.getNodeName().equals("NotificationMethod")) {
               m_strNotificationMethod = node.getFirstChild().getNodeValue();
               bFound = true;
            }

            
            if(node.getNodeName().equals("NotificationData")) {
               email = node.getFirstChild().getNodeValue();
               bFound = true;
            }
            if(bFound == false)
            {
                throw new JFException(JFResource.getString("JFERR_INVALID_XML_NODE") 
                                    + node.getNodeName());
            }
        }

        // assuming only email notification for now

        if ((null != m_strNotificationMethod) && 
            (null != email)) {
            m_address = (JFAddress)new JFEmailAddress(email);
        }

        
    }
}
