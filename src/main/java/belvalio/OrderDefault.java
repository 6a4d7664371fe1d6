/*
 * Keeps the presets one security type gives a new order line: size, order type, time in force,
 * price offset, attribute flags, scale and algo settings, attached orders and a long run of plain
 * values. The attribute flags have no fields of their own; the setters add or remove them as
 * members of the Attributes set. applySettings takes a chosen few values from other presets into
 * this one, while copy builds complete new presets with the same key. The attributes, scale and
 * algo objects are final and made with each instance, so both methods fill them in place; attached
 * orders get a copy of their own.
 */
package belvalio;

import jattrib.Attributes;
import jattrib.algo.AlgoAttribute;
import jattrib.attribs.OutsideRth;
import jattrib.attribs.AllowPreOpenForRth;

import jclient.InvalidInputException;

import jfix.SecType;

import jibtypes.OrderType;

import jutils.Logger;

/**
 * The presets of one security type: what a new order line of that type starts with.
 */
public class OrderDefault
{
	/**
	 * The security type's code. It is final, so only the constructor sets it, and getSecType
	 * derives the type from it on each call.
	 */
	private final String m_key;
	/**
	 * These three are final and made with each instance, so copying must fill them with putAll or
	 * copyFrom; another object cannot be assigned.
	 */
	private final Attributes m_attributes= new Attributes();
	private final ScaleSettings m_scale= new ScaleSettings();
	private final AlgoAttribute m_algo= new AlgoAttribute();
	private int m_quantity= 100;
	private OrderType m_orderType= OrderType.LIMIT;
	/**
	 * Single-character codes are kept as given; no check is made on the value set.
	 */
	private char m_tif= '0';
	private double m_priceOffset;
	private boolean m_strategyRequired;
	/**
	 * Null until set. applySettings and copy copy it only when it is non-null, so copying presets
	 * without attached orders leaves the copy's field null.
	 */
	private AttachedOrderData2 m_attachedOrder;
	/**
	 * Prices start at Double.MAX_VALUE rather than 0, so a preset price of 0 stays a value of its
	 * own.
	 */
	private double m_limitPrice= Double.MAX_VALUE;
	private double m_stopPrice= Double.MAX_VALUE;
	private double m_triggerPrice= Double.MAX_VALUE;
	/**
	 * From here on the fields start as null or plain numbers, and only copy() carries them to new
	 * presets, one line each, so a new field needs its own line there too.
	 */
	private String m_expiry= null;
	private char m_side= '1';
	private String m_symbol= null;
	private String m_account= null;
	private String m_currency= null;
	private double m_minLot= 0;
	private double m_maxLot= 0;
	private double m_step= 0;
	private double m_leverage= 1;
	private double m_margin= 0;
	private double m_commission= 0;
	private double m_swap= 0;
	private double m_spread= 0;
	private double m_slippage= 0;
	private String m_orderStatus= null;
	private String m_fillPolicy= null;
	private int m_priority= 0;
	private String m_clearing= null;
	private String m_orderGroup= null;
	private String m_exchange= null;
	private String m_venue= null;
	private String m_broker= null;
	private String m_remark= null;
	private String m_tag= null;
	private String m_flag= null;
	private String m_notes= null;
	private String m_route= null;
	private String m_sessionStart= null;
	private String m_sessionEnd= null;
	private String m_sessionDay= null;
	private String m_sessionTime= null;
	private String m_sessionZone= null;
	private String m_sessionFlag= null;
	private String m_rulePrimary= null;
	private String m_ruleSecondary= null;
	private String m_ruleTertiary= null;
	private String m_ruleQuaternary= null;
	private String m_ruleFifth= null;
	private String m_ruleSixth= null;
	private String m_ruleSeventh= null;
	private String m_ruleEighth= null;

	/** Presets are keyed by the code of their security type. */
	public OrderDefault(String key)
	{
		m_key= key;
	}

	public String getKey()
	{
		return m_key;
	}

	public SecType getSecType()
	{
		// The type is looked up anew on each call; what an unknown code yields depends on
		// SecType.forCode.
		return SecType.forCode(m_key);
	}

	/** A price typed into a presets field: a plain number. */
	public static double parseValue(String text) throws InvalidInputException
	{
		// Null and any text that Logger.isNumber rejects both throw, and the message shows the
		// text as given: "abc" gives "Not a number: abc", and null gives "Not a number: null".
		if(text == null || !Logger.isNumber(text))
			throw new InvalidInputException("Not a number: " + text);
		// The text is trimmed before parsing, so " 1.25 " gives 1.25 when isNumber accepts it.
		return Double.parseDouble(text.trim());
	}

