package trader.option.combo;

import jclient.ValueHandle;

/**
 * An option chosen for the combo: from the strategy list, or from a leg's choices.
 */
class ComboSelection
{
	private final ValueHandle value;

	ComboSelection(ValueHandle value)
	{
		this.value = value;
	}

	ValueHandle getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return OptionComboLayout.describe(value);
	}
}
