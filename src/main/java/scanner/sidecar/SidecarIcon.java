/*
 * Draws a catalog entry's badge as a fixed 26 by 14 box with up to three letters of its key,
 * centred in white bold text. One instance is made per key through SidecarContext.getDecoration.
 */
package scanner.sidecar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

import veldaren.ItemDecoration;

/**
 * The badge of a catalog entry: the first letters of its icon key in a rounded box.
 */
class SidecarIcon implements Icon, ItemDecoration
{
	private static final int WIDTH= 26;
	private static final int HEIGHT= 14;

	private final String m_text;

	SidecarIcon(String key)
	{
		// Keys longer than three characters are cut, e.g. "ABCD" shows "ABC"; shorter keys are
		// kept whole.
		m_text= key.length() > 3 ? key.substring(0, 3) : key;
	}

	public int getIconWidth()
	{
		return WIDTH;
	}

	public int getIconHeight()
	{
		return HEIGHT;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Painting uses a copy of the Graphics, so the hints, colour and font set here don't reach
		// the caller; it is disposed at the end.
		Graphics2D g2= (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(0x3a, 0x5a, 0x80));
		g2.fillRoundRect(x, y, WIDTH - 1, HEIGHT - 1, 6, 6);
		g2.setColor(Color.WHITE);
		g2.setFont(c.getFont().deriveFont(Font.BOLD, 9f));
		int width= g2.getFontMetrics().stringWidth(m_text);
		// Centres the text across the box: a 14 pixel wide text starts at x + 6, and the baseline
		// sits 4 pixels above the bottom.
		g2.drawString(m_text, x + (WIDTH - width) / 2, y + HEIGHT - 4);
		g2.dispose();
	}
}
