/*
 * Holds the client-side picture of one flow instance, with its nested subflows, flow arrays, jobs,
 * job arrays, variables and event instances, built from server XML by fromXML and kept current by
 * broker messages. fromXML reads each child element in document order, binds event references to
 * its own flow definition or the enclosing one, and then connects link events to link job
 * instances through setupLinks. Once registered, onStatusUpdate drops messages for other instance
 * ids and routes the rest to doStateChange, doStatusChange, doEventTrigger or a variable update,
 * all under one static lock. Nested targets are found by walking colon-separated full names down
 * the tree of subflows and flow arrays.
 */
package com.platform.LSFJobFlow.api;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends JFStatusListener so the broker can deliver messages to onStatusUpdate; observers are
 * told of changes through setChanged and notifyObservers, which this class calls but does not
 * define.
 */
public class JFFlowInstance extends JFStatusListener
{
	/**
	 * Flow state codes as parsed from the state element and from State attributes; isFinished
	 * treats DONE, EXIT and KILLED as final, and getStateStr shows SUSPENDED and WAITSUSPENDED
	 * with the same text.
	 */
	public static final int FLOW_WAITING		 = 0;
	public static final int FLOW_RUNNING		 = 1;
	public static final int FLOW_DONE  		 = 2;
	public static final int FLOW_EXIT 		 = 3;
	public static final int FLOW_KILLED	  = 4;
	public static final int FLOW_SUSPENDED   = 5;
	public static final int FLOW_WAITSUSPENDED   = 6;


	/**
	 * Type strings compared with message types, event destination types and job execution types;
	 * LINK_TYPE also decides which parsed jobs are kept out of jobInstances.
	 */
	public static final String JOBARRAY_TYPE	= "jobarray";
	public static final String FLOW_TYPE 		= "flow";
	public static final String FLOWARRAY_TYPE	= "flowarray";
	public static final String LSF_TYPE  		= "lsf";
	public static final String MANUAL_TYPE  		= "manual";
	public static final String LINK_TYPE 		= "link";
        public static final String ALARM_TYPE   = "alarm";
  public static final String JOBARRAY_ELEMENT_TYPE = "jobarrayelement";
  public static final String SUBFLOW_TYPE = "subflow";

  /**
   * Set from the flowDefinition element; most of fromXML and all of eventsFromXML_ dereference it,
   * so it must be set before those steps run.
   */
  private JFFlow   flowDefinition = null;
	
	/**
	 * Filled by eventsFromXML_ in document order, then completed by initializeEventInstances with
	 * definitions the enclosing flow lists but the XML did not carry.
	 */
	private LinkedList /* of JFEventInstance */ events = null;
	private long   id;
	private String name = null;
	private int	  state;
	private int	  statusCode;
	/**
	 * Package-visible so a parent instance's doStateChange can set a subflow's times directly;
	 * null until a matching element or message arrives, which the time getters turn into a null
	 * result.
	 */
	JFTime startTime = null;
	JFTime finishTime = null;

	private LinkedList /* of JFFlowInstance */		 subFlowInstances = null;
	private LinkedList /* of JFLSFJobInstance */	 jobInstances = null;
	private LinkedList /* of JFJobArrayInstance */	 jobArrayInstances = null;
	private LinkedList /* of JFFlowArrayInstance */ flowArrayInstances = null;
	private Properties localVariables = null;
	// Owner of the instance (null if the server did not say) and the version it uses now
	String m_owner = null;
	private String m_currentlyUsedVersion = null;

	/**
	 * Same topic passed on both register and unregister, together with the current filter's
	 * selector.
	 */
	private static final String       m_szTopic = "js_flowinstanceints";

	private JFFilter                  m_filter = null;

	/**
	 * Static, so one lock serializes registerWithJMS and onStatusUpdate across every
	 * JFFlowInstance object, not just this one.
	 */
	private static Object             mutex = new Object();

	/**
	 * Object names from the latest StateChange message; doStateChange clears it and adds one name
	 * each time, and getChangedItems hands out a copy.
	 */
	private Vector                    m_szChangedList = null;

  // Link Instances
  private Map            /* of List of JFEventInstance */ m_linkEventInstances = null;


	/**
	 * Package-private; creates every collection empty so fromXML and the message handlers can add
	 * to them straight away.
	 */
	JFFlowInstance()
	{
		events		  = new LinkedList();
		subFlowInstances = new LinkedList();
		jobInstances	 = new LinkedList();
		jobArrayInstances = new LinkedList();
		flowArrayInstances = new LinkedList();
		localVariables = new Properties();
		m_szChangedList = new Vector();
                m_linkEventInstances = new Hashtable();
	}


	/*
	   Registers the object with the JMS Server. Events will now be received
	   for this object
	*/
	public void registerWithJMS()
	{
		/*
		  If this is not a LIVE flow then do not register status listeners
		*/
		synchronized(mutex)
		{
			// Only real-time instances subscribe; for others the method does nothing. When a
			// filter is set its selector is passed to the broker as the user selector, otherwise
			// the selector is null.
			if (this.isRealTime())
			{
				try
				{
					String szUserId = null;

					if (m_filter != null)
					{
						szUserId = m_filter.toJMSUserSelector();
					}

					JFDebug.println("Registering: <" + getName() + ">");
					JFRealTimeStatusBroker.getBroker().registerStatusListener(m_szTopic, szUserId, this);
				}
				catch (Exception e)
				{
					// Registration failures are logged and swallowed, so the caller is not told
					// that no messages will arrive.
					JFDebug.printStackTrace(e);
				}
			}
		}
	}

	/*
	   Unregisters the object with the JMS Server. Events will now
	   not be received for this object
	*/
	public void unregisterWithJMS()
	{

		/*
		  If this is not a LIVE flow then there are no status listeners to remove
		*/
		if (this.isRealTime())
		{
			// Rebuilds the selector from the current filter, which is why setFilter calls this
			// before replacing m_filter: the selector then matches the one used when registering.
			try
			{
				String szUserId = null;

				if (m_filter != null)
				{
					szUserId = m_filter.toJMSUserSelector();
				}

				JFRealTimeStatusBroker.getBroker().unregisterStatusListener(m_szTopic, szUserId, this);
			}
			catch (Exception e)
			{
				JFDebug.printStackTrace(e);
			}
		}
	}

  public JFFlow getFlowDefinition() {
      return flowDefinition;
  }
	public long getInstanceId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Returns the version of the flow definition that the instance uses now. It differs from the
	 * version the instance was created from after its update type moved it to another version.
	 */
	public String getCurrentlyUsedVersion()
	{
		// The field is only set from a currentlyUsedVersion element; without one, the definition's
		// own version is returned.
		if (m_currentlyUsedVersion == null)
			return flowDefinition.getFlowVersion().getVersion();
		return m_currentlyUsedVersion;
	}

	/**
	 * Returns false when the instance belongs to another user than the owner of its flow
	 * definition, i.e. a published flow run by someone else.
	 */
	public boolean isFromOwnFlowDefinition()
	{
		return JFPseudoFlowInstance.isOwnerOfFlow(m_owner, flowDefinition.getName());
	}

	public Properties getLocalVariables()
	{
		return localVariables;
	}

	public int getState()
	{
		return state;
	}

	/**
	 * Maps a state code to display text from the resource bundle; a code outside 0 to 6, for
	 * example 9, gets the unknown-state text.
	 */
	public static String getStateStr(int state)
	{
		String stateStr = "";

		switch (state)
		{
			case FLOW_WAITING:
				stateStr = JFResource.getString("FLOW_STATE_WAITING");
				break;
			case FLOW_RUNNING:
				stateStr = JFResource.getString("FLOW_STATE_RUNNING");
				break;
			case FLOW_DONE:
				stateStr = JFResource.getString("FLOW_STATE_DONE");
				break;
			case FLOW_EXIT:
				stateStr = JFResource.getString("FLOW_STATE_EXIT");
				break;
			case FLOW_KILLED:
				stateStr = JFResource.getString("FLOW_STATE_KILLED");
				break;
			case FLOW_SUSPENDED:
			case FLOW_WAITSUSPENDED:
				stateStr = JFResource.getString("FLOW_STATE_SUSPENDED");
				break;
			default:
				stateStr = JFResource.getString("FLOW_STATE_UNKNOWN");
				break;
		}

		return stateStr;
	}

