package feature.messages;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

/**
 * The channels of messages from the back-end: each message shows in a message window of its own
 * over the main window. A primary message comes to the front and takes the focus; a secondary one
 * does not.
 */
public enum MessageChannels
{
	PRIMARY("Message", true), SECONDARY("Notice", false);

	private final String m_title;
	private final boolean m_takesFocus;

	MessageChannels(String title, boolean takesFocus)
	{
		m_title= title;
		m_takesFocus= takesFocus;
	}

	/** May be called from any thread; the message manager knows the window until it is closed. */
	public void post(final String text)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				final JDialog dialog= new JOptionPane(text, m_takesFocus ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE)
					.createDialog(ClientContext.getMainFrame(), m_title);
				dialog.setName(name());
				dialog.setModal(false);
				dialog.setAutoRequestFocus(m_takesFocus);
				dialog.addComponentListener(new ComponentAdapter()
				{
					@Override
					public void componentHidden(ComponentEvent e)
					{
						MessageManager.instance.windowHidden(dialog);
						dialog.dispose();
					}
				});
				MessageManager.instance.windowShown(dialog);
				dialog.setVisible(true);
			}
		});
	}
}
