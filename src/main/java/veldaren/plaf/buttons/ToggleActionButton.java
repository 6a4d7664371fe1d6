package veldaren.plaf.buttons;

import javax.swing.Action;
import javax.swing.JToggleButton;

import trader.common.tag.ActionTag;

/**
 * A toggle button labelled with the tag that runs the action; it shows as selected while isActive says so.
 */
public abstract class ToggleActionButton extends JToggleButton
{
	protected ToggleActionButton(Action action, ActionTag tag)
	{
		super(action);
		setText(tag.text());
		setFocusable(false);
	}

	protected abstract boolean isActive();

	@Override
	public boolean isSelected()
	{
		return isActive();
	}
}
