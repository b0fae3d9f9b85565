package com.platform.LSFJobFlow.api;

import java.util.HashMap;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class encapsulates the attributes of the user variables and environment 
 * variables defined for that job. 
 *
 */

public class JFVarsInfo {

    /**
     *  Maps job id (Long) to user variables Properties object.
     */
    private HashMap  usrVarsInfoMap = null;
    
    /**
     *  Maps job id (Long) to environment variables Properties object.
     */
    private HashMap  envVarsInfoMap = null;
    
    /**
     * Constructs the usrVarsInfoMap, and envVarsInfoMap as empty HashMaps. 
     */
    JFVarsInfo() {
        // Both maps start empty and are filled only by fromXML.
        usrVarsInfoMap = new HashMap();
        envVarsInfoMap = new HashMap();
    }

    /** 
     * Reads the user and environment variables of each job from the given node.
     * 
     * @param inElement the Node containing the job variables info
     * @exception JFException
     * <br>if the definition cannot be decoded from inElement
     */
    void fromXML(Node inElement) throws JFException {
        
        // Only children named "job" are read. Their "id" attribute must parse as a Long, or
        // NumberFormatException is thrown.
        for (int i=0; i< inElement.getChildNodes().getLength(); i++ ) {
            
            Node oneJobVarsInfo = inElement.getChildNodes().item(i);
            
            if (oneJobVarsInfo.getNodeName().equals("job")) {
                
                // Each job gets an entry in both maps, keyed by its Long id, even when it has no
                // variables. A repeated id replaces the earlier job's entries.
                Long jID = new Long 
                        ((((Element)oneJobVarsInfo).getAttribute("id")).toString());
                
                Properties usrVarsInfo = new Properties();
                Properties envVarsInfo = new Properties();
                
                for (int j=0; j< oneJobVarsInfo.getChildNodes().getLength(); j++ ) {                 
                    
                    Node tmpNode = oneJobVarsInfo.getChildNodes().item(j);
                       
                    if (tmpNode.getNodeName().equals("usrVarsInfo")) {
                        
                        NodeList usrVarsItems = tmpNode.getChildNodes();

                        // User and environment variables are read by the same rules.
                        for (int k = 0; k < usrVarsItems.getLength(); k++) {
                            Element itemNode = usrVarsItems.item(k) instanceof Element
                                    ? (Element)usrVarsItems.item(k) : null;
                            
                            if (itemNode == null) {
                                continue;
                            }
                            
                            // Only "item" children are read. An item whose decoded name or value
                            // is null is skipped.
                            if (!"item".equals(itemNode.getNodeName())) {
                                continue;
                            }
                            
                            String name  = JFXMLSource.decodeXML(itemNode.getAttribute("varName"));
                            String value = JFXMLSource.decodeXML(itemNode.getAttribute("varValue"));
                            
                            // A later item with the same name replaces an earlier one.
                            if (name != null && value != null) {
                                usrVarsInfo.put(name, value);
                            }                        
                        }
                               
                    }
                    
                    if (tmpNode.getNodeName().equals("envVarsInfo")) {
                        
                        NodeList envVarsItems = tmpNode.getChildNodes();

                        for (int k = 0; k < envVarsItems.getLength(); k++) {
                            Element itemNode = envVarsItems.item(k) instanceof Element
                                    ? (Element)envVarsItems.item(k) : null;
                            
                            if (itemNode == null) {
                                continue;
                            }
                            
                            if (!"item".equals(itemNode.getNodeName())) {
                                continue;
                            }
                            
                            String name  = JFXMLSource.decodeXML(itemNode.getAttribute("varName"));
                            String value = JFXMLSource.decodeXML(itemNode.getAttribute("varValue"));
                            
                            if (name != null && value != null) {
                                envVarsInfo.put(name, value);
                            }                        
                        }
                    }                   
                }                
                //put job variables info in the HashMaps
                usrVarsInfoMap.put(jID, usrVarsInfo);
                envVarsInfoMap.put(jID, envVarsInfo);
            }              
        }
    }
    
    /**
     * Gets the usrVarsInfoMap object.
     *
     * @return the HashMap contained in this class.
     */
    public HashMap getUsrVarsInfoMap() {
        // The map is returned directly, so changes by the caller alter this object.
        return this.usrVarsInfoMap;
    }
    
    /**
     * Gets the envVarsInfoMap object.
     *
     * @return the HashMap contained in this class.
     */
    public HashMap getEnvVarsInfoMap() {
        return this.envVarsInfoMap;
    }

}
