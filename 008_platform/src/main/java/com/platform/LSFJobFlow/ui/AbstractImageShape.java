package com.platform.LSFJobFlow.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Properties;

/**
*  Abstract class that describes a image-based shape
*/
abstract class AbstractImageShape implements JobFlowShapeINF {

	/**
	 * Side length in pixels of the four selection handles drawn inside the image corners;
	 * getOutline also uses these values as padding around the image.
	 */
	static final int MINI_RECT_WIDTH = 4;
	static final int MINI_RECT_HEIGHT = 4;
	/**
	 * Pixel gap between the label baseline and the top of the image; getOutline adds it when the
	 * label is taller than the padding.
	 */
	static final int LABLE_SPACE = 5;

	// constants representing state index for state label and job
	// state list. Note: there is a difference between the image state and the
	// state
	// label, since each image is used to display different parts of the flow
	static final int UNKNOW_STATE = -1;
	/**
	 * Shape states 0..8 plus 9, kept apart from the 1..9 codes that job objects report; the
	 * subclasses translate those codes into these values.
	 */
	static final int INITIALIZING_STATE = 0;
	static final int INITIALIZING_SUSP_STATE = 1;
	static final int WAITING_STATE = 2;
	static final int WAITING_SUSP_STATE = 3;
	static final int RUNNING_STATE = 4;
	static final int RUNNING_SUSP_STATE = 5;
	static final int DONE_STATE = 6;
	static final int KILLED_STATE = 7;
	static final int SUSPENDED_STATE = 8;
	static final int EXIT_STATE = 9;

	boolean isInstance = false;
	/**
	 * Starts as UNKNOW_STATE, so getCurStateString reports Unknown until a subclass maps a real
	 * code.
	 */
	int state = -1;
	boolean m_onHold = false;
	Image curImage = null;
	protected ImageLoader imageLoader = null;
	int x;
	int y;
	int width;
	int height;
	protected String name = null;
	/**
	 * The user who submitted the instance shown, when the shape knows it; null otherwise.
	 */
	String owner = null;
	FontMetrics fontMetrics = null;
	boolean selectedFlag = true;
	boolean isDummyShape = false;
	boolean isTerminationShape = false;
	Properties m_displayAttrs = null;

	private int m_inConnNum = 0;
	private int m_outConnNum = 0;
	/**
	 * Maximum label width in pixels; any value of zero or below, including this -1 default, turns
	 * truncation off.
	 */
	private int m_maxLabelLen = -1;
	/**
	 * Stays at -1 until storePositionInf is called, so restoring before any store moves the shape
	 * to (-1, -1).
	 */
	private int m_originalX = -1;
	private int m_originalY = -1;

	/**
	 * Constructor, a few defaults are set.
	 * 
	 * @param x
	 *            the x location
	 * @param y
	 *            the y location
	 * @param thisIsInstance
	 *            true if this shape represents an instance
	 */
	protected AbstractImageShape(final int x, final int y, final boolean thisIsInstance)
	{
		this.x = x;
		this.y = y;
		selectedFlag = false;
		isInstance = thisIsInstance;
		imageLoader = ImageLoader.getInstance();
		isDummyShape = false;
		m_displayAttrs = null;
	}

	/**
	 * Constructor, used for the dummy shape
	 * 
	 * @param name_
	 *            description, used also to lable the image in this drawable
	 * @param x
	 *            the x location
	 * @param y
	 *            the y location
	 */
	protected AbstractImageShape(final String name_, final int x, final int y) {
		this.name = name_;
		this.isDummyShape = true;
		this.x = x;
		this.y = y;
		selectedFlag = false;
		isInstance = false;
		imageLoader = ImageLoader.getInstance();
		m_displayAttrs = null;
	}

	/**
	 * Sets the dummy shape flag for this object.
	 * 
	 * @param flag
	 *            true to set the flag, false to set it to not a dummy shape
	 */
	public void setDummyShapeFlag(final boolean flag) {
		isDummyShape = flag;
	}

