/*
 * Holds the runtime state of one flow array instance: its overall state, exit code, times, element
 * range, per-element records, event instances and named flow instances. fromXML fills these fields
 * from the child nodes of an XML node, picking the time parser by server version. After the loop
 * it builds a JFFlowArray definition from the name, flow definition and bounds, and, when a JFFlow
 * is given, adds instances for the flow's events that the XML did not list. Element records are
 * keyed by the text "name(index)", which createElements, createElementInfo and updateElement all
 * share. updateElement notifies Observers after each accepted change.
 */
package com.platform.LSFJobFlow.api;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;

import org.w3c.dom.Node;

/**
 * <p>Execution instance of a flow array</p>
 */
public class JFFlowArrayInstance extends Observable
{
  /**
   * State codes shared by the array and its elements; isFinished and updateElement treat DONE,
   * EXIT and KILLED as terminal.
   */
  public static final int WAITING   = 0;
  public static final int RUNNING   = 1;
  public static final int DONE      = 2;
  public static final int EXIT      = 3;
  public static final int KILLED    = 4;
  public static final int SUSPENDED = 5;

  protected JFFlow m_flowDefinition = null ;
  protected JFFlowArray m_flowArrayDefinition = null ;
  /**
   * Holds JFEventInstance objects, filled by eventsFromXML_ and then topped up by
   * initializeEventInstances.
   */
  protected LinkedList events = new LinkedList();
  protected String m_name = null;
  protected int    m_state ;
  protected int    m_exitCode ;

  protected JFTime m_startTime = null;
  protected JFTime m_finishTime = null;

  /**
   * Bounds read from XML; they are turned into strings when m_flowArrayDefinition is built.
   */
  protected int m_firstElement;
  protected int m_lastElement;

  // element info keyed by "name(index)"
  protected HashMap m_element = null;

  /**
   * Keyed by each instance's getName(), so adding a second instance with the same name replaces
   * the first.
   */
  private HashMap m_flowInstances = new HashMap(); 

  /**
   * Leaves every field at its default; the package fills them through fromXML or the setters.
   */
  JFFlowArrayInstance()
  {
  }

  public void addFlowInstance(JFFlowInstance fi)
  {
    m_flowInstances.put(fi.getName(), fi);
  }

  public JFFlowInstance getFlowInstance(String name)
  {
    return (JFFlowInstance)(m_flowInstances.get(name));
  }

  /**
   * Replaces any existing map with one record per index from start to end inclusive, keyed with
   * the current m_name, so the name must be set first. For name "fa", start 1, end 3 the keys are
   * "fa(1)", "fa(2)" and "fa(3)"; start greater than end leaves an empty map.
   */
  void createElements(int start, int end)
  {
    m_element = new HashMap();
    for (int i = start; i <= end; i++) 
    {
      JFFlowArrayElementInfo ei = new JFFlowArrayElementInfo();
      ei.m_name  = m_name;
      ei.m_index = i;
      String eiKey = ei.m_name + "(" + ei.m_index + ")";
      m_element.put(eiKey,ei);
      
      JFDebug.println("createElements: added: <" + eiKey + ">");
    }
  }

  /**
   * elKey must match the "name(index)" form used when the map was built; unknown keys are logged
   * and ignored.
   */
  void updateElement(String elKey,
                     int    state, 
                     Date   startTime,
                     Date   finishTime,
                     String exitCode)
  {
    // no use to update if we don't have a list of elements
    if (null == m_element)
    {
      // Returns without notifying Observers, so no listener sees an update before an element list
      // exists.
      return;
    }

    if (!m_element.containsKey(elKey)) 
    {
      JFDebug.println(
	"JFFlowArrayInstance:updateElement: m_element doesn't contain: <"+
	elKey + ">");
      return;
    }
      
    JFFlowArrayElementInfo ei = 
      (JFFlowArrayElementInfo)m_element.get(elKey);

    JFDebug.println
      (
       "updateElement: m_element contains: <" + 
       elKey + ">");
      
    // The state is stored for every known key; WAITING or SUSPENDED change no time field.
    ei.m_state = state;
      
    // only update finishTime and exitCode if done, crashed, or killed
    if (ei.m_state == JFFlowArrayInstance.RUNNING) 
    {
      // A RUNNING update records only the start time and leaves finish time and exit code as they
      // were.
      ei.m_startTime = startTime;
    }
    else if (ei.m_state == JFFlowArrayInstance.DONE ||
             ei.m_state == JFFlowArrayInstance.EXIT ||
             ei.m_state == JFFlowArrayInstance.KILLED)
    {
      ei.m_finishTime = finishTime;
      if (exitCode != null)
      {
	try {
	  // A null or non-numeric exitCode keeps the element's previous exit code, while the finish
	  // time is still replaced.
	  ei.m_exitCode = Integer.parseInt(exitCode);
	} catch (Exception e) {}
      }
    }
    // Observable only delivers notifyObservers after setChanged, so without this line observers
    // would never hear of the update.
    setChanged();
    notifyObservers();
  } 