	/** The attribute presets: outside RTH, pre-open, all-or-none and the scale settings. */
	public Attributes getAttributes()
	{
		return m_attributes;
	}

	public ScaleSettings getScale()
	{
		return m_scale;
	}

	public AlgoAttribute getAlgo()
	{
		return m_algo;
	}

	public String getAlgoStrategy()
	{
		// Reads the strategy from the stored AlgoAttribute each time, so it follows changes made
		// through getAlgo.
		return m_algo.getStrategy();
	}

	public boolean isStrategyRequired()
	{
		return m_strategyRequired;
	}

	public void setStrategyRequired(boolean strategyRequired)
	{
		m_strategyRequired= strategyRequired;
	}

	public int getQuantity()
	{
		return m_quantity;
	}

	public void setQuantity(int quantity)
	{
		m_quantity= quantity;
	}

	public OrderType getOrderType()
	{
		return m_orderType;
	}

	public void setOrderType(OrderType orderType)
	{
		m_orderType= orderType;
	}

	public char getTif()
	{
		return m_tif;
	}

	public void setTif(char tif)
	{
		m_tif= tif;
	}

	/** How far a new order's limit price lies beyond the side of the quote it starts from. */
	public double getPriceOffset()
	{
		return m_priceOffset;
	}

	public void setPriceOffset(double priceOffset)
	{
		m_priceOffset= priceOffset;
	}

	public boolean isOutsideRth()
	{
		// The flag is the membership of the shared OutsideRth.INSTANCE in the attributes, so
		// copying the attributes carries it along.
		return m_attributes.contains(OutsideRth.INSTANCE);
	}

	public void setOutsideRth(boolean outsideRth)
	{
		// Both branches are needed: false must remove an earlier membership, since there is no
		// separate field to reset.
		if(outsideRth)
			m_attributes.add(OutsideRth.INSTANCE);
		else
			m_attributes.remove(OutsideRth.INSTANCE);
	}

	public boolean isAllowPreOpen()
	{
		// Uses the same scheme as outside RTH, with AllowPreOpenForRth.INSTANCE as the member.
		return m_attributes.contains(AllowPreOpenForRth.INSTANCE);
	}

	public void setAllowPreOpen(boolean allowPreOpen)
	{
		if(allowPreOpen)
			m_attributes.add(AllowPreOpenForRth.INSTANCE);
		else
			m_attributes.remove(AllowPreOpenForRth.INSTANCE);
	}

	/** The attached orders new orders of the type take; null for none. */
	public AttachedOrderData2 getAttachedOrder()
	{
		// Returns the stored object, so edits through it change these presets; applySettings and
		// copy give other presets copies of it instead.
		return m_attachedOrder;
	}

	public void setAttachedOrder(AttachedOrderData2 attachedOrder)
	{
		// Stores the given object itself, so a caller who keeps editing that object is editing
		// these presets.
		m_attachedOrder= attachedOrder;
	}

	public double getLimitPrice()
	{
		return m_limitPrice;
	}

	public void setLimitPrice(double limitPrice)
	{
		m_limitPrice= limitPrice;
	}

	public double getStopPrice()
	{
		return m_stopPrice;
	}

	public void setStopPrice(double stopPrice)
	{
		m_stopPrice= stopPrice;
	}

	public double getTriggerPrice()
	{
		return m_triggerPrice;
	}

	public void setTriggerPrice(double triggerPrice)
	{
		m_triggerPrice= triggerPrice;
	}

	public String getExpiry()
	{
		return m_expiry;
	}

	public void setExpiry(String expiry)
	{
		m_expiry= expiry;
	}

	public char getSide()
	{
		return m_side;
	}

	public void setSide(char side)
	{
		m_side= side;
	}

	public String getSymbol()
	{
		return m_symbol;
	}

	public void setSymbol(String symbol)
	{
		m_symbol= symbol;
	}

	public String getAccount()
	{
		return m_account;
	}

	public void setAccount(String account)
	{
		m_account= account;
	}

	public String getCurrency()
	{
		return m_currency;
	}

	public void setCurrency(String currency)
	{
		m_currency= currency;
	}

	public double getMinLot()
	{
		return m_minLot;
	}

	public void setMinLot(double minLot)
	{
		m_minLot= minLot;
	}

	public double getMaxLot()
	{
		return m_maxLot;
	}

	public void setMaxLot(double maxLot)
	{
		m_maxLot= maxLot;
	}

	public double getStep()
	{
		return m_step;
	}

	public void setStep(double step)
	{
		m_step= step;
	}

	public double getLeverage()
	{
		return m_leverage;
	}

