package trader.common;

import java.awt.Component;

import javax.swing.JOptionPane;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jcolumn.OrderColumn;

import jutils.Logger;

import talnozo.MarketRule;

import trader.common.tag.ExerciseTags;
import trader.order.Unit;

/** Checks and adjustments of the prices typed into order cells. */
public class FormatHelper
{
	/** A price further than this percentage from the last price is confirmed by the user; settings key price.confirm.percent. */
	private static final int DEFAULT_CONFIRM_PERCENT= 10;

	/** True when the price lies on the rule's grid; otherwise the reason is shown over the parent when asked. */
	public static boolean checkPrice(double price, MarketRule rule, Component parent, boolean showError)
	{
		try
		{
			rule.checkPrice(price, parent);
			return true;
		}
		catch(ConversionException ex)
		{
			if(showError)
				Logger.showError(parent, ex.getErrorText());
			return false;
		}
	}

	/**
	 * A price far from the contract's last price is used only when the user confirms it. Without a last
	 * price there is nothing to compare with, and the price is used.
	 */
	public static boolean confirmValue(OrderColumn column, TableRow row, String text, double value)
	{
		ValueHandle contract= row.getValueHandle();
		double last= contract.getQuote(ValueHandle.LAST);
		if(!Logger.isValid(last) || last == 0)
			return true;
		double percent= Math.abs(value - last) / Math.abs(last) * 100;
		int limit= ClientContext.getInstance().getSettings().getInt("price.confirm.percent", DEFAULT_CONFIRM_PERCENT);
		if(percent <= limit)
			return true;
		String message= ExerciseTags.PRICE_CONFIRM.format(text, Math.round(percent), contract.getMarketRule().formatFor(last, contract));
		return JOptionPane.showConfirmDialog(ClientContext.getMainFrame(), message, column.getHeaderText(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** The typed price of the order, on its contract's price grid; a text that is no such price is refused with the reason. */
	public static double fromPrice(String text, ValueHolder order, Component owner) throws ConversionException
	{
		double price;
		try
		{
			price= Double.parseDouble(text.trim());
		}
		catch(NumberFormatException e)
		{
			throw new ConversionException(ExerciseTags.INVALID_VALUE.format(text), owner);
		}
		order.getMarketRule().checkPrice(price, owner);
		return price;
	}

	/** A new stop price (not a trailing amount) also becomes the limit price of an order whose limit price is not set yet. */
	public static void adjustPrice(ValueHolder order, double price, Unit unit)
	{
		if(unit != Unit.PERCENT && !order.getOrderType().isTrailing() && order.getOrderType().hasLimitPrice() && order.getLimitPrice() == Double.MAX_VALUE)
			order.setLimitPrice(price);
	}
}
