package veldaren;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog of the program's windows, owned by a frame or by another dialog.
 */
public class JtsDialog extends JDialog
{
	public JtsDialog(Frame owner)
	{
		super(owner);
	}

	public JtsDialog(Dialog owner)
	{
		super(owner);
	}
}
