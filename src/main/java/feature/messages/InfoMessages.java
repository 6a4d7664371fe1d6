package feature.messages;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * The messages that tell the user what the program did on its own.
 */
public enum InfoMessages
{
	SIDE_CHANGED("Side changed", "The side of the order changed to {0}; its {1} orders changed sides with it.");

	private final String m_title;
	private final String m_text;

	InfoMessages(String title, String text)
	{
		m_title= title;
		m_text= text;
	}

	public void show(Component parent, String[] arguments)
	{
		JOptionPane.showMessageDialog(parent, MessageFormat.format(m_text, (Object[]) arguments), m_title, JOptionPane.INFORMATION_MESSAGE);
	}
}
