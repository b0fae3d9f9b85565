/*
 * Canvas node that joins several event shapes with AND or OR and turns them into a JFLinkEvent.
 * Members are added through addEventShape and removed through removeEventShape; those calls, type
 * changes and moves all set a modified flag. getLinkEvent rebuilds and caches the link event when
 * no definition exists yet or isModified() reports a change, and isModified() also checks member
 * sources that are themselves linked events. The shape type picks both the AND or OR icon and the
 * operator passed to JFLinkEvent.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFLinkEvent;
import com.platform.LSFJobFlow.api.JFLinkEventInstance;

import java.util.ArrayList;
import java.util.Vector;

class LinkedEventShape
    extends AbstractImageShape
{
    // event type
    public static final int AND_SHAPE = 0;
    public static final int OR_SHAPE = 1;

    /**
     * Starts as AND_SHAPE. getLinkEvent passes 0 for AND and 1 for any other value, while
     * reloadImage keeps the old icon for any value other than the two constants.
     */
    int shapeType = AND_SHAPE;
    /**
     * Member order follows insertion. The field is null until the first addEventShape, so readers
     * check for null as well as for empty.
     */
    Vector eventShapes = null;     // EventShape

    // the definition object
    private JFLinkEvent m_linkEvent = null;
    private JFLinkEventInstance m_linkEventInstance = null;

    // update
    private boolean m_modified = false;

    public LinkedEventShape(int type, int nX, int nY)
    {
        super(nX, nY, false);
        shapeType = type;
        reloadImage();
        eventShapes = null;
        
    }

    public LinkedEventShape(int type, int nX, int nY, JFLinkEventInstance linkInstanceObj)
    {
        super(nX, nY, false);
        shapeType = type;

        m_linkEventInstance = linkInstanceObj;
        if(m_linkEventInstance != null)
        {
        	// The cached definition comes from the instance, so getLinkEvent returns it unchanged
        	// until something is marked modified.
        	m_linkEvent = (JFLinkEvent)m_linkEventInstance.getEventDefinition();
        }
        reloadImage();
        eventShapes = null;
    }
    
    public LinkedEventShape(int type, int nX, int nY, JFLinkEvent linkEventDef)
    {
        super(nX, nY, false);
        shapeType = type;

        m_linkEvent = linkEventDef;
        reloadImage();
        eventShapes = null;
    }
    
    public JFLinkEvent getDefObj()
    {
        return m_linkEvent;
    }
    
    public JFLinkEventInstance getInstanceObj()
    {
        return m_linkEventInstance;    	
    }
    
    public JFLinkEvent getLinkEvent()
    {
        // A rebuild happens only when nothing is cached or a change is reported. Otherwise the
        // cached event is returned even if no members were ever added.
        if(m_linkEvent == null || isModified() == true) {
            // cannot generate link event if no members
            if(eventShapes == null) {
            	return null;
            }
            int nCount = eventShapes.size();
            if(nCount <= 0) { return null; }

            ArrayList list = null;
            EventShape eShape = null;
            JFEvent eDef = null;
            list = new ArrayList();
            for(int i=0; i<nCount; i++) {
                eShape = (EventShape)(eventShapes.get(i));
                eDef = eShape.getEvent();
                // Members whose getEvent() is null are skipped. If all of them are null, the
                // method returns null and leaves both the cache and the flag as they were.
                if(eDef != null) {
                    list.add(eDef);
                }
            }
            if(list.size() == 0) { return null; }

            JFLinkEvent lEvent = null;
            JFEvent[] eArray = null;
            eArray = new JFEvent[list.size()];
            for(int i=0; i<list.size(); i++) {
                eArray[i] = (JFEvent)(list.get(i));
            }
            if(shapeType == AND_SHAPE) {
                lEvent = new JFLinkEvent(eArray, 0);
            } else {
                lEvent = new JFLinkEvent(eArray, 1);
            }
            // The rebuilt event keeps the link job name of the event it replaces.
            if(m_linkEvent != null) {
                lEvent.setLinkJobName(m_linkEvent.getName());
            } 

            // The current position is stored on the new event, and the flag is cleared only after
            // a successful rebuild. For example, two members under OR give new JFLinkEvent(eArray,
            // 1) with m_modified set to false.
            lEvent.setAttribute("PositionX", String.valueOf(x));
            lEvent.setAttribute("PositionY", String.valueOf(y));
            m_modified = false;
            m_linkEvent = lEvent;
        } 

        return m_linkEvent;
    }

    public int getShapeType() 
    {
        return shapeType;
    }

    public void setShapeType(int type) 
    {
        shapeType = type;
        reloadImage();
        m_modified = true;
    }

    /**
     * The type toggles: AND becomes OR, and any other value becomes AND.
     */
    public void shiftShapeType() 
    {
        if(shapeType == AND_SHAPE) {
            shapeType = OR_SHAPE;
        } else {
            shapeType = AND_SHAPE;
        }
        reloadImage();
        m_modified = true;
    }

    public void addEventShape(EventShape eShape)
    {
        if(eventShapes == null) {
            eventShapes = new Vector();
        }
        eventShapes.add(eShape);
        m_modified = true;
    }

    public void removeEventShape(EventShape eShape)
    {
        if(eventShapes == null) { return; }
        eventShapes.remove(eShape);
        m_modified = true;
    }
    
    public void setModified() {
    	m_modified = true;
    }
    
    public boolean isModified() {
    	// A member whose source shape is a modified linked event also counts as a change, and the
    	// check recurses through such sources. getLinkEvent clears only this shape's own flag.
    	if(m_modified) return true;
        if(eventShapes == null) { return m_modified; }
        int iCount = eventShapes.size();
        if(iCount <= 0) { return m_modified; }
        
        EventShape eShape = null;
        for(int i=0; i<iCount; i++) {
        	eShape = (EventShape)(eventShapes.get(i));
        	AbstractImageShape imgShape = eShape.getSourceShape();
        	if(imgShape == null) continue;
        	if( imgShape instanceof LinkedEventShape ) {
        		LinkedEventShape ev = (LinkedEventShape)imgShape;
        		if(ev.isModified()) return true;
        	}
        }
        return false;
    }

    public String toString()
    {
        switch(shapeType) {
        case AND_SHAPE:
            return JFResourceBundle.getString("Event_And_");
        case OR_SHAPE:
            return JFResourceBundle.getString("Event_Or_");
        default :
            return "";
        }
    }

    /**
     * Returns true while no member has been added or after every member has been removed.
     */
    public boolean isUndefinedShape()
    {
        if(eventShapes == null || eventShapes.size() == 0) {
            return true;
        }
        return false;
    }

    void reloadImage() 
    {
        switch(shapeType) {
        case AND_SHAPE:
            curImage = imageLoader.getANDImage();
            break;
        case OR_SHAPE:
            curImage = imageLoader.getORImage();
            break;
        default :
            break;
        }
    }
    
    // moving the shape marks the link event for regeneration
	public void move(int dx, int dy)
	{
		m_modified = true;
		super.move(dx,dy);
	}
	public void moveTo(int nX, int nY)
	{
		m_modified = true;
		super.moveTo(nX,nY);
	}
	void setPosition(int nNewX, int nNewY)
	{
		m_modified = true;
		super.setPosition(nNewX,nNewY);		
	}
}
