/*
 * Commits the value typed into the surrounding JOptionPane by calling BasicOptionPaneUI's
 * non-public resetInputValue through reflection. It then sets the pane's value to 0, the OK
 * option, which closes a dialog built from the pane.
 */
package obtator.jauthentication;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import jutils.Logger;
import obtator.trader.action.BaseAction;

/**
 * Custom action for resetting the JOptionPane's input value.
 */
class ResetInputValueAction extends BaseAction
{
	ResetInputValueAction(final String name)
	{
		super(name);
	}

	@Override
	public void performAction(final ActionEvent event)
	{
		// These casts hold only if the event source sits inside a JOptionPane whose UI is a
		// BasicOptionPaneUI.
		final JOptionPane pane = (JOptionPane)SwingUtilities.getAncestorOfClass(JOptionPane.class, (Component)event.getSource());
		final BasicOptionPaneUI pUi = (BasicOptionPaneUI)pane.getUI();
		
		try
		{
			final Method m = BasicOptionPaneUI.class.getDeclaredMethod("resetInputValue");
			// resetInputValue is not public
			m.setAccessible(true);
			m.invoke(pUi);
		}
		catch (final Exception e)
		{
			// A failed reflective call is only logged, and the pane value is still set.
			Logger.debug(e.toString());
		}
		pane.setValue(new Integer(0));
	}
	
}
