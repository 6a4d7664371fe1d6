package veldaren;

import javax.swing.JLabel;

/**
 * The label of a toolbar button: its icon and text.
 */
public class ButtonLabel extends JLabel
{
	public ButtonLabel(String text)
	{
		super(text);
	}
}
