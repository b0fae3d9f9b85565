/*
 * Fills the flow management tree with flow definitions under the root and puts each flow instance
 * under the definition that has the same flow name. Definitions are added first so that their
 * nodes exist when instances look them up. An instance with no matching definition goes under an
 * adhoc node that is created the first time it is needed. Nodes are keyed by flow name or instance
 * id, which createNewNode uses to reuse nodes between refreshes.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;

public class JFDefinitionTree extends JFAbstractTree
{
	private static final long	serialVersionUID	= 1L;

	public JFDefinitionTree(JFFlowManagementCache cache)
	{
		super(cache, new JFTreeNode(0, JFFlowManagerResourceBundle.getString("DEFINITION")));

		setCellRenderer(new JFDefinitionTreeRender());
	}

	protected void reinitTree()
	{
		JFPseudoFlow[] flowDefs = null;

		flowDefs = m_dataCache.getFlowDefList();

		if (flowDefs != null)
		{
			JFPseudoFlow flowDef = null;

			for (int i = 0; i < flowDefs.length; i++)
			{
				flowDef = flowDefs[i];

				if (flowDef != null && m_root != null)
				{
					createNewNode(m_root, flowDef.getFlowName(), JFTreeNode.FLOWDEF_OBJECT, flowDef);
				}
			}
		}

		JFPseudoFlowInstance[] instances = null;

		instances = m_dataCache.getFlowList();

		if (instances != null)
		{
			JFPseudoFlowInstance instance = null;

			JFTreeNode parent = null;

			for (int i = 0; i < instances.length; i++)
			{
				instance = instances[i];

				if (instance != null)
				{
					parent = getDefinitionNode(instance.getFlowName());

					if (parent != null)
					{
						// The instance id is turned into a string key; for example, id 42 becomes
						// "42".
						createNewNode(parent, instance.getInstanceId() + "", JFTreeNode.FLOW_OBJECT, instance);
					}
				}
			}
		}
	}

	private JFTreeNode getDefinitionNode(String flowName)
	{
		JFTreeNode parent = null;

		if (m_root != null && flowName != null)
		{
			parent = (JFTreeNode)m_root.getChildNode(flowName, false);
		}

		if (parent == null)
		{
			// Fallback group for instances with no definition node; it is inserted with
			// ADHOC_OBJECT, which getInsertIndex keeps after the definition-type nodes.
			String adhoc = JFFlowManagerResourceBundle.getString("adhoc");

			parent = (JFTreeNode)m_root.getChildNode(adhoc, true);

			if (parent == null)
			{
				parent = createNewNode(m_root, adhoc, JFTreeNode.ADHOC_OBJECT, adhoc);
			}
		}

		return parent;
	}
}
