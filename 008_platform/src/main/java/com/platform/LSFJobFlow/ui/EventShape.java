package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFEventInstance;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/**
 * Arrow from a source shape to a destination shape. Its endpoints are cached and recomputed from
 * both shapes on each draw.
 */
class EventShape implements JobFlowShapeINF {
	public final static String JOB_EVENT = "jobEvent";
	public final static String JOBARRAY_EVENT = "jobarrayEvent";
	public final static String FLOW_EVENT = "flowEvent";
	public final static String LINKED_EVENT = "LinkedEvent";
	public final static String FLOWARRAY_EVENT = "flowarrayEvent";
	public final static String DYNAMICFLOW_EVENT = "dynamicflowEvent";
	public final static String DYNAMICFLOWARRAY_EVENT = "dynamicflowarrayEvent";
	public final static String VARIABLE_EVENT = "variableEvent";
	
	static final int MINI_RECT_WIDTH = 4;
    static final int MINI_RECT_HEIGHT = 4;
    
    JFEvent curEvent = null;
    JFEventInstance curEventInst = null;
    AbstractImageShape eventSource = null;
    AbstractImageShape eventDest = null;
    String eventType = null;
    
    int x0;
    int y0;
    int x1;
    int y1;
    boolean selectedFlag = true;
    boolean isErasing = false;
    
	/**
	 * Both constructors leave the arrow unselected, overriding the field default of true.
	 */
	public EventShape(JFEvent currentEvent, String type, AbstractImageShape srcShape, AbstractImageShape dstShape) {
		eventSource = srcShape;
		eventDest = dstShape;
		curEvent = currentEvent;
		eventType = type;
		selectedFlag = false;
	}

	public EventShape(JFEventInstance currentEventInst, String type, AbstractImageShape srcShape, AbstractImageShape dstShape) {
		eventSource = srcShape;
		eventDest = dstShape;
		curEventInst = currentEventInst;
		if(curEventInst != null) {
			curEvent = curEventInst.getEventDefinition();
		}
		eventType = type;
		selectedFlag = false;
	}

	public AbstractImageShape getSourceShape() {
		return eventSource;
	}

	/**
	 * @return the eventDest
	 */
	public AbstractImageShape getDestShape() {
		return eventDest;
	}
	
	/**
	 * @param another
	 * @return true or false to indicate whether two eventshape overlap each other
	 */	
	
	public boolean overlaps(EventShape another) {
		// Compares only the cached endpoints. Two arrows that have never been drawn both hold all
		// zeros and count as overlapping.
		return ((x0 == another.x0) && (y0 == another.y0) && (x1 == another.x1) && (y1 == another.y1));
	}
	
	/**
	* Computes a weighted sum of the squared distances from a point to the source and destination shapes.
	* @param x, y       the coordinates of the point to be measured.
	* @return the weighted distance square.
	*/
	public int distanceSq(int x, int y){
		// weight distance to the source shape as 100
		return 100*eventSource.distanceSq(x, y) + eventDest.distanceSq(x, y);
	}

	/**
	 * Null is ignored, and the current destination is kept.
	 */
	public void resetDestShape(AbstractImageShape pJobObj) {
		if(pJobObj != null) {
		   eventDest = pJobObj;	
		}

	}
	
	/**
	 * @return Returns the curEvent.
	 */
	public JFEvent getEvent() {
		// refer to the new LinkedEventShape or PluginEventSourceShape
		if(eventSource == null)
		  return null;
	    // A linked or plugin source holds the event that counts. It replaces curEvent here,
	    // including any value passed to setEvent.
	    if(eventSource instanceof LinkedEventShape){
		   curEvent = ((LinkedEventShape)eventSource).getLinkEvent();
	    } else if(eventSource instanceof PluginEventSourceShape) {
		   curEvent = ((PluginEventSourceShape)eventSource).getEvent();
		} 
		
		return curEvent;
	}

	/**
	 * @return Returns the curEventInst.
	 */
	public JFEventInstance getEventInst() {
		return curEventInst;
	}
	
	/**
	 * @param curEvent The curEvent to set.
	 */
	public void setEvent(JFEvent curEvent) {
		this.curEvent = curEvent;
		// A linked destination is flagged as modified. A plugin source receives the same event, so
		// getEvent reads this value back.
		if(eventDest != null && (eventDest instanceof LinkedEventShape)){
		   ((LinkedEventShape)eventDest).setModified();
		}
		if(eventSource != null && (eventSource instanceof PluginEventSourceShape))
		   ((PluginEventSourceShape)eventSource).setEvent(curEvent);
	}
	
	/**
	 * @param pShape the source or destination shape associated with this event shape
	 */
	public boolean associateWith(AbstractImageShape pShape){
		// Compares by identity, not equals.
		if( (pShape == eventSource) || (pShape == eventDest) )
			return true;
		else
			return false;
	}
	
