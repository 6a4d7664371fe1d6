package veldaren.plaf.buttons;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JButton;

import trader.common.tag.ActionTag;

/**
 * A button that looks like a link: the tag's text without a frame.
 */
public class LabelButton extends JButton
{
	public LabelButton(ActionTag tag)
	{
		super(tag.text());
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusable(false);
		setForeground(Color.BLUE.darker());
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
