/*
 * Paints nested one-pixel rectangles, thickness deep, in a fixed color, with the whole frame
 * shifted right and down by the two wedge sizes. Its insets reserve space only on the right and
 * bottom edges.
 */
package trader.extendedentry.attached;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class ThickRectBorder extends AbstractBorder {
	
	private final int thickness;
	
	private final int insetX;
	
	private final int insetY;
	
	private final Color color;
	
	public ThickRectBorder(Color color, int thickness, int wedgeWidth, int wedgeHeight) {
		this.thickness = thickness;
		this.color = color;
		this.insetX = wedgeWidth;
		this.insetY = wedgeHeight;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
	 */
	public Insets getBorderInsets(Component c) {
		return new Insets(0, 0, thickness, thickness);
	}
	
	public Insets getBorderInsets(Component c, Insets ins) {    
	    ins.left = ins.top = 0;
	    ins.right = ins.bottom = thickness;
	    return ins;
	}	
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color orig = g.getColor();
		
		// The wedge sizes move the top-left corner in and shrink the area to match. For example,
		// x=0, width=100, insetX=4 gives a frame starting at x=4 with width 96.
		x += insetX;
		y += insetY;
		width -= insetX;
		height -= insetY;
		
		g.setColor(color);
		for(int i=0; i < thickness; i++) {
			// Each pass moves in one pixel on every side, and the -1 keeps the right and bottom
			// edges inside the area because drawRect covers width+1 pixels. With width 96 and
			// thickness 2, pass 0 draws width 95 at x, and pass 1 draws width 93 at x+1.
			g.drawRect(x + i, y + i, width - i - i - 1, height - i - i - 1);
		}
		
		// Restores the caller's color so later painting on the same Graphics is not affected.
		g.setColor(orig);
	}
}
