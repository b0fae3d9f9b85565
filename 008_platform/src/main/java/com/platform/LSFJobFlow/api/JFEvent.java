package com.platform.LSFJobFlow.api;

import java.util.Properties;

/**
 * JFEvent represents an event used to control job submission.
 */
public abstract class JFEvent implements Cloneable {

    /**
     * Associate an event with an object.
     * 
     * @param object an object to associate with the event
     */
    public void setEventObject(Object object) { }
    /**
     * Retrieve the event generator type of the event. 
     * 
     * @return the event generator type
     */
    public abstract String getEventGeneratorType();
    abstract void initFromDefinition( String data ) throws JFException;
    /**
     * Get the core definition without generator type and common
     * attributes.
     *  
     * @return the event definition
     */
    public abstract String generateDefinition();

    private Properties m_Props = new Properties();

    /**
     * Add a named attribute to the event.
     * 
     * This method adds an attribute with the specified name and value.
     * It replaces any other attribute with the same name. 
     * @param name the name of the attribute
     * @param value the value of the attribute
     */
    public void setAttribute(String name, String value) {
        m_Props.setProperty(name, value);
    }

    /**
     * Remove the attribute with the specified name.
     * @param name an attribute name
     */
    public void unsetAttribute(String name) {
        m_Props.remove(name);
    }
    /**
     * Determine the value of an attribute by name.
     * @param name the name of a particular attribute.
     * @return the value of the attribute, null if this attribute is
     * unset. 
     */
    public String getAttribute(String name) {
        return m_Props.getProperty(name);
    }

    /**
     * Whether this event is a proxy.
     * 
     */
    public boolean isProxy() {
        return false;
    }

    Properties getAttributes() { return m_Props; }
    void setAttributes( Properties attributes ) { m_Props = attributes; }
    void setParentName(String parentName) { }
    String getFullWorkItemName() { return ""; }

    /**
     * Remove all attributes from the event.
     */
    public void removeAllAttributes() {
        m_Props = new Properties();
    }
    /**
     * compare two JFEvent like equals, and additionally compare
     * the PositionX and PositionY attributes.
     */
    public boolean equalsWithPosition (JFEvent e) {

        if (!equals(e)) return false;

        String x1 = getAttribute ("PositionX");
        String y1 = getAttribute ("PositionY");

        String x2 = e.getAttribute ("PositionX");
        String y2 = e.getAttribute ("PositionY");

        if (x1 == x2 && y1 == y2)                 return true;
        if (x1 == null ? x2 != null : !x1.equals(x2)) return false;
        if (y1 == null ? y2 != null : !y1.equals(y2)) return false;

        return true;
    }

    /**
     * compare two JFEvent, do not compare position attributes
     */
    public boolean equals (JFEvent e) {

        if (!getEventGeneratorType().equals(e.getEventGeneratorType())){
            JFDebug.println("Gen: <" + 
                            getEventGeneratorType() + 
                            "> Other Gen: <" + 
                            e.getEventGeneratorType() + ">");
            return false;
        }
        if (!generateDefinition().equals(e.generateDefinition())){
            JFDebug.println("Def: <" + 
                            generateDefinition() + 
                            "> Other Def: <" + 
                            e.generateDefinition() + ">");
            return false;
        }
        String s1 = getAttribute ("TimeDuration");
        String s2 = e.getAttribute ("TimeDuration");
        if (s1 == null) {
            if (s2 != null && !s2.equals("")) return false;
        } else {
            if (s1.equals("")) {
                if (s2 != null && !s2.equals("")) return false;
            } else {
                if (!s1.equals(s2)) return false;
            }
        }

        s1 = getAttribute ("Description");
        s2 = e.getAttribute ("Description");
        JFDebug.println("desc1: <" + s1 + "> desc2: <" + s2 + ">");
        if (s1 == null) {
            return (s2 == null || s2.equals(""));
        } else {
            if (s1.equals("")) return (s2 == null || s2.equals(""));
            return s1.equals(s2);
        }
    }

    public abstract String toString();
    
    public String getEventTypeDescription () {
        return toString();
    }

    /**
     * Cloning this object.
     * 
     * @return cloned object
     */
    public Object clone() {
        JFEvent event = null;
        try{
            event = JFEventFactory.getEventFactory().createEvent(getEventGeneratorType(), generateDefinition());
            event.setAttributes((Properties)getAttributes().clone());
        } catch (Exception ex) {
            JFDebug.println("Cannot clone event <" + getEventGeneratorType() + ">: " + ex);
            event = null;
        }
        return event;
    }

    /**
     * check if proxyName is valid
     */    
    static public boolean isValidProxyName(String proxyName){
        if (proxyName == null ||
            proxyName.length () == 0) return false;

        // can't have 2 consecutive ":"
        boolean colonLastSeen = false;

        for (int i = 0; i < proxyName.length (); i++) {
            char c = proxyName.charAt(i);

            if (c == ':') {
                if (i == 0 || i == proxyName.length() - 1 || colonLastSeen){
                    return false;
                } else {
                    colonLastSeen = true;
                }
            }
            else if (!Character.isLetterOrDigit (c) &&
                     c != '_' && c != '-' && c != '.' && c != '\\')
                return false;
            else colonLastSeen = false;
        }
        return true;
    }
};
