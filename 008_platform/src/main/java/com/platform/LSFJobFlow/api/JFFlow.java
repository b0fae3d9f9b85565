/*
 * Models a job flow definition as an ordered list of activities, each wrapping one job, job array,
 * subflow, subflow array, dynamic subflow or dynamic subflow array together with the events that
 * start it. Callers fill the flow through the add methods. Link events are expanded into hidden
 * link-job activities, and an exit condition adds a terminal link job. Flow attributes, trigger
 * events and exception handlers are kept beside the activities. getScheduleRequestXML and toXML
 * turn the whole tree into XML; save validates and writes that XML to a file, and clone and load
 * rebuild flows by parsing it. The has... queries and validation recurse through nested subflows.
 */
package com.platform.LSFJobFlow.api;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;


/**
 * Cloning goes through the schedule-request XML rather than copying fields, so state that the XML
 * does not carry survives a clone only when clone hands it over, as it does the version.
 */
public final class JFFlow implements Cloneable
{
    /**
     * One entry of m_activities. Each constructor sets m_type and exactly one of the six reference
     * fields to match it, and every switch on m_type reads only that field. As an inner class,
     * each Activity is tied to the JFFlow that created it.
     */
    class Activity implements Cloneable
    {

        /**
         * Kind codes held in m_type. Any other value sends the switches below to their default
         * branches, where getName gives null and toXML works from an empty Properties.
         */
        public final static int JF_JOB = 1;
        public final static int JF_FLOW = 2;
        public final static int JF_JOBARRAY = 3;
        public final static int JF_FLOWARRAY = 4;
        public final static int JF_DYNAMICFLOW = 5;
        public final static int JF_DYNAMICFLOWARRAY = 6;

        protected int m_type = 0;
        protected String m_name = null;

        /**
         * Null when the constructor got a null array; a non-null list may still be empty. When
         * written to XML, its events are joined by m_combinationOp.
         */
        protected List m_events = null;
        /**
         * COMB_AND or COMB_OR. toXML writes "And" only for COMB_AND and "Or" for any other value.
         */
        protected int m_combinationOp = 0;


        protected JFFlow  m_flowRef = null;
        protected JFFlowArray m_flowArrayRef = null;
        protected JFJob m_jobRef = null;
        protected JFJobArray  m_jobArrayRef = null;
        protected JFDynamicFlow m_dynamicFlowRef = null;
        protected JFDynamicFlowArray m_dynamicFlowArrayRef = null;

        /**
         * Both name and job are required. The name is stored, but getName reads the job's own
         * name, and m_name is only copied by clone.
         */
        public
        Activity (String name, JFJob job, JFEvent[] events, int combinationOp)
        {
            if (name == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));
            if (job == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));

            m_name = name;
            m_jobRef = job;
            m_type = JF_JOB;
            m_combinationOp = combinationOp;

