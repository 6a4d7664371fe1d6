package jclient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvalio.DisplaySettings;
import belvalio.IPriceFormatter;
import belvalio.SizeDisplayType;
import belvalio.SizeFormatter;

import jalrorio.ComboLegs;

import jccp.MarketDataType;

import jfix.Account;
import jfix.SecType;

import jutils.Logger;

import rallero.Contract;
import rallero.TopQuote;

import talnozo.MarketRule;

/**
 * A contract as the back-end describes it, with its price rule and its live quote.
 */
public class ValueHandle implements Contract
{
	public static final int BID= 0;
	public static final int ASK= 1;
	public static final int LAST= 2;
	public static final int CLOSE= 3;

	private final String m_symbol;
	private final int m_conid;
	private final SecType m_secType;
	private final String m_exchange;
	private final String m_listingExchange;
	private final String m_currency;
	private final List<String> m_exchanges;
	private final Account m_account;
	private MarketRule m_marketRule;
	private double m_multiplier= 1;
	private boolean m_delayed;
	private final Map<String, MarketDataTag> m_tags= new HashMap<String, MarketDataTag>();
	private final double[] m_quote= { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
	private final List<Runnable> m_listeners= new ArrayList<Runnable>();
	private final Position2 m_marketData= new Position2(this);

	public ValueHandle(String symbol, int conid, SecType secType, String exchange, String listingExchange, String currency, String exchanges, MarketRule marketRule)
	{
		m_symbol= symbol;
		m_conid= conid;
		m_secType= secType;
		m_exchange= exchange;
		m_listingExchange= listingExchange;
		m_currency= currency;
		m_exchanges= exchanges == null ? new ArrayList<String>() : Arrays.asList(exchanges.split(","));
		m_account= new Account(secType.getCode(), false);
		m_marketRule= marketRule;
	}

	public String getSymbol()
	{
		return m_symbol;
	}

	public int getConid()
	{
		return m_conid;
	}

	public SecType getSecType()
	{
		return m_secType;
	}

	public String getExchange()
	{
		return m_exchange;
	}

	public String getCurrency()
	{
		return m_currency;
	}

	public Account getAccount()
	{
		return m_account;
	}

	public MarketRule getMarketRule()
	{
		return m_marketRule;
	}

	public void setMarketRule(MarketRule marketRule)
	{
		m_marketRule= marketRule;
	}

	public Position2 getMarketData()
	{
		return m_marketData;
	}

	/** Grouped tables group contracts by their security type. */
	public String getGroupKey()
	{
		return m_secType.getCode();
	}

	/** A handle that names no contract. */
	public static boolean isEmpty(ValueHandle handle)
	{
		return handle == null || Logger.isEmpty(handle.m_symbol);
	}

	/** Sizes step by whole units. */
	public static boolean isIntegerSize(ValueHandle handle)
	{
		return handle == null || handle.m_marketRule.getSizeIncrementRule().getMinIncrement().toDouble() >= 1;
	}

	/** The contract's details are its own. */
	public ValueHandle getDetails()
	{
		return this;
	}

	/** The contract multiplier (the back-end's tag 231); 1 until the details give another. */
	public double getMultiplier()
	{
		return m_multiplier;
	}

	public void setMultiplier(double multiplier)
	{
		m_multiplier= multiplier;
	}

	/** Price formatters are kept by security type, composite (the routing exchange) and source (the listing exchange). */
	public String getComposite()
	{
		return m_exchange;
	}

	public String getSource()
	{
		return m_listingExchange;
	}

	public IPriceFormatter getPriceFormatter()
	{
		return ClientContext.hasPriceFormatters() ? ClientContext.getInstance().getPriceFormatter(this) : IPriceFormatter.DEFAULT;
	}

	public boolean usesLockedRule()
	{
		return m_marketRule == MarketRule.LOCKED_RULE;
	}

	/** Sizes show with the decimals of the rule's size display, in units of the multiplier. */
	public SizeFormatter getSizeFormatter()
	{
		int digits= m_marketRule.getSizeDisplayRule().getLevels().get(0).getDigits();
		return new SizeFormatter(digits > 0 ? SizeDisplayType.FRACTIONAL : SizeDisplayType.INTEGER, digits, m_multiplier);
	}

	public boolean isScaledSize()
	{
		return getSizeFormatter().getDisplayType().isFractional();
	}

	/** The rule's display magnifier already scales prices by the multiplier. */
	public boolean isScaleIncluded()
	{
		return m_marketRule.getPriceMagnifier() == m_multiplier;
	}

	public DisplaySettings getLadderSettings()
	{
		return ClientContext.getInstance().getSettings().getDisplay();
	}

	public String getDisplayName()
	{
		return m_symbol;
	}

	public String getDescription()
	{
		return m_symbol + " " + m_secType.getCode() + " " + m_exchange + " " + m_currency;
	}

	public ComboLegs getComboLegs()
	{
		return null;
	}

	public boolean isCombo()
	{
		return this instanceof ComboInstrument;
	}

	/** Contracts priced on a grid send their min tick with top-of-book requests. */
	public boolean usesMinTick()
	{
		return m_marketRule != null;
	}

	public int getAggGroup()
	{
		return 0;
	}

	public int getBestAggGroup()
	{
		return getAggGroup();
	}

	public String getListingExchange()
	{
		return m_listingExchange;
	}

	public String getPrimaryListingExchange()
	{
		return m_listingExchange;
	}

	public String getAlternateExchange()
	{
		return m_listingExchange;
	}

	public String getExcludedExchanges()
	{
		return null;
	}

	public List<String> getExchanges()
	{
		return m_exchanges;
	}

	/** The routing the back-end offers for the contract: its exchanges, or null when it gave none. */
	public String getRoutingInfo()
	{
		return m_exchanges.isEmpty() ? null : String.join(",", m_exchanges);
	}

	/** A plain contract is its own base; derived ones are built on another. */
	public ValueHandle getBase()
	{
		return this;
	}

	public boolean isDelayed()
	{
		return m_delayed;
	}

	public void setDelayed(boolean delayed)
	{
		m_delayed= delayed;
	}

	/** The contract keeps the tags of its own subscriptions. */
	public ValueHandle getTagProvider()
	{
		return this;
	}

	public MarketDataTag getTag(MarketDataType type, TopQuote topQuote)
	{
		return m_tags.get(type + "/" + topQuote);
	}

	public void putTag(MarketDataType type, TopQuote topQuote, MarketDataTag tag)
	{
		m_tags.put(type + "/" + topQuote, tag);
	}

	public double getQuote(int field)
	{
		return m_quote[field];
	}

	public void setQuote(int field, double value)
	{
		m_quote[field]= value;
		for(Runnable listener : m_listeners)
			listener.run();
	}

	public void addQuoteListener(Runnable listener)
	{
		m_listeners.add(listener);
	}

	@Override
	public String toString()
	{
		return getDescription();
	}
}
