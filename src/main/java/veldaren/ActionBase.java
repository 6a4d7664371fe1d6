package veldaren;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that does its work in perform(), whatever event triggered it.
 */
public abstract class ActionBase extends AbstractAction
{
	public abstract void perform();

	public void actionPerformed(ActionEvent e)
	{
		perform();
	}
}
