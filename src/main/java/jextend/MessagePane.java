package jextend;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A strip of a window that shows the latest message about its orders; the tooltip names the order.
 */
public class MessagePane extends JPanel
{
	private final JLabel m_label= new JLabel(" ");

	public MessagePane()
	{
		super(new BorderLayout());
		m_label.setName("messages");
		add(m_label, BorderLayout.CENTER);
	}

	/** Shows the message about the subject with the key. */
	public void showMessage(String key, String message)
	{
		m_label.setText(message);
		m_label.setToolTipText(key);
	}
}