	/**
	 * @return Returns the eventType.
	 */
	public String getEventType() {
		return eventType;
	}
	
	/**
	 * @param px horizontal position of the cursor at the time of last mouse event.
	 * @param py vertical position of the cursor at the time of last mouse event  .
	 * @see com.platform.LSFJobFlow.ui.JobFlowShapeINF#contains(int, int, Graphics2D)
	 */
	public boolean contains(int px, int py, Graphics2D g) {
		boolean result = false;
	    Line2D.Float line = new Line2D.Float(x0, y0, x1, y1);
		if(line == null)
			return false;
		else
		{
			// The hit area is a 5x5 square set 2.5 px up and left of the cursor and clamped at 0.
			// For example, a click at (10,10) tests (7.5,7.5)-(12.5,12.5).
			double tmpX = px - (MINI_RECT_WIDTH - 1.5f);
			double tmpY = py - (MINI_RECT_HEIGHT - 1.5f);
			if(tmpX < 0)
				tmpX = 0;
			if(tmpY < 0)
				tmpY = 0;
			// Uses the endpoints cached by the last draw or outline.
			result = line.intersects(tmpX, tmpY, MINI_RECT_WIDTH + 1, MINI_RECT_HEIGHT + 1);
		}
			
		return result;

	}

	/**
	 * @see com.platform.LSFJobFlow.ui.JobFlowShapeINF#intersects(JobFlowShapeINF shape, Graphics2D g)
	 */
	public boolean intersects(JobFlowShapeINF shape, Graphics2D g){
		boolean result = false;
	    Line2D.Float line = new Line2D.Float(x0, y0, x1, y1);
		if(line == null)
			return false;
		else
		{
			// A shape without an outline never counts as intersecting.
			Rectangle r = shape.getOutline(g);
			if(r == null)
			   return false;

			result = r.intersectsLine(line);
		}
			
		return result;
	}

