package feature.market.efp;

import jclient.ValueHandle;
import jclient.ValueHolder;

import jexec.ContractMonth;

import jutils.Logger;

/**
 * The prices of an EFP: its basis from the future leg's price and the stock's, and the cash its stock leg is worth.
 */
public class EfpCalculator
{
	/**
	 * The future's price less the stock's: the ask of a stock bought, the bid of one sold. Double.MAX_VALUE while a price
	 * is missing.
	 */
	public static double calcEfpPrice(ValueHandle contract, ContractMonth futureLeg, char side)
	{
		ValueHandle stock= contract.getBase() == null ? contract : contract.getBase();
		double stockPrice= side == ValueHolder.BUY ? stock.getQuote(ValueHandle.ASK) : stock.getQuote(ValueHandle.BID);
		if(!Logger.isValid(stockPrice) || !Logger.isValid(futureLeg.getPrice()))
			return Double.MAX_VALUE;
		return futureLeg.getPrice() - stockPrice;
	}

	/**
	 * The stock leg at the outright price of the EFP's basis price, financed at the rate (percent): size times multiplier
	 * times price times (1 + rate / 100). Double.MAX_VALUE while the outright price is not known.
	 */
	public static double calcCashValue(ValueHolder order, double limitPrice, double rate)
	{
		ValueHandle contract= order.getHandle();
		double outright= EfpPriceConverter.convert(contract, EfpPriceConverter.getBasis(contract), limitPrice, true);
		if(!Logger.isValid(outright))
			return Double.MAX_VALUE;
		return order.getQuantity() * contract.getMultiplier() * outright * (1 + rate / 100);
	}
}
