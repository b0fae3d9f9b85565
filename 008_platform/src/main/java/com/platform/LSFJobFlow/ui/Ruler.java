/*
 * Paints a light gray ruler strip with ticks and numeric labels every 80 units of unscaled
 * coordinates, laid out horizontally or vertically. The scale set by setScale stretches the
 * drawing along the ruler's own axis only, and paintComponent draws ticks only within the current
 * clip area.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

class Ruler extends JComponent {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public static final int SIZE = 30;
	public int orientation;
	private int increment;
	private int units;
	private double scale = 1.0;

	public Ruler(int orientation) {
		this.orientation = orientation;

		// Because increment equals units, every tick lands on a unit boundary and gets a label.
		units = 80;
		increment = units;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public int getIncrement() {
		return increment;
	}

	public void setPreferredHeight(int ph) {
		setPreferredSize(new Dimension(SIZE, ph));
	}

	public void setPreferredWidth(int pw) {
		setPreferredSize(new Dimension(pw, SIZE));
	}

	public void paintComponent(Graphics g) {
		Rectangle drawHere;
		Graphics2D g2 = (Graphics2D) g;
		if (orientation == HORIZONTAL) {
			g2.scale(scale, 1.0);
		}
		else {
			g2.scale(1.0, scale);
		}
		// The clip bounds are read after scaling, so they are in unscaled ruler units.
		drawHere = g.getClipBounds();

		g.setColor(Color.lightGray);
		g.fillRect(drawHere.x, drawHere.y, drawHere.width, drawHere.height);

		g.setColor(Color.black);

		int end = 0;
		int start = 0;
		int tickLength = 0;
		String text = null;

		if (orientation == HORIZONTAL) {
			// Start snaps down to a tick and end runs one tick past the visible edge; for example,
			// x=100 and width=150 give start 80 and end 320, so ticks fall at 80, 160 and 240,
			// labelled 1, 2 and 3.
			start = (drawHere.x / increment) * increment;
			end = (((drawHere.x + drawHere.width) / increment) + 1) * increment;
		}
		else {
			start = (drawHere.y / increment) * increment;
			end = (((drawHere.y + drawHere.height) / increment) + 1) * increment;
		}

		// At the origin a tick is drawn without a label, and the loop then begins at the next
		// tick.
		if (start == 0) {
			tickLength = 10;
			text = null;
			if (tickLength != 0) {
				if (orientation == HORIZONTAL) {
					g.drawLine(0, SIZE - 1, 0, SIZE - tickLength - 1);
				}
				else {
					g.drawLine(SIZE - 1, 0, SIZE - tickLength - 1, 0);
				}
			}
			start = increment;
		}
		for (int i = start; i < end; i += increment) {
			if (i % units == 0) {
				tickLength = 10;
				text = Integer.toString(i / units);
			}
			else {
				tickLength = 7;
				text = null;
			}

			if (tickLength != 0) {
				if (orientation == HORIZONTAL) {
					g.drawLine(i, SIZE - 1, i, SIZE - tickLength - 1);
					if (text != null) {
						g.drawString(text, i - 3, 16);
					}
				}
				else {
					g.drawLine(SIZE - 1, i, SIZE - tickLength - 1, i);
					if (text != null) {
						g.drawString(text, 6, i + 3);
					}
				}
			}
		}
	}
}
