package com.platform.LSFJobFlow.ui;

import java.awt.Point;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * A simple auto layout algorithm: arrange shapes with a "|" style. 
 */
public 
class JFAutoLayoutManager implements JFLayoutManager
{ 
    private final static int  DEFAULT_UNIT_X = 200;
    private final static int  DEFAULT_UNIT_Y = 80;
    private final static int  INIT_X = 30;
    private final static int  INIT_Y = 30;
    private final static int  MAX_ROW_COUNT = 10; 
    private double            m_leftBound = 0;
    private double            m_upperBound = 0;
    private int               m_unitX = DEFAULT_UNIT_X;
    private int               m_unitY = DEFAULT_UNIT_Y; 
    private ShapeComparator   m_comparator = new ShapeComparator();
    
    /**
     * Unique Constructor.
     */
    public JFAutoLayoutManager() 
    {
    }
    
    /**
     * Set unit X.
     */
    public void setUnitX(int unitX) 
    {
    	// Non-positive units are ignored and the previous spacing stays.
    	if(unitX > 0)
        	m_unitX = unitX;
    }
    
    /**
     * Set unit Y.
     */
    public void setUnixY(int unitY) 
    {
    	if(unitY > 0)
        	m_unitY = unitY;
    }
    
    /**
     * Do layout for the specified flow diagram with recursively mode.
     */
    public void createLayout(FlowDiagram diagram) 
    {
    	// Nested diagrams are always laid out recursively through this overload.
    	createLayout(diagram, true);
    }
    
    /**
     * Do layout for the specified flow diagram. 
     * @param recursively indicate if it is need to do recursive layout.
     */
    public void createLayout(FlowDiagram diagram, boolean recursively) 
    {
    	if(diagram == null || diagram.isEmpty())
    		return;
    	
    	AbstractImageShape shape;
    	// Connection counts must be set before getLeafShapes. Root selection uses the in-counts,
    	// the comparator orders by out-counts, and a TreeSet fixes the order at insertion.
    	Iterator it = diagram.getShapes();
    	
    	shape = null;
    	while(it != null && it.hasNext())
    	{
    	    Object obj = it.next();
    	    if(obj instanceof EventShape)
    	    {
    	        ((EventShape)obj).getSourceShape().incOutConnection();
    	        ((EventShape)obj).getDestShape().incInConnection();
    	    }
    	}
    	
    	//Get all the leaf shapes and sort them.
    	TreeSet tree = getLeafShapes(diagram);
    	// When every shape has an incoming connection, as on a cycle, no root exists. The method
    	// then returns before any position changes and the diagram is not flagged as
    	// auto-laid-out.
    	if(tree == null || tree.isEmpty())
    		return;
    	
    	//Do initial work
    	it = diagram.getShapes();
    	shape = null;
    	while(it != null && it.hasNext())
    	{
    	    //Lay out sub-diagrams too
    		Object obj = it.next();
    		
    		if (recursively && obj instanceof FlowDiagram)
    		{
    			createLayout((FlowDiagram)obj);
    		}
    		
    		if(!(obj instanceof AbstractImageShape))
    			continue;
    		shape = (AbstractImageShape)obj;
    		
    		// (-1, -1) marks a shape as not yet placed. setPositionOfAssociateShapes relies on
    		// this, so the reset must finish before placement starts.
    		shape.setPosition(-1, -1);
    		/* We ensure the images fit the canvas length. */
    		shape.setMaximumLabelLen(190);
    	}
    	
    	//Build real model
    	int x = INIT_X;
    	// Roots go in column INIT_X from INIT_Y, each followed by its subtree. With units 200 and
    	// 80, a root with two childless children sits at (30,30), its children at (230,30) and
    	// (230,110), and the next root at y=190.
    	int y = INIT_Y;
    	Iterator itree = tree.iterator();
    	shape = null;
    	while(itree != null && itree.hasNext())
    	{
    		Object imgShape = itree.next();
    		
    		if (!(imgShape instanceof AbstractImageShape))
    		{
    			continue;
    		}
    		
    		shape = (AbstractImageShape)imgShape;
    		shape.setPosition(x, y);
    		
    		//It is a leaf node.
    		if(shape.getOutConnections() == 0)
    		{
    			y = y + m_unitY;
    		}
    		else
    		{
    			y = setPositionOfAssociateShapes(diagram, shape, x, y);
    			y = y + m_unitY;
    		}
    	}
    	//Place shapes that no root reaches, such as a separate cycle.
    	it = diagram.getShapes();
    	while(it != null && it.hasNext())
    	{
    		Object obj = it.next();
    		if(!(obj instanceof AbstractImageShape))
    			continue;
    		shape = (AbstractImageShape)obj;
    		if(shape.getX() != -1 || shape.getY() != -1)
    			continue;
    		shape.setPosition(x, y);
    		y = setPositionOfAssociateShapes(diagram, shape, x, y) + m_unitY;
    	}
    	//Shift the diagram to display from x=0 and y=0.
    	getUpperLeftBound(diagram);
    	shiftDiagram(diagram);

        //Set layout flag
        diagram.setAutoLayouted(true);
    	return;
    }
    
