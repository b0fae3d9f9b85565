/*
 * Contract for a shape in the job flow view, covering hit testing, drawing, selection state and
 * tooltip text.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

// Shape interface for the job flow view
interface JobFlowShapeINF {
	boolean contains(int x, int y, Graphics2D g2d);

	/**
	 * Hit testing and outline methods take the current Graphics2D, so callers need a graphics
	 * context even when not painting.
	 */
	boolean intersects(JobFlowShapeINF jdo, Graphics2D g2d);

	void draw(Graphics2D g);

	void erase(Graphics2D g);

	void drawOutline(Graphics2D g);

	Rectangle getOutline(Graphics2D g);

	String getTipString();

	void setSelected(boolean s);

	boolean isSelected();

	String getRuntimeAttributesStr();

	int distanceSq(int px, int py);
}
