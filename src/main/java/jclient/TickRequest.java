/*
 * Describes one market data request for an instrument and writes it out as numbered tag/value
 * fields. Each constructor resolves a MarketDataRequestType, or uses GENERIC for generic ticks,
 * and then calls init. init normalises the account and resolves exchange names for it. For
 * marketType '2' it picks a tag, and for top-of-book or frozen data it may replace the exchange
 * with BEST or the listing exchange. marketType values '1' and '3' enable the minimum tick and the
 * fields gated by the version flag in encodeFields. The pending tag and subscription are transient
 * and set separately through setPending.
 */
package jclient;

import java.util.Iterator;
import java.util.List;

import generictick.GenericTick;

import iserver.ServerConfig;

import jccp.MarketDataType;
import jccp.Subscription;

import jclient.record.MarketDataRequestType;

import jalrorio.ComboLegs;

import jconnection.service.ServiceDataType;

import jfix.Account;
import jfix.FixRequestBase;
import jfix.FixUtil;
import jfix.FixWriter;

import talnozo.MarketRule;

import rallero.Contract;
import rallero.TopQuote;

import jutils.Logger;


/**
 * This class describes type of market data to request.
 */
public class TickRequest extends FixRequestBase implements Cloneable {
	public static final int NO_VALUE = 0;
	public static final String NO_TAG = null;

    private static final String NO_TEXT = null;
	private static final int FLAG_ONE = 1;

	/**
	 * A shared fallback, used when the instrument's tag provider has no tag for a non-generic '2'
	 * request.
	 */
	private static final MarketDataTag EMPTY_TAG = new MarketDataTag(0);

	// immutable fields
	private Contract contract;
	private ValueHandle instrument;

	private String exchange;
    private String primaryExchange;

	private int conid;

	private Account account;
    private int aggGroup;
    private String excludedExchanges;
	private String extendedTag;

	private String seedExchange; 
	private ComboLegs comboLegs; 
	private double minTick;
	private MarketDataTag tag;
	
	private MarketDataRequestType marketDataRequest;
	private int requestCode;
	private int subscriptionType;
	private boolean delayed;
    private MarketDataType marketDataType;
	
	// transient
	private transient MarketDataTag pendingTag;
	private transient Subscription pendingSubscription;

    public Contract getContract() {
        return contract;
    }

    public ValueHandle getInstrument() {
        return instrument;
    }

    public int getConid() {
		return conid;
	}

	public String getExchange() {
		return exchange;
	}
	
	public String getPrimaryExchange() {
		return primaryExchange;
	}

	public Account getAccount() {
		return account;
	}

	public boolean isExchangeEmpty() {
		return FixUtil.isEmpty( exchange );
	}
	
	public String getCurrency() {
		return instrument.getCurrency();
	}

	public int getAggGroup() {
		return aggGroup;
	}

	public String getSeedExchange() { 
		return seedExchange;
	}

	public ComboLegs getComboLegs() { 
		return comboLegs;
	}

	public MarketDataTag getTag() {
		return tag;
	}

	public int getDataType() {
		return subscriptionType;
	}

	public boolean isDelayed() {
		return delayed;
	}

    public MarketDataType getMarketDataType() {
        return marketDataType;
    }

	/**
	 * Reads the data type of the resolved request type, not the marketDataType field.
	 */
	public boolean isTop() {
        return marketDataRequest.dataType() == MarketDataType.TOP;
    }

	public MarketDataTag getPendingTag() {
		return pendingTag;
	}

	public Subscription getPendingSubscription() {
		return pendingSubscription;
	}
	
	public MarketDataRequestType getMarketDataRequest() {
        return marketDataRequest;
    }
	
	public void setTag(MarketDataTag tag) {
		this.tag = tag;
	}

	public void setDelayed(boolean delayed) {
		this.delayed = delayed;
	}

	public void setPending(MarketDataTag pendingTag, Subscription pendingSubscription) {
		this.pendingTag = pendingTag;
		this.pendingSubscription = pendingSubscription;
	}

    /**
     * Generic-tick form: the tick object serves as the contract, `generic` becomes the request
     * code and `table` the subscription type. For marketType '2' the caller's tag is required;
     * without it an error is logged and the tag stays unset.
     */
    public TickRequest( GenericTick genericTick, ValueHandle ec, String exchange, String primaryExchange, int conid, Account account,
                        int generic, int table, ComboLegs comboLegs, String extendedTag, MarketDataType marketDataType,
                        MarketDataTag tag, char marketType) {
        init( genericTick, ec, exchange, primaryExchange, conid, account,
                generic, MarketDataRequestType.GENERIC, table, comboLegs, NO_TEXT, extendedTag, false, marketDataType, marketType);
        setDelayed( false);

        if( marketType == '2') {
        	if( tag != null) {
        		this.tag = tag;
        	} else {
        		Logger.error( "Attempt to unsubscribe generic tick without tag:" + generic + " info:" + genericTick + " ec:" + ec);
        	}
        }
	}

