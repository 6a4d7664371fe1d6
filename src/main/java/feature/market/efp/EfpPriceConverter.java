package feature.market.efp;

import jclient.ValueHandle;

import jfix.SecType;

import jutils.Logger;

/**
 * An EFP is quoted as a basis over the contract it is built on; this turns its quotes into
 * outright prices and back. Other contracts' prices pass unchanged.
 */
public class EfpPriceConverter
{
	/** The last price of the contract an EFP is built on; 0 for other contracts. */
	public static double getBasis(ValueHandle vb)
	{
		return vb.getSecType() == SecType.EFP ? vb.getBase().getQuote(ValueHandle.LAST) : 0;
	}

	/** Double.MAX_VALUE when the basis or the price is not known. */
	public static double convert(ValueHandle vb, double basis, double price, boolean toOutright)
	{
		if(vb.getSecType() != SecType.EFP)
			return price;
		if(!Logger.isValid(basis) || !Logger.isValid(price))
			return Double.MAX_VALUE;
		return toOutright ? basis + price : price - basis;
	}
}
