package com.platform.LSFJobFlow.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.QuadCurve2D;
import java.util.List;

/**
 * This class is for proxy to draw a non-real event line.
 *  
 */
class JFInternalProxyEventShape implements JobFlowShapeINF {

    /** Width of the selection handles */
    static final int MINI_RECT_WIDTH = 4;
    
    /** Height of the selection handles */
    static final int MINI_RECT_HEIGHT = 4;
    /** Points that the shape goes through */
    List locations = null;
    /** The source shape of this event flow */
    AbstractImageShape eventSource = null;
    /** End source of the event flow */
    AbstractImageShape eventDest = null;
    /** Start (x0, y0) and end (x1, y1) points of the drawn curve */
    int x0, y0, x1, y1;
    /** X and Y coordinates of the control point of the curve */
    float m_ctrlX, m_ctrlY;
    
    /**
     * The constructor sets this to false, so a new proxy starts unselected.
     */
    boolean selectedFlag = true;
    
    public JFInternalProxyEventShape(List points, 
                                AbstractImageShape source, 
                                AbstractImageShape dest) {
        eventSource = source;
        eventDest = dest;
        locations = points;
        selectedFlag = false;
    }
    
    /**
     * @return the source shape
     */
    public AbstractImageShape getSourceShape() {
        return eventSource;
    } 
    
    /** 
     * @return the destination shape
     */
    public AbstractImageShape getDestShape() {
        return eventDest;
    }
    
    /**
     * Distance to cursor point (x, y)
     * 
     */
    public int distanceSq(int x, int y) {
        // Weights the control point by 10000, the source by 100 and the destination by 1, so
        // nearness to the curve's bend dominates; dx=3, dy=4 alone gives 250000.
        float dx = x-m_ctrlX;
        float dy = y-m_ctrlY;
       
        double sum = (double)(dx*dx + dy*dy) * 10000 +
                        (double)eventSource.distanceSq(x, y)*100 +
                        (double)eventDest.distanceSq(x, y);
        return (int)Math.min(Math.abs(sum), Integer.MAX_VALUE);      
    }
   
    /**
     * Reset the end destination
     * @param dest The destination shape
     */
    public void resetDestShape(AbstractImageShape dest) {
        // A null destination is ignored and the current one is kept.
        if ( dest == null ) ;
        else {
            eventDest = dest;
        }
    }

    /**
     * @return the points that are critical points for 
     * the shape
     */
    public List getLocations() {
        return locations;
    }

    /**
     * Set the critical points that the shape goes through
     * and needs to paint on it
     * @param list
     */
    public void setLocations(List list) {
        locations = list;
    }
    
    /**
     * Associate the event with the shape 
     * Return true if the shape is the event source or destination
     * 
     * @return boolean
     */
    public boolean associateWith(AbstractImageShape shape) {
        // Compares by identity, not equals.
        if (shape == eventSource || shape == eventDest) return true;
        return false;
    }

 
    /**
    *  Determine if the event line is actually intersected with 
    * the given point. 
    * @return boolean
    */
   public boolean contains(int x, int y, Graphics2D g){
       
       // Uses the end and control points from the last calculateEndPoints call; they are not
       // recomputed here.
       QuadCurve2D.Float q = null;
       q = new QuadCurve2D.Float(x0, y0, m_ctrlX, m_ctrlY, x1, y1);
       
       
       // Tests a 5x5 box centred on the point, clamped at 0, e.g. x=1 gives a box starting at 0.
       double xLeft = x - 2.5;
       double yLeft = y - 2.5;
      
       if(xLeft < 0) xLeft = 0;
       if(yLeft < 0) yLeft = 0;
       return q.intersects(xLeft, yLeft, 5, 5);
   }
    
        /**
         * Determine if the event line is actually intersected with 
         * other shape.  Intersection happens only if it is actually
         * crosses the other shape.  This is used to determine a line
         * goes through the other shape or not.  
         * @return boolean
         */
        public boolean intersects(JobFlowShapeINF shape, Graphics2D g) {
            // Like contains, this uses the points from the last calculateEndPoints call.
            QuadCurve2D.Float q = null;
            q = new QuadCurve2D.Float(x0, y0, m_ctrlX, m_ctrlY, x1, y1);
            if (q == null) return false;
            Rectangle r = null;
            if ((r = shape.getOutline(g)) == null) return false;
            return q.intersects(r);
        }
        
        /**
         * @return the outline of the shape at upper left bound
         */
        public Point getUpperLeftBound(){
            // Recomputes the end points first so the bounds follow moved shapes; the bounds
            // include the control point.
            calculateEndPoints();
            QuadCurve2D.Float q = 
                new QuadCurve2D.Float(x0, y0, m_ctrlX, m_ctrlY, x1, y1);
                return q.getBounds().getLocation();
        }
        
        /**
         * @return the outline of the shape at bottom right bound
         */
        public Point getBottomRightBound(){
            calculateEndPoints();
            QuadCurve2D.Float q = 
                new QuadCurve2D.Float(x0, y0, m_ctrlX, m_ctrlY, x1, y1);
            Rectangle rec = q.getBounds();

            Point p = new Point(rec.x + rec.width, rec.y+ rec.height);
            return p;
         }