	public void setLeverage(double leverage)
	{
		m_leverage= leverage;
	}

	public double getMargin()
	{
		return m_margin;
	}

	public void setMargin(double margin)
	{
		m_margin= margin;
	}

	public double getCommission()
	{
		return m_commission;
	}

	public void setCommission(double commission)
	{
		m_commission= commission;
	}

	public double getSwap()
	{
		return m_swap;
	}

	public void setSwap(double swap)
	{
		m_swap= swap;
	}

	public double getSpread()
	{
		return m_spread;
	}

	public void setSpread(double spread)
	{
		m_spread= spread;
	}

	public double getSlippage()
	{
		return m_slippage;
	}

	public void setSlippage(double slippage)
	{
		m_slippage= slippage;
	}

	public String getOrderStatus()
	{
		return m_orderStatus;
	}

	public void setOrderStatus(String orderStatus)
	{
		m_orderStatus= orderStatus;
	}

	public String getFillPolicy()
	{
		return m_fillPolicy;
	}

	public void setFillPolicy(String fillPolicy)
	{
		m_fillPolicy= fillPolicy;
	}

	public int getPriority()
	{
		return m_priority;
	}

	public void setPriority(int priority)
	{
		m_priority= priority;
	}

	public String getClearing()
	{
		return m_clearing;
	}

	public void setClearing(String clearing)
	{
		m_clearing= clearing;
	}

	public String getOrderGroup()
	{
		return m_orderGroup;
	}

	public void setOrderGroup(String orderGroup)
	{
		m_orderGroup= orderGroup;
	}

	public String getExchange()
	{
		return m_exchange;
	}

	public void setExchange(String exchange)
	{
		m_exchange= exchange;
	}

	public String getVenue()
	{
		return m_venue;
	}

	public void setVenue(String venue)
	{
		m_venue= venue;
	}

	public String getBroker()
	{
		return m_broker;
	}

	public void setBroker(String broker)
	{
		m_broker= broker;
	}

	public String getRemark()
	{
		return m_remark;
	}

	public void setRemark(String remark)
	{
		m_remark= remark;
	}

	public String getTag()
	{
		return m_tag;
	}

	public void setTag(String tag)
	{
		m_tag= tag;
	}

	public String getFlag()
	{
		return m_flag;
	}

	public void setFlag(String flag)
	{
		m_flag= flag;
	}

	public String getNotes()
	{
		return m_notes;
	}

	public void setNotes(String notes)
	{
		m_notes= notes;
	}

	public String getRoute()
	{
		return m_route;
	}

	public void setRoute(String route)
	{
		m_route= route;
	}

	public String getSessionStart()
	{
		return m_sessionStart;
	}

	public void setSessionStart(String sessionStart)
	{
		m_sessionStart= sessionStart;
	}

	public String getSessionEnd()
	{
		return m_sessionEnd;
	}

	public void setSessionEnd(String sessionEnd)
	{
		m_sessionEnd= sessionEnd;
	}

	public String getSessionDay()
	{
		return m_sessionDay;
	}

	public void setSessionDay(String sessionDay)
	{
		m_sessionDay= sessionDay;
	}

	public String getSessionTime()
	{
		return m_sessionTime;
	}

	public void setSessionTime(String sessionTime)
	{
		m_sessionTime= sessionTime;
	}

	public String getSessionZone()
	{
		return m_sessionZone;
	}

	public void setSessionZone(String sessionZone)
	{
		m_sessionZone= sessionZone;
	}

	public String getSessionFlag()
	{
		return m_sessionFlag;
	}

	public void setSessionFlag(String sessionFlag)
	{
		m_sessionFlag= sessionFlag;
	}

	public String getRulePrimary()
	{
		return m_rulePrimary;
	}

	public void setRulePrimary(String rulePrimary)
	{
		m_rulePrimary= rulePrimary;
	}

	public String getRuleSecondary()
	{
		return m_ruleSecondary;
	}

	public void setRuleSecondary(String ruleSecondary)
	{
		m_ruleSecondary= ruleSecondary;
	}

	public String getRuleTertiary()
	{
		return m_ruleTertiary;
	}

	public void setRuleTertiary(String ruleTertiary)
	{
		m_ruleTertiary= ruleTertiary;
	}

	public String getRuleQuaternary()
	{
		return m_ruleQuaternary;
	}

	public void setRuleQuaternary(String ruleQuaternary)
	{
		m_ruleQuaternary= ruleQuaternary;
	}

	public String getRuleFifth()
	{
		return m_ruleFifth;
	}

	public void setRuleFifth(String ruleFifth)
	{
		m_ruleFifth= ruleFifth;
	}

