package veldaren;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A flat button that runs its action; it does not take the focus from the cell being edited.
 */
public class ActionButton extends JButton
{
	public ActionButton(Action action)
	{
		super(action);
		setFocusable(false);
		setContentAreaFilled(false);
		setOpaque(true);
	}
}
