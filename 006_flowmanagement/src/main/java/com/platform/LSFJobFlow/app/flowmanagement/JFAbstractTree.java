/*
 * Shows cache data as a read-only, single-selection Swing tree and rebuilds it when the cache
 * reports a change, reusing node objects where it can. Each rebuild is a mark-and-sweep: hideTree
 * marks the root's children invalid, and the subclass's reinitTree calls createNewNode for each
 * current object. createNewNode revalidates and updates a matching node or inserts a new one at a
 * position chosen by type, and cleanupTree then removes every node still invalid. Rebuilds run
 * only while the tree is active and only when the cache's refresh id has moved past the last one
 * shown.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

abstract class JFAbstractTree extends JTree implements ActionListener, MouseListener
{
	protected DefaultTreeModel			m_treeModel		= null;

	protected JFTreeNode				m_root		= null;

	protected JFFlowManagementCache		m_dataCache		= null;

	/**
	 * Gate for refresh; while false, change events from the cache are ignored.
	 */
	private boolean						m_isActive;

	/**
	 * Refresh id of the snapshot last shown; starting at -1 lets the first active refresh run for
	 * any id from 0 up.
	 */
	private int							m_curRefreshId;

	/**
	 * True until the first refresh finishes; while true, createNewNode skips lookup and always
	 * inserts fresh nodes.
	 */
	protected boolean					m_isCreatedNew	= true;

	/**
	 * Optional id-to-node lookup for reuse; when null, reuse falls back to the parent's
	 * getDeletedChildNode.
	 */
	protected Hashtable					m_allNodesMap	= null;

	/**
	 * 
	 * @param dataCache
	 * @param root
	 *            ,it is flowDefinition/flowList/group as the root node of flow
	 *            management tree
	 */
	public JFAbstractTree(JFFlowManagementCache dataCache, JFTreeNode root)
	{
		if (root == null)
		{
			throw new IllegalArgumentException(JFFlowManagerResourceBundle.getString("root_should_not_be_null"));
		}

		if (dataCache == null)
		{
			throw new IllegalArgumentException(JFFlowManagerResourceBundle.getString("dataCache_should_not_be_null"));
		}

		m_dataCache = dataCache;

		// Registered so the cache's "ModelChanged" command reaches actionPerformed.
		m_dataCache.addActionListener(this);

		m_root = root;

		m_treeModel = new DefaultTreeModel(m_root);

		setModel(m_treeModel);

		setEditable(false);

		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		setShowsRootHandles(true);

		addMouseListener(this);

		m_isActive = false;

		m_curRefreshId = -1;
	}

	/**
	 * Turning on refreshes at once so changes missed while inactive appear; turning off also calls
	 * refresh, which returns immediately.
	 */
	public void setActive(boolean b)
	{
		if (m_isActive == b)
		{
			return;
		}

		m_isActive = b;

		refresh();
	}

	/**
	 * public JFTreeNode getCurrentSelectedTreeNode
	 * 
	 * @return JFTreeNode
	 */
	public JFTreeNode getCurrentSelectedTreeNode()
	{
		return(JFTreeNode)getLastSelectedPathComponent();
	}

	/**
	 * Types 0,1,3,4,5,7 go before the first child that has type 2 or 6 or whose id sorts at or
	 * after theirs, e.g. "b" among "a","c" gives 1. Type 2 is appended, and type 6 is appended but
	 * kept ahead of a trailing ADHOC_OBJECT child. Type 8 ids compare as integers, so "5" among
	 * "3","10" gives 1, and both ids must parse or parseInt throws. With no children the loop is
	 * skipped and every type gets 0.
	 */
	private int getInsertIndex(JFTreeNode newNode, JFTreeNode parentNode)
	{
		if (newNode == null || parentNode == null)
		{
			return -1;
		}

		JFTreeNode curNode = null;

		int newNodeType = newNode.getObjectType();

		String newNodeId = newNode.getObjectId();

		String curNodeId = null;

		int curNodeType = -1;

		int count = parentNode.getChildCount();
		for (int index = 0; index < count; index++)
		{
			curNode = (JFTreeNode)parentNode.getChildAt(index);

			curNodeId = curNode.getObjectId();

			curNodeType = curNode.getObjectType();

			switch (newNodeType)
			{
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
			case 7:
			{
				if ((curNodeType == 2) || (curNodeType == 6)
						|| (newNodeId.compareTo(curNodeId) <= 0))
				{
					return index;
				}
			}
				break;
			case 2:
			{
				return count;
			}
			case 6:
			{
				JFTreeNode lastNode = (JFTreeNode)parentNode.getChildAt(count - 1);
				if ((lastNode != null) && (lastNode.getObjectType() == JFTreeNode.ADHOC_OBJECT))
				{
					return count - 1;
				}

				return count;
			}
			case 8:
			{
				if (Integer.parseInt(newNodeId) < Integer.parseInt(curNodeId))
				{
					return index;
				}
			}
				break;
			}
		}

		return count;
	}

	/**
	 * protected void hideTree
	 */
	protected void hideTree()
	{
		// Marks only the root's direct children; an invalid child is later removed together with
		// its whole subtree.
		TreeNode child = null;

		if (m_root == null)
		{
			return;
		}

		int count = m_root.getChildCount();

		for (int i = 0; i < count; i++)
		{
			if ((child = m_root.getChildAt(i)) instanceof JFTreeNode)
			{
				((JFTreeNode)child).setValid(false);
			}
		}
	}

	protected void cleanupTree()
	{
		if (m_root == null)
		{
			return;
		}

		// Nodes are collected first and removed afterward so no child enumeration is changed while
		// it is being walked.
		Vector deletedNodes = new Vector();

		getDeletedNodes(m_root, deletedNodes);

		Iterator iter = deletedNodes.iterator();
		if (iter == null)
		{
			return;
		}

		while (iter.hasNext())
		{
			m_treeModel.removeNodeFromParent((JFTreeNode)iter.next());
		}
	}

	/**
	 * Descends only into valid nodes; an invalid node is listed whole, so its descendants are not
	 * listed separately.
	 */
	private void getDeletedNodes(JFTreeNode root, Vector deletedNodes)
	{
		if (root == null || deletedNodes == null)
		{
			return;
		}

		Enumeration children = root.children();
		if (children == null)
		{
			return;
		}

		JFTreeNode childNode = null;

		while (children.hasMoreElements())
		{
			childNode = (JFTreeNode)children.nextElement();
			if (!childNode.isValid())
			{
				deletedNodes.add(childNode);
			}
			else
			{
				if (!childNode.isLeaf())
				{
					getDeletedNodes(childNode, deletedNodes);
				}
			}
		}
	}

	/**
	 * protected JFTreeNode createNewNode
	 * 
	 * @param parent
	 *            JFTreeNode
	 * @param objectId
	 *            String
	 * @param objectType
	 *            int
	 * @param object
	 *            Object
	 * @return JFTreeNode
	 */
	protected JFTreeNode createNewNode(JFTreeNode parent, String objectId, int objectType, Object object)
	{
		JFTreeNode node = null;

		if (parent == null || objectId == null || object == null)
		{
			return node;
		}

		// Reuse is tried only after the first build.
		if (!m_isCreatedNew)
		{
			if (m_allNodesMap != null)
			{
				node = (JFTreeNode)m_allNodesMap.get(objectId);
				if (node != null)
				{
					// A mapped node under a different parent is dropped, so a fresh node is
					// inserted under the requested parent.
					if (node.getParent() != parent)
					{
						node = null;
					}
				}
			}
			else
			{
				node = parent.getDeletedChildNode(objectId);
			}
		}

		if (node != null)
		{
			// node exsit and just need to be updated.
			node.setValid(true);

			node.updateObject(object);

			// nodeChanged redraws the updated node without changing the tree's structure.
			m_treeModel.nodeChanged(node);
		}
		else
		{
			// node not exsit and need to be insert

			node = new JFTreeNode(objectType, object);

			if (node != null)
			{
				int index = getInsertIndex(node, parent);

				m_treeModel.insertNodeInto(node, parent, index);
			}
		}

		return node;
	}

	protected abstract void reinitTree();

	public void actionPerformed(ActionEvent e)
	{
		String label = e.getActionCommand();

		if (label != null && label.equals("ModelChanged"))
		{
			refresh();
		}
	}

	private void refresh()
	{
		if (!m_isActive)
		{
			return;
		}

		int newRefreshId = m_dataCache.getRefreshId();

		if (m_curRefreshId >= newRefreshId)
		{
			return;
		}

		// The selection is cleared during the rebuild because nodes may be removed beneath it, and
		// it is restored only if every node on the saved path is still valid.
		TreePath selPath = getSelectionPath();

		setSelectionPath((TreePath)null);

		hideTree();

		reinitTree();

		cleanupTree();

		boolean isSelectionValid = false;

		if (selPath != null)
		{
			isSelectionValid = true;

			Object[] nodes = selPath.getPath();

			for (Object element : nodes)
			{
				if (!((JFTreeNode)element).isValid())
				{
					isSelectionValid = false;
					break;
				}
			}
		}

		if (isSelectionValid)
		{
			setSelectionPath(selPath);
		}
		else
		{
			setSelectionPath(null);
		}

		// Recorded after the rebuild so a repeated event for the same id does nothing.
		m_curRefreshId = newRefreshId;

		m_isCreatedNew = false;
	}

	public void paint(Graphics g)
	{
		// Fills the clip area with the background color before the default painting, then restores
		// the caller's color.
		Color savedColor = g.getColor();

		g.setColor(getBackground());

		Rectangle clip = g.getClipBounds();

		g.fillRect(clip.x, clip.y, clip.width, clip.height);

		g.setColor(savedColor);

		super.paint(g);
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * Takes focus when the pointer enters and passes it to the next component when the pointer
	 * leaves.
	 */
	public void mouseEntered(MouseEvent e)
	{
		requestFocus();
	}

	public void mouseExited(MouseEvent e)
	{
		transferFocus();
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}
}
