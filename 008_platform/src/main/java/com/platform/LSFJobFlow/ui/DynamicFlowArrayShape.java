package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFDynamicFlowArray;

/**
 * Flow array shape that stays a dummy until both its first and last elements are non-empty.
 */
public class DynamicFlowArrayShape extends AbstractImageShape
{
	boolean m_isModified = false;
    JFDynamicFlowArray m_dynamicFlowArrayDef = null;
    
    /**
     * Constructor for flowarray shape.
     * @param dynamicFlowArrayDef Flowarray definition data.
     * @param x x coordinate
     * @param y y coordinate
     */
    public DynamicFlowArrayShape(JFDynamicFlowArray dynamicFlowArrayDef, int x, int y) 
    {
        super(x, y, false); //Bit more setting are done below.
        
        m_dynamicFlowArrayDef = dynamicFlowArrayDef;
        // dynamicFlowArrayDef must be non-null; unlike the other shapes, there is no null check
        // here.
        name = m_dynamicFlowArrayDef.getName();
        curImage = imageLoader.getDynamicFlowArrayDefImage(m_dynamicFlowArrayDef);        
        isDummyShape = false;
        
        if( !isCompletelyDefined() ) {
        	isDummyShape = true;
        }
    }
    
    /**
     * Checks if this dynamic flow array is completely defined. */
    protected boolean isCompletelyDefined() {
    	// Complete only when both elements are non-null and non-empty.
    	final String first = m_dynamicFlowArrayDef.getFirstElement();
    	final String last = m_dynamicFlowArrayDef.getLastElement();
    	
    	if( first == null || first.equals( "" ) ||
    		last == null || last.equals( "" ) ) {
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * Returns the first element of this dynamic flow array. */
    public String getFirstElement()
    {
    	return m_dynamicFlowArrayDef.getFirstElement();
    }
    
    /**
     * Sets the first element of this dynamic flow array. */
    public void setFirstElement(final String value)
    {
    	// value must be non-null. The modified flag is set only on a real change and is never
    	// cleared here; only setModified resets it.
    	if( !value.equals(m_dynamicFlowArrayDef.getFirstElement()) )
    		m_isModified = true;
    		    	
    	m_dynamicFlowArrayDef.setFirstElement( value );
    	
    	// Recomputed after every set, so clearing an element turns the shape back into a dummy.
    	isDummyShape = !isCompletelyDefined();
    }
    
    /**
     * Returns the last element of this dynamic flow array. */
    public String getLastElement()
    {
    	return m_dynamicFlowArrayDef.getLastElement();
    }
    
    /**
     * Sets the last element of this dynamic flow array. */
    public void setLastElement(final String value)
    {
    	if( !value.equals(m_dynamicFlowArrayDef.getLastElement()) )
    		m_isModified = true;
    	
    	m_dynamicFlowArrayDef.setLastElement( value );
    	
    	isDummyShape = !isCompletelyDefined();
    }
    
    /**
     * Returns true if modified (else false). */
    public boolean isModified()
    {
    	return m_isModified;
    }
    
    /**
     * Sets modified state. */
    public void setModified(final boolean modified)
    {
    	m_isModified = modified;
    }
    
    /**
     * Returns flow definition object of this shape. */
    public JFDynamicFlowArray getDef()
    {
        // The position is stored on the nested flow definition, not on the array itself, so
        // getFlowDefinition must be non-null.
        JFDynamicFlow dynamicSubflowDef = m_dynamicFlowArrayDef.getFlowDefinition();
        
        dynamicSubflowDef.setAttribute("PositionX", String.valueOf(x));
        dynamicSubflowDef.setAttribute("PositionY", String.valueOf(y));
        
        return (m_dynamicFlowArrayDef);
    }
    
    /**
     * not only sets the name on the shape, but also on the underlying definition object
     */
    public void setName(String name) {
    	// Keeps the shape name and the definition name the same.
    	this.name = name;
    	m_dynamicFlowArrayDef.setName( name );
    }
    
    public String toString()
    {
        return (JFResourceBundle.getString("Dynamic_Flowarray") + "[" + name + "]");
    }
}
