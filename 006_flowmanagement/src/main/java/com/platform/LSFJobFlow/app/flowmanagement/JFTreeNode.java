/*
 * Tree node that carries a typed payload: one of nine type constants fixed at construction, an
 * object checked against that type, and a validity flag that marks nodes as deleted without
 * removing them. Marking a node invalid also marks its whole subtree. The id lookups match
 * children by getObjectId, either skipping invalid ones, including and reviving them, or returning
 * only invalid ones.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

class JFTreeNode extends DefaultMutableTreeNode {
	public static final int ROOT_OBJECT = 0,
		USER_OBJECT = 1,
		ADHOC_OBJECT = 2,
		STATE_OBJECT = 3,
		EVENT_TYPE_OBJECT = 4,
		EVENT_OBJECT = 5,
		MANUAL_OBJECT = 6,
		FLOWDEF_OBJECT = 7,
		FLOW_OBJECT = 8;

	private int m_objectType = ROOT_OBJECT;
	private Object m_object = null;
	private boolean m_isValid = true;

	public JFTreeNode(int type, Object object) {
		super(object);
		switch (type) {
			case ROOT_OBJECT :
			case USER_OBJECT :
			case ADHOC_OBJECT :
			case STATE_OBJECT :
			case EVENT_TYPE_OBJECT :
			case MANUAL_OBJECT :
				// Group types need only a non-null object; for example a STATE_OBJECT node holds
				// its label string.
				if (object == null) {
					throw new IllegalArgumentException(
						"Parameter_object_is_invalid");
				}
				break;
			case EVENT_OBJECT :
				if (!(object instanceof JFEvent)) {
					throw new IllegalArgumentException(
						"Parameter_object_is_invalid");
				}
				break;
			case FLOW_OBJECT :
				if (!(object instanceof JFPseudoFlowInstance)) {
					throw new IllegalArgumentException(
						"Parameter_object_is_invalid");
				}
				break;
			case FLOWDEF_OBJECT :
				if (!(object instanceof JFPseudoFlow)) {
					throw new IllegalArgumentException(
						"Parameter_object_isinvalid");
				}
				break;
			default :
				// Any type outside 0 to 8, e.g. 9, is rejected.
				throw new IllegalArgumentException("Parameter_type_is_invalid");
		}
		m_objectType = type;
		m_object = object;
		m_isValid = true;
	}

	public void updateObject(Object object) {
		if (object == null) {
			throw new NullPointerException(
				JFFlowManagerResourceBundle.getString("object_is_null"));
		}
		// The type never changes; group types accept any non-null replacement, while payload types
		// must get an object of their required class.
		switch (m_objectType) {
			case JFTreeNode.FLOW_OBJECT :
				if (!(object instanceof JFPseudoFlowInstance)) {
					throw new IllegalArgumentException(
						JFFlowManagerResourceBundle.getString(
							"Parameter_object_is_invalid"));
				}
				break;
			case JFTreeNode.FLOWDEF_OBJECT :
				if (!(object instanceof JFPseudoFlow)) {
					throw new IllegalArgumentException(
						JFFlowManagerResourceBundle.getString(
							"Parameter_object_is_invalid"));
				}
				break;
			case JFTreeNode.EVENT_OBJECT :
				if (!(object instanceof JFEvent)) {
					throw new IllegalArgumentException(
						JFFlowManagerResourceBundle.getString(
							"Parameter_object_is_invalid"));
				}
				break;
			default :
				break;
		}
		m_object = object;
	}

	public boolean isLeaf() {
		// Only instance nodes are leaves, so state and owner nodes show as folders even with no
		// children.
		return m_objectType == FLOW_OBJECT;
	}

	public Object getObject() {
		return m_object;
	}

	public int getObjectType() {
		return m_objectType;
	}

	/**
	 * Instance nodes are keyed by their numeric id as text, flow definitions by flow name, and
	 * everything else by toString.
	 */
	public String getObjectId() {
		String id = null;
		if (m_object instanceof JFPseudoFlowInstance) {
			id =
				String.valueOf(
					((JFPseudoFlowInstance) m_object).getInstanceId());
		} else
			if (m_object instanceof JFPseudoFlow) {
				id = ((JFPseudoFlow) m_object).getFlowName();
			}else if (m_object instanceof JFEvent) {
				id = m_object.toString();
			} else {
				id = m_object.toString();
			}
		return id;
	}

	public boolean isValid() {
		return m_isValid;
	}

	public void setValid(boolean valid) {
		m_isValid = valid;
		// Only invalidation cascades; making a node valid leaves its descendants as they are.
		if (valid) {
			return;
		}
		TreeNode node = null;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			if (!((node = getChildAt(i)) instanceof JFTreeNode)) {
				continue;
			}
			((JFTreeNode) node).setValid(false);
		}
	}

	public JFTreeNode getChildNode(String id, boolean checkDeleted) {
		if (id == null) {
			return null;
		}
		Enumeration eum = children();
		if (eum == null) {
			return null;
		}
		JFTreeNode node = null;
		while (eum.hasMoreElements()) {
			node = (JFTreeNode) (eum.nextElement());
			// A match needs an equal id and either a valid node or checkDeleted set; for an
			// invalid child with id Done, getChildNode("Done") returns null but
			// getChildNode("Done", true) returns it and marks it valid.
			if (!(id.equals(node.getObjectId())
				&& (node.isValid() == true || checkDeleted == true))) {
				continue;
			}
			node.setValid(true);
			return node;
		}
		return null;
	}

	public JFTreeNode getChildNode(String id) {
		return getChildNode(id, false);
	}

	public JFTreeNode getDeletedChildNode(String id) {
		if (id == null) {
			return null;
		}
		Enumeration eum = children();
		if (eum == null) {
			return null;
		}
		JFTreeNode node = null;
		while (eum.hasMoreElements()) {
			// Skips valid children and returns the first invalid child with the id, without
			// reviving it.
			if ((node = (JFTreeNode) (eum.nextElement())).isValid() == true) {
				continue;
			}
			if (id.equals(node.getObjectId()) == true) {
				return node;
			}
		}
		return null;
	}
}
