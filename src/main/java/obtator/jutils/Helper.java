package obtator.jutils;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows the messages of a private hotkey action over the window it runs in.
 */
public class Helper
{
	private final Component m_parent;

	public Helper(Component parent)
	{
		m_parent= parent;
	}

	public void show(String message)
	{
		JOptionPane.showMessageDialog(m_parent, message);
	}
}
