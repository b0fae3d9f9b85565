/*
 * Renders nodes of the flow trees: the default renderer sets colours and icons, then the label is
 * replaced with the node's object id, plus the flow name for instance leaves.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class JFStateTreeRender
	extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	public JFStateTreeRender() {
		super();
	}

	public Component getTreeCellRendererComponent(
	        JTree tree,
	        Object value,
	        boolean sel,
	        boolean expanded,
	        boolean leaf,
	        int row,
	        boolean hasFocus) {
		super.getTreeCellRendererComponent(
			tree, value, sel, expanded, leaf, row, hasFocus);

		// Every value must be a JFTreeNode; any other node class causes a ClassCastException here.
		JFTreeNode node = (JFTreeNode) value;
		final String id = node.getObjectId();
		String strText = null;
		switch (node.getObjectType()) {
			case JFTreeNode.FLOW_OBJECT :
				JFPseudoFlowInstance obj =
					(JFPseudoFlowInstance) (node.getObject());
				// An instance 42 of flow nightly shows as 42(nightly).
				strText = id + "(" + obj.getFlowName() + ")";
				break;
			case JFTreeNode.EVENT_TYPE_OBJECT:
			case JFTreeNode.EVENT_OBJECT:
			case JFTreeNode.FLOWDEF_OBJECT:
			case JFTreeNode.ADHOC_OBJECT:
			case JFTreeNode.MANUAL_OBJECT:
			case JFTreeNode.STATE_OBJECT:
			case JFTreeNode.ROOT_OBJECT:
			case JFTreeNode.USER_OBJECT:
			default :
				strText = id;
		}
		setText(strText);
		return this;
	}

}
