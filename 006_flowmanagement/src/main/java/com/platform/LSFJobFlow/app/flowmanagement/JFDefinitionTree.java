package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;

/**
 * Tree with flow definitions (type 7) under a type 0 root, and each flow instance (type 8) under
 * its definition's node.
 */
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
		JFPseudoFlow[] adij = null;

		adij = m_dataCache.getFlowDefList();

		if (adij != null)
		{
			JFPseudoFlow dj = null;

			for (int i = 0; i < adij.length; i++)
			{
				dj = adij[i];

				if (dj != null && m_root != null)
				{
					createNewNode(m_root, dj.getFlowName(), 7, dj);
				}
			}
		}

		JFPseudoFlowInstance[] afij = null;

		afij = m_dataCache.getFlowList();

		if (afij != null)
		{
			JFPseudoFlowInstance fj = null;

			JFTreeNode parent = null;

			for (int i = 0; i < afij.length; i++)
			{
				fj = afij[i];

				if (fj != null)
				{
					// An instance whose definition is not in the tree goes under a shared "adhoc"
					// node. That node is created on demand as type 2, so it stays last among the
					// root's children.
					parent = getDefinitionNode(fj.getFlowName());

					if (parent != null)
					{
						// The instance id becomes the node id, so type 8 siblings sort numerically
						// in getInsertIndex.
						createNewNode(parent, fj.getInstanceId() + "", 8, fj);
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
			String adhoc = JFFlowManagerResourceBundle.getString("adhoc");

			parent = (JFTreeNode)m_root.getChildNode(adhoc, true);

			if (parent == null)
			{
				parent = createNewNode(m_root, adhoc, 2, adhoc);
			}
		}

		return parent;
	}
}
