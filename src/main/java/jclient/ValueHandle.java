package jclient;

import feature.market.MarketData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvalio.DisplaySettings;
import belvalio.IPriceFormatter;
import belvalio.SizeDisplayType;
import belvalio.SizeFormatter;

import jalrorio.ComboLegs;

import jccp.MarketDataType;

import jclient.record.MarketDataRecords;

import jclient.record.MarketDataRequestType;

import jfix.Account;
import jfix.ConidExchangePair;
import jfix.Right;
import jfix.SecType;

import jutils.Logger;

import rallero.Contract;
import rallero.IMktDataRecipient;
import rallero.TopQuote;

import talnozo.MarketRule;

import trader.common.data.UnderlyingLookup;

/**
 * A contract as the back-end describes it, with its price rule and its live quote.
 */
public class ValueHandle implements Contract
{
	public static final int BID= 0;
	public static final int ASK= 1;
	public static final int LAST= 2;
	public static final int CLOSE= 3;
	/** A last price the back-end sets in place of the traded one (tag 6020). */
	public static final int LAST_OVERRIDE= 4;

	/** A handle that names no contract, and the one a failed lookup answers with. */
	public static final ValueHandle EMPTY= new ValueHandle("", 0, SecType.NONE, "", "", "", null, MarketRule.DEFAULT_RULE);
	public static final ValueHandle ERROR= new ValueHandle("", 0, SecType.NONE, "", "", "", null, MarketRule.DEFAULT_RULE);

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
	private double m_delta= Double.NaN;
	private boolean m_delayed;
	private BondInfo m_bondInfo;
	private Entitlements m_entitlements= Entitlements.NONE;
	private final Map<String, MarketDataTag> m_tags= new HashMap<String, MarketDataTag>();
	private final Map<IMktDataRecipient.DataSource, IMktDataRecipient> m_recipients= new EnumMap<IMktDataRecipient.DataSource, IMktDataRecipient>(IMktDataRecipient.DataSource.class);
	private final double[] m_quote= { Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN };
	private final List<Runnable> m_listeners= new ArrayList<Runnable>();
	private final Position2 m_marketData= new Position2(this);
	private final TickSource m_tickSource= new TickSource();
	private final MarketDataRecords m_records= new MarketDataRecords(this);
	private final ContractInfo m_contractInfo= new ContractInfo();
	private final DeepBook m_deepBook;
	private String m_expiry;
	private double m_strike;
	private Right m_right;
	private ValueHandle m_underlying;
	private int m_underlyingConid;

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
		m_deepBook= new DeepBook(symbol);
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

	/** The listeners of the contract's ticks by type, such as its news. */
	public TickSource getTickSource()
	{
		return m_tickSource;
	}

	/** The security type's code, as the back-end spells it. */
	public String getSecurityType()
	{
		return m_secType.getCode();
	}

	/** The contract's details are still to come. */
	public boolean isPending()
	{
		return m_marketRule == null;
	}

	/** The contract id and description of a contract for the logs, or "none". */
	public static String describe(ValueHandle handle)
	{
		return handle == null ? "none" : handle.getConid() + " " + handle.getDescription();
	}

	public Position2 getMarketData()
	{
		return m_marketData;
	}

	/** The listeners of the contract's market data; the first one subscribes it. */
	public MarketDataRecords getRecords()
	{
		return m_records;
	}

	/** Futures and options: expiry (yyyyMM or yyyyMMdd), and the option's strike and right. */
	public void setDerivative(String expiry, double strike, Right right)
	{
		m_expiry= expiry;
		m_strike= strike;
		m_right= right;
	}

	public String getExpiry()
	{
		return m_expiry;
	}

	public double getStrike()
	{
		return m_strike;
	}

	public Right getRight()
	{
		return m_right;
	}

	/** The contract a future or option is on, where the program knows it. */
	public ValueHandle getUnderlying()
	{
		return m_underlying;
	}

	/** The contract id of the contract a future or option is on (tag 6010 of its details); 0 for none. */
	public int getUnderlyingConid()
	{
		return m_underlyingConid;
	}

	public void setUnderlyingConid(int underlyingConid)
	{
		m_underlyingConid= underlyingConid;
	}

	/** The symbol of the underlying; a contract without one (a stock) is its own underlying. */
	public String getUnderlyingSymbol()
	{
		return m_underlying == null || isEmpty(m_underlying) ? getSymbol() : m_underlying.getSymbol();
	}

	public void setUnderlying(ValueHandle underlying)
	{
		m_underlying= underlying;
	}

	/** The fields that describe the contract, by its security type. */
	public ContractFieldTag[] getFieldTags()
	{
		switch(m_secType)
		{
			case FUT:
				return new ContractFieldTag[] { ContractFieldTag.SYMBOL, ContractFieldTag.EXPIRY, ContractFieldTag.LISTING_EXCHANGE };
			case OPT:
				return new ContractFieldTag[] { ContractFieldTag.SYMBOL, ContractFieldTag.EXPIRY, ContractFieldTag.STRIKE, ContractFieldTag.RIGHT, ContractFieldTag.LISTING_EXCHANGE };
			case CASH:
				return new ContractFieldTag[] { ContractFieldTag.SYMBOL };
			default:
				return new ContractFieldTag[] { ContractFieldTag.SYMBOL, ContractFieldTag.LISTING_EXCHANGE };
		}
	}

