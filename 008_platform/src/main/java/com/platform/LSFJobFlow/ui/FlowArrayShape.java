/*
 * Represents a flow array node that pairs a JFFlowArray definition with a FlowDiagram of its inner
 * flow, built from a definition, a bare name, or a running instance. The shape counts as dummy
 * until both the first and last element are non-empty, and setFirstElement and setLastElement
 * re-check this after each edit. Modification is tracked both here and in the diagram. getDef
 * folds the diagram's flow and the shape position back into the definition, and updateImage calls
 * getDef, so it performs that sync too.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArray;
import com.platform.LSFJobFlow.api.JFFlowArrayInstance;

import java.awt.Image;
import java.text.MessageFormat;

class FlowArrayShape extends AbstractImageShape {
    /**
     * Raised only when the first or last element actually changes; isModified ORs it with the
     * diagram's own flag.
     */
    boolean m_isModified = false;

    JFFlowArray m_flowArrayDef = null;
    FlowDiagram m_flowDiagram = null;

    JFFlowArrayInstance m_flowArrayInst;

    /**
     * The dummy flag starts false and is set only when isCompletelyDefined finds the first or last
     * element missing.
     */
    public FlowArrayShape(JFFlowArray def, int x, int y) {
        super(x, y, false);
        m_flowArrayDef = def;
        m_flowDiagram = new FlowDiagram(m_flowArrayDef.getFlowDefinition(), x, y);

        name = m_flowArrayDef.getName();

        curImage = imageLoader.getFlowArrayDefImage(m_flowArrayDef);

        isDummyShape = false;
        if (!isCompletelyDefined()) // it is not completely defined, set the dummy flag
        {
            isDummyShape = true;
        }
    }

    public FlowArrayShape(String flowName, int x, int y) {
        super(flowName, x, y);

        // Wraps a new flow of the same name with null first and last elements, so
        // isCompletelyDefined reports false for this shape.
        JFFlow flowDef = new JFFlow(flowName);
        m_flowArrayDef = new JFFlowArray(flowName, flowDef, null, null);
        m_flowDiagram = new FlowDiagram(m_flowArrayDef.getFlowDefinition(), x, y);
        curImage = imageLoader.getFlowArrayDefImage(m_flowArrayDef);
    }
    
    public FlowArrayShape(JFFlowArrayInstance flowArrayInst, int x, int y){
    	super(x, y, true);
    	
    	m_flowArrayInst = flowArrayInst;
    	name = m_flowArrayInst.getName();
    	name = JFUtility.getShortInstanceName(m_flowArrayInst.getName());
    	
    	if(m_flowArrayInst != null){
    		m_flowArrayDef = m_flowArrayInst.getFlowArrayDefinition();
    		
    		m_flowDiagram = new FlowDiagram(m_flowArrayDef.getFlowDefinition(), x, y);
    		
    		// map the instance state to the shape state
    		switch (m_flowArrayInst.getState()) {
			// Instance codes 0 to 6 map in order to shape states 2, 4, 6, 9, 7, 8 and 3, so code 3
			// gives 9; other codes give -1. updateState repeats this table, and the two must stay
			// in step.
			case 0:
				state = 2;
				break;
			case 1:
				state = 4;
				break;
			case 2:
				state = 6;
				break;
			case 3:
				state = 9;
				break;
			case 4:
				state = 7;
				break;
			case 5:
				state = 8;
				break;
			case 6:
				state = 3;
				break;
			default :
				state = -1;
				break;
			}
    	}
    	
    	// Chooses the icon once from the instance; update later changes only the state and never
    	// the image.
    	curImage = imageLoader.getFlowArrayInstanceImage(m_flowArrayInst);
    }
    
    public String getDescription() {
        return m_flowDiagram.getDescription();
    }

    public void setDescription(String description) {
        m_flowDiagram.setDescription(description);
    }
    
    public String getFirstElement() {
        return m_flowArrayDef.getFirstElement();
    }

	/**
	 * The argument must be non-null because equals is called on it. Setting the current value
	 * again leaves m_isModified untouched.
	 */
	public void setFirstElement(String firstElement) {
    	if(!firstElement.equals(m_flowArrayDef.getFirstElement()))
    		m_isModified = true;
    	m_flowArrayDef.setFirstElement(firstElement);
		isDummyShape = !isCompletelyDefined();
	}
	
	public void setExclusive(boolean enabled) {
		m_flowDiagram.setExclusive(enabled);
	}
	
	public String getLastElement() {
		return m_flowArrayDef.getLastElement();
	}

	public void setLastElement(String lastElement) {
    	if(!lastElement.equals(m_flowArrayDef.getLastElement()))
    		m_isModified = true;
		m_flowArrayDef.setLastElement(lastElement);
		isDummyShape = !isCompletelyDefined();
	}

    public boolean isModified() {
        return (m_isModified || m_flowDiagram.isModified());
    }
    
    public void setModified(boolean modifiedFlag){
    	m_isModified = modifiedFlag;
    	m_flowDiagram.setModifiedFlag(modifiedFlag);
    }

    /**
     * Null and empty strings both count as undefined; for example, first "1" with last "" gives
     * false.
     */
    protected boolean isCompletelyDefined() {
        String firstElement = m_flowArrayDef.getFirstElement();
        String lastElement = m_flowArrayDef.getLastElement();
    	
    	if(firstElement == null || firstElement.equals("") || lastElement == null || lastElement.equals(""))
    		return false;
    	else
    		return true;
    }

    public FlowDiagram getFlowDiagram() {
        return m_flowDiagram;
    }

    /**
     * Makes the diagram's flow the array's flow definition and stamps the position on that flow
     * rather than on the array definition.
     */
    public JFFlowArray getDef() {
    	JFFlow flow = m_flowDiagram.getFlowDefObj();
    	m_flowArrayDef.setFlowDefinition(flow);
    	flow.setAttribute("PositionX", String.valueOf(x));
        flow.setAttribute("PositionY", String.valueOf(y));
    	
        return m_flowArrayDef;
    }

    public void setName(String newName) {
        name = newName;
        m_flowArrayDef.setName(newName);
        m_flowDiagram.setName(newName);
    }
    
    public JFFlowArrayInstance getInstance(){
    	return m_flowArrayInst;
    }

    /**
     * Compares images by reference, so it returns true only when the loader hands back a different
     * Image object.
     */
    public boolean updateImage() {
        Image newImage = imageLoader.getFlowArrayDefImage(getDef());
        if (curImage == newImage) {
            return false;
        } else {
            curImage = newImage;

            return true;
        }
    }

    public String toString() {
        return "Flow array[" + name + "]";
    }

    public String getTipString() {
        if (isInstance) {
            Object[] args = new Object[2];
            args[0] = toString();
            args[1] = getCurStateString();
            String format_str = JFResourceBundle.getString("A_is_B");

            format_str = new MessageFormat(format_str).format(args);

            return format_str;
        } else {
            return toString();
        }
    }

	public String getRuntimeAttributesStr() {
        String runtime_info = null;

        if (m_flowArrayInst == null) {
            return null;
        } else {
            runtime_info = "[" + JFResourceBundle.getString("Flow_Array_name") + "] : " +
                    name;
            runtime_info += ("\n[" + JFResourceBundle.getString("State") + "] : " +
            getCurStateString());

            // States 6 and 9 come from instance codes 2 and 3, and only these states add the exit
            // code line.
            if (state == 6 || state == 9) {
                runtime_info += ("\n[" + JFResourceBundle.getString("Exit_code") +
                "] : " + String.valueOf(m_flowArrayInst.getExitCode()));    	
            }

            if (m_flowArrayInst.getStartTime() != null) {
                runtime_info += ("\n[" + JFResourceBundle.getString("Start_time") + "] : " +
                m_flowArrayInst.getStartTime().toString());
            }

            if (m_flowArrayInst.getFinishTime() != null) {
                runtime_info += ("\n[" + JFResourceBundle.getString("Finish_time") + "] : " +
                m_flowArrayInst.getFinishTime().toString());
            }
        }

        return runtime_info;
	}
	
	public void update() {
        updateState();
	}
	
	/**
	 * Refreshes only the state from the instance; m_flowArrayInst must be non-null, so this
	 * applies to shapes built from an instance.
	 */
	private void updateState(){
		 // map the instance state to the shape state
		 switch (m_flowArrayInst.getState()) {
         case 0:
             state = 2;
             break;
         case 1:
             state = 4;
             break;
         case 2:
             state = 6;
             break;
         case 3:
             state = 9;
             break;
         case 4:
             state = 7;
             break;
         case 5:
             state = 8;
             break;
         case 6:
             state = 3;
             break;
         default:
             state = -1;
             break;
     }
	}
}