  public JFFlow getFlowDefinition() 
  { 
    return m_flowDefinition;
  }

  public JFFlowArray getFlowArrayDefinition() 
  { 
    return m_flowArrayDefinition;
  }

  public String getName() 
  { 
    return m_name ;
  }

  public int getState()
  {
    return m_state;
  }

  public int getExitCode()
  {
    return m_exitCode;
  }

  /**
   * Converts the stored JFTime to a Date; null means no start time is known.
   */
  public Date getStartTime()
  {
    Date time = null;

    if (m_startTime != null)
      time = m_startTime.getTime();

    return time;
  }

  public Date getFinishTime()
  {
    Date time = null;

    if (m_finishTime != null)
      time = m_finishTime.getTime();

    return time;
  }

  public void setState(int state)
  {
    m_state = state;
  }

  public void setExitCode(int exitCode)
  {
    m_exitCode = exitCode;
  }

  void setStartTime(JFTime time)
  {
    m_startTime = time;
  }

  void setFinishTime(JFTime time)
  {
    m_finishTime = time;
  }

  public boolean isFinished()
  {
    if ((m_state == JFFlowArrayInstance.DONE) ||
        (m_state == JFFlowArrayInstance.EXIT) ||
        (m_state == JFFlowArrayInstance.KILLED))
    {
      return true;
    }
     
    return false;
  }

  /**
   * Copies the list into a new array, so callers cannot change the stored events through it; a
   * null list gives an empty array.
   */
  public JFEventInstance[] getEventInstances()
  {
    if (events == null)
      return new JFEventInstance[0];

    JFEventInstance[] jobEvents =
      new JFEventInstance[events.size()];

    events.toArray(jobEvents);
 
    return jobEvents;
  }

  /**
   * Returns null, not an empty array, when no element list exists; the order follows the HashMap,
   * not the element index.
   */
  public JFFlowArrayElementInfo[] getElementInfo()
  {
    if (m_element == null) 
      return null;

    // The zero-length array only fixes the element type; toArray allocates a correctly sized array
    // of that type.
    JFFlowArrayElementInfo[] rv = new JFFlowArrayElementInfo[0];

    return (JFFlowArrayElementInfo[]) 
      (m_element.values().toArray(rv));
  }

  void fromXML(Node xmlNode) throws JFException
  {
     fromXML(xmlNode, null);
  }

