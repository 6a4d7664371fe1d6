package jtable.basic;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/** A short coloured text in the cell's upper left corner, clear of right aligned values; a null font uses a small one of the cell's. */
public class ColorHintState implements HintState
{
	private final Color m_color;
	private final String m_text;
	private final Font m_font;

	public ColorHintState( Color color, String text, Font font)
	{
		m_color= color;
		m_text= text;
		m_font= font;
	}

	public void paint( Graphics2D g)
	{
		if( g == null)
			return;
		g.setFont( m_font != null ? m_font : g.getFont().deriveFont( Font.PLAIN, 9f));
		g.setColor( m_color);
		FontMetrics metrics= g.getFontMetrics();
		// the renderer's graphics start at the cell's corner; the clip may be any part of it
		g.drawString( m_text, 2, metrics.getAscent());
	}
}