	public int getStatus()
	{
		return statusCode;
	}

	/**
	 * The time getters return null until a start or finish time has been parsed or received;
	 * otherwise they convert through JFTime, once as a Date and twice as text.
	 */
	public Date getStartTime()
	{
		if (startTime != null)
			return startTime.getTime();
		return null;
	}

	public Date getFinishTime()
	{
		if (finishTime != null)
			return finishTime.getTime();
		return null;
	}

	public String getStartTimeOnServer()
	{
		if (startTime != null)
			return startTime.getTimeStringOnServer();
		return null;
	}

	public String getFinishTimeOnServer()
	{
		if (finishTime != null)
			return finishTime.getTimeStringOnServer();
		return null;
	}

	public String getStartTimeString()
	{
		if (startTime != null)
			return startTime.getTimeString();
		return null;
	}

	public String getFinishTimeString()
	{
		if (finishTime != null)
			return finishTime.getTimeString();
		return null;
	}

	/**
	 * Array getters build a fresh array on each call, so callers may change the array, but its
	 * elements are the live objects held by this instance.
	 */
	public JFEventInstance[] getEventInstances()
	{
		if (events == null)
			return new JFEventInstance[0];
		JFEventInstance[] res = new JFEventInstance[events.size()];
		events.toArray(res);
		return res;
	}

	/**
	 * Walks the colon-separated full name one segment at a time from this instance. With
	 * "a:b:c:s:arr" the root is "a:b:c"; at "a:b:c:s" no flow array matches, so the walk moves
	 * into the subflow of that name, and "a:b:c:s:arr" is then compared with that subflow's flow
	 * arrays. Returns null for a null name or when no level matches; a name of fewer than three
	 * segments makes the root step index past the array.
	 */
	private JFFlowArrayInstance getFlowArrayInstanceByName(String strName)
	{
		if (strName == null)
			return null;
		int i, j;

		JFDebug.println("getFlowArrayInstanceByName: strName: <"+strName + ">");
		StringTokenizer tokens = new StringTokenizer(strName, ":");
		String parsedName[] = new String[tokens.countTokens()];
		i = 0;
		while (tokens.hasMoreTokens()) {
			parsedName[i++] = tokens.nextToken();
		}

		String name = parsedName[0]+":"+parsedName[1]+":"+parsedName[2];
		JFFlowArrayInstance  fa = null;

		JFFlowInstance instance = this;
		// Once a flow array has matched, the walk stops descending into subflows, though later,
		// longer names are still compared with flow arrays at that same level and can replace the
		// match.
		for (i = 3; i < parsedName.length; i++) {
			name = name + ":" + parsedName[i];
			JFFlowArrayInstance fas[] = instance.getFlowArrayInstances();
			for (j = 0; j < fas.length; j++) {
			  JFDebug.println("getFlowArrayInstanceByName: fa.getName: <" + fas[j].getName()+ "> name: <" + name + ">");
				if (name.equals(fas[j].getName())) {
					fa = fas[j];
					break;
					}
			}

			// A segment that matches no subflow either leaves the walk at the current instance for
			// the next, longer name.
			if (fa == null) {
				JFFlowInstance subFlows[] = instance.getSubFlowInstances();
				for (j = 0; j < subFlows.length; j++) {
  				if (name.equals(subFlows[j].getName())) {
  					instance = subFlows[j];
  					break;
				  }
			  }
			}
		}
		return fa;
	}


	/**
	 * Resolves a full name to this instance or a nested one. Plain segments are matched against
	 * subflow names; a segment with an index in parentheses first finds the flow array by the name
	 * without the index, then asks it for the element. Example: "a:b:c:s:arr(3)" enters subflow
	 * "a:b:c:s", finds flow array "a:b:c:s:arr" and returns its element "a:b:c:s:arr(3)".
	 */
	private JFFlowInstance getFlowInstanceByName(String name)
	{
		if (name == null)
			return null;
		int i, j;

		StringTokenizer tokens = new StringTokenizer(name, ":");
		String parsedName[] = new String[tokens.countTokens()];
		i = 0;
		while (tokens.hasMoreTokens()) {
			parsedName[i++] = tokens.nextToken();
		}

		/* The first three fields form the root of the full name */
		String flowFullName = parsedName[0]+":"+parsedName[1]+":"+parsedName[2];

		JFFlowInstance flowInstance = this;
		// A name of exactly three segments returns this instance itself, because the loop body
		// never runs.
		for (i = 3; i < parsedName.length; i++)
		{
                        JFDebug.println("getFlowInstanceByName: parsedName["+i+"]: <" + parsedName[i] + ">");
                        int pos1;
                        int pos2;
                        if (parsedName[i].indexOf("(") != -1)
                        {
                          pos1 = parsedName[i].indexOf("(");
                          pos2 = parsedName[i].indexOf(")");

                          JFDebug.println("getFlowInstanceByName:pos1 <" + pos1 + "> pos2: <" + pos2 + ">");

                          // tmpName1 is the text before '(' and tmpName2 the text between the
                          // parentheses, for example "arr" and "3" for "arr(3)".
                          String tmpName1 = parsedName[i].substring(0, pos1);
                          String tmpName2 = parsedName[i].substring(pos1+1, pos2);
                          JFDebug.println("getFlowInstanceByName: tmpName1: <" + tmpName1 + "> tmpName2 <" + tmpName2 + ">");
                          flowFullName += ":"+tmpName1;
                          boolean foundEntry = false;
                          JFFlowArrayInstance fas[] = flowInstance.getFlowArrayInstances();
                          for (int count = 0; count < fas.length; count++)
                          {
                            if (flowFullName.equals( fas[count].getName()))
                            {
                              flowFullName += "(" + tmpName2 + ")";
                              flowInstance = fas[count].getFlowInstance(flowFullName);
                              if (flowInstance != null)
                                foundEntry = true;
                              break;
                            }
                          }
                          // A missing flow array or element ends the search with null, unlike a
                          // missing subflow, which only leaves the walk at the current level.
                          if (!foundEntry)
                            return null;
                        }
                        else
                        {
                          flowFullName += ":"+parsedName[i];

                          JFFlowInstance subFlows[] = flowInstance.getSubFlowInstances();
                          for (j = 0; j < subFlows.length; j++)
                          {
                                  if (flowFullName.equals( subFlows[j].getName()))
                                  {
                                          flowInstance = subFlows[j];
                                          break;
                                  }
                          }
                        }
		}
		return flowInstance;
	}

	public JFJobInstance[] getJobInstances()
	{
		if (jobInstances == null)
			return new JFJobInstance[0];
		JFJobInstance[] res = new JFJobInstance[jobInstances.size()];
		jobInstances.toArray(res);
		return res;
	}

	/**
	 * Searches only this instance's own list by exact name and returns the first match or null, so
	 * callers first resolve the owning flow with getFlowInstanceByName.
	 */
	private JFJobInstance getJobInstanceByName(String name)
	{
		if (jobInstances == null)
			return null;
		Iterator iter = jobInstances.iterator();
		JFJobInstance jif = null;
		while (iter.hasNext())
		{
			jif = (JFJobInstance) iter.next();
			if (jif.getName().equals( name))
			{
				return jif;
			}
		}
		return null;
	}

	public JFFlowInstance[] getSubFlowInstances()
	{
		if (subFlowInstances == null)
			return new JFFlowInstance[0];
	        JFFlowInstance [] res = new JFFlowInstance[subFlowInstances.size()];
		subFlowInstances.toArray(res);
		return res;
	}

	/**
	 * Returns the first subflow at this level whose name equals the argument, or null; deeper
	 * levels are not searched.
	 */
	private JFFlowInstance getSubFlowInstanceByName(String name)
	{
		if (subFlowInstances == null)
			return null;
		Iterator iter = subFlowInstances.iterator();
		JFFlowInstance jif = null;
		while (iter.hasNext())
		{
			jif = (JFFlowInstance) iter.next();
			if (jif.getName().equals( name))
			{
				return jif;
			}
		}
		return null;
	}

