/*
 * Builds a three-level tree from the cache's flow instances: a node per state label under the
 * root, a node per owner under each state, and one leaf per instance labelled with its instance
 * id. reinitTree drives the rebuild, using getStateNode and getOwnerNode to find or add group
 * nodes, after createAllInstanceNodesMap has indexed the existing instance leaves.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

public class JFStateTree extends JFAbstractTree 
{

	private static final long serialVersionUID = 1L;

	public JFStateTree(JFFlowManagementCache cache)
	{
		super(cache, new JFTreeNode(JFTreeNode.ROOT_OBJECT, 
				JFResourceBundle.getString("State")));
		setCellRenderer(new JFStateTreeRender());
	}
	
	protected void reinitTree()
	{
		JFPseudoFlowInstance[] instances = m_dataCache.getFlowList();
		if( instances == null )
			return;
		// Sorts the returned array in place, so instances are added in their natural order.
		Arrays.sort(instances);
		createAllInstanceNodesMap();
		JFPseudoFlowInstance instance = null;
		JFTreeNode node = null;
		for(int i = 0; i < instances.length; i++) 
		{			
			instance = instances[i];
			if( instance == null )
				continue;
			if((node = getStateNode(instance)) == null) 
				continue;
			String owner = instance.getOwner();
			// Without an owner the user comes from the flow name; if that is null too,
			// getOwnerNode returns null and the instance is skipped.
			if (owner == null) {
				owner = JFUtility.getUserByFlowName(instance.getFlowName());
			}
			if((node = getOwnerNode(owner, node)) == null) 
				continue;
			createNewNode(node, String.valueOf(instance.getInstanceId()), 
					JFTreeNode.FLOW_OBJECT, instance);
		}
		// The index is dropped after the loop, so it lives only for one rebuild.
		m_allNodesMap = null;
		return;
	}

	private JFTreeNode getOwnerNode(String owner, JFTreeNode root) 
	{
		JFTreeNode node = null;
		if (owner == null || root == null)
			return node;
		// Passing true also matches a group node marked invalid and revives it, so a returning
		// owner reuses its old node instead of gaining a second one.
		if ((node = root.getChildNode(owner, true)) == null)
			node = createNewNode(root, owner, JFTreeNode.USER_OBJECT, owner);
		return node;
	}

	private JFTreeNode getStateNode(JFPseudoFlowInstance instance) 
	{
		JFTreeNode node = null;
		if((m_root == null) || (instance == null)) 
			return node;
		String stateStr = getStateStr(instance.getState());
		if((node = m_root.getChildNode(stateStr, true)) == null)
			node = createNewNode(m_root, stateStr, 
					JFTreeNode.STATE_OBJECT, stateStr);
		return node;
	}

	/**
	 * Codes outside 0 to 6 go to an "Unknown" group, so every instance gets a state node.
	 */
	private String getStateStr(int state) {
		switch (state) {
		case 0:
			return JFResourceBundle.getString("Waiting");
		case 1:
			return JFResourceBundle.getString("Running");
		case 2:
			return JFResourceBundle.getString("Done");
		case 3:
			return JFResourceBundle.getString("Exit");
		case 4:
			return JFResourceBundle.getString("Killed");
		// Codes 5 and 6 share the Suspended group.
		case 5:
		case 6:
			return JFResourceBundle.getString("Suspended");
		default:
			return JFResourceBundle.getString("Unknown");
		}
	}

	protected void createAllInstanceNodesMap() {
		if ((m_root == null) || (m_isCreatedNew == true))
			return;
		JFTreeNode node = null;
		Enumeration eum = m_root.depthFirstEnumeration();
		Object object = null;
		m_allNodesMap = new Hashtable();
		while (eum.hasMoreElements()) {
			node = (JFTreeNode) (eum.nextElement());
			// Only instance leaves are indexed, keyed by object id; a repeated id keeps the last
			// leaf met in the depth-first walk.
			if (node.getObjectType() != JFTreeNode.FLOW_OBJECT)
				continue;
			m_allNodesMap.put(node.getObjectId(), node);
		}
		return;
	}
}
