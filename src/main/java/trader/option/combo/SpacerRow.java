package trader.option.combo;

/**
 * An empty row that sets the pending leg apart from the legs.
 */
class SpacerRow extends ComboLeg
{
	SpacerRow()
	{
		super(null, 0);
	}

	@Override
	public boolean isLocked()
	{
		return true;
	}
}
