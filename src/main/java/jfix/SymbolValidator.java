package jfix;

/**
 * Checks the symbols typed for contracts: letters, digits, dots, dashes and spaces, not empty.
 */
public class SymbolValidator
{
	public static boolean isInvalid(String symbol)
	{
		return symbol == null || symbol.trim().isEmpty() || !symbol.trim().matches("[A-Za-z0-9.\\- ]+");
	}
}