	public JFJobArrayInstance[] getJobArrayInstances()
	{
		if (jobArrayInstances == null)
			return new JFJobArrayInstance[0];
		JFJobArrayInstance[] res = new JFJobArrayInstance[jobArrayInstances.size()];
		jobArrayInstances.toArray(res);
		return res;
	}

	/**
	 * Returns the job array with exactly this name, or null; doStateChange and doEventTrigger
	 * treat null as an unknown target and stop.
	 */
	private JFJobArrayInstance getJobArrayInstanceByName(String name)
	{
		if (jobInstances == null)
			return null;
		Iterator iter = jobArrayInstances.iterator();
		JFJobArrayInstance jif = null;
		while (iter.hasNext())
		{
			jif = (JFJobArrayInstance) iter.next();
			if (jif.getName().equals( name))
			{
				return jif;
			}
		}
		return null;
	}

	public JFFlowArrayInstance[] getFlowArrayInstances()
	{
		if (flowArrayInstances == null)
			return new JFFlowArrayInstance[0];
		JFFlowArrayInstance[] res = new JFFlowArrayInstance[flowArrayInstances.size()];
		flowArrayInstances.toArray(res);
		return res;
	}

	/**
	 * Parses a top-level instance: there is no enclosing flow to fall back on when binding event
	 * references, and no events are added from one.
	 */
	void fromXML(Node root) throws JFException
	{
		fromXML(root, null);
	}

	/**
	 * Reads each child of root, in document order, into the matching field or list; a child with
	 * an unrecognised name raises JFException. flow is the enclosing definition and is non-null
	 * for a nested subflow. The flowDefinition element must come before the child lists,
	 * flowVersion and events, since parsing those dereferences it. After the loop, missing events
	 * are added from flow, link events are connected to link jobs, and the final event list is
	 * handed to the definition.
	 */
	void fromXML(Node root, JFFlow flow) throws JFException
	{
        /* Link jobs are registered by name and link events are collected,
           so that both can be connected once all children are parsed */
        Map /* of JFJobInstance */ tmpBrokenLinkJobs = new Hashtable();
        List /* of JFLinkEventInstance */ tmpBrokenLinks = new ArrayList();
               // Servers older than 5.5 send times in a format read by JFDateTimeParser.oldParse;
               // a null server version is treated like a newer one.
               boolean waitTimeConvertRequired = false;
               JFVersion   serverVersion = JFConfigManager.getServerVersion();
               if (serverVersion!= null && serverVersion.compareTo("5.5") < 0)
                       waitTimeConvertRequired = true;

		for (int i = 0; i < root.getChildNodes().getLength(); i++)
		{
			// Records whether any branch recognised this child; one recognised by no branch
			// reaches the invalid-node exception at the end of the loop body.
			boolean handled = false;
			Node child = root.getChildNodes().item(i);
			if (child.getNodeName().equals("flowDefinition"))
			{
				JFXMLSource s = new JFXMLSource(child.getFirstChild());
				this.flowDefinition = s.createFlow();
				handled = true;
			}
                        if (child.getNodeName().equals("id"))
                        {
                                // Long.parseLong and Integer.parseInt throw NumberFormatException
                                // on non-numeric text, which is not caught in this method.
                                this.id = Long.parseLong(child.getFirstChild().getNodeValue());
                                handled = true;
                        }
			if (child.getNodeName().equals("name"))
			{
				this.name = child.getFirstChild().getNodeValue();
				handled = true;
			}
			if (child.getNodeName().equals("state"))
			{
				this.state = Integer.parseInt(child.getFirstChild().getNodeValue());
				handled = true;
			}
			if (child.getNodeName().equals("statusCode"))
			{
				this.statusCode = Integer.parseInt(child.getFirstChild().getNodeValue());
				handled = true;
			}
			if (child.getNodeName().equals("startTime"))
			{

                               // When the old-format parse fails, the error is logged and handled
                               // stays false, so the same child then raises the invalid-node
                               // JFException below.
                               if( waitTimeConvertRequired == true )
           		       {
                                      try
                                      {
                                         this.startTime = new JFTime(JFDateTimeParser.oldParse(child.getFirstChild().getNodeValue()));
		         		 handled = true;
			              }catch(ParseException e)
                              { JFDebug.println("JFFlowInstance::fromXML: wrong format of startTime " + e.getMessage());
                              }
                      }
                      else
                      {
                        this.startTime = new JFTime(child.getFirstChild());
                        handled = true;
                        }
			}
			if (child.getNodeName().equals("finishTime"))
			{
                               // Same old-format rule as startTime, including the invalid-node
                               // exception after a failed parse.
                               if( waitTimeConvertRequired == true )
                               {
                                      try
                                      {
                                          this.finishTime = new JFTime(JFDateTimeParser.oldParse(child.getFirstChild().getNodeValue()));
		         		  handled = true;
			      		}catch(ParseException e)
                              { JFDebug.println("JFFlowInstance::fromXML: wrong format of finishTime time " + e.getMessage());
                             }
                    }
                    else
                    {
                           this.finishTime = new JFTime(child.getFirstChild());
                           handled = true;
                    }

			}
			if (child.getNodeName().equals("jobArrayInstances"))
			{
				NodeList l = child.getChildNodes();
				for (int j = 0; j < l.getLength(); j++)
				{
					// Each job array is parsed against this flow's definition, and the link events
					// of its job instance are collected for setupLinks.
					JFJobArrayInstance jfjob = new JFJobArrayInstance();
					jfjob.fromXML(l.item(j), this.getFlowDefinition());

                    JFEventInstance[] eventInstances = jfjob.getJobInstance().getEventInstances();
                    if(eventInstances!=null)
                        for(int ii=0; ii<eventInstances.length; ii++)
                        {
                            JFEventInstance eventInstance  = eventInstances[ii];
                            if( eventInstance instanceof JFLinkEventInstance )
                            {
                                tmpBrokenLinks.add(eventInstance);
                            }
                        }

                    this.jobArrayInstances.add(jfjob);
				}
				handled = true;
			}
			if (child.getNodeName().equals("jobInstances"))
			{
				NodeList l = child.getChildNodes();
				for (int j = 0; j < l.getLength(); j++)
				{
					JFJobInstance jfjob = new JFJobInstance();


					jfjob.fromXML(l.item(j), this.getFlowDefinition(), false);

                    // A job whose definition has execution type link is kept out of jobInstances
                    // and stored by definition name, so setupLinks can give its events to the link
                    // event instances; a job without a definition is kept as an ordinary job.
                    JFJob def = jfjob.getJobDefinition();
					if(def==null || !def.getExecutionType().equals(LINK_TYPE))
                        this.jobInstances.add(jfjob);
					else
                        tmpBrokenLinkJobs.put(def.getName(),jfjob);

                    JFEventInstance[] eventInstances = jfjob.getEventInstances();
                    if(eventInstances !=null)
                        for(int ii=0; ii<eventInstances.length; ii++)
                        {
                            JFEventInstance eventInstance  = eventInstances[ii];
                            if( eventInstance instanceof JFLinkEventInstance )
                            {
                                tmpBrokenLinks.add(eventInstance);
                            }
                        }

				}
				handled = true;
			}
			if (child.getNodeName().equals("subFlowInstances"))
			{
				NodeList l = child.getChildNodes();
				for (int j = 0; j < l.getLength(); j++)
				{
					// Each subflow parses itself with this definition as its enclosing flow. Its
					// definition then takes the attributes and handler list of the subflow of the
					// same name in this definition; the handler list is assigned, not copied, so
					// both definitions share one list object.
					JFFlowInstance fi = new JFFlowInstance();
					fi.fromXML(l.item(j),this.flowDefinition);
                    fi.flowDefinition.setAttributes(this.flowDefinition.getFlow(fi.flowDefinition.getName()).getAttributes());
                    fi.flowDefinition.m_handlerList = this.flowDefinition.getFlow(fi.flowDefinition.getName()).m_handlerList;

					this.subFlowInstances.add(fi);
                    JFEventInstance[] eventInstances = fi.getEventInstances();
                    if(eventInstances!=null)
                        for(int ii=0; ii<eventInstances.length; ii++)
                        {
                            JFEventInstance eventInstance  = eventInstances[ii];
                            if( eventInstance instanceof JFLinkEventInstance )
                            {
                                tmpBrokenLinks.add(eventInstance);
                            }
                        }

				}
				handled = true;
			}
			if (child.getNodeName().equals("flowArrayInstances"))
			{
				NodeList l = child.getChildNodes();
				for (int j = 0; j < l.getLength(); j++)
				{
					// Flow arrays follow the same pattern, taking attributes and the shared
					// handler list from the flow array of the same name in this definition.
					JFFlowArrayInstance fi = new JFFlowArrayInstance();
					fi.fromXML(l.item(j),this.flowDefinition);
					fi.m_flowDefinition.setAttributes( this.flowDefinition.getFlowArray(fi.m_flowDefinition.getName()).getFlowDefinition().getAttributes());
					fi.m_flowDefinition.m_handlerList = this.flowDefinition.getFlowArray(fi.m_flowDefinition.getName()).getFlowDefinition().m_handlerList;

					this.flowArrayInstances.add(fi);
                    JFEventInstance[] eventInstances = fi.getEventInstances();
                    if(eventInstances!=null)
                        for(int ii=0; ii<eventInstances.length; ii++)
                        {
                            JFEventInstance eventInstance  = eventInstances[ii];
                            if( eventInstance instanceof JFLinkEventInstance )
                            {
                                tmpBrokenLinks.add(eventInstance);
                            }
                        }

				}
				handled = true;
			}
			if (child.getNodeName().equals("variables"))
			{
				NodeList l = child.getChildNodes();
				for (int j = 0; j < l.getLength(); j++)
				{
					// Only item elements that carry both varName and varValue attributes are
					// stored, after JFXMLSource.decodeXML; a later item with the same name
					// overwrites an earlier one.
					Element e = (Element) l.item(j);
					if (e == null)
						continue;
					if (!"item".equals(e.getNodeName()))
						continue;
					String varName = JFXMLSource.decodeXML(e.getAttribute("varName"));
					String varValue = JFXMLSource.decodeXML(e.getAttribute("varValue"));
					if (!e.hasAttribute("varName") || !e.hasAttribute("varValue") || varName == null || varValue == null)
						continue;
					this.localVariables.put(varName, varValue);
				}
				handled = true;
			}
			if (child.getNodeName().equals("owner"))
			{
				// owner feeds isFromOwnFlowDefinition, and currentlyUsedVersion overrides the
				// definition's version in getCurrentlyUsedVersion.
				this.m_owner = child.getFirstChild().getNodeValue();
				handled = true;
			}
			if (child.getNodeName().equals("currentlyUsedVersion"))
			{
				this.m_currentlyUsedVersion = child.getFirstChild().getNodeValue();
				handled = true;
			}
			if (child.getNodeName().equals("flowVersion"))
			{
				// The version of the definition the instance was created from.
				JFFlowVersion flowVersion = new JFFlowVersion();
				// Replaces the version on the already parsed definition, so this element also
				// needs flowDefinition to come first.
				flowVersion.fromXML(child);
				this.flowDefinition.setFlowVersion(flowVersion);
				handled = true;
			}
			if (child.getNodeName().equals("events"))
			{
				// The enclosing flow is passed as a fallback for resolving
				//   event references that are not found in "flowDefinition",
				//   for example when a subflow or flow array creates a Link Event.
				this.eventsFromXML_(child, flow);
				handled = true;
			}
			if (!handled)
			{
				throw new JFException(JFResource.getString("JFERR_INVALID_XML_NODE") + child.getNodeName());
			}
		}
        // Only nested instances get events added from the enclosing flow; a top-level instance
        // keeps exactly the events present in its XML.
        if(flow!=null)
        {
           initializeEventInstances(flow);
        }
       // Runs after all children so the link job map and link event list are complete whatever the
       // element order; the triggered events are set last so they include events added by
       // initializeEventInstances.
       this.setupLinks(tmpBrokenLinks,tmpBrokenLinkJobs);
       this.flowDefinition.setTriggeredEvents( getEventInstances() );

	}

