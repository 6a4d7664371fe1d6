package obtator.veldaren.plaf;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** Painting helpers. */
public class PaintUtil
{
	/** An antialiased rounded rectangle inside the bounds, drawn with the stroke's width. */
	public static void drawRoundRect(Graphics g, int x, int y, int width, int height, int arc, float stroke)
	{
		Graphics2D g2= (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(stroke));
		int inset= (int) Math.ceil(stroke / 2);
		g2.drawRoundRect(x + inset, y + inset, width - 2 * inset - 1, height - 2 * inset - 1, arc, arc);
		g2.dispose();
	}
}
