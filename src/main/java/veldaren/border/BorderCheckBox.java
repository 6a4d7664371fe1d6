package veldaren.border;

import javax.swing.Action;
import javax.swing.JCheckBox;

/**
 * A check box that runs its action, with a text and a state of its own.
 */
public class BorderCheckBox extends JCheckBox
{
	public BorderCheckBox(Action action, String text, boolean selected)
	{
		super(action);
		setText(text);
		setSelected(selected);
	}
}
