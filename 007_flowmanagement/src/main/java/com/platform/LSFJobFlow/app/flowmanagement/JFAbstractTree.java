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

/**
 *
 * Abstract tree
 *
 **/

abstract class JFAbstractTree extends JTree implements
        ActionListener, MouseListener {

    // tree model
    protected DefaultTreeModel m_treeModel = null;
    // the root node of the tree
    protected JFTreeNode m_root = null;

    // Flow Observer Cache for the display tree
    protected JFFlowManagementCache m_dataCache = null;

    // Is this tree active?
    private boolean m_isActive;
    // Current Refresh Id
    private int m_curRefreshId;

    // Is this tree created new?
    protected boolean m_isCreatedNew = true;

    // All the nodes map
    // Key: id
    // Value: node
    protected Hashtable m_allNodesMap = null;

    /**
     * JFAbstractTree constructor
     * 
     * @param cache
     *            reference to the JFFlowManagementCache
     * @param root
     *            the root node of a particular category in the tree
     * @exception IllegalArgumentException
     *                if root or cache is null
     */
    public JFAbstractTree(JFFlowManagementCache cache, JFTreeNode root) {
        // Nothing is built here; the tree stays inactive and unrefreshed until setActive(true)
        // triggers the first refresh.
        super();

        if (null == root) {
            throw new IllegalArgumentException(JFFlowManagerResourceBundle
                    .getString("root_should_not_be_null"));
        }
        if (null == cache) {
            throw new IllegalArgumentException(JFFlowManagerResourceBundle
                    .getString("dataCache_should_not_be_null"));
        }

        // register this tree as an observer for the corresponding data category
        m_dataCache = cache;
        // Every action event from the cache reaches actionPerformed, but only "ModelChanged"
        // rebuilds the tree.
        m_dataCache.addActionListener(this);

        m_root = root;
        m_treeModel = new DefaultTreeModel(m_root);
        setModel(m_treeModel);

        setEditable(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setShowsRootHandles(true);
        addMouseListener(this);

        // Refresh ids below or equal to m_curRefreshId are ignored, so starting at -1 lets the
        // first cache id of 0 or more through.
        m_isActive = false;
        // Current refresh id is -1, that means never refreshed
        m_curRefreshId = -1;
    }

    /**
     * Set this tree active/inactive
     * 
     * @param b:
     *            active/inactive
     */
    public void setActive(boolean b) {
        // Repeating the current state does nothing; switching to inactive also calls refresh,
        // which returns at once.
        if (m_isActive == b)
            return;
        m_isActive = b;

        refresh();
    }

    /**
     * get Current selected tree node
     * 
     * @return Current selected tree node
     */
    public JFTreeNode getCurrentSelectedTreeNode() {
        return ((JFTreeNode) getLastSelectedPathComponent());
    }

    /**
     * Get the insert index for the new node
     * 
     * @param newNode
     *            the new node
     * @param parentNode
     *            the parent node
     * @return the insert index
     */
    private int getInsertIndex(JFTreeNode newNode, JFTreeNode parentNode) {
        // The caller must supply both nodes; -1 is returned otherwise.
        if (null == newNode || null == parentNode) {
            return -1;
        }

        JFTreeNode node = null;
        int type = newNode.getObjectType();
        String newNodeId = newNode.getObjectId();
        String nodeId = null;
        int childCount = parentNode.getChildCount();
        int i;
        // The loop runs only when the parent has children, so case 6 can always read the last
        // child.
        for (i = 0; i < childCount; i++) {
            node = (JFTreeNode) parentNode.getChildAt(i);
            nodeId = node.getObjectId();

            switch (type) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                    // Sorted by id, always placed before nodes of type 2 and 6
                    if (node.getObjectType() == 2 ||
                            node.getObjectType() == 6
                            || newNodeId.compareTo(nodeId) < 1) {
                        return i;
                    }
                    break;
                case 2:
                    return childCount;
                case 6:
                    // Placed last, but before a trailing node of type 2
                    node = (JFTreeNode) parentNode.getChildAt(childCount - 1);
                    if (null != node &&
                            node.getObjectType() == 2) {
                        return (childCount - 1);
                    } else {
                        return childCount;
                    }
                case 8:
                    // Sort node according to the numeric object id in the
                    // ascending order
                    if (Integer.parseInt(newNodeId) < Integer.parseInt(nodeId)) {
                        return i;
                    }
                    break;
                default:
                    break;
            }
        }

        return childCount;
    }

    /**
     * Hide tree
     */
    protected void hideTree() {
        // Only the root's direct children are marked invalid; reinitTree must revalidate the ones
        // it keeps, and cleanupTree removes the rest.
        if (m_root == null) {
            return;
        }

        TreeNode node = null;
        int cCount = m_root.getChildCount();
        for (int i = 0; i < cCount; i++) {
            node = m_root.getChildAt(i);
            if (node instanceof JFTreeNode) {
                ((JFTreeNode)node).setValid(false);
            }
        }
    }

    /**
     * cleanup tree
     */
    protected void cleanupTree() {
        if (m_root == null) {
            return;
        }

        // Get curent deleted nodes list and remove them from tree
        Vector deletedVector = new Vector();
        // Nodes are collected first and removed afterwards so the children enumeration is not
        // changed while it is being walked.
        getDeletedNodes(m_root, deletedVector);
        Iterator iter = deletedVector.iterator();
        if (iter == null) {
            return;
        }
        while (iter.hasNext()) {
            m_treeModel.removeNodeFromParent((JFTreeNode)iter.next());
        }
    }

    /**
     * get deleted nodes
     * 
     * @param node
     *            current node
     * @param deletedVector
     *            deleted nodes Vector
     */
    private void getDeletedNodes(JFTreeNode node, Vector deletedVector) {
        if (node == null || deletedVector == null) {
            return;
        }

        Enumeration children = node.children();
        if (children == null) {
            return;
        }

        JFTreeNode child = null;
        while (children.hasMoreElements()) {
            child = (JFTreeNode)children.nextElement();
            // An invalid node is removed with its whole subtree, so its descendants need not be
            // listed.
            if (!child.isValid()) {
                // deleted node, won't search down, just add it into the
                // Vector
                deletedVector.add(child);
            } else {
                // Valid branches are searched because invalid nodes may sit below them.
                if (!child.isLeaf()) {
                    getDeletedNodes(child, deletedVector);
                }
            }
        }
    }

    /**
     * create new node and add to the specific parent node
     * 
     * @param parent
     *            parent node
     * @param objId
     *            node id
     * @param type
     *            node type
     * @param object
     *            node's object
     * @return newNode new node
     */
    protected JFTreeNode createNewNode(JFTreeNode parent, String objId,
            int type, Object object) {
        if (null == parent || null == objId || null == object) {
            return null;
        }

        // Try to re-use the deleted node before create new one
        JFTreeNode newNode = null;
        // The first build always makes fresh nodes; reuse starts only after the first completed
        // refresh.
        if (!m_isCreatedNew) {
            if (m_allNodesMap != null) {
                newNode = (JFTreeNode) m_allNodesMap.get(objId);
                // A node found by id is reused only under the same parent; otherwise a new node is
                // made.
                if (newNode != null && newNode.getParent() != parent) {
                    newNode = null;
                }
            } else {
                newNode = parent.getDeletedChildNode(objId);
            }
        }

        // A reused branch keeps its position and children; only its object and validity change.
        if (newNode != null && !newNode.isLeaf()) {
            // Got it, refresh it's information
            newNode.setValid(true);
            newNode.updateObject(object);
            m_treeModel.nodeChanged(newNode);
        } else {
            // Can not got one, create a new JFTreeNode for it
            if (newNode != null && newNode.isLeaf()) {
                // A leaf node is not re-used, remove it now
                m_treeModel.removeNodeFromParent(newNode);
            }

            // Create a new JFTreeNode for it
            newNode = new JFTreeNode(type, object);
            if (newNode != null) {
                m_treeModel.insertNodeInto(newNode, parent,
                        getInsertIndex(newNode, parent));
            }
        }

        return newNode;
    }

    /**
     * this method is implemented by the subclass to init the tree. Subclass must
     * override init method for their specific tree
     */
    protected abstract void reinitTree();

    /**
     * @see ActionListener
     * 
     * @param e
     *            The ActionEvent that occurred
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command != null && command.equals("ModelChanged")) {
            refresh();
        }
    }

    /**
     * refresh the tree display
     */
    private void refresh() {
        if (!m_isActive) {
            return;
        }

        int curRefreshId = m_dataCache.getRefreshId();
        if (m_curRefreshId >= curRefreshId) {
            return;
        }

        // The selection is saved and cleared before the rebuild, so nodes removed by cleanupTree
        // are not left selected.
        TreePath path = getSelectionPath();
        boolean isValidPath = false;

        // To avoid node disappear when refresh
        // Set selectedPath to null
        setSelectionPath((TreePath)null);

        hideTree();
        // Now init the tree, subclass must override it for it's specific tree
        reinitTree();
        cleanupTree();
        // The old path is restored only if every node on it, root included, survived the rebuild.
        if (path != null) {
            // Check path status
            isValidPath = true;
            Object[] nodes = path.getPath();
            for (Object node : nodes) {
                if (!((JFTreeNode)node).isValid()) {
                    isValidPath = false;
                    break;
                }
            }
        }

        if (isValidPath) {
            // All path valid, set selectedPath back
            this.setSelectionPath(path);
        } else {
            // Some path not valid, just set selectedPath to null
            this.setSelectionPath((TreePath)null);
        }

        // The id is stored after the rebuild, so a repeat event carrying the same cache id does
        // nothing.
        m_curRefreshId = curRefreshId;

        // After init all the tree's status, we set m_isCreatedNew to false to
        // allow createNewNode method to try to re-use the deleted node
        m_isCreatedNew = false;
    }

    /**
     * paint the components
     * 
     * @param g
     *            graphics
     */
    public void paint(Graphics g) {
        Color oldColor = g.getColor();
        g.setColor(getBackground());
        Rectangle rect = g.getClipBounds();
        // The clip area is filled with the background before the tree is painted over it.
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(oldColor);
        super.paint(g);
    }

    /**
     * @see MouseListener
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * @see MouseListener
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseEntered(MouseEvent e) {
        // Focus follows the pointer: it is taken on entry and passed on when the pointer leaves.
        requestFocus();
    }

    /**
     * @see MouseListener
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseExited(MouseEvent e) {
        transferFocus();
    }

    /**
     * @see MouseListener
     * 
     * @param e
     *            MouseEvent
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * @see MouseListener
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseReleased(MouseEvent e) {
    }
}
