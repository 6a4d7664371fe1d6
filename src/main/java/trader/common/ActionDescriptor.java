/*
 * Pairs an action's text with a colour and builds from that colour a small icon of a filled,
 * antialiased circle; format fills the text's MessageFormat placeholders, so "{0} lots" with 5
 * gives "5 lots".
 */
package trader.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.MessageFormat;

import javax.swing.Icon;

import trader.common.tag.ActionTag;

/**
 * What an action shows: its text and its icon, a round mark in the action's colour.
 */
public class ActionDescriptor implements ActionTag
{
	private static final int ICON_SIZE= 10;

	private final String m_text;
	private final Color m_color;

	public ActionDescriptor(String text, Color color)
	{
		m_text= text;
		m_color= color;
	}

	public String text()
	{
		return m_text;
	}

	public String format(Object... args)
	{
		return MessageFormat.format(m_text, args);
	}

	public Icon getIcon()
	{
		return new Icon()
		{
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				// Draws on a copy so the antialiasing hint and colour do not leak into the
				// caller's graphics; the copy is disposed after painting.
				Graphics2D g2= (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(m_color);
				// One pixel less than the icon size keeps the oval's outline inside the 10-by-10
				// square the icon reports.
				g2.fillOval(x, y, ICON_SIZE - 1, ICON_SIZE - 1);
				g2.dispose();
			}

			public int getIconWidth()
			{
				return ICON_SIZE;
			}

			public int getIconHeight()
			{
				return ICON_SIZE;
			}
		};
	}
}
