package trader.qx;

import feature.customspread.CustomSpreadContract;
import feature.customspread.SpreadPriceDecorator;

import jtable.basic.CellDecorator;

/**
 * A quote column that custom spread rows show their own price in: bid 4, ask 5 or last 7.
 */
class PriceColumn extends QuoteColumn implements CustomSpreadContract
{
	PriceColumn(int id, String header, int field)
	{
		super(id, header, field);
	}

	/** Spread prices go in the finest market rule of the spread's legs. */
	@Override
	public CellDecorator getDecorator()
	{
		return SpreadPriceDecorator.INSTANCE;
	}
}
