/*
 * Builds the display text for each node of a flow tree. The default renderer first sets the icons
 * and colours, then the label is replaced by a string built from the node's object type and the
 * state of the flow or flow instance it holds. The same renderer component is returned and reused
 * for every cell.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

//
//class: JFFlowUserTreeRender
//
class JFFlowUserTreeRender extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;

    /* set the node text together with its state icons */
    public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,
        boolean sel,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus) {
        super.getTreeCellRendererComponent(
            tree,
            value,
            sel,
            expanded,
            leaf,
            row,
            hasFocus);

        // Every node in the rendered tree must be a JFTreeNode; any other value fails this cast
        // with a ClassCastException.
        JFTreeNode node = (JFTreeNode) value;
        String objectId = node.getObjectId();
        String iconStatus = "";
        String lowerObjectId = null;

        // Type 7 nodes hold a JFPseudoFlow and type 8 nodes a JFPseudoFlowInstance; any other type
        // shows its object id unchanged.
        switch (node.getObjectType()) {
            case 7 :
                JFPseudoFlow flow = (JFPseudoFlow) node.getObject();

                if (flow.getState() == 0) {
                    iconStatus =
                        JFFlowManagerResourceBundle.getString("ICON_HOLD");
                }

                // The hold and published strings are concatenated, so a flow with state 0 and
                // published 1 shows both, hold first.
                if (flow.getPublished() == 1) {
                    iconStatus = iconStatus
                        + JFFlowManagerResourceBundle.getString("ICON_PUBLISHED");
                }

                // show only the part after the first ':'
                int colon = objectId.indexOf(':');
                // For example, objectId "alice:flowA" shows as "flowA" plus the status strings; an
                // id with no colon is shown whole.
                if (colon != -1) {
                    lowerObjectId = objectId.substring(colon + 1) + iconStatus;
                } else {
                    lowerObjectId = objectId + iconStatus;
                }
                break;

            case 8 :
                JFPseudoFlowInstance pf =
                    (JFPseudoFlowInstance) node.getObject();

                // States 5 and 6 share the suspend string, and any state outside 0 to 6 falls to
                // the unknown string.
                switch (pf.getState()) {
                    case 0 :
                        iconStatus =
                            JFFlowManagerResourceBundle.getString(
                                "ICON_WAITING");
                        break;

                    case 1 :
                        iconStatus =
                            JFFlowManagerResourceBundle.getString(
                                "ICON_RUNNING");

                        break;

                    case 2 :
                        iconStatus =
                            JFFlowManagerResourceBundle.getString(
                                "ICON_DONE");

                        break;

                    case 3 :
                        iconStatus =
                            JFFlowManagerResourceBundle.getString(
                                "ICON_EXIT");

                        break;

                    case 4 :
                        iconStatus =
                            JFFlowManagerResourceBundle.getString(
                                "ICON_KILLED");

                        break;

                    case 5 :
                    case 6 :
                        iconStatus =
                            JFFlowManagerResourceBundle.getString(
                                "ICON_SUSPEND");

                        break;
                    default:
                        iconStatus = JFFlowManagerResourceBundle.getString(
                                "ICON_UNKNOWN");
                } // end switch
                
                // For objectId "1234" and flow name "f" this gives "1234 (f) " followed by the
                // status string.
                lowerObjectId = objectId + " (" + pf.getFlowName() + ") " + iconStatus;
                break;
            default:
                lowerObjectId = objectId;
                break;
        }
        
        // Only the text is replaced; the icon and colours stay as the superclass call set them.
        setText(lowerObjectId);

        return this;
    }

} // end JFFlowUserTreeRender class