            initializeEvents(events);

        }

        /**
         * Job-array variant. Same null checks and event handling as the job constructor; toXML
         * later reads the array's inner job for attributes and handlers.
         */
        public
        Activity (String name, JFJobArray array,
                               JFEvent[] events, int combinationOp)
        {
            if (name == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));
            if (array == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));

            m_name = name;
            m_jobArrayRef = array;
            m_type = JF_JOBARRAY;
            m_combinationOp = combinationOp;

            initializeEvents(events);
        }

        /**
         * Subflow variant. The whole nested JFFlow is held, so its own activities are written out
         * recursively by getDefinitionXML.
         */
        public
        Activity (String name, JFFlow flow, JFEvent[] events, int combinationOp)
        {
            if (name == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));
            if (flow == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));

            m_name = name;
            m_flowRef = flow;
            m_type = JF_FLOW;
            m_combinationOp = combinationOp;

            initializeEvents(events);
        }

        /**
         * Flow-array variant. Attributes, handlers and the nested definition all come from the
         * array's flow definition.
         */
        public
        Activity (String name, JFFlowArray array,
                                JFEvent[] events, int combinationOp)
        {
            if (name == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));

            if (array == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));

            m_name = name;
            m_flowArrayRef = array;
            m_type = JF_FLOWARRAY;
            m_combinationOp = combinationOp;

            initializeEvents(events);

        }

        /**
         * Dynamic-subflow variant. There is no nested definition to write, and the flow has no
         * handlers in toXML.
         */
        public
        Activity (String name, JFDynamicFlow flow, JFEvent[] events, int combinationOp)
        {
            if (name == null || flow == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));

            m_name = name;
            m_dynamicFlowRef = flow;
            m_type = JF_DYNAMICFLOW;
            m_combinationOp = combinationOp;

            initializeEvents(events);
        }

        /**
         * Dynamic-flow-array variant. Its attributes come from the array's flow definition, a
         * JFDynamicFlow.
         */
        public
        Activity (String name, JFDynamicFlowArray array, JFEvent[] events, int combinationOp)
        {
            if (name == null || array == null)
               throw new NullPointerException
                           (JFResource.getString("INTERNAL_ERROR"));

            m_name = name;
            m_dynamicFlowArrayRef = array;
            m_type = JF_DYNAMICFLOWARRAY;
            m_combinationOp = combinationOp;

            initializeEvents(events);
        }


        /**
         * Copies the caller's array into a fresh LinkedList and skips null entries. Because of
         * this, the add methods can pass a one-element array holding null and end up with an empty
         * list rather than a null element.
         */
        private void
        initializeEvents(JFEvent[] events)
        {
            // A null array leaves m_events null, which getEvents reports as a null iterator.
            if (events == null)
                return;

            m_events = new LinkedList();
            for (int ii = 0; ii < events.length; ii++)
            {
                if (events[ii] == null)
                    continue;
                m_events.add(events[ii]);
            }
        }

        /**
         * Stores the caller's list reference itself. Later changes made through either reference
         * are seen by both.
         */
        public void
        setEvents(List events)
        {
            m_events = events;
        }

        public int
        getType()
        {
            return m_type;
        }

        public JFJob
        getJob()
        {
            return m_jobRef;
        }

        public JFFlow
        getFlow()
        {
            return m_flowRef;
        }

        public JFJobArray
        getJobArray()
        {
            return m_jobArrayRef;
        }

        public JFFlowArray
        getFlowArray()
        {
            return m_flowArrayRef;
        }


        /**
         * The name is read from the wrapped object on each call. Renaming a job or flow after
         * adding it therefore changes how remove, getEvent and the duplicate check in toXML find
         * this activity.
         */
        public String
        getName()
        {
            String name = null;
            switch (m_type)
            {
                case JF_JOB:
                   name = m_jobRef.getName();
                   break;
                case JF_FLOW:
                   name = m_flowRef.getName();
                   break;
                case JF_JOBARRAY:
                   name = m_jobArrayRef.getName();
                   break;
                case JF_FLOWARRAY:
                   name =  m_flowArrayRef.getName();
                   break;
                case JF_DYNAMICFLOW:
                   name = m_dynamicFlowRef.getName();
                   break;
                case JF_DYNAMICFLOWARRAY:
                   name = m_dynamicFlowArrayRef.getName();
                   break;
                default:
                   break;
            }

            return name;
        }

        /**
         * Callers must check for null. The iterator is live, so remove uses its remove() to delete
         * events from m_events directly.
         */
        public java.util.Iterator
        getEvents()
        {
            if (m_events == null)
                return null;

            return m_events.iterator();
        }

        /**
         * Returns the event only when exactly one is held. With two or more, as a link job built
         * from a compound link event may have, it returns null, the same as with none.
         */
        public JFEvent
        getEvent()
        {

            if (m_events == null || m_events.size() == 0)
                return null;

            // only a single event can be returned
            if (m_events.size() == 1)
                return (JFEvent)m_events.get(0);

            return null;
        }


        /**
         * Builds one ActivityDef element for this activity inside the flow whose absolute name is
         * parentName. The start tag carries the attributes, then come an optional Events block and
         * an optional Exceptions block.
         */
        String
        toXML(String parentName)
        {
            StringBuffer sb = new StringBuffer(200);
            // refer is the activity's absolute name. For example, parent "main:sub" and job "J1"
            // give "main:sub:J1".
            String refer = parentName + ":";
            switch (m_type)
            {
                case JF_JOB:
                   refer += m_jobRef.getName();
                   break;
                case JF_FLOW:
                   refer += m_flowRef.getName();
                   break;
                case JF_JOBARRAY:
                   refer += m_jobArrayRef.getName();
                   break;
                case JF_FLOWARRAY:
                   refer += m_flowArrayRef.getName();
                   break;
                case JF_DYNAMICFLOW:
                   refer += m_dynamicFlowRef.getName();
                   break;
                case JF_DYNAMICFLOWARRAY:
                   refer += m_dynamicFlowArrayRef.getName();
                   break;
                default:
                   break;
            }

            // The Name attribute is always written empty; the activity is identified by the
            // ImplementRefer path.
            sb.append("\n  <ActivityDef  Name=\"\"");

            // Flows and flow arrays are written as SubFlow, dynamic subflows and their arrays as
            // DynamicSubFlow (they have no JobFlowDef of their own), and everything else as Job.
            if (m_type == JF_DYNAMICFLOW || m_type == JF_DYNAMICFLOWARRAY)
                sb.append (  "  ImplementType=\"DynamicSubFlow\"" );
            else if ( m_type == JF_FLOW || m_type == JF_FLOWARRAY)
                sb.append (  "  ImplementType=\"SubFlow\"" );
            else
                sb.append (  "  ImplementType=\"Job\"" );

            sb.append ( "  ImplementRefer=\"" + refer + "\"");

            // Only job arrays carry IndexList, taken from the array's index string and escaped as
            // an attribute value.
            if (m_type == JF_JOBARRAY)
                sb.append( "  IndexList=\""
                    + JFXMLSource.convertToXMLAttrString(m_jobArrayRef.getArrayIndex())
                    + "\"");

            // Flow arrays carry their element range and the Exclusive flag of their flow
            // definition. A missing flag is written as "No".
            if (m_type == JF_FLOWARRAY)
            {
                sb.append( "  FirstElement=\"" +
                  JFXMLSource.convertToXMLAttrString(m_flowArrayRef.getFirstElement()) + "\"");
                sb.append ("  LastElement=\"" +
                  JFXMLSource.convertToXMLAttrString(m_flowArrayRef.getLastElement()) + "\"");
                String exclusive = m_flowArrayRef.getFlowDefinition().getAttribute("Exclusive");
                if (null == exclusive) exclusive = "No";
                sb.append("  Exclusive=\"" + JFXMLSource.convertToXMLAttrString(exclusive) + "\"");
            }

            if (m_type == JF_DYNAMICFLOWARRAY)
            {
                sb.append( "  FirstElement=\"" +
                  JFXMLSource.convertToXMLAttrString(m_dynamicFlowArrayRef.getFirstElement()) + "\"");
                sb.append ("  LastElement=\"" +
                  JFXMLSource.convertToXMLAttrString(m_dynamicFlowArrayRef.getLastElement()) + "\"");
            }

            // The attributes and handlers come from the wrapped definition. The two dynamic kinds
            // set no handlers, so handlers stays null for them and no Exceptions block is written.
            Properties pp = null;
            JFHandler[] handlers = null;
            switch (m_type)
            {
                case JF_JOB:
                   pp =  m_jobRef.getAttributes();
                   handlers = m_jobRef.getHandlers();
                   break;
                case JF_FLOW:
                   pp = m_flowRef.getAttributes();
                   handlers = m_flowRef.getHandlers();
                   break;
                case JF_JOBARRAY:
                   // A job array's attributes and handlers belong to its inner job, m_job, not the
                   // array object.
                   pp = m_jobArrayRef.m_job.getAttributes();
                   handlers = m_jobArrayRef.m_job.getHandlers();
                   break;
                case JF_FLOWARRAY:
                   pp = m_flowArrayRef.getFlowDefinition().getAttributes();
                   handlers = m_flowArrayRef.getFlowDefinition().getHandlers();
                   break;
                case JF_DYNAMICFLOW:
                   pp = m_dynamicFlowRef.getAttributes();
                   break;
                case JF_DYNAMICFLOWARRAY:
                   pp = m_dynamicFlowArrayRef.getFlowDefinition().getAttributes();
                   break;
                default:
                   // An empty Properties keeps the getProperty calls below from failing for an
                   // unknown type.
                   pp = new Properties();
                   break;
            }


            // The position is written only when both coordinates are present; one alone is
            // dropped.
            if ( pp.getProperty("PositionX") != null &&
                pp.getProperty("PositionY") != null)
            {
                sb.append("  PositionX=\""
                         + pp.getProperty("PositionX") + "\""
                          + "  PositionY=\""
                         + pp.getProperty("PositionY") + "\"");
            }
            // Description is always written. What a missing description turns into depends on
            // convertToXMLAttrString.
            sb.append (" Description=\"" +
                JFXMLSource.convertToXMLAttrString(pp.getProperty("Description")) + "\"");

            // EndBehaviour, UpdateType and FlowEnvVars are written only for plain subflows.
            // FlowEnvVars is skipped when it is empty.
            if (m_type == JF_FLOW)
            {
                if (pp.getProperty("EndBehaviour") != null)
                    sb.append(" EndBehaviour=\"" +
                      JFXMLSource.convertToXMLAttrString(pp.getProperty("EndBehaviour")) + "\"");
                if (pp.getProperty("UpdateType") != null)
                    sb.append(" UpdateType=\"" +
                      JFXMLSource.convertToXMLAttrString(pp.getProperty("UpdateType")) + "\"");
                // The property is read three times here; all three reads must use the same key
                // constant.
                if ((pp.getProperty( JFFlow.FLOW_ENV_VARS) != null) &&
                    (pp.getProperty( JFFlow.FLOW_ENV_VARS).equals("") == false))
                    sb.append(" " + JFFlow.FLOW_ENV_VARS + "=\"" +
                      JFXMLSource.convertToXMLAttrString(pp.getProperty( JFFlow.FLOW_ENV_VARS)) + "\"");
            }

            if ((m_type == JF_JOB) && (pp.getProperty("OnHold") != null))
                sb.append(" OnHold=\"" + pp.getProperty("OnHold") + "\"");

            // A dynamic subflow keeps all its other attributes (TargetFlowDefName, UpdateType,
            // Exclusive, ...) on the ActivityDef, and its input variables as "A=1;B=2".
            if (m_type == JF_DYNAMICFLOW || m_type == JF_DYNAMICFLOWARRAY)
            {
                // Both dynamic kinds end up with a JFDynamicFlow: the flow itself, or the array's
                // flow definition. Its variable properties feed InputVariables.
                JFDynamicFlow dyn = (m_type == JF_DYNAMICFLOW) ? m_dynamicFlowRef
                                    : m_dynamicFlowArrayRef.getFlowDefinition();
                // Works on a copy so the removals do not touch the dynamic flow's own properties.
                // Position and Description were already written above; removing them here keeps
                // them from appearing twice.
                Properties other = (Properties)pp.clone();
                other.remove("PositionX");
                other.remove("PositionY");
                other.remove("Description");
                sb.append(attributesToXML(other));
                sb.append("  InputVariables=\"" +
                    JFXMLSource.convertToXMLAttrString(JFCommon.toVarList(dyn.getVarProps())) + "\"");
            }

            // This ends the start tag; the child elements that follow go inside the ActivityDef.
            sb.append(" >");

            // The Events block is written only for a non-empty list, so an activity added with a
            // null event has no Events element at all.
            if (m_events != null && m_events.size() > 0)
            {
                sb.append ("<Events CombinationType=\"" );
                if (m_combinationOp == JFFlow.COMB_AND)
                    sb.append("And");
                else
                    sb.append("Or");
                sb.append ("\">");

                // Events are written in the order they were added. Each one gets its parent set
                // before its definition is generated.
                Iterator iter = m_events.iterator();
                while (iter.hasNext())
                {
                    JFEvent event = (JFEvent) iter.next();
                    // Each recognised generator type is cast to its event class and given the
                    // enclosing flow's absolute name. A type string not in this chain is left as
                    // it is. The cast relies on the type string matching the event's class.
                    String eventType = event.getEventGeneratorType();
                    if (eventType.equals("lsf") || eventType.equals("manual") )
                        ((JFJobEvent)event).setParentName(parentName);
                    else if (eventType.equals("flow") || eventType.equals("dynamicflow"))
                        ((JFFlowEvent)event).setParentName(parentName);
                    else if (eventType.equals("jobarray"))
                        ((JFJobArrayEvent)event).setParentName(parentName);
                    else if (eventType.equals("link"))
                        ((JFLinkEvent)event).setParentName(parentName);
                    else if (eventType.equals("variable"))
                        ((JFVariableEvent)event).setParentName(parentName);
                    else if (eventType.equals("job_except"))
                        ((JFJobExceptionEvent)event).setParentName(parentName);
                    else if (eventType.equals("jobarray_except"))
                        ((JFJobArrayExceptionEvent)event).setParentName(parentName);
                    else if (eventType.equals("flow_except"))
                        ((JFFlowExceptionEvent)event).setParentName(parentName);
                    else if (eventType.equals("flowarray") || eventType.equals("dynamicflowarray"))
                        ((JFFlowArrayEvent)event).setParentName(parentName);
                    else if (eventType.equals("flowarray_except"))
                        ((JFFlowArrayExceptionEvent)event).setParentName(parentName);

                    // Each Event element carries its generator type and the event's attributes,
                    // and has the escaped text from generateDefinition as its body.
                    sb.append("<Event GeneratorType=\"" + event.getEventGeneratorType() + "\""
                              + attributesToXML(event.getAttributes()) + " >");

                    String ref = event.generateDefinition();
                    sb.append(JFXMLSource.convertToXMLAttrString(ref) + "</Event>");
                }

                sb.append("</Events>");
            }

            // A non-null handler array always produces an Exceptions element, even an empty one
            // when the array has no entries.
            if (handlers != null)
            {
                sb.append ("<Exceptions>");
                // actionName is kept across loop passes. A handler whose action is not 0, 1 or 2
                // reuses the previous handler's name, or the empty string if it comes first.
                String actionName = new String();
                JFJob alarmJob = null;
                for (int ii = 0; ii < handlers.length; ii++)
                {
                    JFHandler handler = handlers[ii];
                    alarmJob = handler.getAlarmJob();
                    // Action codes: 0 is kill, 1 is rerun, 2 is alarm. Only code 2 also writes an
                    // alarm job below.
                    switch (handler.getAction())
                    {
                        case 0:
                           actionName = "kill";
                           break;

                        case 1:
                           actionName = "rerun";
                           break;

                        case 2:
                           actionName = "alarm";
                           break;

                        default:
                           break;
                    }

                    // Delay is written as the handler reports it, with no escaping.
                    sb.append("<Exception Type=\"" + actionName
                              + "\" Delay=\"" + handler.getDelay() + "\">");

                    JFEvent event = handler.getEvent();
                    String eventType = event.getEventGeneratorType();

                    // For a subflow activity, job and job-array events, and flow events naming
                    // another flow, get refer (the subflow's own absolute name) as parent. All
                    // other events use parentName, through a shorter type chain than the Events
                    // block uses.
                    if ( this.isWorkItemEvent(event))
                    {
                        if (event instanceof JFJobEvent)
                            ((JFJobEvent)event).setParentName(refer);
                        else if (event instanceof JFFlowEvent)
                            ((JFFlowEvent)event).setParentName(refer);
                        else if (event instanceof JFJobArrayEvent)
                            ((JFJobArrayEvent)event).setParentName(refer);
                        else if (event instanceof JFFlowArrayEvent)
                            ((JFFlowArrayEvent)event).setParentName(refer);
                    }
                    else
                        if (eventType.equals("lsf")
                            || eventType.equals("manual"))
                        ((JFJobEvent)event).setParentName(parentName);
                    else if (eventType.equals("flow"))
                        ((JFFlowEvent)event).setParentName(parentName);
                    else if (eventType.equals("jobarray"))
                        ((JFJobArrayEvent)event).setParentName(parentName);
                    else if (eventType.equals("job_except"))
                        ((JFJobExceptionEvent)event).setParentName(parentName);
                    else if (eventType.equals("jobarray_except"))
                        ((JFJobArrayExceptionEvent)event).setParentName(parentName);
                    else if (eventType.equals("flow_except"))
                        ((JFFlowExceptionEvent)event).setParentName(parentName);
                    else if (eventType.equals("flowarray_except"))
                        ((JFFlowArrayExceptionEvent)event).setParentName(parentName);


                    // handler.getEvent() returns the same event whose parent was just set, so the
                    // definition written here reflects that parent.
                    sb.append("<Event GeneratorType=\""
                              + handler.getEvent().getEventGeneratorType() + "\">");

                    String ref = handler.getEvent().generateDefinition();

                    sb.append(JFXMLSource.convertToXMLAttrString(ref) + "</Event>");

                    // alarm action
                    if (handler.getAction() == 2)
                    {
                       // The alarm job's XML is nested inside its Exception and named under the
                       // parent flow. A handler with action 2 and no alarm job fails here with a
                       // NullPointerException.
                       sb.append (alarmJob.toXML(parentName) );
                    }

                    // Every Exception element is closed after its Event and optional alarm job,
                    // whatever its action code.
                    sb.append("</Exception>");

                }
                sb.append("</Exceptions>");
            }


            sb.append (  "</ActivityDef>");

            return sb.toString();
        }

        /**
         * Applies only to subflow activities. Job and job-array events always count. A flow event
         * counts unless it refers to this very subflow object, compared by reference rather than
         * by name. Every other event, and every other activity kind, gives false.
         */
        private boolean isWorkItemEvent(JFEvent event)
        {
            if (m_type != JF_FLOW)
                return false;
            if (event instanceof JFJobEvent
                || event instanceof JFJobArrayEvent)
                return true;
            else if (event instanceof JFFlowEvent)
            {
                // Only reference equality is tested, so a different JFFlow with the same name
                // still counts as a work item.
                if (m_flowRef == ((JFFlowEvent)event).getEventFlow())
                    return false;
                else
                    return true;
            }
            else
                return false;
        }


        /**
         * Returns the nested definition that toXML writes before the parent's JobFlowDef: a job's
         * XML, or a subflow's complete JobFlowDef tree.
         */
        public String
        getDefinitionXML(String parentName) throws JFException
        {
            String xml = null;
            switch (m_type)
            {
                case JF_JOB:
                   xml = m_jobRef.toXML(parentName);
                   break;
                case JF_FLOW:
                   xml = m_flowRef.toXML(parentName);
                   break;
                case JF_JOBARRAY:
                   // The inner job is renamed to the array's name before it is written. The rename
                   // is made on the inner object itself, not on a copy.
                   m_jobArrayRef.m_job.setName(m_jobArrayRef.getName());
                   xml = m_jobArrayRef.m_job.toXML(parentName);
                   break;
                case JF_FLOWARRAY:
                   m_flowArrayRef.getFlowDefinition().setName(m_flowArrayRef.getName());
                   xml = m_flowArrayRef.getFlowDefinition().toXML(parentName);
                   break;
                // Both dynamic kinds return an empty string, so toXML's first pass adds nothing
                // for them.
                case JF_DYNAMICFLOW:
                case JF_DYNAMICFLOWARRAY:
                   // the target flow definition is on the server, so there is nothing to write
                   xml = "";
                   break;
                default:
                    xml = null;
            }

            return xml;
        }

        /**
         * Object.clone makes a shallow copy, and the event list and the wrapped reference are then
         * replaced with copies. A failure to recreate any event makes the whole clone null.
         */
        public Object
        clone()
        {
            Object cloned = null;
            try
            {
                cloned = super.clone();
            }
            catch (CloneNotSupportedException ex)
            {
                return null;
            }

            ((Activity)cloned).m_type = m_type;
            ((Activity)cloned).m_name = m_name;
            // A null event list stays null in the copy; only a non-null list is rebuilt.
            if (m_events != null)
            {
                try
                {
                    // Each event is copied by rebuilding it from its generator type and definition
                    // text through the event factory, not by cloning the event object.
                    JFEventFactory factory = JFEventFactory.getEventFactory();

                    ((Activity)cloned).m_events = new LinkedList();
                    Iterator iter = m_events.iterator();
                    while (iter.hasNext())
                    {
                        JFEvent event  = (JFEvent) iter.next();
                        JFEvent copy = factory.createEvent
                                ( event.getEventGeneratorType(),
                                  event.generateDefinition() );
                        ((Activity)cloned).m_events.add(copy);
                    }
                }
                catch (JFException ex)
                {
                    return null;
                }
             }

            // Only the reference that matches m_type is replaced. For JF_FLOW this is
            // JFFlow.clone, which reparses XML and can give null.
            switch (m_type)
            {
                case JF_JOB:
                ((Activity)cloned).m_jobRef =
                   (JFJob)m_jobRef.clone();
                break;
                case JF_FLOW:
                   ((Activity)cloned).m_flowRef =
                      (JFFlow)m_flowRef.clone();
                   break;

                case JF_JOBARRAY:
                   ((Activity)cloned).m_jobArrayRef =
                      (JFJobArray)m_jobArrayRef.clone();
                   break;

                case JF_FLOWARRAY:
                   ((Activity)cloned).m_flowArrayRef =
                      (JFFlowArray)m_flowArrayRef.clone();
                   break;

                case JF_DYNAMICFLOW:
                   ((Activity)cloned).m_dynamicFlowRef =
                      (JFDynamicFlow)m_dynamicFlowRef.clone();
                   break;

                case JF_DYNAMICFLOWARRAY:
                   ((Activity)cloned).m_dynamicFlowArrayRef =
                      (JFDynamicFlowArray)m_dynamicFlowArrayRef.clone();
                   break;
            }

            return cloned;

        }


        /**
         * Writes every property as an attribute with an escaped value; property names are written
         * unescaped. propertyNames also lists keys from the defaults, and its order is not fixed.
         */
        String
        attributesToXML(Properties att)
        {
            if (att == null)
                return "";

            StringBuffer sb = new StringBuffer(64);

            // Each call to this method builds its own attribute string; an empty Properties gives
            // an empty string.
            Enumeration propNames = att.propertyNames();
            while (propNames.hasMoreElements())
            {
                String name = (String) propNames.nextElement();
                sb.append("  " + name + "=\"" +
                          JFXMLSource.convertToXMLAttrString(att.getProperty(name))
                          + "\"");
            }

            return sb.toString();
        }
    }



    /**
     * The flow's short name. The constructor and setName reject null, and only the constructor
     * also rejects "".
     */
    private String m_flowDefName = null;

    /**
     * Flow attributes. getScheduleRequestXML writes them on the root JobFlowReq element. For a
     * nested flow, Activity.toXML writes selected ones on its ActivityDef instead.
     */
    private Properties m_defProps = null;

    /**
     * Kept in the order added. toXML writes both the nested definitions and the ActivityDefs in
     * this order.
     */
    List m_activities = null;

    /**
     * The hidden link job created by setExitCondition. toXML sets its ExitCodeValue just before
     * writing it.
     */
    JFJob m_termJob = null;

    /**
     * Names of the activities listed in the exit condition. remove drops names from it, and clear
     * does not reset it.
     */
    List m_termActivities = null;

    /**
     * Null means no trigger events. The setter drops link events and nulls, so the list never
     * holds either.
     */
    private List m_triggerEvents = null;
    /**
     * Reset to COMB_AND by clear and removeTriggerEvents.
     */
    private int  m_triggerCombinationOp = JFFlow.COMB_AND;
    /**
     * Set through the package-level setter and returned as is; toXML never writes it.
     */
    private JFEventInstance[] m_triggeredEventInstances;

    /**
     * Feeds createUniqueLinkName. clear resets it to 0, so link-job names start again from
     * Link_Inst_0.
     */
    private int m_linkInstanceCnt = 0;

    /**
     * Flow-level handlers. toXML writes them only for the top-level flow.
     */
    List m_handlerList = new LinkedList();
    /**
     * Link events already passed to addLinkEvent, compared by identity, so adding the same event
     * object again does not create a second set of link jobs.
     */
    private Vector m_eventActivities = new Vector();

    /**
     * Replaced as a whole by setProxyLocations. No other code here reads or writes it.
     */
    private Map m_proxyLocations = new Hashtable();

    // Version of a flow read from the server; not part of the definition XML. A flow that was
    // never submitted keeps the default, version "1.0" without a submission time.
    private JFFlowVersion m_flowVersion = new JFFlowVersion();

    /**
     * Written as DTDVersion on the root element by getScheduleRequestXML.
     */
    static final String DTD_VERSION = "3.0";

    /**
     * Combination codes for event lists. Any value other than COMB_AND is written as "Or".
     */
    public static final int COMB_AND = 0;
    public static final int COMB_OR  = 1;

    /**
     * Values of the EndBehaviour attribute. validate checks FlowContinueDelay against the flow
     * handlers.
     */
    public static final String END_BEHAVIOUR_FLOW_STOP = "FlowStop";
    public static final String END_BEHAVIOUR_FLOW_CONTINUE = "FlowContinue";
    public static final String END_BEHAVIOUR_FLOW_CONTINUE_DELAY =
                                                "FlowContinueDelay";
    /**
     * Key of the flow attribute holding flow environment variables. It is checked by
     * validateEnvVars and written for subflow activities.
     */
    public static final String FLOW_ENV_VARS = "FlowEnvVars";

    /**
     * Budget used by save: 510 minus 20, minus the user-name length, minus 2. A five-character
     * user name leaves 483.
     */
    private static final int MAX_JOB_NAME_LENGTH = 510;
    private static final int MAX_JOB_INSTANCE_ID_LENGTH = 20;

    /**
     * Rejects null and empty names. clear then creates every collection, so the other methods can
     * rely on m_activities and m_defProps being non-null.
     */
    public JFFlow(String name)
    {
        if (null == name)
            throw new NullPointerException
                        (JFResource.getString("FLOWNAME_NULL"));

        if (name.equals(""))
            throw new IllegalArgumentException
                      (JFResource.getString("INVALID_NAME"));

        m_flowDefName = name;

        // clear also resets the link counter and trigger settings that the field initialisers
        // already set.
        clear();
    }

    public void addJob (JFJob job)
    {
        addJob(job, null);
    }

    /**
     * A link event is first expanded into hidden link-job activities. The job's own activity then
     * holds the link event itself. A null event gives an activity with an empty event list.
     */
    public void addJob (JFJob job, JFEvent event)
    {
        if (job == null)
            throw new NullPointerException
                      (JFResource.getString("JOB_NULL"));


        // The generator type decides the cast. An event typed "link" must be a JFLinkEvent.
        if (event != null  && event.getEventGeneratorType().equals("link") )
            addLinkEvent((JFLinkEvent)event);

        // A one-element array, possibly holding null, which initializeEvents turns into an empty
        // list.
        JFEvent[] one = new JFEvent[1];
        one[0] = event;

        // Names are not checked for duplicates here; toXML throws FLOW_DUPLICATE_NAME when two
        // activities share a name.
        m_activities.add(new Activity(job.getName(), job, one, JFFlow.COMB_AND));
    }


    public void addJobArray (JFJobArray array)
    {
        addJobArray(array, null);
    }

    /**
     * Same flow as addJob, but for a job array; a null array is rejected before any link
     * expansion.
     */
    public void addJobArray (JFJobArray array, JFEvent event)
    {
        if (array == null)
            throw new NullPointerException
                      (JFResource.getString("JOB_NULL"));

        if (event != null && event.getEventGeneratorType().equals("link") )
            addLinkEvent((JFLinkEvent)event);


        JFEvent[] one = new JFEvent[1];
        one[0] = event;
        m_activities.add(new Activity(array.getName(), array,
                     one, JFFlow.COMB_AND));
    }

    public void addFlow (JFFlow flow)
    {
        addFlow(flow, null);
    }

    /**
     * Same flow as addJob, but for a subflow. The nested flow object is held, not copied.
     */
    public void addFlow (JFFlow flow, JFEvent event)
    {
        if (flow == null)
            throw new NullPointerException
                      (JFResource.getString("FLOW_NULL"));

        if (event != null  && event.getEventGeneratorType().equals("link") )
            addLinkEvent((JFLinkEvent)event);


        JFEvent[] one = new JFEvent[1];
        one[0] = event;

        m_activities.add(new Activity(flow.getName(),
                     flow, one, JFFlow.COMB_AND));
    }

    public void addFlowArray (JFFlowArray array)
    {
        addFlowArray(array, null);
    }
    /**
     * Same flow as addJob, but for a flow array. Link events are expanded before the activity is
     * added.
     */
    public void addFlowArray (JFFlowArray array, JFEvent event)
    {

        if (event != null  && event.getEventGeneratorType().equals("link") )
            addLinkEvent((JFLinkEvent)event);

        JFEvent[] one = new JFEvent[1];
        one[0] = event;
        m_activities.add(new Activity(array.getName(), array,
                     one, JFFlow.COMB_AND));
    }

    public void addDynamicFlow (JFDynamicFlow flow)
    {
        addDynamicFlow(flow, null);
    }

    /**
     * Adds a dynamic subflow, a subflow whose definition is named by its TargetFlowDefName
     * attribute and taken from the server when it runs.
     */
    public void addDynamicFlow (JFDynamicFlow flow, JFEvent event)
    {
        if (flow == null)
            throw new NullPointerException
                      (JFResource.getString("FLOW_NULL"));

        if (event != null  && event.getEventGeneratorType().equals("link") )
            addLinkEvent((JFLinkEvent)event);

        JFEvent[] one = new JFEvent[1];
        one[0] = event;
        m_activities.add(new Activity(flow.getName(), flow, one, JFFlow.COMB_AND));
    }

    /**
     * Adds a dynamic flow array with no starting event.
     */
    public void addDynamicFlowArray (JFDynamicFlowArray array)
    {
        addDynamicFlowArray(array, null);
    }

    /**
     * Same flow as addDynamicFlow, but for an array of dynamic subflows.
     */
    public void addDynamicFlowArray (JFDynamicFlowArray array, JFEvent event)
    {
        if (array == null)
            throw new NullPointerException
                      (JFResource.getString("FLOW_NULL"));

        if (event != null  && event.getEventGeneratorType().equals("link") )
            addLinkEvent((JFLinkEvent)event);

        JFEvent[] one = new JFEvent[1];
        one[0] = event;
        m_activities.add(new Activity(array.getName(), array, one, JFFlow.COMB_AND));
    }


    /**
     * Passes the user name to every job, job array, subflow and flow-array definition, and returns
     * true if any of them reports true. It does not stop at the first true. The dynamic kinds are
     * skipped.
     */
    public boolean setUserName (String userName)
    {
        boolean result = false;
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity)m_activities.get(ii);
            switch (activity.getType())
            {
                case Activity.JF_JOB:
                if (activity.getJob().setUserName(userName))
                   result = true;
                break;

                case Activity.JF_FLOW:
                if (activity.getFlow().setUserName(userName))
                   result = true;
                break;

                case Activity.JF_JOBARRAY:
                if (activity.getJobArray().setUserName(userName))
                   result = true;
                break;

                case Activity.JF_FLOWARRAY:
                if (activity.getFlowArray().getFlowDefinition().setUserName(userName))
                    result = true;
                break;

                default:
                break;
            }
        }
        return result;
    }


    /**
     * Deletes activities with the given name. It also drops that name from the exit list and
     * strips, from the remaining activities, the job or flow events that name a removed job or
     * subflow. It throws IllegalArgumentException when no activity matched.
     */
    public void remove (String name)
    {
        boolean foundIt = false;

        if (name == null)
           throw new NullPointerException
                     (JFResource.getString("FLOW_NAME_NULL"));


        // Exit-list entries are compared as strings with equals against name.
        if (this.m_termActivities != null)
        {
            for (int ii = 0; ii < this.m_termActivities.size(); ii++)
            {
                if (m_termActivities.get(ii).equals(name))
                {
                    m_termActivities.remove(ii);
                }
            }
        }

        // The lookup compares against each activity's current name from getName.
        for (int ii = 0; ii < m_activities.size(); ii++)
        {

            Activity a = (Activity)m_activities.get(ii);
            if (!a.getName().equals(name))
                continue;

            foundIt = true;

            int type = a.getType();

            // The activity is removed first so the cleanup loop below does not scan it.
            m_activities.remove(ii);

            // drop events in the remaining activities that refer to the removed one
            for (int jj = 0; jj < m_activities.size(); jj++)
            {
                Activity remainingAct = (Activity)m_activities.get(jj);

                // Activities with no events, or an empty list, are skipped before a fresh iterator
                // is taken for removal.
                if (remainingAct.getEvents() == null)
                    continue;
                if (!remainingAct.getEvents().hasNext())
                    continue;

                Iterator allEvent = remainingAct.getEvents();
                while (allEvent.hasNext())
                {
                    JFEvent anEvent = (JFEvent)allEvent.next();
                    // Dependent events are stripped only for removed jobs (lsf or manual events)
                    // and removed subflows (flow events). Events that point at arrays or dynamic
                    // flows are left in place.
                    switch (type)
                    {
                        case Activity.JF_JOB:

                        if (( anEvent.getEventGeneratorType().equals("lsf")
                            || anEvent.getEventGeneratorType().equals("manual"))
                            && ((JFJobEvent)anEvent).getEventJob().getName().equals(name))
                            allEvent.remove();

                        break;

                        case Activity.JF_FLOW:
                          if (anEvent.getEventGeneratorType().equals("flow")
                               && ((JFFlowEvent)anEvent).getEventFlow().getName().equals(name))
                            allEvent.remove();

                        break;

                        default:
                        break;
                    }
                }
            }


        }

        // The check comes after all loops, so the exit-list cleanup has already happened even when
        // no activity matched.
        if (!foundIt)
           throw new IllegalArgumentException
                       (JFResource.getString("JOB_NOT_FOUND"));
    }


    /**
     * Properties.setProperty throws NullPointerException for a null name or value.
     */
    public void setAttribute(String attName, String attValue)
    {
        m_defProps.setProperty(attName, attValue);
    }

    public String getAttribute(String attName)
    {
        return m_defProps.getProperty(attName);
    }

    /**
     * Replaces the whole set, so Owner and Exclusive go as well.
     */
    public void removeAllAttributes()
    {
        m_defProps = new Properties();
    }

    /**
     * Returns the user the flow is defined for, or null if none was set. It is kept as the flow
     * attribute "Owner", so it is written to the flow file and sent with the flow.
     */
    public String getOwner()
    {
        return m_defProps.getProperty("Owner");
    }

    /**
     * The owner is stored as the flow attribute "Owner". A null owner throws, as in setAttribute.
     */
    public void setOwner(String owner)
    {
        m_defProps.setProperty("Owner", owner);
    }

    /**
     * Returns the version of this flow as the server reported it with the definition.
     */
    public JFFlowVersion getFlowVersion()
    {
        return m_flowVersion;
    }

    /**
     * Package-level so that flow readers can attach the version they parsed; clone copies it by
     * reference.
     */
    void setFlowVersion(JFFlowVersion flowVersion)
    {
        m_flowVersion = flowVersion;
    }

    /**
     * Returns the live Properties object, so callers such as Activity.toXML read, and could
     * change, the flow's own attributes.
     */
    Properties
    getAttributes()
    {
        return m_defProps;
    }


    /**
     * Stores the given object itself; later changes to it show up in this flow.
     */
    void
    setAttributes( Properties ppAttributes )
    {
        m_defProps = ppAttributes;
    }



    /**
     * Stores the events that start the flow as a whole, replacing any earlier set.
     */
    public void
    setTriggerEvents(JFEvent[] events, int combinationOp )
    {
        // A null or empty array clears the triggers but leaves the previous combination op in
        // place.
        if (events == null || events.length == 0)
        {
            m_triggerEvents = null;
            return;
        }

        m_triggerEvents = new LinkedList();
        for (int ii = 0; ii <  events.length; ii++)
        {
            // Nulls and link events are dropped without error. If all are dropped, the list is
            // empty and toXML writes no Events block.
            if (events[ii] != null &&
                !events[ii].getEventGeneratorType().equals("link"))
            m_triggerEvents.add(events[ii]);
        }

        // Stored without a range check; see the COMB constants for how other values are written.
        m_triggerCombinationOp = combinationOp;
    }

    /**
     * Never returns null; no triggers give an empty array.
     */
    public JFEvent[]
    getTriggerEvents()
    {
        if (m_triggerEvents == null)
            return new JFEvent[0];

        JFEvent[] array = new JFEvent[m_triggerEvents.size()];
        m_triggerEvents.toArray(array);
        return array;
    }

    public int
    getTriggerEventsCombinationOp()
    {
        return m_triggerCombinationOp;
    }

    /**
     * Resets both the events and the combination op.
     */
    public void
    removeTriggerEvents()
    {
        m_triggerEvents = null;
        m_triggerCombinationOp = JFFlow.COMB_AND;
    }

    /**
     * Stores the caller's array without copying it.
     */
    void
    setTriggeredEvents( JFEventInstance[] array )
    {
        m_triggeredEventInstances = array;
    }

    public JFEventInstance[]
    getTriggeredEvents( )
    {
        return m_triggeredEventInstances;
    }



    /**
     * Replaces the exit condition's settings: a new terminal link job whose event decides the
     * exit, and the list of activities whose names make up ExitCodeValue.
     */
    public void
    setExitCondition(String[] exitActivities, JFEvent event)
    {
        if (exitActivities == null || event == null)
            throw new NullPointerException
                    (JFResource.getString("NULL_PARAM"));

        if (exitActivities.length < 1)
            throw new IllegalArgumentException();

        // Uses up one link counter value. On a fresh flow the name is "Terminal_Link_Inst_0", and
        // the next link job gets Link_Inst_1.
        m_termJob = new JFJob("Terminal_" + createUniqueLinkName(),"link");

        StringBuffer finishRefer = new StringBuffer(64);

        // A modifiable copy of the caller's array, so names can later be removed from it.
        m_termActivities = new LinkedList(Arrays.asList(exitActivities));

        // Goes through addJob, so a link event is expanded into link jobs here too.
        this.addJob(m_termJob, event );

    }

    /**
     * Never returns null; no exit condition gives an empty array.
     */
    public String[]
    getExitActivities()
    {
        if (m_termActivities == null)
            return new String[0];

        String[] exitActivities = new String[m_termActivities.size()];
        m_termActivities.toArray(exitActivities);
        return exitActivities;
    }

    /**
     * Returns the terminal job's event only while that job is still in the flow. getEvent gives
     * null if the job has several events.
     */
    public JFEvent
    getExitCondition()
    {
        if (m_termJob == null)
           return null;


        // getJob passes the name through JFXMLSource.getName before comparing it.
        if (getJob(m_termJob.getName()) != null)
            return getEvent(m_termJob.getName());

        return null;
    }

    /**
     * Deletes the terminal job through remove, which also strips lsf or manual events that name
     * it. The fields are cleared only when the job was found.
     */
    public void
    removeExitCondition()
    {
        if (m_termJob == null)
           return ;

        if (getJob(m_termJob.getName()) != null)
        {
            remove(m_termJob.getName());

            m_termJob = null;
            m_termActivities = null;
        }
    }

    public String
    getName()
    {
        return m_flowDefName;
    }

    /**
     * Unlike the constructor, setName accepts an empty string.
     */
    public void
    setName(String name)
    {
        if (name == null)
            throw new NullPointerException
                        (JFResource.getString("FLOWNAME_NULL"));
        m_flowDefName = name;
    }

    /**
     * Renames only the alarm jobs of flow-level alarm handlers by prepending prefix. Activities,
     * nested flows and the flow's own name stay unchanged.
     */
    public void addPrefix(String prefix)
    {
        if (prefix == null)
           throw new NullPointerException
                     (JFResource.getString("JOBNAME_NULL"));

        JFHandler[] handlers = getHandlers();

        for (int ii = 0; ii < handlers.length; ii++)
        {
            JFHandler currentHandler = handlers[ii];

            // alarm action
            if (currentHandler.getAction() == 2)
            {
                currentHandler.getAlarmJob().setName(prefix + currentHandler.getAlarmJob().getName());
            }

        }

    }

    /**
     * The name is converted with JFXMLSource.getName before comparison. Only plain job activities
     * are searched, and hidden link jobs are included.
     */
    public JFJob getJob(String name)
    {
        // A null name is passed straight to JFXMLSource.getName, unlike getEvent, which checks for
        // null itself.
        String jobName = JFXMLSource.getName(name);
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            if (curr.getType() == Activity.JF_JOB &&
                curr.getJob().getName().equals(jobName))

                return curr.getJob();
        }

        return null;
    }

    /**
     * Plain jobs only. Jobs with execution type "link", that is the hidden link and terminal jobs,
     * are left out.
     */
    public JFJob[]
    getJobs()
    {
        List jobs = new LinkedList();
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            // getExecutionType must not be null for any job activity, or equals fails here.
            if (curr.getType() == Activity.JF_JOB &&
                !curr.getJob().getExecutionType().equals("link"))
                jobs.add(curr.getJob());
        }

        JFJob[] result = new JFJob[jobs.size()];
        jobs.toArray(result);

        return result;
    }

    /**
     * Returns the first subflow activity whose name matches; nested flows are not searched.
     */
    public JFFlow getFlow(String name)
    {
        Iterator iter = m_activities.iterator();
        String flowName = JFXMLSource.getName(name);

        while (iter.hasNext())
        {
            Activity curr = (Activity)iter.next();
            if (curr.getType() == Activity.JF_FLOW &&
                curr.getFlow().getName().equals(flowName))
                return curr.getFlow();
        }

        return null;

    }

    /**
     * Direct subflows only, in activity order; flow arrays and nested levels are not included.
     */
    public JFFlow[]
    getFlows()
    {
        List jobs = new LinkedList();
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            if (curr.getType() == Activity.JF_FLOW)
                jobs.add(curr.getFlow());
        }

        JFFlow[] result = new JFFlow[jobs.size()];
        jobs.toArray(result);

        return result;

    }

    /**
     * Matches on the flow array's name after JFXMLSource.getName conversion.
     */
    public JFFlowArray getFlowArray(String name)
    {
        Iterator iter = m_activities.iterator();
        String flowName = JFXMLSource.getName(name);

        while (iter.hasNext())
        {
            Activity curr = (Activity)iter.next();
            if (curr.getType() == Activity.JF_FLOWARRAY &&
                curr.getFlowArray().getName().equals(flowName))
                return curr.getFlowArray();
        }

        return null;

    }

    public JFFlowArray[]
    getFlowArrays()
    {
        List jobs = new LinkedList();
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            if (curr.getType() == Activity.JF_FLOWARRAY)
                jobs.add(curr.getFlowArray());
        }

        JFFlowArray[] result = new JFFlowArray[jobs.size()];
        jobs.toArray(result);

        return result;

    }

    /**
     * Reads the reference field directly, because Activity has no getter for dynamic flows.
     */
    public JFDynamicFlow[]
    getDynamicFlows()
    {
        List flows = new LinkedList();
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            // Only JF_DYNAMICFLOW activities are collected here; their arrays are collected by
            // getDynamicFlowArrays.
            if (curr.getType() == Activity.JF_DYNAMICFLOW)
                flows.add(curr.m_dynamicFlowRef);
        }

        JFDynamicFlow[] result = new JFDynamicFlow[flows.size()];
        flows.toArray(result);
        return result;
    }

    public JFDynamicFlowArray[]
    getDynamicFlowArrays()
    {
        List arrays = new LinkedList();
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            if (curr.getType() == Activity.JF_DYNAMICFLOWARRAY)
                arrays.add(curr.m_dynamicFlowArrayRef);
        }

        JFDynamicFlowArray[] result = new JFDynamicFlowArray[arrays.size()];
        arrays.toArray(result);
        return result;
    }


    /**
     * Matches on the array's name after JFXMLSource.getName conversion; the first match is
     * returned.
     */
    public JFJobArray getJobArray(String name)
    {
        Iterator iter = m_activities.iterator();
        String arrayName = JFXMLSource.getName(name);

        while (iter.hasNext())
        {
            Activity curr = (Activity)iter.next();
            if (curr.getType() == Activity.JF_JOBARRAY &&
                curr.getJobArray().getName().equals(arrayName))
                return curr.getJobArray();
        }

        return null;
    }

    /**
     * Direct job arrays only, in activity order.
     */
    public JFJobArray[] getJobArrays()
    {
        List arrays = new LinkedList();
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            if (curr.getType() == Activity.JF_JOBARRAY)
                arrays.add(curr.getJobArray());
        }

        JFJobArray[] result = new JFJobArray[arrays.size()];
        arrays.toArray(result);

        return result;

    }

    /**
     * Compares the raw name with no JFXMLSource.getName conversion and returns the first match's
     * single event, or null.
     */
    public JFEvent getEvent(String name)
    {
        if (name == null)
            throw new NullPointerException
                        (JFResource.getString("FLOW_NAME_NULL"));

        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            if (curr.getName().equals(name))
                return curr.getEvent();
        }

        return null;
    }


    /**
     * Unlike getEvent, converts the name first and returns a live iterator, which is null when the
     * activity holds no event list.
     */
    Iterator getEvents(String name)
    {
        if (name == null)
            throw new NullPointerException
                        (JFResource.getString("FLOW_NAME_NULL"));

        String jobName = JFXMLSource.getName(name);
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity curr = (Activity)m_activities.get(ii);

            if (curr.getName().equals(jobName))
                return curr.getEvents();
        }

        return null;
    }


    /**
     * Builds the complete request document: XML declaration, comments, DOCTYPE, a JobFlowReq root
     * carrying DTDVersion, MainEntry and every flow attribute, then the toXML body of the
     * top-level flow.
     */
    String getScheduleRequestXML() throws JFException
    {
        final String XML_VERSION = "1.0";
        StringBuffer sb = new StringBuffer(4098);


        sb.append("<?xml version=\"" + XML_VERSION + "\" encoding=\"" + "UTF-8" +"\"?>\n");
        sb.append("<!--XML Jobflow definition -->\n");
        sb.append("<!--This file has been generated with Process Manager");
        sb.append(". \n    Modify at your own risk.  Changes may render the definition unusable.   \n    The definition format may change in future versions of Process Manager");
        sb.append(".    -->\n");
        sb.append ("<!DOCTYPE JobFlowReq SYSTEM \"JobFlowDef30.dtd\">");

        // Changes this flow's own attributes. Anything other than exactly "Yes", including null or
        // "yes", is stored and written as "No".
        if (false == "Yes".equals(m_defProps.getProperty("Exclusive")))
            m_defProps.setProperty("Exclusive","No");

        // MainEntry is the flow's short name, written unescaped.
        sb.append ("<JobFlowReq  " + "DTDVersion=\"" + JFFlow.DTD_VERSION + "\"");

        sb.append( "  MainEntry=\"" + this.getName() + "\"");

        // Every flow attribute, including Owner and Exclusive, becomes an attribute of the root
        // element.
        Enumeration propNames = m_defProps.propertyNames();
        while (propNames.hasMoreElements())
        {
           String name = (String)propNames.nextElement();
           String valueStr = m_defProps.getProperty(name);
           sb.append("  " + name + "=\"" + JFXMLSource.convertToXMLAttrString(valueStr) + "\"");
        }

        sb.append ( "  Operation=\"Schedule\" >");

        // An empty parent name makes this the top-level flow, so its flow handlers are written.
        sb.append(toXML(""));

        sb.append ("\n</JobFlowReq>");

        return sb.toString();
    }



    /**
     * Makes two passes over the activities. The first checks names and writes the nested
     * definitions: job XML and complete subflow trees. The second, after this flow's trigger
     * events and handlers, writes one ActivityDef per activity. So the referenced definitions come
     * before the JobFlowDef that refers to them.
     */
    String toXML(String parentName) throws JFException
    {
        // For example, parent "" and name "main" give "main", and parent "main" with name "sub"
        // gives "main:sub".
        String flowAbsName = parentName +
                              (parentName.equals("") ? "" :":") +
                              this.getName();


        StringBuffer xmlFragment = new StringBuffer(1024);



        // One name space for this flow's activity names and alarm-job names. Each toXML call
        // builds its own, so nested flows are checked separately.
        Map uniqueNameMap = new Hashtable();

        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity)m_activities.get(ii);
            if (activity == null)
                continue;

            // A second activity with the same name fails the whole serialisation.
            if (uniqueNameMap.get(activity.getName()) == null)
                uniqueNameMap.put(activity.getName(),"Used");
            else
                throw new JFException (JFResource.getString("FLOW_DUPLICATE_NAME"));

            // Only plain job activities have a non-null getJob. Their alarm-job names are checked
            // against, and added to, the same map.
            if (activity.getJob() != null && !isEmbeddedObjectNameListValid(activity.getJob(), uniqueNameMap))
                throw new JFException
                    (JFResource.getString("FLOW_DUPLICATE_NAME"));

            // The terminal job's ExitCodeValue becomes a comma list of absolute names. With
            // flowAbsName "main" and exit activities A and B, it is "main:A,main:B".
            if (activity.getJob() != null &&
                activity.getJob() == m_termJob)
            {
                StringBuffer appendedReturnNames = new StringBuffer(64);
                if (m_termActivities.get(0) != null)
                    appendedReturnNames.append( flowAbsName + ":" +
                            (String)m_termActivities.get(0));
                // Null entries after the first are skipped and do not add a comma.
                for (int jj = 1; jj < m_termActivities.size(); jj++)
                    if (m_termActivities.get(jj) != null)
                       appendedReturnNames.append( "," +
                       flowAbsName + ":" + (String)m_termActivities.get(jj));
                m_termJob.setAttribute("ExitCodeValue",
                                        appendedReturnNames.toString());
            }

            // The nested definitions are added in activity order, ahead of the JobFlowDef opened
            // below.
            xmlFragment.append(activity.getDefinitionXML(flowAbsName));


        }

        // The JobFlowDef is named with the absolute path, so nested flows get unique names.
        xmlFragment.append
            ("\n<JobFlowDef  " +
                "Name=\"" + flowAbsName + "\">");


        // Trigger events are written like activity events but with no parent name set.
        if (m_triggerEvents != null && m_triggerEvents.size() > 0)
        {
            xmlFragment.append ("<Events CombinationType=\"" );
            if (m_triggerCombinationOp == JFFlow.COMB_AND)
                xmlFragment.append("And");
            else
                xmlFragment.append("Or");
            xmlFragment.append ("\">");

            Iterator iter = m_triggerEvents.iterator();

            while (iter.hasNext())
            {
                JFEvent anEvent = (JFEvent)iter.next();
                xmlFragment.append("<Event GeneratorType=\"" + anEvent.getEventGeneratorType() + "\"" +
                            attributesToXML(anEvent.getAttributes()) + " >");
                String genEve = anEvent.generateDefinition();
                xmlFragment.append(JFXMLSource.convertToXMLAttrString(genEve) + "</Event>");

            }
            xmlFragment.append("</Events>");
        }


        // Flow handlers are written only at the top level. For a nested flow they are written
        // inside its ActivityDef by Activity.toXML.
        if (m_handlerList != null && m_handlerList.size() > 0 && parentName.equals(""))
        {
            xmlFragment.append ("<Exceptions>");
            Iterator iter = m_handlerList.iterator();
            JFJob alarmJob = null;
            String actionName = new String();
            while (iter.hasNext())
            {
                 JFHandler handler = (JFHandler)iter.next();
                 JFEvent event = handler.getEvent();
                 // Handlers with no event are skipped completely.
                 if (event == null)
                     continue;

                 alarmJob = handler.getAlarmJob();

                 // An alarm needs an alarm job whose name is not yet taken in this flow; code 1 is
                 // rerun, and every other code is kill.
                 if (handler.getAction() == 2)
                 {
                     actionName = "alarm";
                     if (alarmJob == null)
                        throw new JFException("NULL Alarm Definition With Exception Handler.");

                     if (uniqueNameMap.get(alarmJob.getName()) != null)
                        throw new JFException (JFResource.getString("FLOW_DUPLICATE_NAME"));
                     else
                        uniqueNameMap.put(alarmJob.getName(),"Used");
                 }
                 else if (handler.getAction() == 1)
                        actionName = "rerun";
                 else
                     actionName = "kill";

                 // Work-item events get m_flowDefName as parent. Since this block runs only at the
                 // top level, that equals flowAbsName.
                 if (isWorkItemEvent(event))
                 {

                     if (event instanceof JFJobEvent)
                        ((JFJobEvent)event).setParentName(m_flowDefName);
                     else if (event instanceof JFFlowEvent)
                        ((JFFlowEvent)event).setParentName(m_flowDefName);
                     else if (event instanceof JFJobArrayEvent)
                        ((JFJobArrayEvent)event).setParentName(m_flowDefName);

                 }

                 // The Delay attribute is written without escaping.
                 xmlFragment.append("<Exception Type=\"" + actionName
                              + "\" Delay=\"" + handler.getDelay() + "\">");

                 xmlFragment.append("<Event GeneratorType=\""
                              + event.getEventGeneratorType() + "\">");

                 xmlFragment.append(JFXMLSource.convertToXMLAttrString(event.generateDefinition()) + "</Event>");

                 // Only alarm handlers add the alarm job's XML, named under this flow's absolute
                 // name.
                 if (handler.getAction() == 2)
                 {
                    xmlFragment.append (alarmJob.toXML(flowAbsName) );
                 }

                 xmlFragment.append("</Exception>");
            }
            xmlFragment.append("</Exceptions>");
        }

        // Second pass: one ActivityDef per activity, in the same order as the definitions above.
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity)m_activities.get(ii);
            if (activity == null)
                continue;

            xmlFragment.append(activity.toXML(flowAbsName));
        }


        xmlFragment.append ("\n</JobFlowDef>");

        return xmlFragment.toString();
    }

    /**
     * Same rule as Activity.isWorkItemEvent, but tested against this flow: a flow event referring
     * to this flow object is not a work item.
     */
    private boolean
    isWorkItemEvent(JFEvent event)
    {
        if (event instanceof JFJobEvent
            || event instanceof JFJobArrayEvent)
            return true;
        else if (event instanceof JFFlowEvent)
        {
            // Reference equality only; a different object with the same name still counts as a
            // work item.
            if (this == ((JFFlowEvent)event).getEventFlow())
                return false;
            else
                return true;
        }
        else
            return false;
    }

    /**
     * Registers every alarm-job name from the job's alarm handlers in names. It returns false on
     * null arguments, an alarm handler without a job, or a name already present. Names added
     * before a failure stay in the map.
     */
    private boolean
    isEmbeddedObjectNameListValid(JFJob job, Map names)
    {
        if (job == null || names == null)
            return false;

        JFHandler[] handlers = job.getHandlers();
        for (int ii = 0; ii < handlers.length; ii++)
        {
            // alarm action
            if (handlers[ii].getAction() == 2)
            {
               JFJob alarmJob = handlers[ii].getAlarmJob();

               if (alarmJob == null)
                   return false;
               else
               {
                   // Two alarm handlers on the same job with the same alarm-job name also fail
                   // here.
                   if (names.get(alarmJob.getName()) != null)
                       return false;
                   names.put(alarmJob.getName(),"Used");
               }
            }
        }

        return true;
    }

    /**
     * Rebuilds the flow by writing the schedule-request XML and parsing it again. Any exception is
     * swallowed and null is returned. As a side effect, getScheduleRequestXML may set Exclusive to
     * "No" on this flow.
     */
    public Object clone()
    {
        JFFlow flow = null;
        try
        {
            // The whole request XML, root attributes included, is what the copy is built from.
            JFXMLStringSource source = new JFXMLStringSource(this.getScheduleRequestXML());
            // A flow read back from the XML has the top-level name as MainEntry.
            flow = source.createFlow();
            // The version is not part of the XML, so it is handed over directly.
            flow.m_flowVersion = m_flowVersion;
        }
        catch (Exception ex)
        {
           ;
        }

        return flow;
    }

    /**
     * Resets activities, link bookkeeping, attributes, triggers, the terminal job, the link
     * counter and handlers. The name, the exit-activity list, proxy locations, version and
     * triggered instances are kept.
     */
    public void clear()
    {
       m_activities = new LinkedList();
       m_eventActivities = new Vector();
       m_defProps = new Properties();
       m_triggerEvents = null;
       m_triggerCombinationOp = JFFlow.COMB_AND;

       m_termJob = null;
       m_linkInstanceCnt = 0;
       m_handlerList.clear();
    }

    /**
     * Expands a link-event tree breadth first. Each link event, including nested ones found
     * through getEvents, gets its own hidden link-job activity with that event's sub-events and
     * combination op, and its m_linkJobRef points at that job.
     */
    private void addLinkEvent(JFLinkEvent event)
    {
        boolean fInList = false;
        for (int ii = 0; ii < m_eventActivities.size(); ii++)
        {
             if ( m_eventActivities.get(ii) == event)
             {
                 fInList = true;
                 break;
             }
        }

        // The identity check makes a second add of the same event object do nothing.
        if (fInList == true)
            return;

        // Worked case: a link L1 holding a link L2 and a time event gives job Link_Inst_0 for L1
        // first, then L2 is dequeued and gets Link_Inst_1.
        LinkedList collector = new LinkedList();
        collector.addLast(event);
        while (collector.size() > 0)
        {
            JFLinkEvent le = (JFLinkEvent) collector.removeFirst();
            JFEvent[] possibleLinks = le.getEvents();

            // A null sub-event array ends the scan for that link; only "link" entries are queued.
            for (int jj = 0; possibleLinks != null && jj < possibleLinks.length; jj++)
            {
                JFEvent nextEvent = possibleLinks[jj];
                if (nextEvent.getEventGeneratorType().equals("link") )
                    collector.addLast(nextEvent);
            }


            // Each generated name uses up one counter value, so names stay unique within the flow
            // until clear.
            JFJob aJob = new JFJob(this.createUniqueLinkName(), "link");
            le.m_linkJobRef = aJob;
            Activity activity = new Activity(aJob.getName(),
                                             aJob,
                                             (JFEvent[]) le.m_events.toArray(new JFEvent[0]),
                                             le.m_combinationOp);
            m_activities.add(activity);
            // The event passed in is recorded, once per link job created, and that is what the
            // identity check above sees.
            m_eventActivities.add(event);
        }
    }

    /**
     * Post-increment: with the counter at 0 this returns "Link_Inst_0" and leaves 1.
     */
    private String createUniqueLinkName()
    {
        String name = "Link_Inst_"
                        + Integer.toString(m_linkInstanceCnt++);
        return name;
    }

    /**
     * No null or duplicate check. Adding the same handler twice writes it twice, and a handler
     * with a null event is skipped by toXML.
     */
    public void
    addHandler(JFHandler newhand)
    {
         m_handlerList.add(newhand);
    }

    public void
    removeHandlers()
    {
        m_handlerList.clear();
    }

    /**
     * List.remove(Object) removes only the first equal entry.
     */
    public void
    removeHandler(JFHandler hand)
    {
        m_handlerList.remove(hand);
    }


    /**
     * Returns a new array each time, so changes to it do not affect the flow.
     */
    public JFHandler[]
    getHandlers()
    {
        JFHandler[] handArray = new JFHandler[m_handlerList.size()];
        m_handlerList.toArray(handArray);
        return handArray;
    }


    /**
     * Same behaviour as Activity.attributesToXML: names unescaped, values escaped, and a null
     * Properties gives an empty string.
     */
    String
    attributesToXML(Properties att)
    {
        if (att == null)
            return "";

        StringBuffer sb = new StringBuffer(64);

        Enumeration propNames = att.propertyNames();
        while (propNames.hasMoreElements())
        {
            String name = (String) propNames.nextElement();
            sb.append("  " + name + "=\"" +
                      JFXMLSource.convertToXMLAttrString(att.getProperty(name)) +
                      "\"");
        }

        return sb.toString();
    }


    /**
     * Validates the flow, checks the aggregated name lengths against a user-specific budget, then
     * writes the request XML with non-ASCII characters as Unicode escapes, encoded as UTF-8. The
     * file is opened only after all checks pass, and the stream is closed even if the write fails.
     */
    public void save(String filename)
           throws IOException, JFException
    {
        String userName = JFLoginManager.getUserName();

        this.validate();

        // With a five-character user name, 510 - 20 - 5 - 2 = 483, and validateJobNameLength takes
        // each flow level's name and colon from that.
        int maxAllowedItemNameLength = MAX_JOB_NAME_LENGTH - MAX_JOB_INSTANCE_ID_LENGTH
                                       - userName.length() - 2;
        validateJobNameLength(maxAllowedItemNameLength,
                              userName + ":");

        // getScheduleRequestXML may change this flow's Exclusive attribute as a side effect.
        String XMLcontent = getScheduleRequestXML();
        String escappedXMLcontent = JFUTFConverter.toUnicodeEscape(XMLcontent);

        // FileOutputStream creates or truncates the named file.
        BufferedOutputStream fos = new BufferedOutputStream
                            (new FileOutputStream(filename));

        try
        {
         fos.write(escappedXMLcontent.getBytes("UTF-8"));
        }
        finally
        {
         fos.close();
        }
    }


    /**
     * Parses the file through JFXMLFileSource; exceptions of both declared types are passed on
     * unchanged.
     */
    public static JFFlow load(String filename)
           throws JFException,IOException
    {
        JFFlow flow = null;

        try
        {
            JFXMLFileSource source = new JFXMLFileSource(filename);
            flow = source.createFlow();
        }
        catch (JFException ex)
        {
            throw ex;
        }
        catch (IOException ex)
        {
            throw ex;
        }
        return flow;
    }

    /**
     * Stores the given map reference itself; null is accepted.
     */
    public void setProxyLocations(Map proxyMap)
    {
        m_proxyLocations  = proxyMap;
    }

    public Map getProxyLocations()
    {
        return m_proxyLocations;
    }



    /**
     * Sets or clears the time-zone attributes on time events: the single event of each activity,
     * each trigger event, and recursively those of direct subflows. Activities with several events
     * have getEvent return null, and their events are not touched.
     */
    void
    setTimeZoneInfo(String tzName, String tzOffset)
    {
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity) m_activities.get(ii);
            if (activity == null)
                continue;

            // updateEventTimeZoneInfo ignores null, since instanceof is false for it.
            this.updateEventTimeZoneInfo(activity.getEvent(), tzName, tzOffset);

            // Only plain subflows are recursed into; flow arrays and dynamic flows are not.
            if (activity.getType() == Activity.JF_FLOW)
            {
                JFFlow flow = activity.getFlow();
                if (flow != null)
                   flow.setTimeZoneInfo(tzName, tzOffset);
            }
        }

        // Trigger events are updated the same way as activity events.
        if (m_triggerEvents != null)
        {
           Iterator iter = m_triggerEvents.iterator();
           while (iter.hasNext())
           {
               JFEvent event = (JFEvent) iter.next();
               this.updateEventTimeZoneInfo(event, tzName, tzOffset);
           }

        }

    }

    /**
     * A null offset removes both ClientTZoffset and TimeZone; otherwise both are set. A null name
     * with a non-null offset still sets TimeZone.
     */
    private void
    updateEventTimeZoneInfo(JFEvent event, String tzName, String tzOffset)
    {
        if (event instanceof JFTimeEvent )
        {
           // Both attributes are set or removed together; the name is never changed alone.
           if (tzOffset == null)
           {
               event.unsetAttribute("ClientTZoffset");
               event.unsetAttribute("TimeZone");
            }
            else
            {
               event.setAttribute("ClientTZoffset", tzOffset);
               event.setAttribute("TimeZone", tzName);
            }
        }
        else if (event instanceof JFLinkEvent)
        {
           // For a link event, only its direct compound members are updated; deeper nested links
           // are not followed.
           JFEvent[] compounds = ((JFLinkEvent)event).getEvents();
           if (compounds != null)
           {
              for (int jj = 0; jj < compounds.length; jj++)
              {
                if (compounds[jj] instanceof JFTimeEvent )
                 {
                    if (tzOffset == null)
                     {
                        compounds[jj].unsetAttribute("ClientTZoffset");
                        compounds[jj].unsetAttribute("TimeZone");
                    }
                    else
                    {
                        compounds[jj].setAttribute("ClientTZoffset", tzOffset);
                        compounds[jj].setAttribute("TimeZone", tzName);
                    }
               }
            }
         }
      }
    }


    /**
     * True if this flow has an alarm handler, if any direct lsf job or job-array definition has
     * one, or, recursively, if any subflow or flow-array definition does.
     */
    boolean
    hasAlarmHandler()
    {
        JFHandler[] handlers = getHandlers();
        for (int ii = 0; ii < handlers.length; ii++)
            if ( handlers[ii].getAction() == 2)
                return true;

        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity)m_activities.get(ii);
            int type = activity.getType();

            JFJob aJob = null;
            switch (type)
            {
               case Activity.JF_JOB:
                   aJob = activity.getJob();
                   break;

               case Activity.JF_FLOW:

                   if (activity.getFlow().hasAlarmHandler() )
                       return true;
                   else
                       continue;

               case Activity.JF_JOBARRAY:
                   aJob = activity.getJobArray().getJobDefinition();
                   break;

               case Activity.JF_FLOWARRAY:
                   if (activity.getFlowArray().getFlowDefinition().hasAlarmHandler() )
                       return true;
                   else
                       continue;

               default:
                   continue;
            }

            // Jobs with any other execution type, link jobs included, are not checked for alarm
            // handlers.
            if (aJob != null && aJob.getExecutionType().equals("lsf"))
            {
                JFHandler[] embeddedHandlers = aJob.getHandlers();
                for (int jj = 0; jj < embeddedHandlers.length; jj++)
                    if ( embeddedHandlers[jj].getAction() == 2)
                        return true;
            }
        }

        return false;
    }


    /**
     * True when any trigger event or activity event has a TimeDuration that parses as a base-10
     * integer above 0. Subflows and flow-array definitions are searched recursively. A non-numeric
     * value throws NumberFormatException.
     */
    boolean
    hasProxyEventTimeDuration()
    {
        if (m_triggerEvents != null)
        {
           for (int ii = 0; ii < m_triggerEvents.size(); ii++)
           {
               JFEvent event = (JFEvent)m_triggerEvents.get(ii);
               if (event == null)
                   continue;
               String duration = event.getAttribute("TimeDuration");
               if (duration != null &&
                   duration.equals("") == false)
               {

                   // "0" or negative values do not count; only a positive number of seconds does.
                   int sec = Integer.parseInt(duration, 10);
                   if (sec > 0)
                     return true;
               }
           }
        }

        for (int ii = 0; ii < this.m_activities.size(); ii++)
        {
            Activity a = (Activity)m_activities.get(ii);
            Iterator events = a.getEvents();
            if (events == null)
                return false;
            while (events.hasNext())
            {
               JFEvent event = (JFEvent)events.next();

               if (event == null)
                   continue;
               String duration = event.getAttribute("TimeDuration");

               if (duration != null &&
                   duration.equals("") == false)
               {
                   int sec = Integer.parseInt(duration, 10);
                   if (sec > 0)
                     return true;
               }
            }
            // Recursion covers only subflows and flow-array definitions.
            switch (a.getType())
            {

               case Activity.JF_FLOW:
                  if (a.getFlow().hasProxyEventTimeDuration() )
                      return true;
                  else break;

               case Activity.JF_FLOWARRAY:
                  if (a.getFlowArray().getFlowDefinition().hasProxyEventTimeDuration() )
                      return true;
                  else break;
            }
        }

        return false;
    }


    /**
     * Only the exact string "Yes" counts. Subflows and flow-array definitions are checked
     * recursively.
     */
    boolean
    hasExclusiveSet()
    {
        if ("Yes".equals( this.getAttribute("Exclusive") ) )
            return true;

        for (int ii = 0; ii < m_activities.size(); ii++)
        {
           Activity activity = (Activity)m_activities.get(ii);
           switch (activity.getType())
           {
               case Activity.JF_FLOW:
               if (activity.getFlow().hasExclusiveSet())
                  return true;
               break;

               case Activity.JF_FLOWARRAY:
               if (activity.getFlowArray().getFlowDefinition().hasExclusiveSet())
                  return true;
               break;

               default:
                  continue;
           }
        }

        return false;
    }

    /**
     * Looks for execution type "zos" in direct jobs and, recursively, in subflows. Job arrays and
     * flow arrays are not checked.
     */
    boolean hasZOSJob()
    {
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity)m_activities.get(ii);
            switch (activity.getType())
            {
                case Activity.JF_JOB:
                if (activity.getJob().getExecutionType().equals("zos"))
                   return true;
                break;

                case Activity.JF_FLOW:
                if (activity.getFlow().hasZOSJob())
                   return true;
                break;

                default:
                break;
            }
        }
        return false;
    }

    /**
     * Looks for execution type "script" in jobs, job-array definitions and, recursively, subflows.
     * Flow arrays are not checked.
     */
    boolean hasScriptJob()
    {
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity)m_activities.get(ii);
            switch (activity.getType())
            {
                case Activity.JF_JOB:
                if (activity.getJob().getExecutionType().equals("script"))
                   return true;
                break;

                case Activity.JF_FLOW:
                if (activity.getFlow().hasScriptJob() )
                    return true;
                break;

                case Activity.JF_JOBARRAY:
                if (activity.getJobArray().getJobDefinition().getExecutionType().equals("script"))
                   return true;
                break;

                default:
                break;
            }
        }
        return false;
    }
    /**
     * True when any job or job-array definition has a non-empty JobEnvVars, searching subflows and
     * flow-array definitions recursively.
     */
    public boolean hasJobEnvVars()
    {
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity)m_activities.get(ii);
            switch (activity.getType())
            {
                case Activity.JF_JOB:
                {
                    String envVars = activity.getJob().getAttribute("JobEnvVars");
                    if (envVars == null || envVars.equals("") )
                        break;
                    else
                        return true;
                }
                case Activity.JF_FLOW:
                {
                    if (activity.getFlow().hasJobEnvVars())
                        return true;
                    break;
                }

                case Activity.JF_JOBARRAY:
                {
                    String envVars =
                       activity.getJobArray().getJobDefinition().getAttribute("JobEnvVars");

                    if (envVars == null || envVars.equals("")                             )
                        break;
                    else
                        return true;

                }
                case Activity.JF_FLOWARRAY:
                {
                    if (activity.getFlowArray().getFlowDefinition().hasJobEnvVars())
                        return true;
                    break;
                }

                default:
                break;
            }
        }
        return false;
    }
    /**
     * True when this flow's FlowEnvVars is non-empty. Otherwise direct subflows are searched
     * recursively; flow arrays are not.
     */
    public boolean hasFlowEnvVars()
    {
        String envStr = m_defProps.getProperty(JFFlow.FLOW_ENV_VARS);

        if (envStr == null || envStr.equals("") )
        {
            JFFlow[] flows = getFlows();
            for (int ii = 0; ii < flows.length; ii++)
            {
                if (flows[ii].hasFlowEnvVars())
                    return true;
            }

        }
        else
            return true;

        return false;
    }
    /**
     * True when any job or job-array definition has a non-empty WorkingDirectory, searching
     * subflows and flow-array definitions recursively.
     */
    public boolean hasWorkingDir()
    {
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity activity = (Activity)m_activities.get(ii);

            switch (activity.getType())
            {
                case Activity.JF_JOB:
                {
                    String workDir =
                         activity.getJob().getAttribute("WorkingDirectory");
                    if (workDir == null || workDir.equals("") )
                        break;
                    return true;

                }
                case Activity.JF_FLOW:
                {
                    if (activity.getFlow().hasWorkingDir() )
                        return true;
                    break;
                }

                case Activity.JF_JOBARRAY:
                {
                    String workDir =
                     activity.getJobArray().getJobDefinition().getAttribute("WorkingDirectory");

                    if (workDir == null || workDir.equals("") )
                        break;
                    else
                        return true;
                }
                case Activity.JF_FLOWARRAY:
                {
                    if (activity.getFlowArray().getFlowDefinition().hasWorkingDir())
                        return true;
                    break;
                }


                default:
                break;
            }
        }
        return false;
    }

    /**
     * Validates each wrapped item first, subflows recursively, then name lengths and environment
     * variables. With EndBehaviour FlowContinueDelay, a flow handler triggered by a FLOW_NUMEXIT
     * flow event is rejected. Dynamic kinds are not validated here.
     */
    public void
    validate() throws JFException
    {
        for (int ii = 0; ii < m_activities.size(); ii++)
        {
            Activity currAct = (Activity) m_activities.get(ii);

            switch (currAct.getType())
            {
               case Activity.JF_FLOW:
               currAct.getFlow().validate();
               break;

               case Activity.JF_JOB:
               currAct.getJob().validate();
               break;

               case Activity.JF_JOBARRAY:
               currAct.getJobArray().validate();
               break;

               case Activity.JF_FLOWARRAY:
               currAct.getFlowArray().validate();
               break;

               default:
               break;
            }
        }

        // Each nested flow's own validate also runs validateJobNames starting from its own name.
        validateJobNames();
        validateEnvVars();

        // The EndBehaviour rule is checked only on this flow's own handlers, not those of its
        // activities.
        if (JFFlow.END_BEHAVIOUR_FLOW_CONTINUE_DELAY.equals(this.getAttribute("EndBehaviour")))
        {
           JFHandler[] handlers = getHandlers();
           for (int ii = 0; ii < handlers.length; ii++)
           {
               JFEvent event = handlers[ii].getEvent();
               if (event instanceof JFFlowEvent)
               {
                   if (((JFFlowEvent)event).getEventType() == JFFlowEvent.FLOW_NUMEXIT)
                   {
                      Object[] messageArguments = { m_flowDefName };
                      String exclProjErrorMsg =
                          JFResource.getString("Exclusive_FlowContinueDelay_NumExit");

                      MessageFormat formatter = new MessageFormat(exclProjErrorMsg);
                      throw new JFException(formatter.format (messageArguments));
                   }
               }
           }
        }

   }

  /**
   * Runs only when FlowEnvVars is set. An empty string is still passed to JFCommon.checkEnvVars,
   * whose result decides.
   */
  private void
  validateEnvVars() throws JFException
  {
     String envVars = getAttribute( FLOW_ENV_VARS);
     if (envVars != null)
     {
        boolean b = JFCommon.checkEnvVars(envVars);
        if (!b)
        {
            Object[] messageArguments = { this.getName() };
            String invalidEnvMsg =
                        JFResource.getString( "FLOW_ENV_VARS_INVALID" );
            MessageFormat formatter =
                               new MessageFormat( invalidEnvMsg );
            throw new JFException(
                   formatter.format (messageArguments) );
        }
    }
  }

  /**
   * Checks names against a fixed budget of 489 with an empty path prefix. For a flow "main", that
   * leaves 484 characters for each job name.
   */
  public void
  validateJobNames() throws JFException
  {
      // Unlike save, this budget does not depend on the user name.
      int maxAllowedItemNameLength = 489;

      this.validateJobNameLength(maxAllowedItemNameLength, "");

  }

  /**
   * Walks the tree, taking each level's flow name and one colon off the budget. With a budget of
   * 483, flow "main" leaves 478 for its job names, and a subflow "sub" leaves 474 for its own.
   * constructedName collects the path for the error message.
   */
  private void
  validateJobNameLength(int allowedSubsetLength, String constructedName) throws JFException
  {
      for (int ii = 0; ii < this.m_activities.size(); ii++)
      {
           Activity anActivity = (Activity)m_activities.get(ii);
           int type = anActivity.getType();

           // The same value for every activity of this flow; it goes negative when the flow name
           // alone is too long.
           int subAllowed = allowedSubsetLength - this.m_flowDefName.length() - 1;

           switch (type)
           {
              case Activity.JF_FLOW:
              ((JFFlow)anActivity.getFlow()).validateJobNameLength(subAllowed,
                                       constructedName + this.m_flowDefName +":");
              break;

              case Activity.JF_JOB:
              {
                  String itemName = (anActivity.getJob()).getName();
                  // A name exactly as long as the remaining budget passes, because only a negative
                  // remainder fails.
                  if (subAllowed - itemName.length() < 0)
                  {
                    Object[] messageArguments = new Object[2];
                    messageArguments[0] = constructedName +
                                          this.m_flowDefName + ":" + itemName;
                    // The message gets the full path, as in "main:J1", and the number 489.
                    messageArguments[1] = new Integer(489);

                    String errorMsg =
                        JFResource.getString("AGGREGATED_ITEM_NAME_LENGTH_TOO_LONG");
                    MessageFormat formatter = new MessageFormat(errorMsg);
                    throw new JFException (formatter.format(messageArguments));
                  }
              }
              break;

              case Activity.JF_JOBARRAY:
              {
                 // For a job array, the inner job definition's name is measured, not the array's
                 // name.
                 String itemName = (anActivity.getJobArray().getJobDefinition()).getName();
                 if (subAllowed - itemName.length() < 0)
                  {
                    Object[] messageArguments = new Object[2];
                    messageArguments[0] = constructedName + this.m_flowDefName
                                          + ":" + itemName;
                    messageArguments[1] = new Integer(489);

                    String errorMsg =
                        JFResource.getString("AGGREGATED_ITEM_NAME_LENGTH_TOO_LONG");
                    MessageFormat formatter = new MessageFormat(errorMsg);
                    throw new JFException (formatter.format(messageArguments));
                  }
              }
              break;


              // Flow-array definitions are checked recursively like subflows, with this flow's
              // name added to the path.
              case Activity.JF_FLOWARRAY:
              {
                 (anActivity.getFlowArray().getFlowDefinition()).validateJobNameLength(subAllowed,
                                           constructedName + this.m_flowDefName +":");
                 break;
              }

              default:
              break;
           }
        }


  }


}
