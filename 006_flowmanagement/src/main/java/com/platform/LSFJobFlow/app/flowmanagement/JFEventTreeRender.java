/*
 * Sets the label text for nodes in the event tree. Event nodes show the event's toString. Flow
 * definition nodes show their id, hold and published markers, and a trailing "*" when the
 * definition has more than one trigger event. Flow instance nodes show their id, owner and a state
 * marker. Every other node shows its object id.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class JFEventTreeRender extends DefaultTreeCellRenderer 
{
	private static final long serialVersionUID = 1L;
	
	public Component	getTreeCellRendererComponent(
							JTree    tree,
                        	Object   value,
	                        boolean  isSelected,
	                        boolean  isExpanded,
	                        boolean  isLeaf,
	                        int      row,
	                        boolean  hasFocus)
	{
        // The superclass call comes first, so the setText at the end replaces only the default
        // text.
        super.getTreeCellRendererComponent(
	                tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

        JFTreeNode node	= (JFTreeNode)value;
        Object nodeObj	= null;
        String objId	= node.getObjectId();
        String objInfo	= null;
        String stateStr	= "";
        	
        switch (node.getObjectType())
        {
        // This is the same string JFEventTree uses to find or create the event node.
        case 5: // event
        	nodeObj = node.getObject();
        	objInfo = ((JFEvent)nodeObj).toString();
        	break;
        	
        case 7: // flow definition
        	JFPseudoFlow flow = (JFPseudoFlow) node.getObject();
        	if (flow.getState() == 0)
        		stateStr = JFFlowManagerResourceBundle.getString("ICON_HOLD"); 
        	if (flow.getPublished() == 1)
        		stateStr += JFFlowManagerResourceBundle.getString("ICON_PUBLISHED");
        	objInfo = objId + stateStr;
        	JFEvent[] events = flow.getTriggerEvents();
        	// A definition with several trigger events appears under each of their nodes, and the
        	// "*" marks it. For example, a held flow with two events shows the id, the hold
        	// marker, then "*".
        	if ((events != null) && (events.length > 1))
        		objInfo += "*";
        	break;
        	
        case 8: // flow instance
        	JFPseudoFlowInstance instance = (JFPseudoFlowInstance) node.getObject();
        	// States map to the same markers as in the definition tree: 5 and 6 are suspended, and
        	// unlisted values show as unknown.
        	switch (instance.getState())
        	{
                case 0:
                	stateStr = JFFlowManagerResourceBundle.getString("ICON_WAITING");
                	break;
                case 1:
                	stateStr = JFFlowManagerResourceBundle.getString("ICON_RUNNING");
                	break;
                case 5:
                case 6:
                	stateStr = JFFlowManagerResourceBundle.getString("ICON_SUSPEND");
                	break;
                case 2:
                	stateStr = JFFlowManagerResourceBundle.getString("ICON_DONE");
                	break;
                case 4:
                	stateStr = JFFlowManagerResourceBundle.getString("ICON_KILLED");
                	break;
                case 3:
                	stateStr = JFFlowManagerResourceBundle.getString("ICON_EXIT");
                	break;
                default:
                	stateStr = JFFlowManagerResourceBundle.getString("ICON_UNKNOWN");
                	break;
        	}
        	JFPseudoFlowInstance flowInstance = (JFPseudoFlowInstance)node.getObject();
        	String submitUser = flowInstance.getOwner();
        	// A missing owner falls back to a user looked up by the instance's flow name.
        	if (submitUser == null)
        		submitUser = JFUtility.getUserByFlowName(flowInstance.getFlowName());
        	objInfo = objId + " (" + submitUser + ") " + stateStr;
        	break;
        	
        // Event-type, Manual, adhoc and other node types show only their object id.
        default:
        	objInfo = objId;
        	break;
       }
	
        setText(objInfo);
        return this;
	}
	
}
