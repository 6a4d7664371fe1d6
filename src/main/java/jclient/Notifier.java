package jclient;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ji18n.Language;

import jutils.Logger;

/**
 * Tells the user of warnings over the main window.
 */
public class Notifier
{
	public void showWarning(final String text)
	{
		Logger.warning(text);
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(ClientContext.getMainFrame(), text, Language.get("Warning"), JOptionPane.WARNING_MESSAGE));
	}
}
