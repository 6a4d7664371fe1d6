/*
 * Paints a filled, anti-aliased circle in one fixed colour, centred in whatever size the layout
 * gives it.
 */
package veldaren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A small round mark in a colour, set in a row of settings.
 */
public class MarkerComponent extends JComponent
{
	private static final int SIZE= 12;

	private final Color m_color;

	public MarkerComponent(Color color)
	{
		m_color= color;
		setPreferredSize(new Dimension(SIZE, SIZE));
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// Works on a copy so the hint and colour set here do not stay on the caller's graphics.
		Graphics2D g2= (Graphics2D)g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(m_color);
		// One pixel of margin on each side: at 12 by 12, d is 10 and the circle starts at (1, 1).
		int d= Math.min(getWidth(), getHeight()) - 2;
		g2.fillOval((getWidth() - d) / 2, (getHeight() - d) / 2, d, d);
		g2.dispose();
	}
}