	/**
	 * Get the current state string for this object. The state string can be one
	 * of: On_Hold, Initializing, Initializing_suspended, Waiting, Waiting_suspended,
	 * Running, Running_suspended, Done, Killed, Suspended, Exit, Unknown
	 * 
	 */
	public String getCurStateString() {
		String stateStr = null;
		Object[] hashKeys = null;

		// A held shape reports On_Hold whatever its state value.
		if (m_onHold) {
			stateStr = JFResourceBundle.getString("On_Hold");
		}
		else {
			switch (state) {
			case INITIALIZING_STATE:
				stateStr = JFResourceBundle.getString("Initializing");
				break;
			case INITIALIZING_SUSP_STATE:
				stateStr = JFResourceBundle.getString("Initializing_suspended");
				break;
			case WAITING_STATE:
				stateStr = JFResourceBundle.getString("Waiting");
				break;
			case WAITING_SUSP_STATE:
				stateStr = JFResourceBundle.getString("Waiting_suspended");
				break;
			case RUNNING_STATE:
				stateStr = JFResourceBundle.getString("Running");
				break;
			case RUNNING_SUSP_STATE:
				stateStr = JFResourceBundle.getString("Running_suspended");
				break;
			case DONE_STATE:
				stateStr = JFResourceBundle.getString("Done");
				break;
			case KILLED_STATE:
				stateStr = JFResourceBundle.getString("Killed");
				break;
			case SUSPENDED_STATE:
				stateStr = JFResourceBundle.getString("Suspended");
				break;
			case EXIT_STATE:
				stateStr = JFResourceBundle.getString("Exit");
				break;
			default:
			stateStr = JFResourceBundle.getString("Unknown");
			}
		}

		return stateStr;
	}

	/**
	 * Check if this object is a dummy shape or not.
	 * 
	 * @return true if this object is a dummy shape, false if it is not.
	 */
	public boolean isDummyShape() {
		return isDummyShape;
	}

	/**
	 * Returns the x values of this object.
	 * 
	 * @return the x values of this object.
	 */
	public int getX() {
		return x;
	}

	/**
	 * Returns the y values of this object.
	 * 
	 * @return the y values of this object.
	 */
	public int getY() {
		return y;
	}

	/**
	 * Move this object to a new location using the given x and y values.
	 * 
	 * @param newX
	 *            the new x value of this object.
	 * @param newY
	 *            the new y value of this object.
	 */
	public void moveTo(final int newX, final int newY) {
		x = newX;
		y = newY;
	}

	/**
	 * Move the object to a different location by using the displacement values.
	 * The x an y is updated by adding dx to x, and dy to y.
	 * 
	 * @param dx
	 *            the displacement value of changing this object along the x
	 *            direction.
	 * @param dy
	 *            the displacement value of changing this object along the y
	 *            direction.
	 */
	public void move(final int dx, final int dy) {
		x += dx;
		y += dy;
	}

	/**
	 * Check if the given coordinates are inside the image boundry for this
	 * object.
	 * 
	 * @param px
	 *            the x value.
	 * @param py
	 *            the y value.
	 * @param g
	 *            the Graphics2D object.
	 * @return true if the coordinates are insed the image boundary, false if it
	 *         is not.
	 */
	public boolean contains(final int px,
			final int py,
			final Graphics2D g) {
		// Only the image area counts as a hit, not the label. Width and height stay 0 until the
		// first draw, and an empty rectangle contains no point.
		Rectangle imageOutline = getImageOutline();

		if (imageOutline == null) {
			return false;
		}

		return imageOutline.contains(px, py);
	}

	/**
	 * Returns the squared distance between this object and the given coordinates.
	 * 
	 * @param px
	 *            the x value.
	 * @param py
	 *            the y value.
	 * @return the squared distance between this object and the given coordinates.
	 */
	public int distanceSq(final int px, final int py) {
		// Measured from the top-left corner (x, y), not the centre. The int products overflow once
		// a coordinate difference exceeds about 46340.
		int dx = px - x;
		int dy = py - y;

		return (dx * dx + dy * dy);
	}

