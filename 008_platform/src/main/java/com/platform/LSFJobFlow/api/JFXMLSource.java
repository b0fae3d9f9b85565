/*
 * Turns a DOM tree describing a job flow into a JFFlow object graph. createFlow checks the root
 * element and indexes its direct JobDef and JobFlowDef children: JobDefs become JFJob objects, and
 * each JobFlowDef becomes an empty JFFlow plus its element. getFlow then fills the main flow,
 * recursing into each SubFlow it names. getEvents and getHandlers resolve event and handler
 * references against those name tables and can add job arrays, flow arrays or placeholder flows to
 * them. Link events are gathered during a flow's pass and bound to their link job's events only at
 * the end. Static helpers escape and unescape attribute text and cut names down to the part after
 * their last colon.
 */
package com.platform.LSFJobFlow.api;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//
// class JFXMLSource represents a flow source from an XML doc
//
class JFXMLSource implements JFFlowSource
{
    /**
     * The DOM node given to the constructor; createFlow requires it to be an element node and
     * reads the whole definition from it.
     */
    Node m_root = null;
    // Dynamic subflows and their arrays by full name ("flow:sub"); they have no JobFlowDef, so
    // getFlow makes them from their ActivityDefs before any event names them.
    private Map m_dynamicFlowTbl = new Hashtable();
    /**
     * Filled only by createDynamicFlow, and only when the ActivityDef has FirstElement; each array
     * wraps the same JFDynamicFlow stored in m_dynamicFlowTbl under that key.
     */
    private Map m_dynamicFlowArrayTbl = new Hashtable();
	
    /**
     * Stores the node without checking it, so a bad root is reported only when createFlow runs.
     */
    public JFXMLSource(Node root)
    {
        m_root = root;
    }
    
    /**
     * Builds the whole flow from m_root and returns the main flow; throws JFException for a
     * non-element root, a missing or non-"3.0" DTDVersion, a missing MainEntry, an unnamed JobDef
     * or JobFlowDef, or any error raised while getFlow resolves activities and events.
     */
    public JFFlow createFlow() throws JFException
    {
		//Check if this root is a valid flow description
        if (m_root.getNodeType() != Node.ELEMENT_NODE)
            throw new JFException(JFResource.getString("DEFN_ROOT_NOT_ELEMENT"));
			// The cast is safe only because of the element-node check just above.
			Element root = (Element)m_root;

        // DOM getAttribute returns an empty string for an absent attribute, so both branches
        // reject everything except exactly "3.0" with the same message.
        String version = root.getAttribute("DTDVersion");
        if (version.equals(""))
            throw new JFException(JFResource.getString("DEFN_VERSION_UNSUPPORTED"));
        else if (!"3.0".equals(version)) // the only version currently supported
            throw new JFException(JFResource.getString("DEFN_VERSION_UNSUPPORTED"));
 
        //Locate the main-entry and instantiate the flows
        String main = root.getAttribute("MainEntry");
        // MainEntry must equal the Name of one of the root's direct JobFlowDef children; otherwise
        // getFlow throws DEFN_FLOW_NOT_FOUND for it.
        if (main.equals(""))
            throw new JFException(JFResource.getString("DEFN_MAIN_UNSPECIFIED"));
			 
        // These root values are escaped so characters like < and & are kept as entities; an absent
        // attribute comes back as an empty string and is stored that way.
        String description = convertToXMLAttrString(root.getAttribute("Description"));

         String endBehaviour = 
		        convertToXMLAttrString(root.getAttribute("EndBehaviour"));
        String mailWhen =
		   convertToXMLAttrString(root.getAttribute("FlowStateMailWhen"));
        String mailDestination =
		   convertToXMLAttrString(root.getAttribute("MailDestination"));
        String exclusive = convertToXMLAttrString(root.getAttribute("Exclusive"));
        // FlowEnvVars is escaped here and later passed through decodeXML, so the stored text
        // matches the source except that "<newline>" markers become spaces. For example,
        // "A=1<newline>B=2" becomes "A=1&lt;newline&gt;B=2" and then "A=1 B=2".
        String envVars =   convertToXMLAttrString(root.getAttribute("FlowEnvVars"));
 
         // Only direct children are indexed. A JobDef nested deeper, such as an alarm job inside
         // Exceptions, is built elsewhere by getJob and never enters jobTbl.
         NodeList nl = root.getChildNodes();

        //
        // reference symbol tables, build a hash table
        // for jobdef and flowdef
        //

        Map jobTbl = new Hashtable();
		Map flowTbl = new Hashtable();
        Map flowDefTbl = new Hashtable();
       	for (int i = 0; i < nl.getLength(); i++)
        {
			// Skips text and comment nodes, such as the whitespace between elements.
			if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
				Element el = (Element)nl.item(i);

            if (el.getTagName().equals("JobDef"))
            {
                String name = el.getAttribute("Name");
  				if (name.equals(""))
                    throw new JFException(JFResource.getString("DEFN_NONAME_JOB"));

                // The table key is the full Name, while getJob names the JFJob itself with only
                // the part after the last ':'.
                jobTbl.put(name, getJob(el));
			}
            else if (el.getTagName().equals("JobFlowDef"))
            {
                String name = el.getAttribute("Name");
				if (name.equals(""))
                    throw new JFException(JFResource.getString("DEFN_NONAME_FLOW"));
                // The shell JFFlow gets the short name; for example "top:sub" is keyed as
                // "top:sub" but the flow is named "sub".
                flowTbl.put(name, new JFFlow(getName(name)));
                flowDefTbl.put(name, el);
			}
		}
	   // getFlow recurses through subflows, so every reachable JobFlowDef is filled before this
	   // returns.
	   JFFlow flow = getFlow(main, jobTbl, flowTbl, flowDefTbl);
	   // The main flow is renamed to the full MainEntry value, unlike subflows, which keep the
	   // short name from getName.
	   flow.setName(main);
	   // These are copied after getFlow, so they replace any values the JobFlowDef element
	   // supplied for the same names through attributesFromXML.
	   if (description != null)
	       flow.setAttribute("Description", description);
   
	   if (endBehaviour != null)
	       flow.setAttribute("EndBehaviour", endBehaviour);
	   if (mailDestination != null)
	       flow.setAttribute("MailDestination", mailDestination);
	   if (mailWhen != null)
	       flow.setAttribute("FlowStateMailWhen", mailWhen);
	   if (exclusive != null)
	       flow.setAttribute("Exclusive", exclusive);
       // decodeXML reverses the escaping done above, giving back the raw variable text apart from
       // the "<newline>" replacement.
       if (envVars != null)
           flow.setAttribute("FlowEnvVars", decodeXML(envVars));
       // The owner is only set when the definition names one, so getOwner() stays null otherwise.
       if (!root.getAttribute("Owner").equals(""))
           flow.setOwner(root.getAttribute("Owner"));

        // The result holds activities, events and handlers that refer to the shared JFJob and
        // JFFlow objects in the tables built here.
        return flow;
    }

