/*
 * Paints the divider of a split pane flat, with one line through its middle in a stroke and colour
 * that can be set; each setter repaints at once.
 */
package veldaren.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A flat divider: its background with one line along it, starting lineOffset pixels from its top
 * (or left).
 */
public class JtsSplitPaneDivider extends BasicSplitPaneDivider {

	private Stroke lineStroke = new BasicStroke(1f);
	private Color lineColor = Color.GRAY;
	private int lineOffset;

	public JtsSplitPaneDivider(BasicSplitPaneUI ui) {
		super(ui);
		setBorder(null);
	}

	public void setLineStroke(Stroke stroke) {
		lineStroke = stroke;
		repaint();
	}

	public void setLineColor(Color color) {
		lineColor = color;
		repaint();
	}

	public void setLineOffset(int offset) {
		lineOffset = offset;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		// Drawing through a copy of the graphics keeps this colour and stroke from leaking into
		// paintComponents, which uses the original g.
		Graphics2D g2 = (Graphics2D) g.create();
		// Uses the split pane's background, not the divider's own, so the divider blends with the
		// panes.
		g2.setColor(splitPane.getBackground());
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setColor(lineColor);
		g2.setStroke(lineStroke);
		// A horizontal split has a vertical divider, so the line runs down its centre; otherwise
		// it runs across.
		if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			int x = getWidth() / 2;
			g2.drawLine(x, lineOffset, x, getHeight());
		} else {
			int y = getHeight() / 2;
			g2.drawLine(lineOffset, y, getWidth(), y);
		}
		g2.dispose();
		paintComponents(g);
	}
}
