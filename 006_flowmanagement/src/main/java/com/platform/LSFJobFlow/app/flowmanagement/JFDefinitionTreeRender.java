/*
 * Sets the label text for each node in the flow definition tree. Flow definition nodes show their
 * id followed by localized hold and published markers. Flow instance nodes show their id, the
 * submitting user in parentheses and a localized state marker. Any other node shows only its
 * object id. The superclass still supplies icons and selection colors, and only the text is
 * replaced afterward.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class JFDefinitionTreeRender extends DefaultTreeCellRenderer 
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
        // This must run first: the superclass sets colors, icon and default text, and setText
        // below then overwrites only the text.
        super.getTreeCellRendererComponent(
                tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

        // Every value in this tree is expected to be a JFTreeNode; any other node type throws
        // ClassCastException here.
        JFTreeNode node 	= (JFTreeNode)value;
        String objId		= node.getObjectId();
        String objInfo		= null;
        // Starts empty so the append for published works even when the flow is not held, e.g.
        // state 1 and published 1 gives the id followed by only the published marker.
        String stateFlag	= "";
        	    
        switch (node.getObjectType())
        {
        case 7: // flow definition
        	JFPseudoFlow flow = (JFPseudoFlow) node.getObject();
        	if (flow.getState() == 0)
        		stateFlag = JFFlowManagerResourceBundle.getString("ICON_HOLD"); 
        	if (flow.getPublished() == 1)
        		stateFlag += JFFlowManagerResourceBundle.getString("ICON_PUBLISHED");
        	objInfo = objId + stateFlag;
        	break;
        case 8: // flow instance
        	String stateStr = null;
        	JFPseudoFlowInstance instance = (JFPseudoFlowInstance) node.getObject();
        	// States 5 and 6 both show the suspend marker, and any value not listed shows the
        	// unknown marker.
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
        	// When the instance carries no owner, the user is looked up from the flow name
        	// instead.
        	if (submitUser == null)
        		submitUser = JFUtility.getUserByFlowName(flowInstance.getFlowName());
        	// For example, id 12 with owner user1 and state 1 gives "12 (user1) " followed by the
        	// running marker.
        	objInfo = objId + " (" + submitUser + ") " + stateStr;
        	break;
        default:
        	objInfo = objId;
        	break;
        }
        
        setText(objInfo);
        // The one renderer component is returned and reused for every cell, so the text must be
        // set on every call.
        return this;
	}
}