    /**
     * Fills the shell JFFlow for flowName from its JobFlowDef in four passes: dynamic subflows
     * first, then every ActivityDef descendant, then direct Events, TriggeredEvents and Exceptions
     * children, and finally termination jobs and link-event binding. jobTbl and flowTbl are shared
     * across the recursion. Array tables, link lists and linkTbl are local to this call, so a
     * subflow cannot see the arrays of its parent.
     */
    private JFFlow getFlow(String flowName,
						   Map jobTbl, Map flowTbl,
						   Map flowDefTbl)
		throws JFException
	{
	    // null when no JobFlowDef of that name was indexed; the check below reports it together
	    // with a missing shell.
	    Element el = (Element)flowDefTbl.get(flowName);
        //
        // create job array hash table
        // create flow array hash table
        // create linkEvent list, hold off resolving/binding link jobs
        //
        Map jobArrayTbl = new Hashtable();
		Map flowArrayTbl = new Hashtable();
        List linkEvents = new LinkedList();
        // Holds each link job's own Events and combination, keyed by ImplementRefer, for the
        // binding pass at the end.
        Map linkTbl = new Hashtable(); // map from linkjob name to 
                                       // JFLinkEvent(JFEvent[], combination)
        
        JFJob exitJob = null;

        JFFlow flow = (JFFlow)flowTbl.get(flowName);
        if (el == null || flow == null)
        {
            throw new JFException(JFResource.getString("DEFN_FLOW_NOT_FOUND",
                                                       new Object[] {flowName}));
        }

        // add flow attributes
        attributesFromXML(el, flow.getAttributes());

		// getElementsByTagName returns all descendants in document order, so ActivityDefs nested
		// at any depth under this JobFlowDef are included.
		NodeList nl = el.getElementsByTagName("ActivityDef");
		// This first pass registers dynamic subflows before any event is read, so a "dynamicflow"
		// event in an earlier ActivityDef can still find a dynamic subflow declared in a later
		// one.
		for (int j = 0; j < nl.getLength(); j++)
        {
			Element el2 = (Element)nl.item(j);
            if (el2.getAttribute("ImplementType").equals("DynamicSubFlow"))
                createDynamicFlow(el2);
        }
		for (int j = 0; j < nl.getLength(); j++)
        {
			Element el2 = (Element)nl.item(j);
            String nameRef = el2.getAttribute("ImplementRefer");
			String impType = el2.getAttribute("ImplementType");
            // These are empty strings when absent; hasAttribute is used below to tell an absent
            // index or bound from an empty one.
            String index = el2.getAttribute("IndexList");
            String first = el2.getAttribute("FirstElement");
            String last = el2.getAttribute("LastElement");
            if (nameRef.equals(""))
                throw new JFException(JFResource.getString("DEFN_MISSING_ATTR", new Object[] {flowName}));

			// Only the first Events descendant is used, and getEvents reads every Event under it.
			NodeList nl2 = el2.getElementsByTagName("Events");
            JFEvent[] evs = null;
            // 0 means And and 1 means Or (see getEventsCombination); it stays 0 when the activity
            // has no Events.
            int combineOp = 0;
            if (nl2.getLength() > 0)
            {
				Element el3 = (Element)nl2.item(0);
                // false means that an event naming an unknown flow is an error here; only
                // flow-level trigger events may create placeholder flows.
                evs = getEvents(el3, jobTbl, flowTbl, jobArrayTbl, flowArrayTbl, linkEvents,false);
                combineOp = getEventsCombination(el3);
            }

			NodeList nl3 = el2.getElementsByTagName("Exceptions");
            // Defaults to an empty list, so an activity without Exceptions gets an empty handler
            // list rather than null.
            List handlers = new LinkedList();
			if (nl3.getLength() > 0)
            {
				handlers = getHandlers((Element)nl3.item(0), jobTbl, flowTbl,
									   jobArrayTbl, flowArrayTbl, linkEvents,false);
			}
        
            //
            // activityDef represents either a JobDef or JobFlowDef
            // a job array or a flow array
            //

            if (impType.equals("Job"))
            {
                // The JFJob comes from the top-level table and is shared, so if several
                // ActivityDefs name the same job, the handlers and attributes set below come from
                // the last one processed.
                JFJob job = (JFJob)jobTbl.get(nameRef);
                if (job == null)
                {
                    throw new JFException(JFResource.getString("DEFN_JOB_NOT_FOUND",
                                                               new Object[] {nameRef}));
                }
                else
                {
                    job.m_handlerList = handlers;
                    // A link job's Events are recorded so that link events elsewhere in this flow
                    // can take them over in the final pass.
                    if (job.getExecutionType().equals("link"))
                         linkTbl.put(nameRef, new JFLinkEvent(evs, combineOp));

                     if (job.getExecutionType().equals("link") &&
                          job.getAttribute("ExitCodeValue") != null)
                     {
                          // Replaced by any later qualifying link job, so the last one in document
                          // order becomes m_termJob.
                          exitJob = job;
                        
                     }
                    //
                   // detailed attributes
                    job.setAttributes(attributesFromXML(el2, job.getAttributes()));

				    // Without IndexList the job runs as a single activity; with IndexList, even an
				    // empty one, it is wrapped in a job array.
				    if (!el2.hasAttribute("IndexList"))
                    {
				        flow.m_activities.add(flow.new Activity(job.getName(), job, evs, combineOp));
                    }
                    else
                    {
              	        // One JFJobArray exists per job name in this flow; it may already exist
              	        // because a "jobarray" event created it.
              	        JFJobArray jarray = (JFJobArray)jobArrayTbl.get(nameRef);
                        if (jarray == null)
                        {
					        jarray = new JFJobArray(job.getName(), job, index);
					        jobArrayTbl.put(nameRef, jarray);
                        }
                        // Called even for an existing array, so the IndexList of the latest
                        // ActivityDef for that job wins.
                        jarray.setArrayIndex(index);
				        flow.m_activities.add(flow.new Activity(job.getName(),jarray, evs, combineOp));
                    }
                } //else
            } //if
            else if (impType.equals("SubFlow"))
            {
                // The subflow is filled completely before being attached; getFlow throws rather
                // than returning null when it is not found.
                JFFlow flowv = getFlow(nameRef, jobTbl, flowTbl, flowDefTbl);
                if (flowv == null)
                {
                    throw new JFException(JFResource.getString("DEFN_FLOW_NOT_FOUND",
                                                               new Object[] {nameRef}));
                }
                else
                {
                   flowv.m_handlerList = handlers;
                   flowv.setAttributes(attributesFromXML(el2, flowv.getAttributes()));
                   // FirstElement decides between a plain subflow activity and a flow array;
                   // LastElement alone is not checked here.
                   if (!el2.hasAttribute("FirstElement"))
                   {
				       flow.m_activities.add(flow.new Activity(flowv.getName(), flowv, evs, combineOp));
                   }
                   else
                   {
   	                   // Reuses an array made earlier in this flow, including one made by a
   	                   // "flowarray" event with null bounds, and then sets the bounds from this
   	                   // ActivityDef.
   	                   JFFlowArray flowarray = (JFFlowArray)flowArrayTbl.get(nameRef);
                       if (flowarray == null)
                       {
                           flowarray = new JFFlowArray(flowv.getName(), flowv, first, last);
                           flowArrayTbl.put(nameRef, flowarray);
					   }
                       flowarray.setFirstElement(first);
                       flowarray.setLastElement(last);
				       flow.m_activities.add(flow.new Activity(flowarray.getName(),flowarray, evs, combineOp));
                  }
               } //subflow
            } //if
            else if (impType.equals("DynamicSubFlow"))
            {
                // These lookups rely on the first pass, which stored every DynamicSubFlow of this
                // flow under its ImplementRefer.
                if (!el2.hasAttribute("FirstElement"))
                {
                    JFDynamicFlow dynFlow = (JFDynamicFlow)m_dynamicFlowTbl.get(nameRef);
                    flow.m_activities.add(flow.new Activity(dynFlow.getName(), dynFlow, evs, combineOp));
                }
                else
                {
                    JFDynamicFlowArray dynArray = (JFDynamicFlowArray)m_dynamicFlowArrayTbl.get(nameRef);
                    flow.m_activities.add(flow.new Activity(dynArray.getName(), dynArray, evs, combineOp));
                }
            }
		} //for


		// Unlike the ActivityDef scan, this pass looks only at direct children, so the Events and
		// Exceptions inside ActivityDefs are not mistaken for flow-level ones.
		nl = el.getChildNodes();
		for (int j = 0; j < nl.getLength(); j++)
        {
			if (nl.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
            //
            // trigger event
            //
			Element el2 = (Element)nl.item(j);
            // Flow-level Events become the trigger; passing true lets flow and flow_except events
            // that name unknown flows create placeholder flows.
            if (el2.getNodeName().equalsIgnoreCase("Events"))
                 flow.setTriggerEvents(getEvents(el2, jobTbl, flowTbl, jobArrayTbl,
                                         flowArrayTbl, linkEvents,true),
								getEventsCombination(el2));
            //
            // triggered events
            //
            if (el2.getNodeName().equalsIgnoreCase("TriggeredEvents"))
            {
                 // Each child node, not only element children, is handed to
                 // JFEventInstance.fromXML; the array is set only when at least one was read.
                 List trigEvents = new LinkedList();

                 int size = el2.getChildNodes().getLength();
                 for (int i = 0; i < size; i++)
                 {
                     JFEventInstance evi = new JFEventInstance();
                     evi.fromXML(el2.getChildNodes().item(i));
                     trigEvents.add(evi);
                 }
                 if (trigEvents.size() > 0)
                 {
                      JFEventInstance evis[] = new JFEventInstance[trigEvents.size()];
                      trigEvents.toArray(evis);
                      flow.setTriggeredEvents(evis);
                 }
            }
            // The flow's own handlers replace its handler list. When this flow is a subflow, the
            // parent call later overwrites that list with the ActivityDef's handlers.
            if (el2.getNodeName().equalsIgnoreCase("Exceptions"))
            {
               flow.m_handlerList = getHandlers(el2, jobTbl, flowTbl,
                                      jobArrayTbl, flowArrayTbl, linkEvents,true);
            }
                
        }
            
        //
        // wrap up flow level activities, events
        //
        
        if (exitJob != null)
        {
              flow.m_termJob = exitJob;
             if (exitJob.getAttribute("ExitCodeValue") != null)
             {
                  StringTokenizer st = 
					  new StringTokenizer(exitJob.getAttribute("ExitCodeValue"),
										  ",");
                  flow.m_termActivities = new LinkedList();
				  while (st.hasMoreTokens())
                  {
                        String jobName =  getName(st.nextToken());
                        flow.m_termActivities.add(jobName);
                  }
             }
        }

        //
        // bind events for each link jobs
        //
		for ( Iterator it = linkEvents.iterator(); it.hasNext(); )
		{
			 JFLinkEvent linkEvent = (JFLinkEvent)it.next();
             JFLinkEvent evj = (JFLinkEvent)linkTbl.get(linkEvent.m_linkJobName);
             if (evj == null)
             {
                    throw new JFException(JFResource.getString("DEFN_LINK_MISSING_EVS", new Object[] {flow.getName()}));
             }
             // The array reference is shared, not copied, so the link event and the link job's
             // definition refer to the same events; m_events is null when that job had no Events.
             linkEvent.m_events = evj.m_events;
             linkEvent.m_combinationOp = evj.m_combinationOp;

		}

		return flow;
	}

    /**
     * Makes the dynamic subflow (or dynamic flow array, when FirstElement is given) of an
     * ActivityDef: every attribute but the structural ones and InputVariables ("A=1;B=2") is an
     * attribute of the dynamic subflow.
     */
    private void createDynamicFlow(Element el)
    {
        // The table key is the full ImplementRefer, while the dynamic flow gets the short name; a
        // repeated ImplementRefer replaces the earlier entry.
        String nameRef = el.getAttribute("ImplementRefer");
        JFDynamicFlow dynFlow = new JFDynamicFlow(getName(nameRef));
        NamedNodeMap attrsXML = el.getAttributes();
        for (int i = 0; i < attrsXML.getLength(); i++)
        {
            String name = attrsXML.item(i).getNodeName();
            // Structural attributes describe the activity itself and are not passed on to the
            // dynamic subflow.
            if (name.equals("Name") || name.equals("ImplementType") || name.equals("ImplementRefer")
                || name.equals("FirstElement") || name.equals("LastElement"))
                continue;
            if (name.equals("InputVariables"))
                dynFlow.setVarProps(JFCommon.fromVarList_withequal(attrsXML.item(i).getNodeValue()));
            else
                dynFlow.setAttribute(name, attrsXML.item(i).getNodeValue());
        }
        m_dynamicFlowTbl.put(nameRef, dynFlow);
        // The array wraps the same dynFlow just stored, with its bounds taken as raw strings.
        if (el.hasAttribute("FirstElement"))
            m_dynamicFlowArrayTbl.put(nameRef, new JFDynamicFlowArray(dynFlow,
                el.getAttribute("FirstElement"), el.getAttribute("LastElement")));
    }

	// Common routine for obtaining event definitions
	private JFEvent[] getEvents(Element el,
		      Map jobTbl, Map flowTbl, Map jobArrayTbl, Map flowArrayTbl,
                           List linkEvents, boolean trigEvents)
        throws JFException
	{
		NodeList nl = null;

         // A null element gives null rather than an empty array; getHandlers treats both as having
         // no event.
         if(el == null)
         {
       		 return null;
		 }
 		 // Every Event descendant is read, so the array length equals that count, and each slot is
 		 // either filled or an exception is thrown.
 		 nl = el.getElementsByTagName("Event");

	 	 JFEvent[] events = new JFEvent[nl.getLength()];
		 JFEventFactory ef = JFEventFactory.getEventFactory();

		 for (int k = 0; k < nl.getLength(); k++)
		 {
			 Element el2 = (Element)nl.item(k);
             String genType = el2.getAttribute("GeneratorType");
			 if (genType.equals("")) 
                 throw new JFException(JFResource.getString("DEFN_EVENT_NOGEN"));
		     // The definition text must be the first child; an element or comment placed before
		     // the text is rejected.
		     Node ev = el2.getFirstChild();
			 if (ev == null || (ev.getNodeType() != Node.TEXT_NODE && ev.getNodeType() != Node.CDATA_SECTION_NODE))
                 throw new JFException(JFResource.getString("DEFN_NO_EVENTDEF"));
			 // The factory parses the text according to the generator type. The generic event is
			 // then bound to its target by the type checks below.
			 events[k] = ef.createEvent(genType, ev.getNodeValue());
  
              // detailed attributes
             events[k].setAttributes(attributesFromXML(el2, null));
             // lsf and manual events target a job. If that job's execution type is "link", the
             // event is rebuilt as a link event from the same text and bound in the link block
             // below.
             if (genType.equals("lsf") ||
                 genType.equals("manual"))
             {
                 ((JFJobEvent)events[k]).setEventGeneratorType(genType);
                 JFJob job = (JFJob)jobTbl.get(((JFJobEvent)events[k]).m_jobName);
                 if (job != null && job.getExecutionType().equals("link"))
                 {
                     // an event on a link job becomes a link event
                     events[k] = ef.createEvent("link", ev.getNodeValue());
                 }
                 else
                 {
                     ((JFJobEvent)events[k]).m_jobRef = job;
                     // A proxy event may name a job that is not defined here; any other event must
                     // name a known top-level JobDef.
                     if ( ((JFJobEvent)events[k]).m_jobRef == null &&
                          !((JFJobEvent)events[k]).isProxy())
                     {
                         throw new JFException
                             (JFResource.getString("DEFN_NO_JOBEVENT",
                                 new Object[] {((JFJobEvent)events[k]).m_jobName}));
                     }
                 }
             }
             else
             {
               if (events[k].getEventGeneratorType().equals("flow"))
               {
                     ((JFFlowEvent)events[k]).m_flowRef = 
                              (JFFlow)flowTbl.get(((JFFlowEvent)events[k]).m_flowName);
                     // In a trigger context, an unknown flow becomes an empty JFFlow named by the
                     // full name and is added to the shared flowTbl, so later events naming it
                     // reuse the same object.
                     if ( ((JFFlowEvent)events[k]).m_flowRef == null &&
                         !((JFFlowEvent)events[k]).isProxy() )
                     {
						 if(!trigEvents)
						 {
							 throw new JFException
								(JFResource.getString("DEFN_NO_FLOWEVENT",
									new Object[] {((JFFlowEvent)events[k]).m_flowName}));
						 }
						 String name = ((JFFlowEvent)events[k]).m_flowName;
	                     JFFlow flow = new JFFlow(name);
		    		     flowTbl.put(name, flow);
                         ((JFFlowEvent)events[k]).m_flowRef = flow;
                     }
                }
                else if (events[k].getEventGeneratorType().equals("jobarray"))
                {
                     ((JFJobArrayEvent)events[k]).m_jobArrRef = 
                              (JFJobArray)jobArrayTbl.get(((JFJobArrayEvent)events[k]).m_jobArrName);
                     // A job array not yet defined in this flow is created from the JobDef of the
                     // same name with an empty index and registered, so the ActivityDef can reuse
                     // it later.
                     if ( ((JFJobArrayEvent)events[k]).m_jobArrRef == null &&
                          !((JFJobArrayEvent)events[k]).isProxy())
                     {
                           String name = ((JFJobArrayEvent)events[k]).m_jobArrName;
                           JFJob job = (JFJob)jobTbl.get(name);
                           if (job == null)
                           {
						       throw new JFException
								   (JFResource.getString("DEFN_NO_JOBARRAYEVENT",
									    new Object[] {name}));
                           }
                           JFJobArray jobar = new JFJobArray(getName(name), job, "");
                           jobArrayTbl.put(name, jobar);
                           ((JFJobArrayEvent)events[k]).m_jobArrRef = jobar;
                     }
                }
                else if (events[k].getEventGeneratorType().equals("job_except"))
                {
                    // JobException Event
                     ((JFJobExceptionEvent)events[k]).m_jobRef =
                           (JFJob)jobTbl.get(((JFJobExceptionEvent)events[k]).m_jobName);
                     // Unlike job events, a job exception event has no proxy exemption and must
                     // name a known JobDef.
                     if ( ((JFJobExceptionEvent)events[k]).m_jobRef == null)
                     {
						       throw new JFException
								(JFResource.getString("DEFN_NO_JOBEXCEPTEVENT",
								new Object[] {((JFJobExceptionEvent)events[k]).m_jobName}));
                     }
                }
                else if (events[k].getEventGeneratorType().equals("jobarray_except"))
                {
                     // JobArrayException Event
                     ((JFJobArrayExceptionEvent)events[k]).m_jobArrRef = 
                                (JFJobArray)jobArrayTbl.get(((JFJobArrayExceptionEvent)events[k]).m_jobArrName);
                     // Same resolution as "jobarray" but with no proxy exemption: a missing array
                     // is built from the JobDef or the exception is thrown.
                     if ( ((JFJobArrayExceptionEvent)events[k]).m_jobArrRef == null)
                     {
                           String name = ((JFJobArrayExceptionEvent)events[k]).m_jobArrName;
                           JFJob job = (JFJob)jobTbl.get(name);
                           if (job == null)
                           {
						       throw new JFException
								   (JFResource.getString("DEFN_NO_JOBARRAYEXCEPTEVENT",
									    new Object[] {name}));
                           }
                           JFJobArray jobar = new JFJobArray(getName(name), job, "");
                           jobArrayTbl.put(name, jobar);
                           ((JFJobArrayExceptionEvent)events[k]).m_jobArrRef = jobar;
                    }
                }
                else if (events[k].getEventGeneratorType().equals("flow_except"))
                {
                     ((JFFlowExceptionEvent)events[k]).m_flowRef = 
                              (JFFlow)flowTbl.get(((JFFlowExceptionEvent)events[k]).m_flowName);
                     // Flow exception events may create placeholder flows only in trigger context,
                     // as flow events do.
                     if ( ((JFFlowExceptionEvent)events[k]).m_flowRef == null)
                     {
						 if(!trigEvents)
						 {
							 throw new JFException
								(JFResource.getString("DEFN_NO_FLOWEXCEPTEVENT",
									new Object[] {((JFFlowEvent)events[k]).m_flowName}));
						 }
						 String name = ((JFFlowExceptionEvent)events[k]).m_flowName;
	                     JFFlow flow = new JFFlow(name);
		    		     flowTbl.put(name, flow);
                         ((JFFlowExceptionEvent)events[k]).m_flowRef = flow;
                     }
                }
                else if (events[k].getEventGeneratorType().equals("flowarray"))
                {
                    ((JFFlowArrayEvent)events[k]).m_flowArrRef = 
                              (JFFlowArray)flowArrayTbl.get(((JFFlowArrayEvent)events[k]).m_flowArrName);
                    // A missing flow array is created with null bounds from a flow already in
                    // flowTbl. The matching ActivityDef, if processed later, sets the bounds.
                    if ( ((JFFlowArrayEvent)events[k]).m_flowArrRef == null &&
                          !((JFFlowArrayEvent)events[k]).isProxy())
                    {
                           String name = ((JFFlowArrayEvent)events[k]).m_flowArrName;
                           JFFlow fl = (JFFlow)flowTbl.get(name);
                           if (fl == null)
                           {
					        throw new JFException
						      (JFResource.getString("DEFN_NO_FLOWARRAYEVENT",
									new Object[] {name}));
                           }
                           JFFlowArray flowar = new JFFlowArray(getName(name), fl, null, null);
                           flowArrayTbl.put(name, flowar);
                           ((JFFlowArrayEvent)events[k]).m_flowArrRef = flowar;
                    }
                }
                else if (events[k].getEventGeneratorType().equals("variable"))
                {
                    // the outgoing conditions of a variable evaluator, a job of type "variable"
                    JFVariableEvent varEvent = (JFVariableEvent)events[k];
                    // Binds to the JobDef that evaluates the variable; only proxy events may leave
                    // it unresolved.
                    varEvent.m_jobRef = (JFJob)jobTbl.get(varEvent.m_jobName);
                    if (varEvent.m_jobRef == null && !varEvent.isProxy())
                        throw new JFException
                            (JFResource.getString("DEFN_NO_JOBEVENT",
                                new Object[] {varEvent.m_jobName}));
                }
                else if (events[k].getEventGeneratorType().equals("dynamicflow"))
                {
                    // Looks only in the instance tables, which hold dynamic subflows from flows
                    // whose first pass has already run.
                    JFDynamicFlowEvent dynEvent = (JFDynamicFlowEvent)events[k];
                    dynEvent.m_dynamicFlowRef = (JFDynamicFlow)m_dynamicFlowTbl.get(dynEvent.m_flowName);
                    if (dynEvent.m_dynamicFlowRef == null && !dynEvent.isProxy())
                        throw new JFException
                            (JFResource.getString("DEFN_NO_FLOWEVENT",
                                new Object[] {dynEvent.m_flowName}));
                }
                else if (events[k].getEventGeneratorType().equals("dynamicflowarray"))
                {
                    JFDynamicFlowArrayEvent dynEvent = (JFDynamicFlowArrayEvent)events[k];
                    dynEvent.m_dynamicFlowArrRef =
                        (JFDynamicFlowArray)m_dynamicFlowArrayTbl.get(dynEvent.m_flowArrName);
                    if (dynEvent.m_dynamicFlowArrRef == null && !dynEvent.isProxy())
                        throw new JFException
                            (JFResource.getString("DEFN_NO_FLOWARRAYEVENT",
                                new Object[] {dynEvent.m_flowArrName}));
                }
                else if (events[k].getEventGeneratorType().equals("flowarray_except"))
                {
                    // FlowArray Exception Event
                    ((JFFlowArrayExceptionEvent)events[k]).m_flowArrRef = 
                                (JFFlowArray)flowArrayTbl.get(((JFFlowArrayExceptionEvent)events[k]).m_flowArrName);
                    if ( ((JFFlowArrayExceptionEvent)events[k]).m_flowArrRef == null)
                    {
                           String name = ((JFFlowArrayExceptionEvent)events[k]).m_flowArrName;
                           JFFlow fl = (JFFlow)flowTbl.get(name);
                           if (fl == null)
                           {
					        throw new JFException
						       (JFResource.getString("DEFN_NO_FLOWARRAYEXCEPTEVENT",
									new Object[] {name}));
                           }
                           JFFlowArray flowar = new JFFlowArray(getName(name), fl, null, null);
                           flowArrayTbl.put(name, flowar);
                           ((JFFlowArrayExceptionEvent)events[k]).m_flowArrRef = flowar;
                     }
                }

            }

            // bind link events to their link job
            if (events[k].getEventGeneratorType().equals("link"))
            {
                JFLinkEvent linkEvent = (JFLinkEvent)events[k];
                linkEvent.m_linkJobRef = (JFJob)jobTbl.get(linkEvent.m_linkJobName);
                if (linkEvent.m_linkJobRef == null)
                    throw new JFException
						(JFResource.getString("DEFN_NO_LINKEVENT",
									new Object[] {linkEvent.m_linkJobName}));
                linkEvents.add(linkEvent);
             }

             //
             // for removing GeneratorType attribute
             // genType OK, has been processed, not needed in property object
             //
             events[k].getAttributes().remove("GeneratorType");
        }
        return events;
    }
 	
				
   
	/**
	 * Returns one JFHandler per Exception descendant, built from the first event found under it.
	 * The list is empty, never null, when el is null or has no Exception elements.
	 */
	private List getHandlers(Element el,
							 Map jobTbl, Map flowTbl,
                             Map jobArrayTbl, Map flowArrayTbl,
							 List linkEvents,
							 boolean trigEvents)
		    throws JFException
	{
         List handlers = new LinkedList();
		 NodeList nl = null;

		 if(el == null)
			 return handlers;
		 
		 nl = el.getElementsByTagName("Exception");
		 for (int i = 0; i < nl.getLength(); i++)
		 {
			 Element el2 = (Element)nl.item(i);
			 String type = el2.getAttribute("Type");
			 if (type.equals("")) 
                 throw new JFException(JFResource.getString("DEFN_HANDLER_NOACTION"));

			 String sdelay = el2.getAttribute("Delay");
             // Delay defaults to 1 and is clamped to at least 1: "0" and "-3" give 1, "5" gives 5,
             // and non-numeric text such as "x" makes Integer.valueOf fail and raises
             // DEFN_HANDLER_INV_DELAY.
             int delay = 1;
             if (!sdelay.equals(""))
             {
                 try
                 {
                     int temp = Integer.valueOf(sdelay);
 					 delay = (temp < 1) ? 1 : temp;
                  }
                  catch (Exception e)
                  {
                      throw new JFException(JFResource.getString("DEFN_HANDLER_INV_DELAY"));
                  }
             }

			 // get handler's event
			 JFEvent[] evs = getEvents(el2, jobTbl, flowTbl, jobArrayTbl, flowArrayTbl, linkEvents, trigEvents);
             if (evs == null || evs.length == 0)
                 throw new JFException(JFResource.getString("DEFN_HANDLER_NOEVENT"));
             JFHandler handler = null;
            // for alarm type
             if(type.equals("alarm"))
        	 {
        		 // The first JobDef under the Exception is built as the alarm job with getJob and
        		 // attached to a type-2 handler; it is not added to jobTbl.
        		 NodeList joblist = el2.getElementsByTagName("JobDef");
        		 if (joblist == null || joblist.getLength() == 0)
        			 throw new JFException(JFResource.getString("HANDLER_ALARM_NULL"));
        		 Element e = (Element)joblist.item(0);
        		 if (e.getAttribute("Name").equals(""))
        			 throw new JFException(JFResource.getString("HANDLER_ALARM_NAME_INVALID"));
        		 JFJob aj = getJob((Element)joblist.item(0));
        		 handler = new JFHandler(evs[0],   2, delay);
        		 handler.setAlarmJob(aj);
        	 }
            else
        	 {
                // non-alarm exceptions: "Kill" is type 0, anything else type 1
    			 int handler_type =  0; // default
    			 // Trimmed and case-insensitive, so " kill " also gives type 0.
    			 if(!type.trim().equalsIgnoreCase("Kill"))
        		     handler_type =  1;
    			 handler = new JFHandler(evs[0], handler_type , delay);
        	 }
             // add handler into list
    		 handlers.add(handler);
		 
		 } // end of for

         return handlers;
	 }

	/**
	 * Case-sensitive: "Or" gives 1, while "And", "or", an absent attribute or a null element give
	 * 0.
	 */
	private int getEventsCombination(Element el)
	{
		 if (el == null) 
			 return 0;
         String type = el.getAttribute("CombinationType");
         if (type.equals("And"))
             return 0;
         else if (type.equals("Or"))
             return 1;
         else
             return 0;
    }
	
    /**
     * Builds one job from a JobDef element. A TemplateData descendant makes it a JFTemplateJob,
     * and any failure while reading that data is rethrown as a JFException carrying the same
     * message.
     */
    JFJob getJob(Element el) throws JFException
    {
        
        String name = el.getAttribute("Name");
        if (name.equals(""))
            throw new JFException(JFResource.getString("DEFN_NONAME_JOB"));
        
        JFJob job = null;
        NodeList nl = el.getElementsByTagName("TemplateData");
		if (nl != null && nl.getLength() > 0)
        {
			job = new JFTemplateJob(getName(name));
            try
            {
			    ((JFTemplateJob)job).initTemplateDataFromXML((Element)nl.item(0));
            }
            catch(Exception err)
            {
                throw new JFException(err.getMessage());
            }
		}
        else
        {
             job = new JFJob(getName(name));
        }
         
        // ExecutionType is set only when present; otherwise the job keeps what its constructor
        // gave it.
        if (el.hasAttribute("ExecutionType"))
            job.setExecutionType(el.getAttribute("ExecutionType"));

        NodeList nl2 = el.getChildNodes();

        // Each direct child element other than TemplateData and Exceptions becomes an attribute
        // named by its tag, with its Value attribute as the value, or an empty string when Value
        // is absent.
        for (int i = 0; i < nl2.getLength(); i++)
        {
            if (nl2.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element el2 = (Element)nl2.item(i);
            String tag = el2.getTagName();
            if(tag.equals("TemplateData")) continue;
            else if(!tag.equals("Exceptions"))
                      job.setAttribute(tag, el2.getAttribute("Value"));
			else // Exceptions
            {
				// Handlers are resolved against a table holding only this job under its full Name,
				// with empty flow and array tables and a throwaway link list, so job-level
				// exception events can refer only to this job.
				Hashtable dummyJobH = new Hashtable();
                dummyJobH.put(name, job);
				List dummyhandlers = getHandlers(el2, dummyJobH, new Hashtable(), new Hashtable(), new Hashtable(),
					       new LinkedList(),false);
                if(dummyhandlers != null) //if no exceptions simply ignore
                {
				    for (Iterator it = dummyhandlers.iterator(); it.hasNext();)
				    {
		    			  // Job-level handlers are appended with addHandler. An ActivityDef with
		    			  // Exceptions later replaces m_handlerList as a whole.
		    			  JFHandler handler = (JFHandler)it.next();
						  job.addHandler(handler);
	                }
                }
            }
         }
        return job;
    }

    //Return the part of the name after the last ':'
    public static String getName(String str)
    {
        // For example "a:b:c" gives "c", "abc" gives "abc", and "a:" gives an empty string.
        int index = str.lastIndexOf(':');
        if(index >= 0)
        return str.substring(index+1);
        else
          return str;
    }

    /**
     * Copies only the listed attribute names into attr, creating a new Properties when attr is
     * null, and returns the object it filled; every other attribute is ignored.
     */
    static Properties attributesFromXML (Element element, Properties attr)
    {
        if (attr == null)
            attr = new Properties();

        NamedNodeMap attrsXML = element.getAttributes();
        for (int i = 0; i < attrsXML.getLength(); i++)
        {
            String name = attrsXML.item(i).getNodeName();

            if (name.equals("PositionX") ||
                name.equals("PositionY") ||
                name.equals("Description") ||
                name.equals("IsProxy")   ||
                name.equals("EndBehaviour") ||
                name.equals("FlowStateMailWhen") ||
                name.equals("MailDestination") ||
                name.equals("Exclusive") ||
                name.equals("Source") ||
                name.equals("Name") ||
                name.equals("OnHold") ||
                name.equals("ClientTZoffset") ||
                name.equals("FlowEnvVars") ||
                name.equals("ServerTZoffset") ||
                name.equals("TimeZone") ||
                name.equals("UpdateType") ||
                name.equals("TimeDuration"))
            {
                attr.setProperty(name, attrsXML.item(i).getNodeValue());
            }

        }
        return attr;
    }


    public static String decodeXML(String encoded)
    {
        // "&amp;" is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<". "<newline>" is
        // handled after the entities, so "&lt;newline&gt;" also ends up as a space; a null input
        // stays null.
        String decoded = encoded;
        decoded = replaceString(decoded, "&lt;", "<");
        decoded = replaceString(decoded, "&gt;", ">");
        decoded = replaceString(decoded, "&quot;", "\"");
        decoded = replaceString(decoded, "&apos;", "'");
        decoded = replaceString(decoded, "&amp;", "&");
        decoded = replaceString(decoded, "<newline>", " ");
        return decoded;

    }

    public static String convertToXMLAttrString(String str)
    {
        // A null string stays null; an empty string stays empty.
        if(str == null)
          return null;
        // "&" goes first so the entities added by later steps are not escaped again: "a<b" becomes
        // "a&lt;b", not "a&amp;lt;b".
        String result = replaceString(str, "&", "&amp;");
        result = replaceString(result, "<", "&lt;");
        result = replaceString(result, ">", "&gt;");
        result = replaceString(result, "\"", "&quot;");
        result = replaceString(result, "'", "&apos;");
        return result;
    }

    static String replaceString(String s1, String s2, String s3)
    {
        // Returns s1 unchanged when the pattern is null or empty or the replacement is null; the
        // empty-pattern guard keeps the loop below from matching at index 0 forever.
        if(s1 == null)
        return null;
        if(s2 == null || s2.length() <= 0 || s3 == null)
        return s1;
        int i = s2.length();
        int j = s3.length();
        StringBuffer stringbuffer = new StringBuffer();
        String s = s1;
        do
        {
            if(s == null)
            break;
            // Matches are found left to right without overlap, and replaced text is never
            // rescanned; for example "aaa" with "aa" replaced by "b" gives "ba".
            int k = s.indexOf(s2);
            if(k < 0)
            {
                stringbuffer.append(s);
                break;
            }
            stringbuffer.append(s.substring(0, k));
            stringbuffer.append(s3);
            // Skipping past the whole match (k + i) is what makes the scan move forward and end.
            s = s.substring(k + i);
        } while(true);
        return stringbuffer.toString();
    }
	 

}