   /**
    * Parses each event child and, by its generator type, binds the named job, job array, flow or
    * flow array to the definition, asking this flow's definition first and the enclosing flow
    * second. Link and file events are parsed a second time into their own instance classes. Events
    * of any other type are added as parsed, with nothing bound.
    */
   private void eventsFromXML_(Node root, JFFlow flow) throws JFException
        {
                for (int i = 0; i < root.getChildNodes().getLength(); i++)
                {
	                JFEventInstance event = new JFEventInstance();

		        event.fromXML(root.getChildNodes().item(i));

                        JFEvent def = event.getEventDefinition();
		        	String evType1 = def.getEventGeneratorType();
		       if(evType1.equals("lsf") || evType1.equals("manual"))
		      {
                                JFJobEvent et = (JFJobEvent)def;

                                // Example: a job event naming job1 first asks this definition for
                                // job1; only when that gives null and an enclosing flow was passed
                                // is that flow asked, so the reference can still stay null.
                                et.m_jobRef = this.flowDefinition.getJob(et.m_jobName);
                                if(et.m_jobRef==null && flow!= null)
                                {
                                        et.m_jobRef = flow.getJob(et.m_jobName);
                                }
		       }
		       else if(evType1.equals("link"))
		       {
		         JFLinkEvent linkEventDef = (JFLinkEvent)def;
		         // The node is parsed again into a JFLinkEventInstance; the link job name comes
		         // from the first parse's definition, but the reference is stored on the new
		         // instance's definition.
		         event = new JFLinkEventInstance();
		         event.fromXML(root.getChildNodes().item(i));
		         ((JFLinkEvent)event.eventDefinition).m_linkJobRef
				 = this.flowDefinition.getJob(linkEventDef.m_linkJobName);
			 if( ((JFLinkEvent)event.eventDefinition).m_linkJobRef == null && flow!=null)
			 {
			     ((JFLinkEvent)event.eventDefinition).m_linkJobRef = flow.getJob(linkEventDef.m_linkJobName);
			 }
		       }
		       else if(evType1.equals("flow"))
		       {
		            JFFlowEvent ev3 = (JFFlowEvent)def;

		            ev3.m_flowRef = this.flowDefinition.getFlow(ev3.m_flowName);
                    // Without an enclosing flow, an unresolved flow name gets a new JFFlow built
                    // from that name; with one, the reference is whatever the enclosing flow's
                    // lookup returns.
                    if(ev3.m_flowRef==null) {
                      if ( flow != null )
                        ev3.m_flowRef = flow.getFlow(ev3.m_flowName);
                     else
                         ev3.m_flowRef = new JFFlow(ev3.m_flowName);
                    }
               }
		       else if(evType1.equals("jobarray"))
		      {
		           JFJobArrayEvent jre1 = (JFJobArrayEvent)def;

		           jre1.m_jobArrRef = this.flowDefinition.getJobArray(jre1.m_jobArrName);
                  if(jre1.m_jobArrRef==null && flow != null )
                  {
                        jre1.m_jobArrRef = flow.getJobArray(jre1.m_jobArrName);
                       }
		    }
		   else if(evType1.equals("job_except"))
		   {
			JFJobExceptionEvent jre1 = (JFJobExceptionEvent)def;

		      jre1.m_jobRef = this.flowDefinition.getJob(jre1.m_jobName);
		      if(jre1.m_jobRef==null && flow != null )
			  {
			     jre1.m_jobRef = flow.getJob(jre1.m_jobName);
			 }
		   }
		   else if(evType1.equals("jobarray_except"))
		   {
		         JFJobArrayExceptionEvent jre = (JFJobArrayExceptionEvent)def;

		       jre.m_jobArrRef = this.flowDefinition.getJobArray(jre.m_jobArrName);
		  if(jre.m_jobArrRef==null && flow != null )
			  {
			         jre.m_jobArrRef = flow.getJobArray(jre.m_jobArrName);
			   }
		   }
		   else if(evType1.equals("flow_except"))
		   {
		      JFFlowExceptionEvent ev4 = (JFFlowExceptionEvent)def;

		      ev4.m_flowRef = this.flowDefinition.getFlow(ev4.m_flowName);
  		      if(ev4.m_flowRef==null) {
                    if ( flow != null )
          		      ev4.m_flowRef = flow.getFlow(ev4.m_flowName);
                    else
                        ev4.m_flowRef = new JFFlow(ev4.m_flowName);
                      }
	      }
	      else if(evType1.equals("flowarray"))
	      {
                JFFlowArrayEvent ev5 = (JFFlowArrayEvent)def;

	         ev5.m_flowArrRef = this.flowDefinition.getFlowArray(ev5.m_flowArrName);
	         if(ev5.m_flowArrRef==null && flow != null )
			 {
		          ev5.m_flowArrRef = flow.getFlowArray(ev5.m_flowArrName);
	         	}
          }
	      else if(evType1.equals("flowarray_except"))
	      {
		 JFFlowArrayExceptionEvent ev5 = (JFFlowArrayExceptionEvent)def;

		    ev5.m_flowArrRef = this.flowDefinition.getFlowArray(ev5.m_flowArrName);
                    if(ev5.m_flowArrRef==null && flow != null )
  		    {
                        ev5.m_flowArrRef = flow.getFlowArray(ev5.m_flowArrName);
                      }
	      }
	      else if(evType1.equals("FileAgent_v1.0"))
	      {
                JFFileEvent fileEvent = (JFFileEvent)def;
                // File agent events are re-parsed into a JFFileEventInstance; no reference is
                // bound for them.
                event = new JFFileEventInstance();
                event.fromXML(root.getChildNodes().item(i));
              }

	    // Every event, bound or not, is appended here in document order.
	    events.add(event);
      }
   }