	/**
	 * @param g specified graphics2D context
	 * @see com.platform.LSFJobFlow.ui.JobFlowShapeINF#draw(Graphics2D g)
	 */
	public void draw(Graphics2D g) {
		if(!isErasing)
		   g.setColor(Color.black);
		// Endpoints are recomputed first, so later hit tests and overlaps use the current
		// positions.
		calculateEndPoints();
		g.drawLine(x0, y0, x1, y1);
		int radius = 17;
		int dX = x1 - x0;
		int dY = y1 - y0;
		// The line's angle in degrees, in the range -90..90. When dX is 0, the double division
		// gives infinity, so the result is about ±90.
		int direction = (int)(Math.atan((double)dY / (double)dX) * 180.0 / 3.141569);
		int startAngle;
		// Screen y grows downward while arc angles run counter-clockwise, so the angle is negated.
		// For a rightward line, 180 is added to point back toward the source.
		if(dX >= 0) // reverse the angle
			startAngle = 180 - direction;
		else
			startAngle = 0 - direction;
		// The arc extent is 35 degrees. Starting at startAngle-17 centres the wedge on the
		// reversed line. For example, a left-to-right line gives an arc from 163 to 198.
		int endAngle = radius * 2 + 1;
		
		// Filled wedge of a 35x35 circle centred on the destination endpoint, forming the
		// arrowhead.
		g.fillArc((x1 - radius ), (y1 - radius), (radius * 2 + 1), (radius * 2 + 1), (startAngle - radius) , endAngle);
		
		// Selection markers are 4x4 squares at both ends, placed inside the line's span. Which
		// corner is used depends on the quadrant of the destination. No markers are drawn for a
		// zero-length line.
		if(selectedFlag) {
			 if(x0 != x1 || y0 != y1){
			 	if(x0 <= x1 && y0 <= y1){
			 	   g.drawRect(x0, y0, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
				   g.drawRect(x1 - MINI_RECT_WIDTH, y1 - MINI_RECT_HEIGHT, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
			 	}else if(x0 <= x1 && y0 > y1){
			 	   g.drawRect(x0, y0 - MINI_RECT_HEIGHT, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
				   g.drawRect(x1 - MINI_RECT_WIDTH, y1, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);	
			 	}else if(x0 > x1 && y0 <= y1){
			 	   g.drawRect(x0 - MINI_RECT_WIDTH, y0, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
				   g.drawRect(x1, y1 - MINI_RECT_HEIGHT, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
			 	} else { // x0 > x1 && y0 > y1
			 	   g.drawRect(x0 - MINI_RECT_WIDTH, y0 - MINI_RECT_HEIGHT, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
				   g.drawRect(x1, y1, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
			 	}
			 }
		}
	}
	
	/**
	 * Redraws in white with the markers forced on, so the handles are cleared too. isErasing stops
	 * draw from resetting the colour to black. Afterwards the arrow is always unselected, whatever
	 * it was before.
	 */
	public void erase(Graphics2D g) {
		Color oldColor = g.getColor();
		g.setColor(Color.white);
		isErasing = true;
		selectedFlag = true;
		draw(g);
		isErasing = false;
		selectedFlag = false;
		g.setColor(oldColor);
	}
	
	/**
	 * @param g specified graphics2D context
	 * @see com.platform.LSFJobFlow.ui.JobFlowShapeINF#drawOutline(Graphics2D g)
	 */
	public void drawOutline(Graphics2D g) {
		// Draws the line only, without arrowhead or markers.
		calculateEndPoints();
		g.drawLine(x0, y0, x1, y1);		
	}

	/**
	 * @return the outline of this shape
	 * @param g specified graphics2D context
	 * @see com.platform.LSFJobFlow.ui.JobFlowShapeINF#getOutline(Graphics2D g)
	 */
	public Rectangle getOutline(Graphics2D g) {
		Line2D.Float line = new Line2D.Float(x0, y0, x1, y1);
		if(line == null)
			return null;
		else
		   return line.getBounds();
	}
	
	public String toString(){
		return eventType;
	}
	
	public String getTipString(){
	   return toString();	
	}

	/**
	 * @param b mark this shape as selected or not selected
	 */
	public void setSelected(boolean b){
	   selectedFlag = b;	
	}
	
	public boolean isSelected(){
		return selectedFlag;
	}
	
	/**
	 * Both shapes and their image outlines must be non-null. If the shapes are separated
	 * horizontally, the line joins the mid-points of their facing side edges. Otherwise it joins
	 * the bottom centre of the upper shape to the top centre of the lower one. When both top-left
	 * corners are equal, the line has zero length. For example, source (0,0) 40x30 and destination
	 * (100,0) give (40,15)-(100,15).
	 */
	void calculateEndPoints() {
		x0 = eventSource.getX();
		y0 = eventSource.getY();
		x1 = eventDest.getX();
		y1 = eventDest.getY();
		Rectangle srcRect = eventSource.getImageOutline();
		Rectangle destRect = eventDest.getImageOutline();
		
		if(!(x0 == x1 && y0 == y1)){
    	    if((x0+srcRect.width) < x1){     // src is at the left side of dest
    		    x0 += srcRect.width;         // right borderline of src
    		    y0 += srcRect.height/2;      // centre of right borderline of src
    		    y1 += destRect.height/2;  	 // centre of left borderline of dest  
    	    }else if((x1+destRect.width)<x0){// dest is at the left side of src
    		    x1 += destRect.width;        //right borderline of dest 
    		    y1 += destRect.height/2;     //centre of right borderline of dest
    		    y0 += srcRect.height/2;      //centre of left borderline of src
    	    }else if ( y0 < y1) {            // src is above dest
    	      x0 += srcRect.width/2;		 // horizontal centre of src rectangle
  		      y0 += srcRect.height;          // set below line of source node
  		      x1 += destRect.width/2;		 // horizontal centre of dest rectangle
    	    }else{ // dest is above src
      	      x1 += destRect.width/2;        // horizontal centre of dest rectangle
      	      y1 += destRect.height;         // set belowline of dest
      	      x0 += srcRect.width/2;		 // horizontal centre of src rectangle
    	    }
		}
	}
	
	/**
	 * Returns null without an instance. "Completed manually" is added only after a trigger time. A
	 * description that is empty or the literal "null" is skipped, and any other is XML-decoded.
	 */
	public String getRuntimeAttributesStr() {
		String retStr = null;

        if (curEventInst != null) {
            retStr = "[" + JFResourceBundle.getString("Trigger_time") + "] : ";
            
            String timeStr = curEventInst.getTimeString();
            if (timeStr != null) {
                retStr += timeStr;
            
                if(curEventInst.isCompletedManually())
                   retStr += (" " + JFResourceBundle.getString("Completed_Manually"));
            }

            JFEvent eventDef = curEventInst.getEventDefinition();
            if (eventDef != null) {
                String descStr = eventDef.getAttribute("Description");
                if ((descStr != null) && (!descStr.equals(""))
                		 && (!descStr.equals("null"))) {
                    retStr += ("\n[" + JFResourceBundle.getString("Description") + "] : "
                        + JFUtility.decodeXML(descStr));
                }
                // The source line appears only for triggered events whose definition is a proxy.
                if(timeStr != null){
                	String srcStr = eventDef.getAttribute("Source");
                	if(eventDef.isProxy()){ 
                		if((srcStr != null) && (!srcStr.equals(""))
                		    && (!srcStr.equals("null"))){
                		    retStr += ("\n[" + JFResourceBundle.getString("Source") + "] :" + srcStr);
                		}
                	}	
                }
            }

            if(curEventInst.getRuntimeInfo() != null)
              retStr += ("\n[" + JFResourceBundle.getString("Comments") + "] : "
                 + curEventInst.getRuntimeInfo());

        }

        return retStr;
	}

}
