/*
 * Draws the overlay's frame as nested one-pixel rectangles, one per unit of width, with an
 * optional translucent shadow strip along the bottom and right edges. The insets reserve exactly
 * the room the frame and shadow take.
 */
package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * The overlay's frame: a line of the width and colour, with a shadow along the bottom and right.
 */
class OverlayBorder extends AbstractBorder {

	private static final int SHADOW = 2;

	final OverlayPanel panel;
	private final int width;
	private final Color color;
	private final boolean shadow;

	OverlayBorder(OverlayPanel panel, int width, Color color, boolean shadow) {
		this.panel = panel;
		this.width = width;
		this.color = color;
		this.shadow = shadow;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		int s = shadow ? SHADOW : 0;
		if (shadow) {
			g.setColor(new Color(0, 0, 0, 80));
			// The shadow strips start s pixels in, so the corner opposite the shadow stays clear.
			g.fillRect(x + s, y + h - s, w - s, s);
			g.fillRect(x + w - s, y + s, s, h - s);
		}
		g.setColor(color != null ? color : Color.GRAY);
		for (int i = 0; i < width; i++) {
			// Each pass moves one pixel inward and stays clear of the shadow strip.
			g.drawRect(x + i, y + i, w - s - 2 * i - 1, h - s - 2 * i - 1);
		}
	}

	@Override
	public Insets getBorderInsets(Component c) {
		int s = shadow ? SHADOW : 0;
		// The shadow only adds to the bottom and right: width 1 with a shadow gives insets of 1,
		// 1, 3 and 3.
		return new Insets(width, width, width + s, width + s);
	}
}
