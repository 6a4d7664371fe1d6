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
		// the look draws the model's selection: the model answers isActive too
		setModel(new ToggleButtonModel()
		{
			@Override
			public boolean isSelected()
			{
				return isActive();
			}
		});
		setAction(action);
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