	/**
	 * Check if this object's outline intersects with other object's outline.
	 * 
	 * @param other
	 *            the other object which we are going to check.
	 * @param g
	 *            the Graphics2D object.
	 * @return true if this object's outline intersects with other object's
	 *         outline, false if it does not.
	 */
	public boolean intersects(final JobFlowShapeINF other, final Graphics2D g) {
		if (other == null) {
			return false;
		}

		// Both outlines include labels and are measured with the font of g.
		return getOutline(g).intersects(other.getOutline(g));
	}

	/**
	 * Draw itself.
	 * 
	 * @param g
	 *            the Graphics2D object.
	 */
	public void draw(final Graphics2D g) {
		Color oldColor = g.getColor();
		
		if (isDummyShape) {
			g.setColor(Color.red);
		}
		else {
			g.setColor(Color.black);
		}

		// The area is cleared first so that the translucent held image is not blended over an
		// earlier opaque drawing of this shape.
		if (m_onHold) {
			erase(g);
		}

		// check if there should be a label of the image
		if (this.name != null) {
			String displayName = this.name;

			if (m_maxLabelLen > 0) {
				FontMetrics fm = g.getFontMetrics();

				if (fm.stringWidth(displayName) > m_maxLabelLen) {
					displayName = getTruncatedString(displayName, m_maxLabelLen, fm);
				}
			}
			// The label baseline sits LABLE_SPACE pixels above the image top.
			g.drawString(displayName, x, y - AbstractImageShape.LABLE_SPACE);
		}

		// save composite so we can restore the composite
		Composite comp = g.getComposite();

		if (!m_onHold) {
			g.drawImage(curImage, x, y, null);
		}
		else {
			float alpha;
			// A held shape's image is drawn at one third opacity.
			alpha = 0.33F;

			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g.drawImage(curImage, x, y, null);
		}

		// restore composite
		g.setComposite(comp);

		// Width and height are only refreshed here from the image just drawn, and contains,
		// getOutline and drawOutline rely on them. curImage must be set before draw is called.
		width = curImage.getWidth(null);
		height = curImage.getHeight(null);

		// check if there should be an outline of this object
		if (isInstance && !m_onHold) {
			switch (state) {
			case WAITING_STATE:
				g.setColor(Color.orange);
				break;
			case RUNNING_STATE:
				g.setColor(Color.green);
				break;
			case DONE_STATE:
				g.setColor(Color.blue);
				break;
			case KILLED_STATE:
				g.setColor(Color.red);
				break;
			case EXIT_STATE:
				g.setColor(Color.red);
				break;
			case SUSPENDED_STATE:
				g.setColor(Color.black);
				break;
			case RUNNING_SUSP_STATE:
				g.setColor(Color.black);
				break;
			case INITIALIZING_STATE:
				g.setColor(Color.orange);
				break;
			case INITIALIZING_SUSP_STATE:
				g.setColor(Color.black);
				break;
			case WAITING_SUSP_STATE:
				g.setColor(Color.black);
				break;
			default:
				g.setColor(Color.gray);
			}

			// Three nested rectangles form a 3-pixel frame; for a 32x32 image at (10,10) they run
			// from (8,8) 36x36 to (6,6) 40x40.
			g.drawRect(x - 2, y - 2, width + 4, height + 4);
			g.drawRect(x - 3, y - 3, width + 6, height + 6);
			g.drawRect(x - 4, y - 4, width + 8, height + 8);
		}

		// check if the job is selected to move
		if (selectedFlag) {
			// small squares at the four corners
			g.setColor(Color.black);
			g.drawRect(x, y, AbstractImageShape.MINI_RECT_WIDTH, AbstractImageShape.MINI_RECT_HEIGHT);
			g.drawRect(x + width - AbstractImageShape.MINI_RECT_WIDTH, y, AbstractImageShape.MINI_RECT_WIDTH,
					AbstractImageShape.MINI_RECT_HEIGHT);
			g.drawRect(x, y + height - AbstractImageShape.MINI_RECT_HEIGHT, AbstractImageShape.MINI_RECT_WIDTH,
					AbstractImageShape.MINI_RECT_HEIGHT);
			g.drawRect(x + width - AbstractImageShape.MINI_RECT_WIDTH, y + height - AbstractImageShape.MINI_RECT_HEIGHT,
					AbstractImageShape.MINI_RECT_WIDTH, AbstractImageShape.MINI_RECT_HEIGHT);
		}

		g.setColor(oldColor);
	}

