package jclient;

import java.math.BigDecimal;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyledText;

import jutils.Logger;

/**
 * The fields that describe a contract, each shown in its own style.
 */
public enum ContractFieldTag
{
	SYMBOL, EXPIRY, STRIKE, RIGHT, LISTING_EXCHANGE;

	/** The field's value of the contract in its style; null where the contract has none. */
	public StyledText styleDecoratedValue(ValueHandle handle)
	{
		switch(this)
		{
			case SYMBOL:
				return DecorationStyle.BOLD.styleNotation(handle.getSymbol());
			case EXPIRY:
				return Logger.isEmpty(handle.getExpiry()) ? null : DecorationStyle.NORMAL.styleNotation(handle.getExpiry());
			case STRIKE:
				return handle.getStrike() == 0 ? null : DecorationStyle.NORMAL.styleNotation(BigDecimal.valueOf(handle.getStrike()).stripTrailingZeros().toPlainString());
			case RIGHT:
				return handle.getRight() == null ? null : DecorationStyle.NORMAL.styleNotation(String.valueOf(handle.getRight().getCode()));
			default:
				return Logger.isEmpty(handle.getListingExchange()) ? null : DecorationStyle.FONT_M2_LIGHT.styleNotation(handle.getListingExchange());
		}
	}
}