	public String getRuleSixth()
	{
		return m_ruleSixth;
	}

	public void setRuleSixth(String ruleSixth)
	{
		m_ruleSixth= ruleSixth;
	}

	public String getRuleSeventh()
	{
		return m_ruleSeventh;
	}

	public void setRuleSeventh(String ruleSeventh)
	{
		m_ruleSeventh= ruleSeventh;
	}

	public String getRuleEighth()
	{
		return m_ruleEighth;
	}

	public void setRuleEighth(String ruleEighth)
	{
		m_ruleEighth= ruleEighth;
	}

	/** A copy for one order: later edits of the presets do not reach it. */
	/** Takes the other's size, type, time in force, price offset, attributes and attached orders. */
	public void applySettings(OrderDefault source)
	{
		// putAll fills the final attributes object in place, because the object itself cannot be
		// replaced.
		m_attributes.putAll(source.m_attributes);
		m_quantity= source.m_quantity;
		m_orderType= source.m_orderType;
		m_tif= source.m_tif;
		m_priceOffset= source.m_priceOffset;
		// A source without attached orders leaves this one's as they are instead of clearing them.
		// When the source has them, these presets get their own copy, so later edits of the
		// source's do not reach it.
		if(source.m_attachedOrder != null)
			m_attachedOrder= source.m_attachedOrder.copy();
	}

	public OrderDefault copy()
	{
		// Built from the same key, so the copy has the same security type.
		OrderDefault copy= new OrderDefault(m_key);
		// The new object's attributes, scale and algo start as their constructors made them and
		// are filled from this one in place.
		copy.m_attributes.putAll(m_attributes);
		copy.m_scale.copyFrom(m_scale);
		copy.m_algo.copyFrom(m_algo);
		copy.m_quantity= m_quantity;
		copy.m_orderType= m_orderType;
		copy.m_tif= m_tif;
		copy.m_priceOffset= m_priceOffset;
		copy.m_strategyRequired= m_strategyRequired;
		// A null attached order stays null in the copy. Otherwise the copy gets its own
		// AttachedOrderData2, whose units are still shared with this one's.
		if(m_attachedOrder != null)
			copy.m_attachedOrder= m_attachedOrder.copy();
		// From here on, primitives and strings are assigned directly; strings cannot change, so
		// sharing them is enough.
		copy.m_limitPrice= m_limitPrice;
		copy.m_stopPrice= m_stopPrice;
		copy.m_triggerPrice= m_triggerPrice;
		copy.m_expiry= m_expiry;
		copy.m_side= m_side;
		copy.m_symbol= m_symbol;
		copy.m_account= m_account;
		copy.m_currency= m_currency;
		copy.m_minLot= m_minLot;
		copy.m_maxLot= m_maxLot;
		copy.m_step= m_step;
		copy.m_leverage= m_leverage;
		copy.m_margin= m_margin;
		copy.m_commission= m_commission;
		copy.m_swap= m_swap;
		copy.m_spread= m_spread;
		copy.m_slippage= m_slippage;
		copy.m_orderStatus= m_orderStatus;
		copy.m_fillPolicy= m_fillPolicy;
		copy.m_priority= m_priority;
		copy.m_clearing= m_clearing;
		copy.m_orderGroup= m_orderGroup;
		copy.m_exchange= m_exchange;
		copy.m_venue= m_venue;
		copy.m_broker= m_broker;
		copy.m_remark= m_remark;
		copy.m_tag= m_tag;
		copy.m_flag= m_flag;
		copy.m_notes= m_notes;
		copy.m_route= m_route;
		copy.m_sessionStart= m_sessionStart;
		copy.m_sessionEnd= m_sessionEnd;
		copy.m_sessionDay= m_sessionDay;
		copy.m_sessionTime= m_sessionTime;
		copy.m_sessionZone= m_sessionZone;
		copy.m_sessionFlag= m_sessionFlag;
		copy.m_rulePrimary= m_rulePrimary;
		copy.m_ruleSecondary= m_ruleSecondary;
		copy.m_ruleTertiary= m_ruleTertiary;
		copy.m_ruleQuaternary= m_ruleQuaternary;
		copy.m_ruleFifth= m_ruleFifth;
		copy.m_ruleSixth= m_ruleSixth;
		copy.m_ruleSeventh= m_ruleSeventh;
		copy.m_ruleEighth= m_ruleEighth;
		// For example, copy presets that have quantity 200 and an attached order. Setting the
		// copy's quantity to 300 leaves this one at 200, and replacing the copy's attached order
		// leaves this one's in place.
		return copy;
	}
}
