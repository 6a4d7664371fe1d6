package jfix;

/**
 * The symbol a contract goes by in requests to the back-end.
 */
public class SymbolFormat
{
	/** A currency pair ("EUR.USD") goes by its base currency; other contracts by their symbol. */
	public static String format(String symbol, SecType secType)
	{
		int dot= symbol.indexOf('.');
		return secType.isForex() && dot > 0 ? symbol.substring(0, dot) : symbol;
	}
}