   /**
    * Adds an instance for each definition the enclosing flow lists under this instance's name that
    * no existing instance matches by equalsWithPosition. A matching existing link event instance
    * takes the enclosing flow's definition object instead of its own. For a new non-proxy
    * definition, the referenced job, job array or flow name is cut to the text after its last
    * colon, so "a:b:c:job1" becomes "job1"; flow array names stay unchanged. These edits change
    * the definition objects returned by flow.getEvents, not copies.
    */
   private void initializeEventInstances(JFFlow flow)
   {
      Iterator eventItr = flow.getEvents(this.getName());
      if(eventItr!=null)
      {
        while(eventItr.hasNext())
        {
           JFEvent eventDef = (JFEvent)eventItr.next();
        	Iterator insStatusEvents = this.events.iterator();
            if(insStatusEvents!= null)
            {
              boolean found = false;
              while(insStatusEvents.hasNext())
              {
                JFEventInstance eventInstance = (JFEventInstance)insStatusEvents.next();
                JFEvent def = eventInstance.getEventDefinition();
                if(def.equalsWithPosition(eventDef))
                {
                  found = true;
                  if ( eventInstance instanceof JFLinkEventInstance )
                  {
                    eventInstance.eventDefinition = eventDef;
                  }
                  break;
                }
              }
              if(!found)
              {
            	  JFEventInstance event = null;
            	  // Link definitions get a JFLinkEventInstance so the rest of the class can treat
            	  // them as link events; every other type gets a plain instance.
            	  if(!eventDef.getEventGeneratorType().equals("link"))
                    event = new JFEventInstance();
               	  else
                    event = new JFLinkEventInstance();
              		if(!eventDef.isProxy())
              		{
        		         String eventType = eventDef.getEventGeneratorType();
        		         if(eventType.equals("lsf") ||
        		        	eventType.equals("manual"))
        		         {
                                 JFJobEvent  jobEvent = (JFJobEvent )eventDef;
                                 int pos = jobEvent.m_jobName.lastIndexOf(":");
                                 if(pos!= -1)
                                    jobEvent.m_jobName = jobEvent.m_jobName.substring(pos+1,jobEvent.m_jobName.length());
                           }
        		      else if(eventType.equals("link"))
        		      {
        		         JFLinkEvent linkEvent = (JFLinkEvent)eventDef;
        		         int pos = linkEvent.m_linkJobName.lastIndexOf(":");
        		         if(pos!= -1)
                             linkEvent.m_linkJobName = linkEvent.m_linkJobName.substring(pos+1,linkEvent.m_linkJobName.length());
        		         // The referenced link job is renamed as well, so its name matches the
        		         // shortened m_linkJobName.
        		         if(linkEvent.m_linkJobRef!=null)
                            linkEvent.m_linkJobRef.setName(linkEvent.m_linkJobName);
        		      }
        		      else if(eventType.equals("flow"))
        		      {
                            JFFlowEvent flowEvent = (JFFlowEvent)eventDef;
			    int pos = flowEvent.m_flowName.lastIndexOf(":");
                            if(pos!= -1)
                                flowEvent.m_flowName = flowEvent.m_flowName.substring(pos+1,flowEvent.m_flowName.length());
                      }
        		      else if(eventType.equals("jobarray"))
        		      {
                                JFJobArrayEvent jafe = (JFJobArrayEvent)eventDef;
		         int pos = jafe.m_jobArrName.lastIndexOf(":");
        		         if(pos!= -1)
				jafe.m_jobArrName = jafe.m_jobArrName.substring(pos+1,jafe.m_jobArrName.length());
                      }
                      else if(eventType.equals("job_except"))
                      {
                            JFJobExceptionEvent jeae = (JFJobExceptionEvent)eventDef;
                            int pos = jeae.m_jobName.lastIndexOf(":");
                           if(pos!= -1)
                               jeae.m_jobName = jeae.m_jobName.substring(pos+1,jeae.m_jobName.length());
                      }
                      else if(eventType.equals("jobarray_except"))
                      {
                          JFJobArrayExceptionEvent feae = (JFJobArrayExceptionEvent)eventDef;
                          int pos = feae.m_jobArrName.lastIndexOf(":");
                          if(pos!= -1)
                                feae.m_jobArrName = feae.m_jobArrName.substring(pos+1,feae.m_jobArrName.length());
                      }
		     else if(eventType.equals("flow_except"))
		     {
		        JFFlowExceptionEvent feae = (JFFlowExceptionEvent)eventDef;
		        int pos = feae.m_flowName.lastIndexOf(":");
		        if(pos!= -1)
			feae.m_flowName = feae.m_flowName.substring(pos+1,feae.m_flowName.length());
		     }
		 }
               // Proxy definitions are attached without any name change.
               event.eventDefinition = eventDef;
               this.events.add(event);
              }
          }
        }
      }
   }

    /**
     * Connects each collected link event instance to the parsed instance of its link job. The job
     * is looked up by m_linkJobName in this flow's definition and needs execution type link and a
     * parsed instance in jobs; otherwise the event stays unconnected. A connected event shares the
     * job instance's events list object, and the same list is recorded in m_linkEventInstances
     * under the job name for doEventTrigger. A later event for the same job rewrites the entry
     * with that same list.
     */
    private void setupLinks( List linkEventInstances, Map /* of JFJobInstance, Key= name of job */ jobs )
    {
        JFLinkEventInstance linkEventInstance;
        for ( int i1 = 0; i1 < linkEventInstances.size(); i1++)
        {
            // The cast holds because fromXML only collects events that are JFLinkEventInstance.
            linkEventInstance = (JFLinkEventInstance)linkEventInstances.get(i1);

            if (linkEventInstance.getEventDefinition().getEventGeneratorType().equals(LINK_TYPE))
            {
                JFLinkEvent linkEventDef = (JFLinkEvent)linkEventInstance.getEventDefinition();
                JFJob job = flowDefinition.getJob(linkEventDef.m_linkJobName);
                if ((job == null) || (!job.getExecutionType().equals(LINK_TYPE)))
                {
                    continue;
                }
               else
                {
                    JFJobInstance jobInstance = (JFJobInstance) jobs.get(job.getName());
                    if(jobInstance == null){
                    	continue;
                   }
                    linkEventInstance.m_events = jobInstance.events;
                    linkEventInstance.setInstanceObj(jobInstance);
                    m_linkEventInstances.put(job.getName(),linkEventInstance.m_events);
                }
            }
        }
    }


