package jtoolbar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;

import veldaren.ButtonLabel;

/**
 * A button of a toolbar: a label with the action's icon and name; a click runs the action.
 */
public class ToolbarButton extends JPanel
{
	private final Action m_action;
	private final ButtonLabel m_label;

	public ToolbarButton(Action action, Icon icon, String name)
	{
		super(new BorderLayout());
		m_action= action;
		m_label= new ButtonLabel(name);
		m_label.setIcon(icon);
		setOpaque(false);
		add(m_label, BorderLayout.CENTER);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				doClick();
			}
		});
	}

	public ButtonLabel getLabel()
	{
		return m_label;
	}

	/** Runs the action, as a click does, while it is enabled. */
	public void doClick()
	{
		doClick(this);
	}

	/** Runs the action with the source of the click: the component a button drawn in a border is shown on. */
	public void doClick(Object source)
	{
		if(m_action.isEnabled())
			m_action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, m_label.getText()));
	}
}