    private void getUpperLeftBound(FlowDiagram diagram)
    {
        // Bounds start at 0 and only decrease, so only negative proxy coordinates cause a shift.
        // These fields are reset here, so values from an earlier call, including a recursive
        // sub-diagram layout, do not carry into this one.
        m_leftBound = 0;
        m_upperBound = 0;
        Iterator itr = diagram.getShapes();
        JFInternalProxyEventShape iShape = null;
        Point upper = null;
        
        double value = 0;
        
        while (itr != null && itr.hasNext())
        {
            Object obj = itr.next();
            
            if ( !(obj instanceof JFInternalProxyEventShape) )
            {
                continue;
            }
            
            iShape = (JFInternalProxyEventShape)obj;
            
            upper = iShape.getUpperLeftBound();
            
            if (upper == null)
            {
                continue;
            }
            
            value = upper.getX();
            if (value < m_leftBound)
            {
                m_leftBound = value;
            }
            value = upper.getY();
            if (value < m_upperBound)
            {
                m_upperBound = value;
            }
        }
    }
    
    /*
     * shift the flow diagram so that its upper left bound moves to (0, 0)
     */
    private void shiftDiagram(FlowDiagram diagram)
    {
        // Subtracting negative bounds moves shapes right and down; a left bound of -40 moves x=30
        // to x=70. Only image shapes are moved.
        if (m_leftBound == 0 && m_upperBound == 0)
        {
            return;
        }

        Iterator itr = diagram.getShapes();
        AbstractImageShape imageShape = null;

        while (itr != null && itr.hasNext())
        {
            Object obj = itr.next();
            if (!(obj instanceof AbstractImageShape))
            {
                continue;
            }
            imageShape = (AbstractImageShape)obj;
            imageShape.setPosition((int)(imageShape.getX() - m_leftBound),
                                   (int)(imageShape.getY() - m_upperBound));
        }
    }
    
    
    private int setPositionOfAssociateShapes(FlowDiagram diagram, 
    										  AbstractImageShape parentShape, 
    										  int parentX, 
    										  int parentY)
    {
    	if(parentShape == null)
    		return parentY;
    	
    	// Children are the destinations of event shapes whose source is this shape, ordered by the
    	// comparator.
    	TreeSet tree = getAssociateShapes(diagram, parentShape);
    	if(tree == null || tree.isEmpty())
    		return parentY;
    	
    	
    	//Build real model
    	int x = parentX;
    	int y = -1;
    	int iy = parentY;
    	AbstractImageShape shape = null;
    	boolean firstShape = true;
    	
    	/*
    	 * We use following approach for shape layout
    	 *     Method 1 (Default):
    	 *         a. If a shape is with children, then the first child's
    	 *            X and Y are its parent's X+M_UNIT_X and its parent's Y.
    	 *            Children of the other are the previous child's X and Y
    	 *            plus M_UNIT_Y.
    	 *         b. If the parent or the child is a linked event shape,
    	 *            then we do method 2. (See following)
    	 *     Method 2:
    	 *         a. If a shape is with children, then the first child's
    	 *            X and Y are its parent's X+M_UNIT_X/2 and its parent's Y.
    	 *            Children of the other are the previous child's X and Y
    	 *            plus M_UNIT_Y.
    	 */
    	Iterator itree = tree.iterator();
    	shape = null;
    	while(itree != null && itree.hasNext())
    	{
    		shape = null;
    		Object node = itree.next();
    		if (!(node instanceof AbstractImageShape))
    		{
    			continue;
    		}
    		
    		shape = (AbstractImageShape)node;
    		
    		// An already placed child is never recursed into, which keeps cycles from looping. It
    		// is moved only if it sits on the parent's row, and then goes one unit down into this
    		// column.
    		if(shape.getX() != -1 && shape.getY() != -1)
    		{
    			if(shape.getY() != parentShape.getY())
    				continue;
    			else
    			{
    				iy = iy + m_unitY;
    				// A linked event shape at either end uses a half-column offset.
    				if(parentShape instanceof LinkedEventShape || shape instanceof LinkedEventShape)
    				{
    					x = parentX + m_unitX / 2;
    				}
    				else				
    				{
    					x = parentX + m_unitX;
    				}
    				shape.setPosition(x, iy);
    			}
    		}
    		else
    		{
    			// The first unplaced child shares the parent's row. Each later one starts one unit
    			// below the bottom of the previous child's subtree.
    			if(firstShape == false)    				
    				iy = iy + m_unitY;
    			else
    				firstShape = false;
    			
    			if(parentShape instanceof LinkedEventShape || shape instanceof LinkedEventShape)
    			{
    				x = parentX + m_unitX / 2;
    			}
    			else				
    			{
    				x = parentX + m_unitX;
    			}
    			shape.setPosition(x, iy);
    			y = setPositionOfAssociateShapes(diagram, shape, x, iy);
    			iy = y;
    		}		
    	}

    	// Returns the lowest row this subtree used, or parentY when there are no children.
    	return iy;
    }

    
	private TreeSet getLeafShapes(FlowDiagram diagram) 
	{
	    if(diagram == null || diagram.isEmpty())
		    return null;
	    AbstractImageShape shape = null;
	    TreeSet tree = new TreeSet(m_comparator);
	    Iterator it = diagram.getShapes();
	    shape = null;
	    while(it != null && it.hasNext())
	    {
	    	Object obj = it.next();
	        if(!(obj instanceof AbstractImageShape))
	            continue;
	        shape = (AbstractImageShape)obj;
	        // Selects shapes with no incoming connection, which are the starting points of the
	        // layout.
	        if(shape.getInConnections() == 0)
	            tree.add(shape);
	    }
	    return tree;
	}
    
