/*
 * Builds a read-only summary of a flow definition from an XML element. fromXML walks the element's
 * children and stores the flow name, a hold or released state, a published flag and the trigger
 * events. eventsFromXML_ turns each "Event" child into a JFEvent through the event factory, and
 * addEvent appends it to the list. Only package code can set fields other than the state, so
 * outside callers read the result through the getters, and getTriggerEvents hands the events out
 * as a new array.
 */
package com.platform.LSFJobFlow.api;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JFPseudoFlow {

    /**
     * Stays null until a constructor or a "flowDefName" tag sets it.
     */
    private String m_flowName = null;
    /**
     * When read from XML it holds HOLD_STATE or RELEASED_STATE: "true" maps to 1 and anything else
     * to 0. setState accepts any int.
     */
    private int m_state;
    /**
     * Raw list of JFEvent. Null means there are no events, and addEvent creates the list on the
     * first event.
     */
    private List m_events = null;
    /**
     * Set to 1 when the Events tag's CombinationType is "Or", and to 0 otherwise.
     */
    private int m_combinationOp = 0;
    private int m_published = 0;

    public static final int HOLD_STATE = 0;
    public static final int RELEASED_STATE = 1;

    JFPseudoFlow(){}

    JFPseudoFlow(String flowName, int state, List events) {
        m_flowName = flowName;
        m_state = state;
        m_events = events;
    }

    public String getFlowName() {
        return m_flowName;
    }

    public int getState() {
        return m_state;
    }

    public void setState(int state) {
        m_state = state;
    }

    /**
     * @return 1 if the flow is published (other users may trigger it and use it as a subflow),
     * 0 if not
     */
    public int getPublished() {
        return m_published;
    }

    void setPublished(int published) {
        m_published = published;
    }

    /**
     * Copies the list into a fresh array of the same size, so callers may change the array without
     * touching the flow. With no events it returns an empty array rather than null.
     */
    public JFEvent[] getTriggerEvents() {
        if (m_events == null)
            return new JFEvent[0];

        JFEvent[] events = new JFEvent[m_events.size()];
        m_events.toArray(events);
        return events;
    }

    public int getTriggerEventsCombinationOp() {
        return m_combinationOp;
    }

    /**
     * Every child of the node must be one of the four tags below. Any other child, including a
     * text or comment node, ends parsing with a JFException naming it. Tags are handled in
     * document order, so a repeated tag overwrites the earlier value. A repeated Events tag
     * instead adds its events to those already read, and the combination type of the last one
     * wins.
     */
    void fromXML(Node xmlNode) throws JFException {

        for (int i = 0; i < xmlNode.getChildNodes().getLength(); i++) {

            boolean rightTag = false;
            Node value = (Node)xmlNode.getChildNodes().item(i);

            if (value.getNodeName().equals("flowDefName"))
            {
                m_flowName = value.getFirstChild().getNodeValue();
                rightTag = true;
            }

            if (value.getNodeName().equals("state"))
            {
                // The match is exact and case-sensitive, so "True" or "TRUE" gives state 0.
                if (value.getFirstChild().getNodeValue().equals("true"))
                    m_state = 1;
                else
                    m_state = 0;
                rightTag = true;
            }

            if (value.getNodeName().equals("Events"))
            {
                eventsFromXML_ (value);

                // The comparison ignores case, so "or" and "OR" also give 1. DOM getAttribute
                // returns an empty string for an absent attribute, so a missing CombinationType
                // gives 0, as does "And" or any other value.
                if ("Or".equalsIgnoreCase(((Element)value).getAttribute("CombinationType")))
                    m_combinationOp = 1;
                else
                    m_combinationOp = 0;
                rightTag = true;
            }

            // "true" means published, like "state" above.
            if (value.getNodeName().equals("published"))
            {
                if (value.getFirstChild().getNodeValue().equals("true"))
                    m_published = 1;
                else
                    m_published = 0;
                rightTag = true;
            }

            if (!rightTag) {
                throw new JFException (JFResource.getString("JFERR_INVALID_XML_NODE") + value.getNodeName());
            }

        }
    }

    // Child nodes other than "Event" are ignored.
    private void eventsFromXML_ (Node xmlNode) throws JFException {

        for (int i = 0; i < xmlNode.getChildNodes().getLength(); i++) {

            boolean rightTag = false;
            Node value = (Node)xmlNode.getChildNodes().item(i);

            if (value.getNodeName().equals("Event")) {
                // The GeneratorType attribute picks the kind of event, and the text of the
                // element's first child is its content. An Event element with no child node fails
                // here.
                JFEvent event =
                    JFEventFactory.getEventFactory().createEvent (
                        ((Element)value).getAttribute("GeneratorType"),
                        value.getFirstChild().getNodeValue());

                String attr = ((Element)value).getAttribute("Name");
                // An attribute is copied only if its value is neither empty nor the literal text
                // "null". An attribute written as "null" is therefore never set on the event by
                // this method. The same test repeats for each attribute below.
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("Name", attr);

                attr = ((Element)value).getAttribute("Description");
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("Description", attr);

                attr = ((Element)value).getAttribute("PositionX");
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("PositionX", attr);

                attr = ((Element)value).getAttribute("PositionY");
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("PositionY", attr);

                attr = ((Element)value).getAttribute("IsProxy");
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("IsProxy", attr);

                attr = ((Element)value).getAttribute("TimeDuration");
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("TimeDuration", attr);

                attr = ((Element)value).getAttribute("ClientTZoffset");
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("ClientTZoffset", attr);

                attr = ((Element)value).getAttribute("ServerTZoffset");
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("ServerTZoffset", attr);

                attr = ((Element)value).getAttribute("TimeZone");
                if (!(attr == null || attr.equals("") || attr.equals("null")))
                    event.setAttribute("TimeZone", attr);

                rightTag = true;

                addEvent(event);
            }

        }
    }

    /**
     * Ignores a null event. The list is created lazily, so a flow without events keeps m_events
     * null.
     */
    private void addEvent (JFEvent event) {
        if (event == null) return;

        if (m_events == null)
            m_events = new LinkedList();

        m_events.add(event);
    }
}
