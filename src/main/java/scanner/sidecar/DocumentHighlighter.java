/*
 * A message dialog whose body is a read-only text area filled from its owner SidecarMessageDialog,
 * with the owner's selected line painted yellow. The two constructors differ only in the parent
 * window, a frame or a dialog.
 */
package scanner.sidecar;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import feature.messages.Message;
import feature.messages.MessageDialog;

import jutils.Logger;

/**
 * The sidecar's message dialog: the dialog's text, with the line at the dialog's index
 * highlighted.
 */
class DocumentHighlighter extends MessageDialog
{
	final SidecarMessageDialog owner;

	DocumentHighlighter(SidecarMessageDialog owner, JFrame frame, Message message, String text)
	{
		super(frame, message, text);
		this.owner= owner;
	}

	DocumentHighlighter(SidecarMessageDialog owner, JDialog dialog, Message message, String text)
	{
		super(dialog, message, text);
		this.owner= owner;
	}

	@Override
	protected JComponent createBody(String text)
	{
		// The text and the line index both come from the owner, through SidecarMessageDialog's
		// static accessors.
		JTextArea area= new JTextArea(SidecarMessageDialog.getMessageText(owner));
		area.setEditable(false);
		int line= SidecarMessageDialog.getSelectedIndex(owner);
		try
		{
			// A negative index, or one at or past the line count, skips highlighting, so no
			// offsets are asked for a line that does not exist.
			if (line >= 0 && line < area.getLineCount())
				area.getHighlighter().addHighlight(area.getLineStartOffset(line), area.getLineEndOffset(line),
					new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW));
		}
		catch (BadLocationException e)
		{
			// If highlighting fails, the failure is logged and the dialog still shows the text,
			// unmarked.
			Logger.logException("Could not highlight line " + line, e);
		}
		return area;
	}
}
