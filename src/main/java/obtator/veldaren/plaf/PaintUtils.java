package obtator.veldaren.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

/**
 * Paints the shaded parts of panels in the paint set on the graphics.
 */
public class PaintUtils {

	/** A strip that fades from the paint's colour to dark, from left to right. */
	public static void paintEdge(Graphics2D g2, int x, int y, int width, int height) {
		Paint paint = g2.getPaint();
		Color color = paint instanceof Color ? (Color) paint : Color.LIGHT_GRAY;
		g2.setPaint(new GradientPaint(x, y, color, x + width, y, color.darker()));
		g2.fillRect(x, y, width, height);
		g2.setPaint(paint);
	}

	/** The body, filled with the paint. */
	public static void paintBody(Graphics2D g2, int x, int y, int width, int height) {
		g2.fillRect(x, y, width, height);
	}
}
