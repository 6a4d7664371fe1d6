/*
 * A footer button whose component name equals its label, and which never takes keyboard focus when
 * clicked.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button of a sidecar's footer.
 */
public class SidecarButton extends JButton
{
	public SidecarButton(String text, ActionListener listener)
	{
		super(text);
		setName(text);
		addActionListener(listener);
		setFocusable(false);
	}
}