    /**
     * The single exchange argument fills both the exchange and the primary exchange, and the
     * bid/ask top quote drives type resolution.
     */
    public TickRequest( ValueHandle ec, String exchange, MarketDataType marketDataType, String extendedTag, char marketType) {
        MarketDataRequestType type = MarketDataRequestType.resolve( ec, marketDataType, TopQuote.BID_ASK, marketType);
        init( ec, ec, exchange, exchange, ec.getConid(), ec.getAccount(),
        		type.requestType(), type, NO_VALUE, ec.getComboLegs(), NO_TEXT, extendedTag, false, marketDataType, marketType);
    }

    /**
     * Always a TOP request, with an explicit conid and combo legs instead of those on the handle.
     */
    public TickRequest( ValueHandle ec, int conid, String exchange, ComboLegs comboLegs, char marketType) {
        MarketDataRequestType type = MarketDataRequestType.resolve( ec, MarketDataType.TOP, TopQuote.BID_ASK, marketType);
        init( ec, ec, exchange, exchange, conid, ec.getAccount(),
        		type.requestType(), type, NO_VALUE, comboLegs, NO_TEXT, /*extendedTag*/ NO_TAG, false, MarketDataType.TOP, marketType);
	}

    /**
     * Excluded exchanges are dropped for marketType '2'.
     */
    public TickRequest( ValueHandle ec, MarketDataType marketDataType, TopQuote topQuote, boolean delayed, char marketType) {
        MarketDataRequestType type = MarketDataRequestType.resolve( ec, marketDataType, topQuote, marketType);

        init( ec, ec, ec.getExchange(), ec.getExchange(), ec.getConid(), ec.getAccount(),
        		type.requestType(), type, NO_VALUE, ec.getComboLegs(),
                (marketType == '2') ? null : ec.getExcludedExchanges(), NO_TAG, delayed, marketDataType, marketType);
        // minTick comes from the instrument's market rule only for '1' or '3' on instruments that
        // use it. Every other case, and a missing rule, falls back to the default rule. It is set
        // after init, so init never sees it.
        if( ec.usesMinTick() && ( marketType == '1' || marketType == '3')) {
            MarketRule rule = ec.getMarketRule();
            if( rule != null) {
                minTick = ec.getMarketRule().getMinTickValue();
            } else {
                minTick = MarketRule.DEFAULT_RULE.getMinTickValue();
            }
        } else {
            minTick = MarketRule.DEFAULT_RULE.getMinTickValue();
        }
	}
	