        /**
         * Draw the shape 
         */
        public void draw(Graphics2D g) {
           
            calculateEndPoints();
            QuadCurve2D.Float q = new QuadCurve2D.Float(x0, y0, m_ctrlX, m_ctrlY, x1, y1);
            /*set style of rendering*/
            Stroke sk = g.getStroke();
            // Dashes 8 pixels on, 3 off, starting at phase 0.
            float[] dotDash = {8,3};
            g.setStroke(new BasicStroke(1.1f/*size*/,  BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dotDash, 0));
            g.draw(q);
            g.setStroke(sk);
            /*
             * event and condition arrow
             */
            if(true){
                // The slope from the control point to the end is turned into degrees and flipped
                // so the wedge points back toward the control point; a rightward approach gives
                // 180.
                double dx = (double)x1 - m_ctrlX;
                int arc = (int)(Math.atan(((double)y1 - m_ctrlY)/dx) * 180.0 / 3.141569);
                if(dx >= 0)
                    arc = 180 - arc;
                else
                    arc = -arc;
                    
                // 17 is about half of 35, so the 35-pixel circle is centred on the end point and
                // the 35-degree wedge is centred on arc.
                int left = x1 - 17;
                int top = y1 - 17;
                g.fillArc(left, top, 35, 35, arc-17, 35);
            }
            
            /*If is selected then draw graph handles around the shape*/
            if (selectedFlag) {
                // Handles are drawn only when the ends differ; each 4x4 square lies on the side
                // facing the other end, e.g. for a line going down-right the start square extends
                // right and down and the end square up and left.
                if(x0 != x1 || y0 != y1){
                    if(x0 <= x1 && y0 <= y1){
                        g.drawRect(x0, y0, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
                        g.drawRect(x1 - MINI_RECT_WIDTH, y1 - MINI_RECT_HEIGHT, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
                    }
                    else if(x0 <= x1 && y0 > y1){
                        g.drawRect(x0, y0 - MINI_RECT_HEIGHT, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
                        g.drawRect(x1 - MINI_RECT_WIDTH, y1, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
                    }
                    else if(x0 > x1 && y0 <= y1){
                        g.drawRect(x0 - MINI_RECT_WIDTH, y0, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
                        g.drawRect(x1, y1 - MINI_RECT_HEIGHT, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
                    }
                    else{
                        g.drawRect(x0 - MINI_RECT_WIDTH, y0 - MINI_RECT_HEIGHT, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
                        g.drawRect(x1, y1, MINI_RECT_WIDTH, MINI_RECT_HEIGHT);
                    }
                }
            }
        }
        
        /**
         * Erase all graphics of the shape by redrawing it in white
         */
        public void erase(Graphics2D g) {
            // Drawing in white with the flag set also covers the handles; the shape is left
            // unselected afterwards whatever its earlier state.
            Color currColor = g.getColor();
            g.setColor(Color.white);
            /*erase figure*/
            selectedFlag = true;
            draw(g);
            selectedFlag = false;
            /*reverse to origin color*/
            g.setColor(currColor);
        }
       
        /**
         * Draw the outline of the shape
         */
        public void drawOutline(Graphics2D g) {
            calculateEndPoints();
            g.draw(new QuadCurve2D.Float(x0, y0, m_ctrlX, m_ctrlY, x1, y1));
        }
        
        /**
         * @return the rectangular outline of the shape 
         */
        public Rectangle getOutline(Graphics2D g) {
            QuadCurve2D.Float q = null;
            q = new QuadCurve2D.Float(x0, y0, m_ctrlX, m_ctrlY, x1, y1);
            return (q == null) ? null : q.getBounds();
        }
        
        public String toString() {
            return "proxies";
        }
        
        public String getTipString() {
            return toString();
        }
        
        public void setSelected(boolean select) {
            selectedFlag = select;
        }
        
        public boolean isSelected() {
            return selectedFlag;
        }
        
        /**
         * From the two shape images calculate the starting and ending points of the 
         * drawing line.  Find the correct graphys position
         */
        void calculateEndPoints() {
            // Each end starts at its shape's position and is then moved to an edge midpoint of its
            // image outline.
            x0 = eventSource.getX();
            y0 = eventSource.getY();
            
            x1 = eventDest.getX();
            y1 = eventDest.getY();
            
            Rectangle srcRect = eventSource.getImageOutline();
            Rectangle destRect = eventDest.getImageOutline();
            
            if(x0 != x1 || y0 != y1){
                // If the source lies fully left of the destination, the line runs from the
                // source's right edge to the destination's left edge at mid-height; source (10,20)
                // 40x30 gives start (50,35).
                if(x0 + srcRect.width < x1){
                    x0 += srcRect.width;
                    y0 += srcRect.height / 2;
                    y1 += destRect.height / 2;
                }
                else if(x1 + destRect.width < x0){
                    x1 += destRect.width;
                    y1 += destRect.height / 2;
                    y0 += srcRect.height / 2;
                }
                else if(y0 < y1){
                    x0 += srcRect.width / 2;
                    y0 += srcRect.height;
                    x1 += destRect.width / 2;
                }
                else{
                    x1 += destRect.width / 2;
                    y1 += destRect.height;
                    x0 += srcRect.width / 2;
                }
            }
            calcCtrlPoint();
        }
        
        /**
         * 
         * calculate the coordinates of the control point.
         * 
         *  
         */
        private void calcCtrlPoint(){
            // The control point is the chord's midpoint shifted sideways by 0.3 times the chord
            // length; (0,0) to (100,0) gives (50,-30).
            float p1X = x0, p1Y = y0;
            float p2X, p2Y;
            float p3X = x1, p3Y = y1;
            float d = (float)0.6;
            
            // Swapping the ends flips the side of the bulge, so lines A to B and B to A between
            // the same shapes do not overlap.
            p2X = (p1X + p3X - (p1Y - p3Y) * d)/2;
            p2Y = (p1Y + p3Y + (p1X - p3X) * d)/2;
            
            m_ctrlX = p2X;
            m_ctrlY = p2Y;
        }

        public String getRuntimeAttributesStr() {
            return null;
        }

}
