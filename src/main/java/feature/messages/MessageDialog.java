package feature.messages;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The modal dialog of a message: its text above the message's options; the option pressed is the
 * result, -1 when the dialog was closed.
 */
public class MessageDialog extends JDialog
{
	private int m_result= -1;

	public MessageDialog(Frame owner, Message message, String text)
	{
		super(owner, message.getTitle(), true);
		build(message);
	}

	public MessageDialog(Dialog owner, Message message, String text)
	{
		super(owner, message.getTitle(), true);
		build(message);
	}

	private void build(Message message)
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel buttons= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[] options= message.getOptions();
		for (int i= 0; i < options.length; i++)
		{
			final int option= i;
			JButton button= new JButton(options[i]);
			button.addActionListener(e -> {
				m_result= option;
				dispose();
			});
			buttons.add(button);
			if (i == message.defaultOption())
				getRootPane().setDefaultButton(button);
		}
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** The body of the dialog; plain dialogs show the text as it is. */
	protected JComponent createBody(String text)
	{
		JTextArea area= new JTextArea(text);
		area.setEditable(false);
		area.setOpaque(false);
		return area;
	}

	/** Builds the body, then shows the dialog and waits for it to close. */
	public int showDialog(Window parent, String text)
	{
		JComponent body= createBody(text);
		body.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(body, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
		return m_result;
	}
}