	/**
	 * Clear the image of this object.
	 * 
	 * @param g
	 *            the Graphics2D object.
	 */
	public void erase(final Graphics2D g) {
		// clearRect fills with the background colour, so white is set first.
		g.setBackground(Color.white);

		Rectangle cover = getOutline(g);

		g.clearRect(cover.x, cover.y, cover.width, cover.height);
	}

	/**
	 * Draws only an outline of the object.
	 * 
	 * @param g
	 *            Graphics2D
	 */
	public void drawOutline(final Graphics2D g) {
		g.drawRect(x, y, width, height);
	}

	/**
	 * Returns the outlie of the image for this object.
	 * 
	 * @return the outlie of the image for this object.
	 */
	public Rectangle getImageOutline() {
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Returns the outline for this object, and the outline includes this
	 * object's image and label.
	 * 
	 * @param g
	 *            the Graphics2D object.
	 * @return the outline for this object.
	 */
	public Rectangle getOutline(final Graphics2D g) {
		int outlineX = 0;
		int outlineY = 0;
		int outlineWidth = 0;
		int outlineHeight = 0;

		// Caches the font metrics of g as a side effect.
		this.fontMetrics = g.getFontMetrics();

		// check if there should be a label of the image
		if (this.name != null && this.name.length() > 0) {
			outlineX = x - AbstractImageShape.MINI_RECT_WIDTH;

			int height = fontMetrics.getHeight();

			// With a font height of 15, 15 + 5 = 20 exceeds 4, so the outline starts 20 pixels
			// above y and is the image height plus 24 pixels tall.
			if (height + AbstractImageShape.LABLE_SPACE > AbstractImageShape.MINI_RECT_HEIGHT) {
				outlineY = y - (height + AbstractImageShape.LABLE_SPACE);
				outlineHeight = this.height + height + AbstractImageShape.LABLE_SPACE + AbstractImageShape.MINI_RECT_HEIGHT;
			}
			else {
				outlineY = y - AbstractImageShape.MINI_RECT_HEIGHT;
				outlineHeight = this.height + 2 * AbstractImageShape.MINI_RECT_HEIGHT;
			}

			// Only the width measurement uses the name with ':' replaced by 'a'; the drawn label
			// keeps its ':' characters.
			String displayName = name.replace(':', 'a');
			int strWidth = fontMetrics.stringWidth(displayName);

			// The outline is wide enough for the padded image or for the label plus one pad,
			// whichever is larger.
			outlineWidth = width + 2 * AbstractImageShape.MINI_RECT_WIDTH;
			if (outlineWidth < strWidth + AbstractImageShape.MINI_RECT_WIDTH) {
				outlineWidth = strWidth + AbstractImageShape.MINI_RECT_WIDTH;
			}
		}
		else {
			outlineX = x - AbstractImageShape.MINI_RECT_WIDTH;
			outlineY = y - AbstractImageShape.MINI_RECT_HEIGHT;
			outlineWidth = width + 2 * AbstractImageShape.MINI_RECT_WIDTH;
			outlineHeight = this.height + 2 * AbstractImageShape.MINI_RECT_HEIGHT;
		}

		// keep the outline coordinates from becoming negative
		if (outlineX < 0) {
			outlineX = 0;
		}

		if (outlineY < 0) {
			outlineY = 0;
		}        

		return new Rectangle(outlineX, outlineY, outlineWidth, outlineHeight);
	}

	/**
	 * Set this object to be selected or unselected.
	 * 
	 * @param sel
	 *            the select flag
	 */
	public void setSelected(final boolean sel) {
		selectedFlag = sel;
	}

	/**
	 * Check if this object is selected or not.
	 * 
	 * @return true if this object is selected, false if it is not.
	 */
	public boolean isSelected() {
		return selectedFlag;
	}

	/**
	 * Sets the name of this drawable object
	 * 
	 * @param name_
	 *            name of this object
	 */
	public void setName(final String name_) {
		this.name = name_;
	}

	/**
	 * Gets the name of this object
	 * 
	 * @return name of this object
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the name of this object
	 * 
	 * @return the name of this object
	 */
	public String toString() {
		// Returns null while no name has been set.
		return this.name;
	}

	/**
	 * Returns the tip string for this object. In this case, it is the name of
	 * the object.
	 * 
	 * @return the tip string for this object.
	 */
	public String getTipString() {
		return toString();
	}

	/**
	 * Get the string that represents all the runtime attributes for this
	 * object.
	 * 
	 * @return the string that represents all the runtime attributes for this
	 *         object.
	 */
	public String getRuntimeAttributesStr() {
		return "No runtime attributes";
	}

	public Properties getDisplayAttributes() {
		return m_displayAttrs;
	}

	public void setDisplayAttributes(final Properties p) {
		m_displayAttrs = p;
	}

	/**
	 * Measured in pixels against FontMetrics.stringWidth; zero or below disables truncation.
	 */
	public void setMaximumLabelLen(final int len) {
		this.m_maxLabelLen = len;
	}

	/**
	 * Does nothing by default; subclasses refresh their state here.
	 */
	public void update() {
	}

	/**
	 * Sets the position of this shape
	 * 
	 * @param x
	 *            current x coordinate
	 * @param y
	 *            current y coordinate
	 */
	void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Increase the number of incoming connections.
	 */
	void incInConnection() {
		// Counters only grow; nothing here lowers them.
		m_inConnNum += 1;
	}

	/**
	 * Returns the number of incoming connections.
	 */
	int getInConnections() {
		return m_inConnNum;
	}

	/**
	 * Increase the number of outgoing connections.
	 */
	void incOutConnection() {
		m_outConnNum += 1;
	}

	/**
	 * Returns the number of outgoing connections.
	 */
	int getOutConnections() {
		return m_outConnNum;
	}

	/**
	 * Returns the hold state of the object
	 * 
	 * @return the hold state of the object
	 */
	boolean isOnHold() {
		return m_onHold;
	}

	/**
	 * Sets the hold state of the object
	 * 
	 * @param onHold
	 *            the new on hold state
	 */
	void setOnHold(final boolean onHold) {
		m_onHold = onHold;
	}

	/**
	 * In effect, it memorizes the existing x and y coordinates, such that they
	 * can be restored by a later call.
	 */
	void storePositionInf() {
		m_originalX = x;
		m_originalY = y;
	}

	/**
	 * Sets the object x and y coordinates to the coordinates that were
	 * memorized by a call to 'store'
	 */
	void restorePositionInf() {
		x = m_originalX;
		y = m_originalY;
	}
	
	/**
	 * Returns a truncated string
	 */
	private String getTruncatedString(final String sourceStr, final int maxWidth, final FontMetrics fm) {
		// Drops trailing characters until the remaining prefix fits maxWidth, then marks the cut.
		// If a 7-character name fits at 4 characters, the result is the first character followed
		// by "...". A fitting length of 2 or 3 ends in '*'. At 1 the character is left unchanged,
		// and at 0 the result is empty.
		if (sourceStr == null) {
			return null;
		}

		if (fm == null) {
			return sourceStr;
		}

		// The dots are written into this array copy, not into the name.
		char[] str = sourceStr.toCharArray();
		int len = str.length;
		int strWidth = fm.charsWidth(str, 0, len);

		// Stops at length 0 when even one character is wider than maxWidth.
		while (strWidth > maxWidth && --len > 0) {
			strWidth = fm.charsWidth(str, 0, len);
		}

		if (len > 3) {
			str[len - 1] = '.';
			str[len - 2] = '.';
			str[len - 3] = '.';
		}
		else if (len > 1) {
			str[len - 1] = '*';
		}

		return new String(str, 0, len);
	}
}
