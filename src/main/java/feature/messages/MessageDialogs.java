package feature.messages;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import jclient.ClientContext;

/**
 * The questions the program asks before it does something the user may not expect.
 */
public enum MessageDialogs
{
	ALGO_START("Algo order", "Start the algo order {0}?");

	private final String m_title;
	private final String m_text;

	MessageDialogs(String title, String text)
	{
		m_title= title;
		m_text= text;
	}

	/** Asks the question about the subject; true when the user says yes. */
	public boolean show(Object subject)
	{
		return JOptionPane.showConfirmDialog(ClientContext.getMainFrame(), MessageFormat.format(m_text, subject), m_title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
}
