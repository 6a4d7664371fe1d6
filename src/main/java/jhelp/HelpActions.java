package jhelp;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import trader.action.OrderAction;

/**
 * Actions that show a topic of the program's help.
 */
public class HelpActions
{
	/** "?" shows the topic: its id (e.g. MONITORING_TRADES_HTM) read as a title. */
	public static OrderAction createHelpAction(final String topicId)
	{
		return new OrderAction("?")
		{
			public void actionPerformed(ActionEvent e)
			{
				String title= topicId.replaceAll("_HTM$", "").replace('_', ' ').toLowerCase();
				JOptionPane.showMessageDialog(e.getSource() instanceof Component ? (Component) e.getSource() : null, "Help: " + title, "Help",
					JOptionPane.INFORMATION_MESSAGE);
			}
		};
	}
}
