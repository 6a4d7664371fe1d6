package feature.destination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jfix.SecType;

/**
 * The exchanges, or parts of them (symbol, security type, expiry; "*" for all), that the back-end reports dead.
 */
public class ExchangeStates
{
	private final Set<String> m_dead= new LinkedHashSet<String>();

	public synchronized void markDead(String exchange, String symbol, SecType type, String expiry)
	{
		m_dead.add(key(exchange, symbol, type, expiry));
	}

	public synchronized void markAlive(String exchange, String symbol, SecType type, String expiry)
	{
		m_dead.remove(key(exchange, symbol, type, expiry));
	}

	/** Each as "exchange" or "exchange/symbol/type/expiry", in the order they died. */
	public synchronized List<String> getDead()
	{
		return new ArrayList<String>(m_dead);
	}

	private static String key(String exchange, String symbol, SecType type, String expiry)
	{
		if("*".equals(symbol) && type == SecType.NONE && "*".equals(expiry))
			return exchange;
		return exchange + "/" + symbol + "/" + (type == SecType.NONE ? "*" : type.getCode()) + "/" + expiry;
	}
}
