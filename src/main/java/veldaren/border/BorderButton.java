package veldaren.border;

import javax.swing.Action;
import javax.swing.Icon;

import jtoolbar.ToolbarButton;

/**
 * A toolbar button drawn into a component's border.
 */
public class BorderButton extends ToolbarButton
{
	public BorderButton(Action action, Icon icon, String name)
	{
		super(action, icon, name);
		setName(name);
	}
}