  /**
   * Initialize from XML text.
   */
  void fromXML(Node xmlNode, JFFlow flow) throws JFException
  {
     /* Map of job events */
     Hashtable eventMap = new Hashtable();
     /* List of job instances */
     ArrayList jobInstances = new ArrayList ();
     /* time format is old style (< 5.5) or new style (>= 5.5) */
     boolean oldTimeFormat = false;
     // Servers older than 5.5 send times as text that JFDateTimeParser.oldParse reads; otherwise
     // JFTime is built from the time node itself.
     JFVersion serverVersion = JFConfigManager.getServerVersion();
     if (serverVersion != null && serverVersion.compareTo("5.5") < 0)
     {
        oldTimeFormat = true;
     }

    // Every child node must match one of the tags below; any other node name makes the loop throw
    // JFException with that name appended.
    for (int nodeIndex = 0;
         nodeIndex < xmlNode.getChildNodes().getLength();
         ++nodeIndex)
    {
       boolean found = false;
       Node nextNode = xmlNode.getChildNodes().item(nodeIndex);
 
       if (nextNode.getNodeName().equals("flowDefinition")) {
          m_flowDefinition = new JFXMLSource(nextNode.getFirstChild()).
                                                        createFlow();
          found = true;
       }
       if (nextNode.getNodeName().equals("name")) {
          m_name = nextNode.getFirstChild().getNodeValue();
          found = true;
       }
       // parseInt throws NumberFormatException on non-numeric text, which propagates out of
       // fromXML.
       if (nextNode.getNodeName().equals("state")) {
          m_state = Integer.parseInt(nextNode.getFirstChild().getNodeValue());
          found = true;
       }
       if (nextNode.getNodeName().equals("statusCode")) {
          m_exitCode = Integer.parseInt(nextNode.getFirstChild().getNodeValue());
          found = true;
       }
       if (nextNode.getNodeName().equals("startTime")) {
          if (oldTimeFormat) {
             // If the old-format parse fails, found stays false, so after logging the check below
             // throws JFException for this node.
             try {
                m_startTime = new JFTime(
                        JFDateTimeParser.oldParse(nextNode.getFirstChild().getNodeValue()));
                found = true;
             } catch(ParseException ex) {
                JFDebug.println("JFFlowInstance::fromXML: wrong format of startTime "+ ex.getMessage());
             }  
          } else {
             m_startTime = new JFTime(nextNode.getFirstChild());
             found = true;
          }  
       }
       if (nextNode.getNodeName().equals("finishTime")) {
          if (oldTimeFormat) {
             try {
                m_finishTime = new JFTime(
                    JFDateTimeParser.oldParse(nextNode.getFirstChild().getNodeValue())); 
                found = true;
             } catch(ParseException ex) {
                JFDebug.println("JFFlowInstance::fromXML: wrong format of startTime "+ ex.getMessage());
             } 
          } else {
             m_finishTime = new JFTime(nextNode.getFirstChild());
             found = true;
          } 
       }
       if (nextNode.getNodeName().equals("firstElement")) {
          m_firstElement = 
             Integer.parseInt(nextNode.getFirstChild().getNodeValue());
          found = true;
       }
       if (nextNode.getNodeName().equals("lastElement")) {
          m_lastElement = 
             Integer.parseInt(nextNode.getFirstChild().getNodeValue());
          found = true;
       }
       if (nextNode.getNodeName().equals("elements")) {
          createElementInfo(nextNode);
          found = true;
       }
       if (nextNode.getNodeName().equals("events")) {
          eventsFromXML_(nextNode, flow);
          found = true;
       }
       if (!found)
       {
          throw new JFException(JFResource.
	    getString("JFERR_INVALID_XML_NODE") +
	    nextNode.getNodeName());
       }
   } // end for nodeIndex
 
   // Built after the loop so every child has been read whatever its order; missing bounds give
   // "0".
   m_flowArrayDefinition = new JFFlowArray(m_name, 
                                           m_flowDefinition, 
                                           String.valueOf(m_firstElement),
                                           String.valueOf(m_lastElement));

   // Without a flow, only the events listed in the XML are kept.
   if (flow != null)
      initializeEventInstances(flow);
  }

  /**
   * Rebuilds the element map from the children of an elements node; an empty node leaves m_element
   * as it was, possibly null, in which case updateElement ignores all updates.
   */
  protected void createElementInfo(Node node)
  {
    JFFlowArrayElementInfo el;

    if (node.getChildNodes().getLength() == 0) 
    {
      JFDebug.println("No element info");
      return;
    }

    m_element = new HashMap();
    for (int i = 0; i < node.getChildNodes().getLength(); i++) 
    {
      el = new JFFlowArrayElementInfo();
      el.m_name = m_name;
      Node element = node.getChildNodes().item(i); 
      // Unknown child tags are skipped here, unlike in fromXML; times are always built from node
      // text with the JFTime string constructor, whatever the server version.
      for (int j = 0; j < element.getChildNodes().getLength(); j++) 
      {
        Node elInfo = element.getChildNodes().item(j);
        if (elInfo.getNodeName().equals("index")) 
          el.m_index = Integer.parseInt(elInfo.getFirstChild().getNodeValue());
        if (elInfo.getNodeName().equals("state")) 
          el.m_state = Integer.parseInt(elInfo.getFirstChild().getNodeValue());
        if (elInfo.getNodeName().equals("statusCode")) 
          el.m_exitCode = Integer.parseInt(elInfo.getFirstChild().getNodeValue());
        if (elInfo.getNodeName().equals("startTime")) 
          el.m_startTime = (new JFTime(elInfo.getFirstChild().getNodeValue())).getTime();
        if (elInfo.getNodeName().equals("finishTime")) 
          el.m_finishTime = (new JFTime(elInfo.getFirstChild().getNodeValue())).getTime();
      }
      // Uses the same key format as createElements so updateElement can find the record; a
      // repeated index overwrites the earlier record.
      String eiKey = el.m_name + "(" + el.m_index + ")";
      m_element.put(eiKey, el);
      JFDebug.println("createElementInfo: added: <" + eiKey + ">");
    }
  }

