package feature.messages;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import jclient.ApplicationMode;

import trader.common.tag.ActionTag;

/**
 * A message the user confirms: its text comes from its tag, its buttons from its type.
 */
public class Message
{
	private static final String[][] OPTIONS= { { "OK" }, { "Yes", "No" }, { "OK", "Cancel" }, { "Yes", "No", "Cancel" } };

	private final int m_id;
	private final int m_type;
	private final ActionTag m_tag;
	private final ApplicationMode m_mode;

	/** type: 0 OK, 1 Yes/No, 2 OK/Cancel, 3 Yes/No/Cancel. */
	public Message(int id, int type, ActionTag tag, ApplicationMode mode)
	{
		m_id= id;
		m_type= type;
		m_tag= tag;
		m_mode= mode;
	}

	public String getTitle()
	{
		return m_mode == ApplicationMode.TRADING ? "Trading message " + m_id : "Message " + m_id;
	}

	public String[] getOptions()
	{
		return OPTIONS[m_type];
	}

	/** The option the dialog starts with. */
	public int defaultOption()
	{
		return 0;
	}

	/** Shows the message; true when the user chose the first option. */
	public boolean show(Window window)
	{
		String text= m_tag.text();
		MessageDialog dialog= window instanceof JDialog ? createOwnedDialog((JDialog) window, this, text)
			: createFrameDialog(window instanceof JFrame ? (JFrame) window : null, this, text);
		return dialog.showDialog(window, text) == 0;
	}

	protected MessageDialog createFrameDialog(JFrame frame, Message message, String text)
	{
		return new MessageDialog((Frame) frame, message, text);
	}

	protected MessageDialog createOwnedDialog(JDialog dialog, Message message, String text)
	{
		return new MessageDialog((Dialog) dialog, message, text);
	}
}
