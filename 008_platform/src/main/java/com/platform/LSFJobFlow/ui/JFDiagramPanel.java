/*
 * Draws a FlowDiagram on a Swing panel with zoom, redraws only the affected area as shapes are
 * selected, moved, added or deleted, and prints the diagram as a grid of pages. paintComponent
 * repaints everything through flowDiagram.drawDiagram. The incremental methods each take a fresh
 * Graphics from getGraphics and apply the same scale unless JFUtility.isAIX_JRE_1_3_x() holds.
 * They then erase a shape and redraw any other shape that overlaps it so no gaps are left.
 * Selection lives in lastSelectedShape and curSelectedShape, which setFlowDiagram and
 * resetSelection reset. Printing renders the diagram into one image on page 0, and later pages
 * reuse that image and the row and column counts worked out there.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class JFDiagramPanel extends JPanel  
	implements Printable {
    
    FlowDiagram flowDiagram=null;
    /**
     * Graphics context of the most recent drawing call; each drawing method overwrites it, and
     * redrawOverlappedShapes draws with whatever it holds.
     */
    Graphics2D g2=null;
    JobFlowShapeINF lastSelectedShape=null;
    JobFlowShapeINF curSelectedShape=null;
    
    double scale_x = 1;
    double scale_y = 1;
    
    /**
     * Image of the whole diagram, built when page 0 is printed and cut up for every later page.
     */
    BufferedImage m_bi = null;
    /**
     * Number of printable pages; page 0 replaces it with rows times columns.
     */
    int m_maxNumPage = 10;
    
    private int m_printRows = 0;
    private int m_printColumns = 0;
    /**
     * Height kept free at the bottom of each page for the page number; 0 when page numbers are not
     * printed.
     */
    private int m_pageNumberFontHeight = 0;

    /**
     * True while the condition of each dependency is written next to its arrow.
     */
    private boolean m_dependencyShown = false;
    
    /**
     * Constructor
     */
    public JFDiagramPanel() {
        initComponents();
    }
    
    /**
     * Paint the component.
     *
     */
    protected void paintComponent(Graphics g) {
	super.paintComponent(g);	
	g2 = (Graphics2D)g;
        // The scale is applied before drawing, so shapes keep diagram coordinates: with scale 2, a
        // shape at x=10 lands on pixel 20.
        if (!JFUtility.isAIX_JRE_1_3_x())
            g2.scale(scale_x, scale_y);  // zoom
	if (flowDiagram != null) {
	    flowDiagram.drawDiagram(g2);	
	    if (m_dependencyShown) {
	        drawDependencyConditions(g2);
	    }
	}
    }

    void setDependencyShown(boolean shown) {
        m_dependencyShown = shown;
    }

    boolean isDependencyShown() {
        return m_dependencyShown;
    }

    /**
     * Writes the condition of each dependency (for example "Done" or "Exit with code > 2") at the
     * middle of its arrow. Arrows that leave an AND/OR node carry no condition of their own.
     */
    private void drawDependencyConditions(Graphics2D g) {
        g.setColor(Color.blue);
        // Only EventShape arrows are labelled; arrows leaving a LinkedEventShape and arrows with
        // no event are skipped.
        for (Iterator it = flowDiagram.getShapes(); it.hasNext(); ) {
            Object obj = it.next();
            if (!(obj instanceof EventShape)
                || ((EventShape)obj).getSourceShape() instanceof LinkedEventShape) {
                continue;
            }
            EventShape es = (EventShape)obj;
            if (es.getEvent() == null) {
                continue;
            }
            // The label sits 4 pixels right of and above the arrow's midpoint, so an arrow from
            // (0,0) to (100,40) gets its text at (54,16).
            g.drawString(es.getEvent().getEventTypeDescription(),
                         (es.x0 + es.x1) / 2 + 4, (es.y0 + es.y1) / 2 - 4);
        }
        // The colour goes back to black so later drawing on the same context is not blue.
        g.setColor(Color.black);
    }
    
    /**
     * Sets the flow diagram.
     */
    public void setFlowDiagram(FlowDiagram flowDiagram) {
	this.flowDiagram = flowDiagram;
	this.lastSelectedShape = null;
        // The current selection is taken from the new diagram so the panel and the diagram agree
        // on it.
        if (flowDiagram != null)
            this.curSelectedShape = flowDiagram.getCurrentSelectedShape();
        else
            this.curSelectedShape = null;
    }
    /**
     * Sets the zoom scale.
     */
    public void setScale(double x, double y) {
        this.scale_x = x;
        this.scale_y = y;
    }
    /**
     * Given a point, return the shape that contains it.
     */
    public JobFlowShapeINF getShape(int x, int y) {
	
	if (this.flowDiagram == null) return null;
	
	Iterator iter = this.flowDiagram.getShapes();
        JobFlowShapeINF sh = null;
        List lst = new LinkedList();
        g2 = (Graphics2D)getGraphics();
	while (iter.hasNext()) {
	    sh = (JobFlowShapeINF)iter.next();
	    // The first non-proxy shape that contains the point, in the diagram's iteration order, is
	    // returned at once. Proxy event shapes that contain it are only collected.
	    if (sh.contains(x, y, g2)) {
                // proxy event shapes are collected; the nearest one is
                // chosen below.
                if (sh instanceof JFInternalProxyEventShape) {
                    lst.add(sh);
                    continue;
                }
		return sh;
	    }
	}
        // sh is still null only when the diagram has no shapes at all.
        if (sh == null) {
            return null;
        }
        sh = null;
        iter = lst.iterator();
        // The point hit no proxy shape, and no other shape either.
        if (!iter.hasNext()) {
            return null;
        }
        sh = (JFInternalProxyEventShape)iter.next();
        while (iter.hasNext()) {
            JFInternalProxyEventShape sh2 = 
                    (JFInternalProxyEventShape)iter.next();
            // Among the proxy shapes hit, the one with the smallest squared distance to the point
            // wins. A tie keeps the earlier one.
            if (sh2.distanceSq(x, y) < sh.distanceSq(x, y)) {
                sh = sh2;
            }
        }
        return sh;
    }
    
    /**
     * Draws the shape.
     */
    public void drawShape(JobFlowShapeINF shape) {
        
	if (shape == null) return;
       
	g2 = (Graphics2D)getGraphics();
        if (!JFUtility.isAIX_JRE_1_3_x())
            g2.scale(scale_x, scale_y); // zoom
	shape.draw(g2);
    }
    
    /**
     * Erases the shape
     */
    public void eraseShape(JobFlowShapeINF shape) {
	
	if (shape == null) return;
        
	g2 = (Graphics2D)getGraphics();
        if (!JFUtility.isAIX_JRE_1_3_x())
            g2.scale(scale_x, scale_y); // zoom
	shape.erase(g2);
    }
    
    /**
     * Redraw the shape
     */
    public void redrawShape(JobFlowShapeINF shape) {

	if (shape == null) return;
        
	g2 = (Graphics2D)getGraphics();
        // getGraphics gives null while the panel is not displayable, and then nothing is drawn.
        if (g2 == null) {
	    return;
        }
        if (!JFUtility.isAIX_JRE_1_3_x())
            g2.scale(scale_x, scale_y); // zoom
	shape.erase(g2);
	shape.draw(g2);
    }
    
    /**
     * Set the shape to be selected.
     */
    public void selectShape(JobFlowShapeINF shape) {

        g2 = (Graphics2D)getGraphics();

        if (g2 == null) {
            return;
        }
        if (!JFUtility.isAIX_JRE_1_3_x())
            g2.scale(scale_x, scale_y);  // zoom
	// The old selection is marked unselected before it is hidden and redrawn, so it is repainted
	// without its selection look. The new one is then marked and drawn.
	lastSelectedShape = curSelectedShape;
	curSelectedShape = shape;

	if (lastSelectedShape != null) {
	    lastSelectedShape.setSelected(false);
            hideShape(lastSelectedShape);
	    lastSelectedShape.draw(g2);

	}

	if (curSelectedShape != null) {
            if (JFUtility.isAIX_JRE_1_3_x()) {
                // on AIX, hide the shape before drawing it as selected
                hideShape(curSelectedShape);                
            }
	    curSelectedShape.setSelected(true);
	    curSelectedShape.draw(g2);
	}
	g2.dispose();
	
    }
    
    /**
     * Hide the shape requested.
     */
    public void hideShape(JobFlowShapeINF shape) {

	if (shape == null) return;
	
        // A local context shadows the field, so disposing it here leaves the context selectShape
        // is still using alive.
        Graphics2D g2 = (Graphics2D)getGraphics();
        if (!JFUtility.isAIX_JRE_1_3_x())
            g2.scale(scale_x, scale_y);  // zoom
	shape.erase(g2);
	
	if (this.flowDiagram == null) {
	    g2.dispose();
	    return;
	}
	
	Iterator iter = flowDiagram.getShapes();
	JobFlowShapeINF sh = null;

	while (iter.hasNext()) {
	    sh = (JobFlowShapeINF)iter.next();
	    // Every other shape that overlaps the erased one is redrawn so the erase leaves no holes
	    // in it.
	    if (sh != shape && sh.intersects(shape, g2)) 
		sh.draw(g2);
	}
	g2.dispose();
	
    }
    
    /**
     * Reset all selection.
     */
    public void resetSelection() {

	this.lastSelectedShape = null;
	this.curSelectedShape = null;
    }
    
    /**
     * Adds a shape to the diagram panel.
     */
    public void addShape(JobFlowShapeINF shape) {

	if (shape == null) return;
	
	// The new shape is selected and drawn before it is stored. Without a diagram it is drawn but
	// not kept.
	selectShape(shape);
	
	if (this.flowDiagram != null)
	  this.flowDiagram.addShape(shape);

    }
    
    /**
     * Deletes the shape
     *
     */
    public Vector deleteShape(JobFlowShapeINF shape) {
	
	Vector v = null;
	
	if (shape == null) return null;

	g2 = (Graphics2D)getGraphics();
        
        if (!JFUtility.isAIX_JRE_1_3_x())
            g2.scale(scale_x, scale_y);  // zoom

	// For an image shape, the diagram supplies every shape to erase along with it, or just the
	// shape when there is no diagram. These are erased and their overlapping neighbours repaired.
	// An event shape is only erased. The returned vector is null for anything that is not an image
	// shape.
	if (shape instanceof AbstractImageShape) {
	    
	    if (flowDiagram != null)
		v = this.flowDiagram.getDeletedShapes((AbstractImageShape)shape);
	    else {
		v = new Vector();
		v.add(shape);
	    }
  
	    AbstractImageShape ais = null;
	    for (int i=0; i<v.size(); i++) {
		((JobFlowShapeINF)v.get(i)).erase(g2);
	    }

	    redrawOverlappedShapes(v);

	}
	else if (shape instanceof EventShape)
	    shape.erase(g2);
	
	if (this.flowDiagram != null)
	  this.flowDiagram.deleteShape(shape);
	
	// Both selection fields are cleared because the deleted shape may have been one of them.
	lastSelectedShape = null;
	curSelectedShape = null;
	
	return v;
    }
    
    /**
     * When an abstract image shape is deleted or moved, its parent
     * and chidren need redraw whey intersect with other shapes.
     */
    public void redrawOverlappedShapes(Vector v) {
	
	if (v == null || v.size() <= 0)
	    return;

	if (this.flowDiagram == null)
	    return;
	
	Iterator iter = this.flowDiagram.getShapes();
	JobFlowShapeINF sh = null;
	JobFlowShapeINF sh2 = null;
	
	while (iter.hasNext()) {
	    sh = (JobFlowShapeINF)iter.next();

	    // Shapes in v are being removed or moved, so they are skipped. Every other shape is
	    // redrawn at most once because of the break below. Drawing uses the g2 field, so callers
	    // set and scale it first.
	    if (sh == null || v.contains(sh))
		continue;

	    for (int i=0; i<v.size(); i++) {
		sh2 = (JobFlowShapeINF)v.get(i);

		if (sh2.intersects(sh, g2)) {
		    sh.draw(g2);
		    break;
		}
	    }

	}

    }

    /**
     * Move a shape and its parent, and its children.
     */
    public void moveAbstractImage(int dx, int dy, AbstractImageShape shape) {
	
	if (shape == null) return;
	
	g2 = (Graphics2D)getGraphics();
        if (!JFUtility.isAIX_JRE_1_3_x())
            g2.scale(scale_x, scale_y); // zoom
  
	Vector v = null;
	if (flowDiagram != null)
	    v = this.flowDiagram.getDeletedShapes(shape);
	else {
	    v = new Vector();
	    v.add(shape);
	}
	
	// The order matters: erase every shape at its old place, repair the neighbours, move, and only
	// then draw them all at the new place.
	Iterator iter = v.iterator();
	JobFlowShapeINF s = null;
	
	while (iter.hasNext()) {
	    s = (JobFlowShapeINF)iter.next();
	    s.erase(g2);
	}
	
	redrawOverlappedShapes(v);
	
	shape.move(dx, dy);
	
	iter = v.iterator();
	
	while (iter.hasNext()) {
	    s = (JobFlowShapeINF)iter.next();
	    s.draw(g2);
	}
	g2.dispose();
	
    }
    
    public int getPrintRows() {
	return m_printRows;
    }
    
    public int getPrintColumns() {
	return m_printColumns;
    }

    public int print(Graphics graphics, PageFormat pF, int page) {
	
	// Page 0 builds the image and the page grid. Example: a 1000x700 image on a 500x600 printable
	// area gives ceil(1000/500)=2 columns and ceil(700/600)=2 rows, so 4 pages.
	if (page == 0) {
	    m_bi = convertToImage(graphics);
	    if (m_bi == null)
		return Printable.NO_SUCH_PAGE;
	    

	    m_pageNumberFontHeight = 0;
	    if (JFPrintOptionsManager.getInstance().isPrintPageNumber()) {
		// The strip for the page number is the font height plus 2 pixels, taken off the usable
		// page height.
		m_pageNumberFontHeight = 
		    graphics.getFontMetrics().getHeight() + 2;
	    }
	    //
	    // get printable page size.
	    //
	    int pageW = (int)pF.getImageableWidth();
	    int pageH = (int)pF.getImageableHeight() - m_pageNumberFontHeight;
	    
	    int imageW = m_bi.getWidth(this);
	    int imageH = m_bi.getHeight(this);
	    
	    if (imageW == 0 || imageH == 0)
		return Printable.NO_SUCH_PAGE;
	    
	    m_printColumns = Math.max((int)Math.ceil((double)imageW/pageW), 1);
	    m_printRows = Math.max((int)Math.ceil((double)imageH/pageH), 1);
	    m_maxNumPage = m_printRows * m_printColumns;
	    
	}
	
	if (page >= m_maxNumPage)
	    return Printable.NO_SUCH_PAGE;
	
	 // Skip over the printable area of pF.
	graphics.translate((int)pF.getImageableX(), (int)pF.getImageableY() );
	
	int pageW = 0;
	int pageH = 0;
	int imageW = 0;
	int imageH = 0;
	
	pageW = (int)pF.getImageableWidth();
	pageH = (int)pF.getImageableHeight() - m_pageNumberFontHeight;
	imageW = m_bi.getWidth(this);
	imageH = m_bi.getHeight(this);
	
	if (imageW == 0 || imageH == 0)
	    return Printable.NO_SUCH_PAGE;
	
	// Pages run row by row. With 2 columns, page 3 is column 1, row 1, so it copies the source
	// from x=500, y=600, size 500 by min(600,700-600)=100.
	int i = page%m_printColumns;     // column index.
	int j = page/m_printColumns;     // row index.
	
	int x = i*pageW;
	int y = j*pageH; 	
	
	int w = Math.min(pageW, imageW-x);
	int h = Math.min(pageH, imageH-y);
	
	// The source rectangle of the image is copied to the top-left corner of the imageable area.
	graphics.drawImage(m_bi, 0, 0, w, h, x, y, x+w, y+h, this);

	if (m_pageNumberFontHeight > 0) {
	    graphics.setColor(Color.black);
	    // The label reads row:column, for example "Page 2:2". Its baseline is the descent above
	    // the bottom of the reserved strip, so the text stays inside the strip.
	    graphics.drawString("Page "+String.valueOf(j+1)+":"+String.valueOf(i+1), 
				0, 
				pageH + m_pageNumberFontHeight
				- graphics.getFontMetrics().getDescent());
	}

	System.gc();
	return Printable.PAGE_EXISTS;

    }
    
    /**
     * Converts the flow diagram panel to an image. 
     *
     *@return null if there is no diagram.
     */
    protected BufferedImage convertToImage(Graphics graphics) {

	// get diagram size first. 
	//
	if (flowDiagram == null) {
	    return null;
	}
        
	// The diagram size is multiplied by the zoom so the image holds the diagram as it appears on
	// screen.
	Dimension d = flowDiagram.getDimension((Graphics2D)graphics);
	
	if (d == null) {
	    return null;
	}
	
	this.setDoubleBuffered(false);
	// create a new image
	//
	BufferedImage bi = new BufferedImage(
		    (int)(d.width*scale_x), 
		    (int)(d.height*scale_y),
		    BufferedImage.TYPE_BYTE_INDEXED);

	Graphics biGra = bi.getGraphics();

	// use the same font as the font in the other graphics context.
	//
	biGra.setFont(graphics.getFont());
	// The selection mark is switched off while painting so it does not appear on paper, then
	// switched back on.
	if (curSelectedShape != null) {
	    curSelectedShape.setSelected(false);
	}	
	paint(biGra);
	biGra.dispose();
	if (curSelectedShape != null) {
	    curSelectedShape.setSelected(true);
	}
        return bi;
    }
    
    private void initComponents() {
        
        setLayout(new BorderLayout());
        
    }
}