	private TreeSet getAssociateShapes(FlowDiagram diagram, AbstractImageShape shape) 
	{
	    if(diagram == null || diagram.isEmpty() || shape == null)
		    return null;
	    TreeSet tree = new TreeSet(m_comparator);
	    Iterator it = diagram.getShapes();
	    while(it != null && it.hasNext())
	    {
	    	Object obj = it.next();
	        if(!(obj instanceof EventShape))
	            continue;
	        EventShape connectingShape = (EventShape)obj;
	        if(connectingShape.getSourceShape() == shape)
	            tree.add(connectingShape.getDestShape());
	    }
	    return tree;
	}
	
	class ShapeComparator implements Comparator
	{
	    /* 
	     * sort according to number of out-connections
	     * then according to the node's name 
	     */
	    public int compare(Object arg1, Object arg2) 
	    {
	    	if(arg1 == arg2)
	    	{
	    	    return 0;
	    	}
	    	else if(!(arg1 instanceof AbstractImageShape) || !(arg2 instanceof AbstractImageShape))
	    	{
	    	    return -1;
	    	}
	    	else
	    	{
	    	    // Orders by out-connections, most first, then by name, with null or empty names
	    	    // last. Distinct shapes with equal names keep no fixed order between them.
	    	    int value = 
	    	    	((AbstractImageShape)arg2).getOutConnections() - 
	    	    	((AbstractImageShape)arg1).getOutConnections();
	    	    if(value != 0)
	    	    {
	    	    	return value;
	    	    }
	    	    else
	    	    {
	    			String o1 = ((AbstractImageShape)arg1).getName();
	    			String o2 = ((AbstractImageShape)arg2).getName();
	    			if (o1 == null || o1.length() == 0)
	    			{
	    				return 1;
	    			}
	    			else if (o2 == null || o2.length() == 0)
	    			{
	    				return -1;
	    			}
	    			else
	    			{
	    				int ret = o1.compareTo(o2);
	    				// never report equal so shapes with the same name are all kept
	    				if (ret == 0)
	    				{
	    					ret = -1;
	    				}
	    				return ret;
	    			}
	    		}
	    	}
	    }
		public boolean equals(Object other)
		{
			return false;
		}
	}
}