	/**
	 * True only for DONE, EXIT and KILLED; waiting, running, either suspended state and unknown
	 * codes count as unfinished.
	 */
	private boolean isFinished()
	{
		if (state != FLOW_DONE && state != FLOW_EXIT && state != FLOW_KILLED)
			return false;
		return true;
	}


	/**
	 * Notifies observers without changing or re-reading any state.
	 */
	public void refresh() throws Exception
	{
		setChanged();
		notifyObservers();
	}

        /**
         * Dispatches one broker message under the shared static lock. The Id attribute is parsed
         * as an int and compared with this instance's id; a missing or non-numeric Id throws
         * NumberFormatException out of the method. Only a StateChange that doStateChange applies
         * notifies observers; StatusChange, EventTrigger and AddScopeVar update data without
         * notifying, and unknown operations do nothing.
         */
        public void onStatusUpdate( JFUpdateMsg szMessage )
	{
		String         szMethodName = "JFFlowInstance::onStatusUpdate";
		JFDebug.println(szMethodName +": Entered ...");

		synchronized(mutex)
		{
			/*
			   Ignore messages for other instances
			*/
			int iId = Integer.parseInt(szMessage.getAttributeValue("Id"));
			if (this.getInstanceId() != iId)
			{
				JFDebug.println("JFFlowInstance::onStatusUpdate: Msg not for this instance");
				JFDebug.println("");
				return;
			}

			if (szMessage.getOperation().equals("StateChange"))
			{
				if (!doStateChange(szMessage))
				{
					return;
				}

				/*
				  Notify the observers of the change
				*/
				setChanged();
				notifyObservers();
			}
			else if (szMessage.getOperation().equals("StatusChange"))
			{
				// The result of doStatusChange is ignored, so a missing flow array only shows in
				// the debug log.
				doStatusChange(szMessage);
			}
			else if (szMessage.getOperation().equals("EventTrigger"))
			{
				doEventTrigger(szMessage);
			}
			else if (szMessage.getOperation().equals("AddScopeVar"))
			{
				String szVarName = szMessage.getAttributeValue("VarName");
				String szVarValue = szMessage.getAttributeValue("VarValue");

				JFDebug.println(szMethodName +": Operation: AddScopeVar" +
								"Name: <" + szVarName  + "> Value: <" +
								szVarValue + ">");

				// A later AddScopeVar for the same name overwrites the earlier value.
				localVariables.setProperty(szVarName, szVarValue);
			}
		}

		JFDebug.println(szMethodName +": Finished ...");
	}

	/**
	 * Re-subscribes with a new selector: unregistering uses the old filter's selector and
	 * registering the new one. Both calls do nothing for instances that are not real-time, but the
	 * filter is stored either way.
	 */
	public void setFilter(JFFilter filter)
	{
		/*
		  Unsubscribe from the current JMS Events
		*/
		this.unregisterWithJMS();

		m_filter = filter;

		/*
		  Subscribe to the JMS Events with the new filter
		*/
		this.registerWithJMS();
	}

	public void removeFilter()
	{
		this.setFilter(null);
	}

	/**
	 * Returns a copy of the names from the latest StateChange, normally one name, or an empty
	 * array before any StateChange arrives.
	 */
	public String[] getChangedItems()
	{
		if (m_szChangedList == null)
		{
			return null;
		}
		else
		{
			String[] szList = new String[m_szChangedList.size()];
			m_szChangedList.toArray(szList);

			return szList;
		}
	}

	/**
	 * Unsubscribes when the instance is finalized, using whatever filter is current at that
	 * moment.
	 */
	public void finalize()
	{
		/*
		  Unregister from the appropriate the topics
		*/
		this.unregisterWithJMS();
	}


	/**
	 * Applies one element update to a flow array. Name carries the element index in parentheses
	 * and the array name is everything before the last '(', so "a:b:c:arr(4)" gives "a:b:c:arr"; a
	 * name without '(' makes lastIndexOf return -1 and substring throw. Start time, finish time
	 * and exit code are passed with the full element name to updateElement. Returns false when the
	 * array is not found.
	 */
	private boolean doStatusChange(JFUpdateMsg szMessage)
	{
		String     szMethodName = "JFFlowInstance::doStatusChange";
		JFDebug.println(szMethodName +": Entered ...");

		String szName     = szMessage.getAttributeValue("Name");
		String szUserName = szMessage.getAttributeValue("UserName");
		String szFlowDef  = szMessage.getAttributeValue("FlowDefName");
		Integer iId       = Integer.valueOf(szMessage.getAttributeValue("Id"));
		int   iState      = Integer.parseInt(szMessage.getAttributeValue("State"));

		JFDebug.println(szMethodName +": Current Instance: <" + this.getName() + "> " +
		                "Name: <" + szName  + ">" +
		                "Operation: <" + szMessage.getType() + "> " +
		                "State: <" + iState + ">");

		/*
		   Extract the Flow Array Name
		*/
		String szArrayName = szName.substring(0, szName.lastIndexOf("("));

		JFFlowArrayInstance flowArrayInstance = this.getFlowArrayInstanceByName(szArrayName);
		if (flowArrayInstance == null)
		{
			JFDebug.println("JFFlowInstance::onStatusUpdate: Flow Instance: <" + szName  + "> not found");
			JFDebug.println(szMethodName +": Finished ...");
			JFDebug.println("");
                       return false;
		}

		Date startTime = null;
                Date finishTime = null;

                String szExitCode = "";

		/*
		   Update the exit status for this element
		*/
		szExitCode = szMessage.getAttributeValue("ExitCode");

		/*
		   Extract the Start Time for the Element
		*/
		String szStartTime = szMessage.getAttributeValue("StartTime");
		startTime = new JFTime(szStartTime).getTime();

		/*
		   Extract the Finish Time for the Element
		*/
		String szFinishTime = szMessage.getAttributeValue("FinishTime");
		finishTime = new JFTime(szFinishTime).getTime();

		/*
			Update the state of the element
		*/
		flowArrayInstance.updateElement(szName, iState,
		                                startTime, finishTime, szExitCode);
		JFDebug.println(szMethodName +": Finished ...");

		return true;
	}

