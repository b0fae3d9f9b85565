/*
 * Canvas shape for a dynamic subflow definition, which may be null for a dummy shape. The
 * constructor copies the name when there is a definition and picks an image. getDefObj writes the
 * current x and y into the definition before returning it, so the saved definition holds the
 * shape's latest position. setDefObj can fill in a definition later.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFDynamicFlow;

class DynamicFlowShape extends AbstractImageShape
{
    /*
     * This object can be null if it's a dummy shape.
     */
    JFDynamicFlow m_dynamicFlowDefObj = null;
    
    public DynamicFlowShape(JFDynamicFlow dynamicFlowDef, int x, int y) 
    {
        super(x, y, false); //Bit more setting are done below.
        
        this.m_dynamicFlowDefObj = dynamicFlowDef;
        
        if (this.m_dynamicFlowDefObj != null)
        {
            name = this.m_dynamicFlowDefObj.getName();
        }
        
        // The image is looked up even when the definition is null.
        curImage = imageLoader.getDynamicSubflowDefImage(m_dynamicFlowDefObj);
    }
    
    public JFDynamicFlow getDefObj() 
    {
        if (m_dynamicFlowDefObj != null) 
        {
        	m_dynamicFlowDefObj.setAttribute("PositionX", String.valueOf(x));
        	m_dynamicFlowDefObj.setAttribute("PositionY", String.valueOf(y));
        }
        return (m_dynamicFlowDefObj);
    }
    
    public void setDefObj(JFDynamicFlow dynamicFlowDef) 
    {
        // A null argument is ignored, so the existing definition and the dummy flag stay
        // unchanged.
        if (dynamicFlowDef != null) 
        {
        	m_dynamicFlowDefObj = dynamicFlowDef;
            isDummyShape = false;
        }
    }
        
    public String toString()
    {
        return (JFResourceBundle.getString("Dynamic_Subflow") + "[" + name + "]");
    }
}