	/** The contract's key: its id. */
	public String getCode()
	{
		return String.valueOf(m_conid);
	}

	/** The contract by id and exchange, as settings keep it. */
	public ConidExchangePair getConidExchangePair()
	{
		return new ConidExchangePair(m_conid, m_exchange, m_secType.getCode());
	}

	/** Routed by the smart router rather than to one exchange. */
	public boolean isSmartRouted()
	{
		return "SMART".equals(m_exchange);
	}

	public ContractInfo getContractInfo()
	{
		return m_contractInfo;
	}

	/** The back-end has described the contract: it has its id. */
	public boolean isResolved()
	{
		return m_conid != 0;
	}

	/** Indexes have no data outside regular trading hours. */
	public boolean supportsOutsideRth()
	{
		return m_secType != SecType.INDEX;
	}

	/** Looks the contract up again on other exchanges. */
	public UnderlyingLookup getUnderlyingLookup()
	{
		return new UnderlyingLookup(this);
	}

	/** Live updates come while the contract has a quote subscription. */
	public boolean allowsUpdates()
	{
		return !m_tags.isEmpty();
	}

	/** Delayed data hold back live updates. */
	public boolean blocksUpdates()
	{
		return m_delayed;
	}

	/** The contract is its own listing. */
	public ValueHandle getListing()
	{
		return this;
	}

	public boolean hasPrimaryExchange()
	{
		return !Logger.isEmpty(m_listingExchange);
	}

	/** Currency pairs do not trade; their last is their mark price. */
	public boolean usesMarkPrice()
	{
		return m_secType.isForex();
	}

	/** Grouped tables group contracts by their security type. */
	public String getGroupKey()
	{
		return m_secType.getCode();
	}

	/** Bonds and other contracts that pay a fixed income. */
	public boolean isFixedIncome()
	{
		return m_secType == SecType.BOND;
	}

	/** The levels of the contract's deep book. */
	public DeepBook getDeepBook()
	{
		return m_deepBook;
	}

	/** A handle that names no contract. */
	public static boolean isEmpty(ValueHandle handle)
	{
		return handle == null || Logger.isEmpty(handle.m_symbol);
	}

	/** An array that holds no handle. */
	public static boolean isEmpty(ValueHandle[] handles)
	{
		return handles == null || handles.length == 0;
	}

	/** Sizes step by whole units. */
	public static boolean isIntegerSize(ValueHandle handle)
	{
		return handle == null || handle.m_marketRule.getSizeIncrementRule().getMinIncrement().toDouble() >= 1;
	}

	/** The smallest step of an order size: the minimum increment of the size rule. */
	public double getLotSize()
	{
		return m_marketRule.getSizeIncrementRule().getMinIncrement().toDouble();
	}

	/** The contract's details are its own. */
	public ValueHandle getDetails()
	{
		return this;
	}

	/** The bond fields of the details; null for a contract that is no bond. */
	public BondInfo getBondInfo()
	{
		return m_bondInfo;
	}

	public void setBondInfo(BondInfo bondInfo)
	{
		m_bondInfo= bondInfo;
	}

	public Entitlements getEntitlements()
	{
		return m_entitlements;
	}

	public void setEntitlements(Entitlements entitlements)
	{
		m_entitlements= entitlements;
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

	/** An option's delta (the back-end's tag 7692); NaN until the details give one. */
	public double getDelta()
	{
		return m_delta;
	}

	public void setDelta(double delta)
	{
		m_delta= delta;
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

	/** Sizes show with the decimals of the rule's size display; fractional sizes in units of the multiplier, as they are typed. */
	public SizeFormatter getSizeFormatter()
	{
		int digits= m_marketRule.getSizeDisplayRule().getLevels().get(0).getDigits();
		return new SizeFormatter(digits > 0 ? SizeDisplayType.FRACTIONAL : SizeDisplayType.INTEGER, digits,
			isIntegerSize(this) ? 1 : m_multiplier);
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

	public synchronized void requestMarketData(char marketType, MarketDataRequestType requestType, IMktDataRecipient recipient, IMktDataRecipient.DataSource source, MarketDataType dataType)
	{
		if(marketType == '2')
			m_recipients.remove(source);
		else
			m_recipients.put(source, recipient);
	}

	/** Who takes the contract's market data from the source; null when none was requested. */
	public synchronized IMktDataRecipient getRecipient(IMktDataRecipient.DataSource source)
	{
		return m_recipients.get(source);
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

	/** Whether the contract's prices have decimals. */
	public boolean hasDecimals()
	{
		return m_marketRule.getPriceFormat().getMaximumFractionDigits() > 0;
	}

	/** How the contract's market takes typed prices. */
	public MarketData getMarket()
	{
		return new MarketData(m_secType);
	}
}
