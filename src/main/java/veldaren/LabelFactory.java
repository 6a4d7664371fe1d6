package veldaren;

import javax.swing.JLabel;

/**
 * Makes the labels of the windows' hints: a smaller, grey text.
 */
public class LabelFactory
{
	public static JLabel create(String text)
	{
		JLabel label= new JLabel(text);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 1));
		label.setForeground(java.awt.Color.GRAY);
		return label;
	}
}