  /**
   * Parses each child into a JFEventInstance, then, by generator type, resolves the name in its
   * definition to the matching job, job array, flow or flow array of the given flow.
   */
  protected void eventsFromXML_(Node eventsNode, JFFlow flow)
                                throws JFException
  {
    JFEventInstance event;

    for (int i = 0; i < eventsNode.getChildNodes().getLength(); i++)
    {
      Node eventNode = eventsNode.getChildNodes().item(i);
       
      event = new JFEventInstance();
      event.fromXML(eventNode);

      JFEvent eventDef = event.getEventDefinition();
      String eventGenType = eventDef.getEventGeneratorType();

      if (eventGenType.equals("lsf") || eventGenType.equals("manual")) 
      {
        JFJobEvent jobEvent = (JFJobEvent)eventDef;
        jobEvent.m_jobRef = flow.getJob(jobEvent.m_jobName);
      }
      else if (eventGenType.equals("link"))
      {
        JFLinkEvent linkEvent = (JFLinkEvent)eventDef;
        // Link events are parsed again into a JFLinkEventInstance so the stored object has the
        // link subtype; the linked job is set on that new instance's definition.
        event =  new JFLinkEventInstance();
        event.fromXML(eventsNode.getChildNodes().item(i));
        ((JFLinkEvent)event.eventDefinition).m_linkJobRef = 
                              flow.getJob(linkEvent.m_linkJobName);
      }
      else if (eventGenType.equals("flow"))
      {
        JFFlowEvent flowEvent = (JFFlowEvent)eventDef;
        flowEvent.m_flowRef = flow.getFlow(flowEvent.m_flowName);
      }
      else if (eventGenType.equals("jobarray"))
      {
        JFJobArrayEvent jobArrayEvent = (JFJobArrayEvent)eventDef;
        jobArrayEvent.m_jobArrRef = flow.getJobArray(jobArrayEvent.m_jobArrName);
      }
      else if (eventGenType.equals("job_except"))
      {
        JFJobExceptionEvent jobEvent = (JFJobExceptionEvent)eventDef;
        jobEvent.m_jobRef = flow.getJob(jobEvent.m_jobName);
      }
      else if (eventGenType.equals("jobarray_except"))
      {
        JFJobArrayExceptionEvent jobArrayEvent = (JFJobArrayExceptionEvent)eventDef;
        jobArrayEvent.m_jobArrRef = flow.getJobArray(jobArrayEvent.m_jobArrName);
      }
      else if (eventGenType.equals("flow_except"))
      {
        JFFlowExceptionEvent flowEvent = (JFFlowExceptionEvent)eventDef;
        flowEvent.m_flowRef = flow.getFlow(flowEvent.m_flowName);
      }
      else if (eventGenType.equals("flowarray"))
      {
        JFFlowArrayEvent flowEvent = (JFFlowArrayEvent)eventDef;
        flowEvent.m_flowArrRef = flow.getFlowArray(flowEvent.m_flowArrName);
      }
      else if (eventGenType.equals("flowarray_except"))
      {
        JFFlowArrayExceptionEvent flowArrEvent = (JFFlowArrayExceptionEvent)eventDef;
        flowArrEvent.m_flowArrRef = flow.getFlowArray(flowArrEvent.m_flowArrName);
      }

      // Events of a type not listed above are added without any reference resolved.
      events.add(event);
    }
 }

 /**
  * Walks the events the flow lists under this instance's flow definition name and adds an instance
  * for each one not already in events, matching definitions with equals.
  */
 protected void initializeEventInstances(JFFlow flow)
 {
   Iterator eit = flow.getEvents(this.getFlowDefinition().getName());
   if (eit == null)
      return;

   while (eit.hasNext()) {
      JFEvent  tmp_evtDef = (JFEvent)eit.next();
      Iterator iti;
      boolean  evtExist = false; 
 
      iti = events.iterator();
      if (iti == null) {
         continue;
      }
      else {
         while (iti.hasNext()) {
           JFEventInstance eInst = (JFEventInstance)iti.next();
 
           if (eInst.getEventDefinition().equals(tmp_evtDef)) {
              // A matching link instance takes the flow's own definition object in place of the
              // one parsed from XML.
              if (eInst instanceof JFLinkEventInstance)
                  eInst.eventDefinition = tmp_evtDef;
              evtExist = true;
              break;
           }
         }
      }
 
      if (!evtExist) {
         JFEventInstance eventInst = null;
         // Link events get a JFLinkEventInstance, all others a plain JFEventInstance, matching the
         // subtypes eventsFromXML_ creates.
         if (!tmp_evtDef.getEventGeneratorType().equals("link"))
            eventInst = new JFEventInstance();
         else
            eventInst = new JFLinkEventInstance();

         eventInst.eventDefinition = tmp_evtDef;
         events.add(eventInst);
      }
   }
 }

}