	/**
	 * Applies a state change to the object named by the message. Flow-array messages are resolved
	 * with getFlowArrayInstanceByName; all others first resolve the owning flow with
	 * getFlowInstanceByName, then pick the subflow, job, job array or array element by message
	 * type. Returns false when the flow or flow array is missing, the id differs or a job array is
	 * missing; otherwise true, including for unhandled types and jobs that are not found.
	 */
	private boolean doStateChange(JFUpdateMsg szMessage)
	{
		String     szMethodName = "JFFlowInstance::doStateChange";
		JFDebug.println(szMethodName +": Entered ...");

		String szName       = szMessage.getAttributeValue("Name");
		String szUserName   = szMessage.getAttributeValue("UserName");
		String szFlowDef    = szMessage.getAttributeValue("FlowDefName");
		String szObjectName = szMessage.getAttributeValue("ObjectName");
		int   iId         = Integer.parseInt(szMessage.getAttributeValue("Id"));

		int   iState      = Integer.parseInt(szMessage.getAttributeValue("State"));

		JFDebug.println(szMethodName +": Current Instance: <" + this.getName() + "> " +
		                "Name: <" + szName  + ">" +
		                "Operation: <" + szMessage.getType() + "> " +
		                "State: <" + iState + "> " +
		                "Object Name: <" + szObjectName + ">");

		/*
			Clear the changed list and add to the changed list the
				object whose state that's changed.
		*/
		m_szChangedList.clear();
		m_szChangedList.add(szObjectName);

		/*
		  Ignore messages for a different instance.
		*/
		if (this.getInstanceId() != iId)
		{
			JFDebug.println("JFFlowInstance::onStatusUpdate: Msg not for this instance");
			JFDebug.println(szMethodName +": Finished ...");
			JFDebug.println("");
			return false;
		}

		if (szMessage.getType().equals("flowarray"))
		{
			JFFlowArrayInstance flowArrayInstance = this.getFlowArrayInstanceByName(szName);
			if (flowArrayInstance == null)
			{
				JFDebug.println("JFFlowInstance::onStatusUpdate: Flow Instance: <" + szName  + "> not found");
				JFDebug.println(szMethodName +": Finished ...");
				JFDebug.println("");
				return false;
			}

			// The state is set first because isFinished and getState below read it back to decide
			// which attributes to parse.
			flowArrayInstance.setState(iState);

			JFDebug.println(szMethodName +": flow array State <" + flowArrayInstance.getState() + ">");

			/*
			   If the flow array is finished then extract the exit status and
			   finish time and update the flow array object
			*/
			if (flowArrayInstance.isFinished())
			{
				int            iExitCode   = Integer.parseInt(szMessage.getAttributeValue("ExitCode"));

				/*
				   Extract the Finish Time
				*/
				String szFinishTime = szMessage.getAttributeValue("FinishTime");
				flowArrayInstance.setExitCode(iExitCode);
				flowArrayInstance.setFinishTime(new JFTime(szFinishTime));

			}

			if (flowArrayInstance.getState() == FLOW_RUNNING)
			{
				String startTime = szMessage.getAttributeValue("StartTime");

				JFDebug.println(szMethodName +": Flow Array start Time <" + startTime + ">");

				flowArrayInstance.setStartTime(new JFTime(startTime));

				// FirstIndex and LastIndex stay -1 when missing or not numeric, since the parse
				// exceptions are swallowed, and createElements receives those values.
				int count = -1;
				int count1 = -1;


				try
				{
					String szFirst = szMessage.getAttributeValue("FirstIndex");
					count = Integer.parseInt(szFirst);
				}
				catch (Exception e){}
				try
				{
					String szLast = szMessage.getAttributeValue("LastIndex");
					count1 = Integer.parseInt(szLast);
				}
				catch (Exception e){}

				JFDebug.println(szMethodName +": firstIndex <" + count + "> Last Index: <" + count1 + ">");

				flowArrayInstance.createElements(count, count1);
			}
		}
		else
		{
			JFFlowInstance flowInstance = this.getFlowInstanceByName(szName);
			if (flowInstance == null)
			{
				JFDebug.println("JFFlowInstance::onStatusUpdate: Flow Instance: <" + szName  + "> not found");
				JFDebug.println(szMethodName +": Finished ...");
				JFDebug.println("");
				return false;
			}
			if ( szMessage.getType().equals("subflow") )
			{
				// Subflow fields are written directly: a finished subflow also gets its exit code
				// and finish time, a running one its start time, and other states change only the
				// state.
				flowInstance.state = iState;

				JFDebug.println(szMethodName +": Subflow State <" + flowInstance.getState() + ">");


				/*
				   If the subflow is finished then extract the exit status and
				   finish time and update the subflow object
				*/
				if (flowInstance.isFinished())
				{
					int            iExitCode   = Integer.parseInt(szMessage.getAttributeValue("ExitCode"));

					/*
					   Extract the Finish Time
					*/
					String szFinishTime = szMessage.getAttributeValue("FinishTime");
					flowInstance.statusCode = iExitCode;
					flowInstance.finishTime = new JFTime(szFinishTime);
				}

				if (flowInstance.getState() == FLOW_RUNNING)
				{
					String startTime = szMessage.getAttributeValue("StartTime");

					JFDebug.println(szMethodName +": Subflow start Time <" + startTime + ">");

					flowInstance.startTime = new JFTime(startTime);
				}
			}
			else if ( szMessage.getType().equals(LSF_TYPE) )
			{
				JFJobInstance jobInstance = flowInstance.getJobInstanceByName(szObjectName);
				updateJobInstance(szMessage, jobInstance);
			}
			else if ( szMessage.getType().equals(JOBARRAY_TYPE) )
			{
				JFJobArrayInstance jobArrayInstance = flowInstance.getJobArrayInstanceByName(szObjectName);
				if (null == jobArrayInstance)
				{
					return false;
				}
				JFJobInstance jobInstance = jobArrayInstance.getJobInstance();
				updateJobInstance(szMessage, jobInstance);
			}
			else if ( szMessage.getType().equals(JOBARRAY_ELEMENT_TYPE) )
			{

				// Index picks the action: 0 resets every element, -1 resets the exited elements,
				// and any other value sets that element's state, so Index 7 with State 2 calls
				// setIndexState(7, 2).
				String szIndex = szMessage.getAttributeValue("Index");
				int index = Integer.parseInt(szIndex);
				JFJobArrayInstance jobArrayInstance = flowInstance.getJobArrayInstanceByName(szObjectName);
				if (null == jobArrayInstance)
				{
					return false;
				}
				if (0 == index)
				{
					jobArrayInstance.resetAllElements();
				}
				else if (-1 == index)
				{
					jobArrayInstance.resetExitedElements();
				}
				else
				{
					jobArrayInstance.setIndexState(index, iState);
				}

			}
			else if ( szMessage.getType().equals(MANUAL_TYPE) )
			{
				JFJobInstance jobInstance = flowInstance.getJobInstanceByName(szObjectName);
				updateJobInstance(szMessage, jobInstance);
			}
			else if ( szMessage.getType().equals(ALARM_TYPE) )
			{
				JFJobInstance jobInstance = flowInstance.getJobInstanceByName(szObjectName);
				updateJobInstance(szMessage, jobInstance);
			}

		}
		JFDebug.println(szMethodName +": Finished ...");

		return true;
	}

