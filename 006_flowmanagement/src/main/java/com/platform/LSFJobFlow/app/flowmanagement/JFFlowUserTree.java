package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.util.Arrays;

/* JFFlowUserTree class:
 * flow instance owners as the branches and the flow instances as the leaves of the tree
 *  
 */
class JFFlowUserTree extends JFAbstractTree {
    private static final long serialVersionUID = 1L;

    //construction method to create a flow tree
    public JFFlowUserTree(JFFlowManagementCache cache) {
        super(cache, new JFTreeNode(0,
            JFFlowManagerResourceBundle.getString("FLOW_USER")));
        setCellRenderer(new JFFlowUserTreeRender());
    }

    // method to re-initial the tree
    protected void reinitTree() {
        // get the whole flow list
        JFPseudoFlowInstance[] flows = m_dataCache.getFlowList();
        // A null flow list leaves the tree untouched; no owner or flow nodes are added.
        if (flows == null) {
            return;
        }

        //sort the flow list, so the flows are added into the tree in order
        Arrays.sort(flows);

        String user = null;
        JFTreeNode parent;
        for (int i = 0; i < flows.length; ++i) {
            if ((flows[i] == null)) {
                continue;
            }

            user = flows[i].getOwner();
            // An instance without an owner is filed under the user derived from its flow name. If
            // that is also null, getOwnerNode returns null and the flow is skipped.
            if (user == null) {
                user = JFUtility.getUserByFlowName(flows[i].getFlowName());
            }

            //get the flow owner node, if not exist, create a new node
            parent = getOwnerNode(user);
            // Leaves are type 8, which the renderer draws as flow instances labelled with the
            // instance id.
            if (parent != null) { // insert the flow
                createNewNode(parent,
                    String.valueOf(flows[i].getInstanceId()),
                    JFTreeNode.FLOW_OBJECT,
                    flows[i]);
            }
        } // end for loop
    } // end method reinitTree()

    // get the flow user node.
    private JFTreeNode getOwnerNode(String user) {
        if ((m_root == null) || (user == null)) {
            return null;
        }

        // The first flow of an owner creates that owner's type 1 node under the root, and later
        // flows reuse it, so each owner appears once.
        JFTreeNode child = m_root.getChildNode(user, true);

        if (child == null) {
            child = createNewNode(m_root, user, JFTreeNode.USER_OBJECT, user);
        }

        return child;
    } // end method getOwnerNode

}
