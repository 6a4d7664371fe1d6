package trader.option.combo;

import jclient.ValueHandle;

/**
 * The row under the legs that adds the option chosen in the option chain as a new leg when clicked.
 */
class AddLegRow extends ComboLeg
{
	final ComboLegModel model;

	AddLegRow(ComboLegModel model, ValueHandle security)
	{
		super(security, 0);
		this.model = model;
	}

	@Override
	public boolean isLocked()
	{
		return true;
	}

	/** Adds the chain's chosen option, if any. */
	void click()
	{
		ValueHandle chosen = ComboLegModel.getDefaultSecurity(model);
		if(!ValueHandle.isEmpty(chosen))
			ComboLegModel.addBySecurityType(model, chosen);
	}
}