	/**
	 * The account is resolved first because both exchange names depend on the normalised account.
	 */
	private void init( Contract contract, ValueHandle instrument, String exchange, String primaryExchange, int conid, Account account,
	                   int requestCode, MarketDataRequestType marketDataRequest, int subscriptionType, ComboLegs comboLegs,
	                   String excludedExchanges, String extendedTag, boolean delayed, MarketDataType marketDataType, char marketType) {
        this.contract = contract;
    	this.instrument = instrument;
    	this.conid = conid;
        this.account = resolveAccount(account);
        this.exchange = resolveExchangeName(this.account, instrument, exchange);
        this.primaryExchange = resolveExchangeName(this.account, instrument, primaryExchange);

		// A seed exchange is derived only for combo instruments, which must be ComboInstrument for
		// the cast to succeed.
		if( instrument.isCombo()) {
            this.seedExchange = FixUtil.adjustForAccount( ((ComboInstrument) instrument).getSeedExchange(), this.account);
        }
        this.aggGroup = instrument.getAggGroup();
        this.comboLegs = comboLegs;
        this.excludedExchanges = excludedExchanges;
        this.extendedTag = extendedTag;
        this.requestCode = requestCode;
        this.marketDataRequest = marketDataRequest;
        this.subscriptionType = subscriptionType;

    	if( marketType == '2') {
    		if( this.marketDataRequest != MarketDataRequestType.GENERIC) {
    			// The tag is looked up from the requested data type and the request's top quote; a
    			// null result becomes EMPTY_TAG.
    			this.tag = instrument.getTagProvider().getTag( marketDataType, this.marketDataRequest.topQuote());
    			if( this.tag == null) {
    				this.tag = EMPTY_TAG;
    			}
    			this.marketDataType = marketDataType;
            } else {
                this.marketDataType = marketDataType;
            }
        } else {
            this.marketDataType = marketDataType;
        }

    	// GENERIC requests use the caller's data type; typed requests use their own.
    	MarketDataType mdType = ((marketDataRequest == MarketDataRequestType.GENERIC) ? this.marketDataType : marketDataRequest.dataType());
        if (mdType == MarketDataType.TOP
            || isFrozen()) {
			if (ServerConfig.getInstance().isMarketDataLogging()) {
				Logger.info( "Request/Cancel " + (this.delayed ? "delayed" : ( isFrozen() ? "frozen" : "real-time")) + " data for " +
						instrument.getSymbol() + "@" + instrument.getExchange());
			}
			
			if( marketDataRequest.supportsDelayed()) {
				// When the request type supports it, the delayed flag is taken from the base
				// instrument and overrides earlier state.
				this.delayed = instrument.getBase().isDelayed();
			}

			boolean exchangesDiffer = !Logger.same( this.exchange, this.primaryExchange);

			// The first clause holds when the instrument reports delayed data but the caller did
			// not ask for it. Replacement also happens for frozen data, last-price quotes, or when
			// the exchange and primary exchange differ.
			if( ( this.delayed && !delayed) || isFrozen() || marketDataRequest.topQuote() == TopQuote.LAST || exchangesDiffer) {
				if( isSmartRouted( instrument)) {
					if (Logger.isDebugEnabled()) {
						Logger.debug( "Replace " + this.exchange + " with BEST, aggGroup with " + instrument.getBestAggGroup() +
							" for " + instrument.getDescription() + " in " + this);
					}
					// Smart-routed instruments switch to BEST and to the instrument's best
					// aggregation group.
					replaceExchange( "BEST");
					this.aggGroup = instrument.getBestAggGroup();
				} else if( ( exchangesDiffer || marketDataRequest.topQuote() == TopQuote.LAST) && ! FixUtil.isEmpty( this.exchange)) {
					replaceExchange( resolveListingExchange( instrument));
				}
			}
		}

		// no aggregation group once exchange, seed exchange and primary exchange are all set
		if( !FixUtil.isEmpty( this.exchange) && !FixUtil.isEmpty( this.seedExchange) && !FixUtil.isEmpty( this.primaryExchange)) {
			aggGroup = -1;
		}
	}

	private static Account resolveAccount(Account account) {
        // A null account passes through as null; any other account is replaced by its normalised
        // form.
        account = (account != null) ? account.normalize() : null;
		return account;
	}

	/**
	 * Resolves exchange of request. It can be 'BEST', the listing exchange or an empty exchange.
	 */
	public static String resolveExchange( ValueHandle ec) {
		// Follows init's choice: BEST for smart routing, an empty resolved exchange returned
		// unchanged, otherwise the listing exchange, which may be null.
		if( isSmartRouted( ec)) {
			return "BEST";
		}

		Account account = resolveAccount( ec.getAccount());
		String exchange = resolveExchangeName( account, ec, ec.getExchange());

		if( FixUtil.isEmpty( exchange)) {
			return exchange;
		}

		return resolveListingExchange( ec);
	}

	private void replaceExchange( String exchange) {
		// The primary exchange is always replaced, but the exchange only if it matched the primary
		// beforehand. For example, X/X becomes BEST/BEST, while X/Y becomes X/BEST.
		boolean isSameExchange = Logger.same( this.exchange, this.primaryExchange);

		this.primaryExchange = exchange;

		if( isSameExchange) {
			this.exchange = exchange;
		}
	}

    /* nicely reveals exchange name */
	private static String resolveExchangeName( Account account, ValueHandle ec, String exchange) {
		if( account != null) {
			// Accounts that use an alternate exchange take the handle's alternate exchange,
			// ignoring the argument. Account adjustment applies in both branches, with a null
			// account in the else branch.
			exchange = account.usesAlternateExchange() ? ec.getAlternateExchange() : exchange;
			exchange = FixUtil.adjustForAccount( exchange, account);
		} else {
			exchange = FixUtil.adjustForAccount( exchange, account);
		}

		return exchange;
	}

	private static String resolveListingExchange( ValueHandle ec) {
		// Order of preference: the listing exchange, then the primary listing exchange, then the
		// first usable entry in the exchange list; null if none qualifies.
		String listingExchange = ec.getListingExchange();
		if( Logger.isNotEmpty( listingExchange)) {
			return listingExchange;
		}

		listingExchange = ec.getPrimaryListingExchange();

		if( Logger.isNotEmpty( listingExchange)) {
			return listingExchange;
		}

		List exchanges = ec.getExchanges();

		if( Logger.isEmpty( exchanges)) {
			return null;
		}

		for( Iterator iterator = exchanges.iterator(); iterator.hasNext(); ) {
			String value = (String) iterator.next();
			if( FixUtil.isExcludedExchange( value)) {
				continue;
			}

			if( FixUtil.isSecondaryExchange( value)) {
				continue;
			}

			String name = FixUtil.getMainExchange( value);
			// An entry whose main exchange is also listed is skipped, so the main exchange wins
			// over its venue.
			if( name != null && exchanges.contains( name)) {
				continue;
			}
			return value;
		}

		return null;
	}

