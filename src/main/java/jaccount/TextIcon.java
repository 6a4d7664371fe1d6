/*
 * Paints a text as an icon, shifted right by a gap, in the given colour or, when none, the
 * component's foreground. Size is measured with a shared label's font metrics, and update replaces
 * all settings at once, choosing bold or plain.
 */
package jaccount;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * An icon that draws a short text in a colour, after a gap on its left.
 */
public class TextIcon implements Icon
{
	/**
	 * Never shown; it supplies the default font and metrics so sizes can be measured outside
	 * painting.
	 */
	private static final JLabel METRICS_SOURCE= new JLabel();

	private int m_gap;
	private String m_text;
	private Color m_color;
	private Font m_font= METRICS_SOURCE.getFont();

	public TextIcon( int gap, String text, Color color)
	{
		m_gap= gap;
		m_text= text;
		m_color= color;
	}

	public void update( int gap, String text, Color color, boolean bold)
	{
		m_gap= gap;
		m_text= text;
		m_color= color;
		m_font= METRICS_SOURCE.getFont().deriveFont( bold ? Font.BOLD : Font.PLAIN);
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y)
	{
		FontMetrics metrics= g.getFontMetrics( m_font);
		g.setFont( m_font);
		g.setColor( m_color != null ? m_color : c.getForeground());
		// drawString takes the baseline, so adding the ascent puts the text's top at y.
		g.drawString( m_text, x + m_gap, y + metrics.getAscent());
	}

	@Override
	public int getIconWidth()
	{
		return m_gap + METRICS_SOURCE.getFontMetrics( m_font).stringWidth( m_text);
	}

	@Override
	public int getIconHeight()
	{
		return METRICS_SOURCE.getFontMetrics( m_font).getHeight();
	}
}