	/**
	 * Copies a trigger onto the matching event of its destination. The Event attribute is parsed
	 * into a temporary instance whose definition identifies the event, the source flow comes from
	 * Name, and the destination from DestinationType and Destination. Unknown ids, flows or
	 * destinations end the method without change, and Time, File and Proxy destinations are
	 * skipped.
	 */
	private void doEventTrigger(JFUpdateMsg szMessage)
	{
		String     szMethodName = "JFFlowInstance::doEventTrigger";
		JFDebug.println(szMethodName +": Entered ...");

		String szName      = szMessage.getAttributeValue("Name");
		String szUserName  = szMessage.getAttributeValue("UserName");
		String szFlowDef   = szMessage.getAttributeValue("FlowDefName");
		String szDest      = szMessage.getAttributeValue("Destination");
		String szEvent     = szMessage.getAttributeValue("Event");
		String szSrcType   = szMessage.getAttributeValue("SourceType");
		String szDestType  = szMessage.getAttributeValue("DestinationType");
		int iId        	= Integer.parseInt(szMessage.getAttributeValue("Id"));

		JFDebug.println(szMethodName +": Current Instance: <" + this.getName() + "> " +
		                "Name: <" + szName  + ">" +
		                "Source Type: <" + szSrcType + "> " +
		                "Dest Type: <" + szDestType + "> " +
		                "Destination: <" + szDest + ">");


		/*
		  Ignore messages for a different instance.
		*/
		if (this.getInstanceId() != iId)
		{
			JFDebug.println("JFFlowInstance::onStatusUpdate: Msg not for this instance");
			JFDebug.println("");
			return;
		}

		/*
		   Extract the Event Information to create a temporary object
			that will be used to update the target of the Event
		*/
		JFEventInstance     anEventInstance  = new JFEventInstance();

		anEventInstance.fromString(szEvent);

		JFFlowInstance flowInstance = this.getFlowInstanceByName(szName);
		if (flowInstance == null)
		{
			JFDebug.println("JFFlowInstance::onStatusUpdate: Flow Instance: <" + szName  + "> not found");
			JFDebug.println(szMethodName +": Finished ...");
			JFDebug.println("");
			return;
		}
		JFDebug.println(szMethodName +": flow Name: <" + flowInstance.getName() + ">");


		/*
		   Time, File and Proxy destinations are not updated here
		*/
		if (szDestType.equals("Time") || szDestType.equals("File") || szDestType.equals("Proxy"))
		{
			return;
		}

		/*
		   Update the local object. Find the appropriate job and connect the
			event instances to the job. Then update the local event instance
		*/
		if (szDestType.equals(LSF_TYPE))
		{
			// Job, job array, manual and alarm destinations are looked up inside the flow named by
			// Name, whereas subflow and flow-array destinations are resolved from this root
			// instance by full name.
			JFJobInstance jobInstance = flowInstance.getJobInstanceByName(szDest);
			if (null == jobInstance)
			{
				return;
			}
			JFDebug.println(szMethodName +": job Name: <" + jobInstance.getName() + ">");

			flowInstance.updateEventInstance(anEventInstance, jobInstance.getEventInstances());
		}
		else if (szDestType.equals(JOBARRAY_TYPE))
		{
			JFJobArrayInstance jobArrayInstance = flowInstance.getJobArrayInstanceByName(szDest);
			if (null == jobArrayInstance)
			{
				return;
			}
			JFDebug.println(szMethodName +": job array Name: <" + jobArrayInstance.getName() + ">");

			JFJobInstance jobInstance = jobArrayInstance.getJobInstance();
			if (null == jobInstance)
			{
				return;
			}
			flowInstance.updateEventInstance(anEventInstance, jobInstance.getEventInstances());
		}
		else if (szDestType.equals(SUBFLOW_TYPE))
		{
			// The subflow is resolved from this root by its full name, while the update itself is
			// still called on flowInstance.
			JFFlowInstance subflowInstance = this.getFlowInstanceByName(szDest);
			if (null == subflowInstance)
			{
				return;
			}
			flowInstance.updateEventInstance(anEventInstance, subflowInstance.getEventInstances());
		}
		else if (szDestType.equals(MANUAL_TYPE)
		         || szDestType.equals(ALARM_TYPE))
		{
			JFJobInstance jobInstance = flowInstance.getJobInstanceByName(szDest);
			if (null == jobInstance)
			{
				return;
			}
			flowInstance.updateEventInstance(anEventInstance, jobInstance.getEventInstances());
		}
		else if (szDestType.equals(LINK_TYPE))
		{
			if (null == m_linkEventInstances)
			{
				return;
			}
            JFDebug.println( szMethodName + "Map Size: <" + flowInstance.m_linkEventInstances.size() + ">");

			/* destination is full name */
			String linkJobName = null;
			// The map is keyed by the short link job name, so only the text after the last colon
			// is used, for example "lk" from "a:b:c:lk"; the map searched is the source flow's.
			int pos = szDest.lastIndexOf(":");
    		if(pos!= -1)
    			linkJobName = szDest.substring(pos+1, szDest.length());

    		if (flowInstance.m_linkEventInstances.containsKey(linkJobName))
			{
				List linkEventList = (List)flowInstance.m_linkEventInstances.get(linkJobName);
		      	JFEventInstance   events[] = new JFEventInstance[linkEventList.size()];
          		linkEventList.toArray(events);
	          	flowInstance.updateEventInstance(anEventInstance, events);
			}
		}
		else if (szDestType.equals(FLOWARRAY_TYPE))
		{
			JFFlowArrayInstance flowArrayInstance = this.getFlowArrayInstanceByName(szDest);
			if (null == flowArrayInstance)
			{
				return;
			}
			flowInstance.updateEventInstance(anEventInstance, flowArrayInstance.getEventInstances());
		}

	}


	/**
	 * Sets the job's state from State, then fills data by state: 3 clears start and finish times
	 * and sets the instance id to 0; 5 records StartTime and JobId; any other state the job
	 * reports as finished records FinishTime, ExitCode and CPUUsage. The numeric checks come
	 * first, so state 3 or 5 never reaches the finished branch. A null job instance is ignored.
	 */
	private void updateJobInstance(JFUpdateMsg szMessage, JFJobInstance jobInstance)
	{
		String     szMethodName = "JFFlowInstance::updateJobInstance";
		JFDebug.println(szMethodName +": Entered ...");

		if (null == jobInstance)
		{
			return;
		}
		JFDebug.println(szMethodName +": b Job Name: <" + jobInstance.getName() + "> " +
				"State: <" + jobInstance.getState() + ">");
		JFDebug.println(szMethodName +": Job ref: <" + jobInstance + ">");

		int iState      = Integer.parseInt(szMessage.getAttributeValue("State"));
		jobInstance.setState(iState);

		JFDebug.println(szMethodName +": a Job Name: <" + jobInstance.getName() + "> " +
				"State: <" + jobInstance.getState() + ">");

		if (iState == 3)
		{
			jobInstance.setStartTime(null);
			jobInstance.setFinishTime(null);
			jobInstance.setInstanceId(0L);
		}
		else if (iState == 5)
		{
			String szStartTime = szMessage.getAttributeValue("StartTime");
			int jobId = Integer.parseInt(szMessage.getAttributeValue("JobId"));

			jobInstance.setStartTime(new JFTime(szStartTime));
			jobInstance.setInstanceId(jobId);
		}
		/*
		   If the job is finished then extract the exit status and finish
		   time and update the Job object
		*/
		else if (jobInstance.isFinished())
		{
			/*
			   Update the completion of the Job
			*/
			String szFinishTime = szMessage.getAttributeValue("FinishTime");
			int            iExitCode   = Integer.parseInt(szMessage.getAttributeValue("ExitCode"));
			double dCPUUsage   = Double.parseDouble(szMessage.getAttributeValue("CPUUsage"));

			/*
			   Extract the Finish Time for the Job
			*/
			jobInstance.setFinishTime(new JFTime(szFinishTime));
			jobInstance.setStatus(iExitCode);
			jobInstance.setCPUUsage(dCPUUsage);
		}
		JFDebug.println(szMethodName +": Finished ...");

	}


	/**
	 * Copies trigger details onto every event in eventList whose definition equals the temporary
	 * one, not only the first. Time and the completed-manually flag are always copied; the Source
	 * attribute, trigger file and runtime information only when the message carries a non-empty
	 * value, so an empty value never erases a stored one. A null argument ends the method without
	 * change.
	 */
	private void updateEventInstance(JFEventInstance anEventInstance, JFEventInstance[] eventList)
	{
		String     szMethodName = "JFFlowInstance::updateEventInstance";
		JFDebug.println(szMethodName +": Entered ...");

		if (null == anEventInstance || null == eventList)
		{
			JFDebug.println(szMethodName +": Finished ..., NULL");
			return;
		}
	/*
		Iterate through the event instances looking for the matching
			event definition
	*/
		JFDebug.println(szMethodName +": anEventInstance.toString: <" + anEventInstance.toString() + ">");
		JFDebug.println(szMethodName +": anEventInstance.gendef: <" + anEventInstance.getEventDefinition().generateDefinition() + ">");

		for (int i = 0; i < eventList.length; i++)
		{
			JFDebug.println(szMethodName +": eventList[" + i + "]: toString: <" + eventList[i].toString() + ">");
			JFDebug.println(szMethodName +": eventList.gendef: <" + eventList[i].
			                getEventDefinition().generateDefinition() + ">");

			if (eventList[i].getEventDefinition().equals(anEventInstance.getEventDefinition()))
			{
				/*
					Update the following information for the event:
							Time Complete
							Source Type
							TriggerFilename
							RuntimeInformation
							Completed Manually
				*/
				JFDebug.println("Found the Event");

				eventList[i].setTime(anEventInstance.getTimeObj());

				String szSource = anEventInstance.getEventDefinition().getAttribute("Source");

				if (null != szSource && szSource.length() > 0)
				{
					eventList[i].getEventDefinition().setAttribute("Source", szSource);
				}
				eventList[i].setTime(anEventInstance.getTimeObj());

				if (null != anEventInstance.getTriggerFile() && !anEventInstance.getTriggerFile().equals(""))
				{
					eventList[i].setTriggerFile(anEventInstance.getTriggerFile());
				}
				if (null != anEventInstance.getRuntimeInfo() && !anEventInstance.getRuntimeInfo().equals(""))
				{
					eventList[i].setRuntimeInfo(anEventInstance.getRuntimeInfo());
				}
				eventList[i].setCompletedManually(anEventInstance.isCompletedManually());
			}
		}
		JFDebug.println(szMethodName +": Finished ...");
	}

}
