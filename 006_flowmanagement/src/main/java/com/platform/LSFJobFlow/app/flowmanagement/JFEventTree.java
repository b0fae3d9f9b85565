/*
 * Builds a tree under an "Event" root that groups flows by what triggers them. Each flow
 * definition is placed under an event-type node and then an event node for each of its trigger
 * events, or under a shared "Manual" node if it has none. Each flow instance is then attached
 * under every definition node with the same flow name, or under an "adhoc" node if none matches.
 * Category and event nodes are looked up with getChildNode before being created, so each is made
 * only once per rebuild.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFFileEvent;
import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.api.JFTimeEvent;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class JFEventTree extends JFAbstractTree 
{
	public JFEventTree(JFFlowManagementCache cache)
	{
		// The root has object type 0 and the localized "Event" label, and the event renderer
		// decides how each node's text appears.
		super(cache, new	JFTreeNode(
				0, // root
				JFFlowManagerResourceBundle.getString("Event")));
		setCellRenderer(new JFEventTreeRender());
	}
	
	protected void reinitTree()
	{
		JFPseudoFlowInstance[] flowInstances = null;

		flowInstances = m_dataCache.getFlowList();
		// Sorting first fixes the order in which instances are attached beneath each definition
		// node.
		Arrays.sort(flowInstances);
		
		JFPseudoFlow[] flowDefs = m_dataCache.getFlowDefList();
		// Definition nodes must exist before instances are placed, because createFlowNodes matches
		// instances against this list.
		Vector triggerFlowDefNodes = createFlowDefNodes(flowDefs);
		
		if ((flowInstances != null) && (flowInstances.length > 0))
		{
			for (int i = 0; i < flowInstances.length; i ++)
			{
				createFlowNodes(triggerFlowDefNodes, flowInstances[i]);
			}
		}
	}
	
	private Vector createFlowDefNodes(JFPseudoFlow[] flowDefs) 
	{
		int length = 0;
		// An empty Vector rather than null is returned, so the caller can iterate the result
		// without a check.
		if ((flowDefs == null) || ((length = flowDefs.length) <= 0))
			return new Vector();

		Vector nodes = null;
		JFPseudoFlow flowDef = null;
		
		nodes = new Vector();
		for (int i = 0; i < length; i ++)
		{
			if ((flowDef = flowDefs[i]) == null)
				continue;
			// One definition can yield several nodes, one per trigger event, and all of them are
			// collected.
			nodes.addAll(createFlowDefNodes(flowDef));
		}

		return nodes;
	}

	private Vector createFlowDefNodes(JFPseudoFlow flowDef) 
	{
		if ((m_root == null) || (flowDef == null))
			return null;

		Vector nodes = new Vector();
		
		String flowName		= flowDef.getFlowName();
		
		JFEvent[] events	= flowDef.getTriggerEvents();
		JFTreeNode defNode 	= null;
		// A flow with no trigger events goes under the "Manual" category, which is reused if an
		// earlier flow already created it.
		if ((events == null) || (events.length <= 0))
		{
			String manualStr 	= JFFlowManagerResourceBundle.getString("Manual");
			JFTreeNode manualNode 	= m_root.getChildNode(manualStr, true);
			if (manualNode == null)
				manualNode = createNewNode(
						m_root, manualStr, JFTreeNode.MANUAL_OBJECT, manualStr);  
			defNode = createNewNode(manualNode, flowName, JFTreeNode.FLOWDEF_OBJECT, flowDef);  
			nodes.add(defNode);
		}
		else
		{	
			// The definition gets a separate node under each of its events, e.g. a flow with a
			// time event and a file event appears twice.
			for (int i = 0; i < events.length; i ++)
			{
				JFTreeNode eventNode	= createEventNode(events[i]);
				if (eventNode != null)
				{
					defNode 	= createNewNode(eventNode, flowName, JFTreeNode.FLOWDEF_OBJECT, flowDef);
					nodes.add(defNode);
				}
			}
		}
		
		return nodes;
	}

	private JFTreeNode createEventNode(JFEvent event)
	{
		if ((m_root == null) || (event == null))
			return null;
		
		JFTreeNode firstNode = null;
		JFTreeNode secondNode = null;
		
		String firstStr = getEventTypeString(event);
		if ((firstNode = m_root.getChildNode(firstStr, true)) == null)
			firstNode = createNewNode(m_root, firstStr, JFTreeNode.EVENT_TYPE_OBJECT, firstStr);  
		
		// The second level is keyed by the event's toString, so events that print the same from
		// different flows share one node.
		String secondStr = event.toString();
		if ((secondNode = firstNode.getChildNode(secondStr, true)) == null)
			secondNode = createNewNode(firstNode, secondStr, JFTreeNode.EVENT_OBJECT, event);  
		
		return secondNode;
	}

	private JFTreeNode createAdhocNode()
	{
		String str =  JFFlowManagerResourceBundle.getString("adhoc");

		JFTreeNode node =  m_root.getChildNode(str, true);
		if (node == null)
			node = createNewNode(m_root, str, JFTreeNode.ADHOC_OBJECT, str);  

		return node;
	}

	/**
	 * The instance is added under every definition node whose object id equals its flow name. If
	 * no node matches, it goes under the shared adhoc node.
	 */
	private void createFlowNodes(Vector fdDefNodes, JFPseudoFlowInstance flowInstance)
	{
		if ((fdDefNodes == null) || (flowInstance == null))
			return;

		String flowName = flowInstance.getFlowName();
		String instanceId = String.valueOf(flowInstance.getInstanceId());
		
		Iterator i = fdDefNodes.iterator();
		JFTreeNode defNode = null;
		Object obj = null;
		// This stays true only if no definition node's id matched the flow name.
		boolean addToAdhoc = true;
		while ((i != null) && i.hasNext())
		{
			if ((obj = i.next()) instanceof JFTreeNode)
			{
				defNode = (JFTreeNode)obj;
				if (flowName.equals(defNode.getObjectId()))
				{
					addToAdhoc = false;
					createNewNode(defNode, instanceId, JFTreeNode.FLOW_OBJECT, flowInstance);
				}
			}
		}
		
		if (addToAdhoc)
			createNewNode(createAdhocNode(), instanceId, JFTreeNode.FLOW_OBJECT, flowInstance);
	}
	
	private String getEventTypeString(JFEvent event)
	{
		if (event == null)
			return null;

		// Time and file events are checked before isProxy, so those two types are never labelled
		// as proxy events.
		if (event instanceof JFTimeEvent)
			return JFResourceBundle.getString("Time_Event");
		else if (event instanceof JFFileEvent)
			return JFResourceBundle.getString("File_Event");
		else if (event.isProxy())
			return  JFResourceBundle.getString("Proxy_Event");
		else 	
			return JFResourceBundle.getString("Unknown_Event");

	}
}
