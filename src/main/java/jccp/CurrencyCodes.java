/*
 * Checks whether the JDK knows a currency code; an unknown code gives false instead of an
 * exception.
 */
package jccp;

import java.util.Currency;

/**
 * The ISO 4217 currency codes.
 */
public class CurrencyCodes
{
	public static boolean isKnown(String code)
	{
		try
		{
			Currency.getInstance(code);
			return true;
		}
		catch(IllegalArgumentException e)
		{
			return false;
		}
	}
}