	public int getRequestType() {
    	// GENERIC requests report the stored code; typed requests report the code of their type.
    	return marketDataRequest != MarketDataRequestType.GENERIC ? marketDataRequest.requestType() : requestCode;
    }

    public ServiceDataType getServiceDataType() {
        return marketDataRequest != MarketDataRequestType.GENERIC ? marketDataRequest.serviceDataType() : ServiceDataType.GENERIC;
    }

	public boolean isFrozen() {
		// GENERIC requests count as frozen when marketDataType is FROZEN_TOP or when the GENERIC
		// type itself reports frozen.
		return marketDataRequest != MarketDataRequestType.GENERIC ?
			marketDataRequest.frozen() :
			marketDataType == MarketDataType.FROZEN_TOP || marketDataRequest.frozen();
	}

	public static boolean isSmartRouted( ValueHandle ec) {
		// All four must hold: a non-empty exchange, not a combo, routing info present, and SMART
		// in the exchange list.
		return !FixUtil.isEmpty( ec.getExchange()) && !ec.isCombo()
            && ec.getRoutingInfo() != null
            && ec.getExchanges().contains( "SMART");
	}

	public void encodeFields( StringBuilder buf, char version) {
		// The version collapses to a flag: '1' or '3' give 1, anything else 0. Only a set flag
		// writes excluded exchanges and the minimum tick.
		version = (char) ((version == '1' || version == '3') ? FLAG_ONE : 0);

		FixWriter.append( buf, 262, getTag().getValue());
		FixWriter.append( buf, 6008, getConid());
		FixWriter.appendValue( buf, 207, getExchange());
		// The account must be non-null when encoding.
		FixWriter.appendValue( buf, 167, getAccount().getCode());

		// Typed requests write encodeRequestType, which getRequestType does not use.
		int reqType = marketDataRequest != MarketDataRequestType.GENERIC ?
			marketDataRequest.encodeRequestType() :
			requestCode;

		FixWriter.append( buf, 264, reqType);
		FixWriter.append( buf, 6039, 1);
		FixWriter.append( buf, 6472, extendedTag);

		// Frozen writes 2 and takes precedence over delayed, which writes 1; neither writes
		// nothing.
		if( isFrozen()) {
			FixWriter.append( buf, 9887, 2);
		} else if( delayed) {
			FixWriter.append( buf, 9887, 1);
		}

        if( version != 0) {
		    FixWriter.append( buf, 6176, excludedExchanges);
        }

        if( minTick > 0) {
		    // The minimum tick is written only when positive, the instrument uses it, and the
		    // version flag is set.
		    if( instrument.usesMinTick() && version != 0) {
			    FixWriter.append( buf, 9888, Double.toString( minTick));
		    }
		}

		// if has combo legs encode them
		if( comboLegs != null) { 
			// Combo legs are encoded into a separate buffer and appended after all other fields.
			StringBuffer comboLegsBuffer = new StringBuffer(100); 
			comboLegs.encode( comboLegsBuffer); 
			buf.append( comboLegsBuffer); 
		} 
	}

	@Override
	public String toString() {
		String instr = "";
		return "conid=" + conid + "  exchange=" + exchange + ( instrument != null ? "(" + instrument.getDisplayName() +  ")" : instr) +
				"  tag=" + tag + "  type=" + RequestTypeNames.describe( requestCode, subscriptionType) + "(" + requestCode + ")" +
				"  excludedExchanges=" + excludedExchanges + "  currency=" + instrument.getCurrency() + "  aggGroup=" + Integer.toString( aggGroup) +
				"  seedExchange=" + seedExchange + "  extended=" + extendedTag + 
			( comboLegs != null ? ("  " + comboLegs.toString()) : "");
	}

	@Override
	public Object clone() {
		try {
			// If the superclass refuses to clone, null is returned instead of an exception.
			return super.clone();
		} catch( CloneNotSupportedException exc) {
			return null;
		}
	}

	/** Market data of the contract go through the smart router, though it is not routed there yet. */
	public static boolean routesToSmart(ValueHandle contract)
	{
		// True when the SMART entry exists but the handle does not already report itself as smart
		// routed; it uses the handle's own isSmartRouted, not the static check above.
		return !contract.isSmartRouted() && contract.getExchanges().contains("SMART");
	}
}
