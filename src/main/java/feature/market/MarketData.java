package feature.market;

import jfix.SecType;

/**
 * The market of a contract's security type, as far as typed prices go.
 */
public class MarketData
{
	private final ParseOptions m_parseOptions;

	public MarketData(SecType secType)
	{
		m_parseOptions= new ParseOptions(secType == SecType.BOND);
	}

	public ParseOptions getParseOptions()
	{
		return m_parseOptions;
	}
}
