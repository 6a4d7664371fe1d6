package jclient;

import belvalio.DisplaySettings;
import belvalio.SizeDisplayType;
import java.awt.Component;
import java.util.EnumMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import belvalio.OrderDefault;

import jattrib.AttributeValue;
import feature.details.common.AttributeSnapshot;

import jattrib.Attributes;
import jattrib.attribs.OpenCloseAttrib;
import jattrib.algo.AlgoAttributeMap;
import jattrib.algo.AlgoExchanges;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.StopPriceHolder;
import jattrib.attribs.holder.TrailingAmountHolder;

import jclient.order.OrderGroup;

import jaccount.AccountManager;

import jexec.ContractMonth;

import jfix.AccountCheck;
import jfix.FixSides;
import jfix.SecType;
import jfix.FixCode;
import jfix.FixOrderState;

import jibtypes.AssetClass;
import jibtypes.AttachedOrderStrategy;
import jibtypes.TradingPermission;
import jibtypes.OrderType;
import jibtypes.Quantity;

import jutils.Logger;

import talnozo.MarketRule;
import talnozo.RuleSet;

import trader.common.InputError;
import trader.common.tag.ExerciseTags;

import trader.order.OrderAction;
import trader.order.OrderOrigin;
import trader.order.OrderSpec;
import trader.order.proc.CloningType;
import trader.order.TrailingRegistry;

/**
 * An order line: the contract it trades, its side, size, type, prices and attributes, and its state at the back-end.
 */
public class ValueHolder extends Observable
{
	public static final char BUY= '1';
	public static final char SELL= '2';

	private static int s_nextId= 1;

	private ValueHandle m_handle;
	private final int m_id;
	private final OrderOrigin m_origin;
	private final Attributes m_attributes= new Attributes();
	private final Attributes m_creationContext= new Attributes();
	private final Attributes m_presetsContext= new Attributes();
	private final Map<OrderType.OrderPriceType, InputError> m_priceErrors= new EnumMap<OrderType.OrderPriceType, InputError>(OrderType.OrderPriceType.class);
	private Attributes m_sentAttributes;
	private final OrderGroup m_group= new OrderGroup(this);
	private OrderDefault m_orderDefault;
	private ValueHolder m_parent;
	private char m_side= BUY;
	private int m_quantity;
	private int m_filled;
	private double m_avgPrice= Double.MAX_VALUE;
	private OrderType m_orderType= OrderType.LIMIT;
	private char m_tif= '0';
	private FixOrderState m_state= FixOrderState.N;
	private String m_statusText= FixOrderState.N.getText();
	private boolean m_cancelled;
	private String m_account;
	private final OpenCloseCodes m_openCloseCodes= new OpenCloseCodes();
	private boolean m_disposed;
	private ContractMonth m_futureLeg;
	private boolean m_roundingUp;
	private final AlgoAttributeMap m_algoAttributes= new AlgoAttributeMap();

	/** The order of no contract, where an editor has no order to show. */
	public static final ValueHolder EMPTY= new ValueHolder((ValueHandle) null);

	private boolean m_attached;
	private AttachedOrderStrategy m_strategy;
	private long m_autoClose= Long.MAX_VALUE;

	public ValueHolder(ValueHandle handle)
	{
		this(handle, OrderOrigin.MANUAL);
	}

	public ValueHolder(ValueHandle handle, OrderOrigin origin)
	{
		m_handle= handle;
		m_origin= origin;
		synchronized(ValueHolder.class)
		{
			m_id= s_nextId++;
		}
		// A change of the order's prices reaches the price-dependent hedges of its group.
		m_attributes.setPriceListener(state -> m_group.applyAttribute(LimitPriceHolder.INSTANCE));
	}

	/** A copy of the order: its contract, side, size, type, prices, time in force, attributes, presets and account. */
	public ValueHolder(ValueHolder other)
	{
		this(other.m_handle, other.m_origin);
		m_side= other.m_side;
		m_quantity= other.m_quantity;
		m_orderType= other.m_orderType;
		m_tif= other.m_tif;
		m_attributes.putAll(other.m_attributes);
		m_orderDefault= other.m_orderDefault;
		m_account= other.m_account;
		m_futureLeg= other.m_futureLeg;
		m_algoAttributes.putAll(other.m_algoAttributes);
	}

	/** A copy made the way the type asks: a side reversal takes the other side. */
	public ValueHolder(ValueHolder other, CloningType type)
	{
		this(other);
		if(type == CloningType.SIDE_REVERSAL)
			m_side= FixSides.flipSide(m_side);
	}

	/** A buy (or sell) of the month's future, of the size, type and time in force of its presets, for the context's account. */
	public ValueHolder(ContractMonth month, boolean buy, OrderContext context)
	{
		this(month.getContract());
		OrderDefault defaults= context.getDefaults(month.getContract());
		m_orderDefault= defaults;
		m_side= buy ? BUY : SELL;
		m_quantity= defaults.getQuantity();
		m_orderType= defaults.getOrderType();
		m_tif= defaults.getTif();
		m_account= context.getAccount();
	}

	/** The order of the spec, for the context's account. */
	public ValueHolder(OrderContext context, OrderSpec spec)
	{
		this(spec.getContract());
		m_orderDefault= context.getDefaults(spec.getContract());
		m_side= spec.getSide();
		m_quantity= spec.getQuantity();
		m_orderType= spec.getOrderType();
		if(spec.getOrderType().hasLimitPrice())
			setLimitPrice(spec.getLimitPrice());
		m_account= context.getAccount();
	}

	public ValueHandle getHandle()
	{
		return m_handle;
	}

	/** The account the order is for; null for the login's default account. */
	public String getAccount()
	{
		return m_account;
	}

	public void setAccount(String account)
	{
		m_account= account;
		fireChanged();
	}

	/** An account the login has. */
	public boolean isValid()
	{
		return m_account != null && ClientContext.getInstance().getAccountManager().hasAccount(m_account);
	}

	/** The type of the account (jfix.AccountCheck): an advisor's master or client account, or an individual's. */
	public String getAccountType()
	{
		AccountManager accounts= ClientContext.getInstance().getAccountManager();
		if(m_account == null)
			return null;
		if(!accounts.isAdvisor())
			return AccountCheck.INDIVIDUAL;
		return m_account.equals(accounts.getAccountCode()) ? AccountCheck.MASTER : AccountCheck.CLIENT;
	}

	/** An advisor's accounts are institutional, others retail. */
	public String getCategory()
	{
		return ClientContext.getInstance().getAccountManager().isAdvisor() ? AccountCheck.INSTITUTIONAL : AccountCheck.RETAIL;
	}

	/** The open/close codes of a combo order's legs. */
	public OpenCloseCodes getOpenCloseCodes()
	{
		return m_openCloseCodes;
	}

	/** Whether the order opens or closes a position. */
	public AttributeValue getOpenClose()
	{
		return new AttributeValue(this, OpenCloseAttrib.INSTANCE);
	}

	/** The order line is gone: its window closed; its observers hear it once more. */
	public void dispose()
	{
		m_disposed= true;
		fireChanged();
	}

	public boolean isDisposed()
	{
		return m_disposed;
	}

	/** The size the order works now; an order line that releases its quantity in parts sends less than its quantity. */
	public int getSize()
	{
		return m_quantity;
	}

	public void setSize(int size)
	{
		m_quantity= size;
	}

	/** The size sent to the back-end. */
	public int getOrderQuantity()
	{
		return getQuantity();
	}

	/** What of the size is still to fill. */
	public int getWorkingQuantity()
	{
		return Math.max(0, m_quantity - m_filled);
	}

	public boolean isComplete()
	{
		return m_state == FixOrderState.DONE;
	}

	/** Sends the order through the order processor. */
	public void transmit()
	{
		ClientContext.getInstance().getOrderManager().submit(this, OrderAction.TRANSMIT);
	}

	/** The offset of a pegged price from the quote, from the order's presets. */
	public double getPriceOffset()
	{
		return m_orderDefault == null ? 0 : m_orderDefault.getPriceOffset();
	}

	/** An exchange for physical: a stock position traded against a future. */
	public boolean isEfp()
	{
		return m_handle.getSecType() == SecType.EFP;
	}

	/** The future an EFP is traded against; null for other orders. */
	public ContractMonth getFutureLeg()
	{
		return m_futureLeg;
	}

	/** Sizes worked out for the order round up to whole lots, else down. */
	public boolean isRoundingUp()
	{
		return m_roundingUp;
	}

	public void setRoundingUp(boolean roundingUp)
	{
		m_roundingUp= roundingUp;
	}

	/** Where the order is routed: its contract's exchange. */
	public String getDestination()
	{
		return m_handle.getExchange();
	}

	/** The algo the order runs and its parameters. */
	public AlgoAttributeMap getAlgoAttributes()
	{
		return m_algoAttributes;
	}

	/** The algos the destination offers, from the settings; null when it offers none. */
	public AlgoExchanges getAlgoExchanges(String destination)
	{
		return AlgoExchanges.load(ClientContext.getInstance().getSettings(), destination);
	}

	/** What the back-end's reports say of the order beyond its state. */
	public OrderInfo getOrderInfo()
	{
		return new OrderInfo(this);
	}

	/** The local id; it is also the order id the back-end knows the order by. */
	public int getId()
	{
		return m_id;
	}

	public int getOrderId()
	{
		return m_state == FixOrderState.N ? 0 : m_id;
	}

	public OrderRef getOrderRef()
	{
		return new OrderRef(m_id);
	}

	public OrderOrigin getOrigin()
	{
		return m_origin;
	}

	public static boolean isNull(ValueHolder order)
	{
		return order == null || order.m_handle == null;
	}

	public String getSymbol()
	{
		return m_handle.getSymbol();
	}

	public int getContractId()
	{
		return m_handle.getConid();
	}

	public AssetClass getAssetClass()
	{
		return AssetClass.of(m_handle.getSecType());
	}

	/** The security type, the way the FIX messages name it. */
	public jfix.SecType getFixType()
	{
		return m_handle.getSecType();
	}

	public Attributes getAttributes()
	{
		return m_attributes;
	}

	/** The attributes that the order's creation reported as conflicting with the presets. */
	public Attributes getCreationContext()
	{
		return m_creationContext;
	}

	/** The presets that were applied to the order. */
	public Attributes getPresetsContext()
	{
		return m_presetsContext;
	}

	/** The attributes the back-end has: those at the last transmission, or the current ones before it. */
	public Attributes getAlternateAttributes()
	{
		return m_sentAttributes != null ? m_sentAttributes : m_attributes;
	}

	/** Keeps the attributes as they are sent to the back-end. */
	public void markSent()
	{
		m_sentAttributes= m_attributes.copy();
	}

	/** Sets the value of the attribute of the class. */
	public void setValue(Class<?> type, double value)
	{
		m_attributes.setValue(type, Double.valueOf(value));
		fireChanged();
	}

	/** The presets the order was made from: a copy of the order defaults of its security type. */
	public OrderDefault getOrderDefault()
	{
		return m_orderDefault;
	}

	public void setOrderDefault(OrderDefault orderDefault)
	{
		m_orderDefault= orderDefault;
	}

	/** Presets are kept per security type. */
	public String getDefaultsKey()
	{
		return m_handle.getSecType().getCode();
	}

	public char getSide()
	{
		return m_side;
	}

	public void setSide(char side)
	{
		m_side= side;
	}

	public boolean isBuy()
	{
		return m_side == BUY;
	}

	public boolean isSell()
	{
		return m_side == SELL;
	}

	public int getQuantity()
	{
		return m_quantity;
	}

	public void setQuantity(int quantity)
	{
		m_quantity= quantity;
	}

	public int getFilledQuantity()
	{
		return m_filled;
	}

	public double getAvgPrice()
	{
		return m_avgPrice;
	}

	/** The quantity in steps of the contract's size increment. */
	public Quantity getTotalQuantity()
	{
		return new Quantity(m_quantity, m_handle.getLotSize());
	}

	/** The quantity in steps of the given lot size. */
	public Quantity getQuantityFor(double lotSize)
	{
		return new Quantity(m_quantity, lotSize);
	}

	public OrderType getOrderType()
	{
		return m_orderType;
	}

	/** The FIX code of the order type, e.g. '1' (49) for a market order. */
	public int getTypeCode()
	{
		return m_orderType.getFixCode();
	}

	public FixCode getFixCode()
	{
		return FixCode.of(m_orderType);
	}

	/** A new type; prices the type does not carry are dropped. */
	public void changeType(OrderType orderType)
	{
		m_orderType= orderType;
		if(!orderType.hasLimitPrice())
			m_attributes.reset(LimitPriceHolder.INSTANCE);
		if(!orderType.hasAuxPrice())
			m_attributes.reset(StopPriceHolder.INSTANCE);
		fireChanged();
	}

	/** The order can be edited: it is new, or the back-end found it invalid. */
	public boolean isModifiable()
	{
		return m_state == FixOrderState.N || m_state == FixOrderState.V;
	}

	/** An order whose type has no editable aux price still takes one while it can be edited. */
	public boolean canOverrideAuxPrice()
	{
		return isModifiable();
	}

	/** Combination prices are not held to a price grid. */
	public boolean skipsPriceCheck()
	{
		return m_handle.isCombo();
	}

	public MarketRule getMarketRule()
	{
		return m_handle.getMarketRule();
	}

	public RuleSet getRuleSet()
	{
		return new RuleSet(m_handle);
	}

	public PriceState getPriceState()
	{
		return new PriceState(getLimitPrice(), getAuxPrice());
	}

	/** The error of the price last typed for the order, or clears it (null). */
	public void setPriceError(OrderType.OrderPriceType type, InputError error)
	{
		if(error == null)
			m_priceErrors.remove(type);
		else
			m_priceErrors.put(type, error);
		fireChanged();
	}

	/** A new unit of the trailing amount shows at once. */
	public void setUnitChanged(boolean changed)
	{
		if(changed)
			fireChanged();
	}

	public void setOrderType(OrderType orderType)
	{
		m_orderType= orderType;
	}

	/** The limit price; Double.MAX_VALUE when none is set. */
	public double getLimitPrice()
	{
		return m_attributes.getPrice();
	}

	public void setLimitPrice(double limitPrice)
	{
		m_attributes.setPrice(limitPrice);
	}

	/** The stop, trigger or trailing price; Double.MAX_VALUE when none is set. */
	public double getAuxPrice()
	{
		return m_attributes.getAuxPrice();
	}

	public void setAuxPrice(double auxPrice)
	{
		m_attributes.setAuxPrice(auxPrice);
	}

	/**
	 * Sets the aux price typed for the order; a negative price of a contract that cannot trade below zero is refused
	 * with an error over the parent.
	 */
	public boolean applyAuxPrice(double price, Component parent)
	{
		if(price < 0 && !getMarketRule().isNegativeCapable())
		{
			Logger.showError(parent, ExerciseTags.INVALID_VALUE.format(Logger.formatNumber(price)));
			return false;
		}
		m_priceErrors.remove(OrderType.OrderPriceType.STOP_PRICE);
		setAuxPrice(price);
		fireChanged();
		return true;
	}

	/** The aux price the back-end has; for a trailing type, its trailing amount. Before the back-end has one, the current one if fallback. */
	public double getAlternateAuxPrice(OrderType type, boolean fallback)
	{
		Attributes attributes= fallback ? getAlternateAttributes() : m_sentAttributes;
		if(attributes == null)
			return Double.MAX_VALUE;
		if(type.isTrailing())
		{
			Object amount= attributes.getValue(TrailingAmountHolder.INSTANCE);
			return amount == null ? Double.MAX_VALUE : ((Double)amount).doubleValue();
		}
		return attributes.getAuxPrice();
	}

	/** The aux price as money: a trailing percentage is taken of the limit price (or the last price). */
	public double getAuxAmount()
	{
		double aux= getAuxPrice();
		if(aux == Double.MAX_VALUE || !m_orderType.isTrailing())
			return aux;
		double base= getLimitPrice() != Double.MAX_VALUE ? getLimitPrice() : m_handle.getQuote(ValueHandle.LAST);
		return m_attributes.getUnit().toAmount(aux, base, getMarketRule());
	}

	/** The trailing amount of a trailing order, in the unit of its attributes. */
	public void setTrailingAmount(double amount)
	{
		m_attributes.setValue(TrailingAmountHolder.INSTANCE, Double.valueOf(amount));
	}

	public char getTif()
	{
		return m_tif;
	}

	public void setTif(char tif)
	{
		m_tif= tif;
	}

	public FixOrderState getState()
	{
		return m_state;
	}

	public void setState(FixOrderState state)
	{
		m_state= state;
	}

	/** The back-end's text of the state; for a new order, the error of the price last typed, if any. */
	public String getStatusText()
	{
		if(m_state == FixOrderState.N && !m_priceErrors.isEmpty())
			return m_priceErrors.values().iterator().next().toString();
		return m_statusText;
	}

	/** A new state and the text that tells it, from the back-end or from this side. */
	public void applyStatus(FixOrderState state, String text)
	{
		m_state= state;
		m_statusText= text;
		m_cancelled= state == FixOrderState.C;
		fireChanged();
	}

	/** The filled size and the average price of the fills so far. */
	public void setFilled(int filled, double avgPrice)
	{
		m_filled= filled;
		m_avgPrice= avgPrice;
	}

	/** The order was made here and not yet sent. */
	public boolean isNewOrder()
	{
		return m_state == FixOrderState.N;
	}

	public boolean isTransmitted()
	{
		return m_state != FixOrderState.N && m_state != FixOrderState.V;
	}

	/** Transmitted and neither filled nor cancelled. */
	public boolean isActive()
	{
		return isTransmitted() && m_state != FixOrderState.DONE && m_state != FixOrderState.C;
	}

	public boolean isCancelled()
	{
		return m_cancelled;
	}

	public boolean isChildHedge()
	{
		return m_attributes.isHedge();
	}

	/** The order's presets carry a flag. */
	public boolean isFlagged()
	{
		return m_orderDefault != null && Logger.isNotEmpty(m_orderDefault.getFlag());
	}

	public ValueHolder getParent()
	{
		return m_parent;
	}

	public void setParent(ValueHolder parent)
	{
		m_parent= parent;
	}

	/** A child linked to this order becomes an order line of its own, unless it is one already. */
	public void addChild(ValueHolder child)
	{
		if(!ClientContext.getInstance().getOrderBook().getOrders().contains(child))
			ClientContext.getInstance().getOrderManager().add(child);
	}

	/** The children, hedges and attached orders of this order. */
	public OrderGroup getGroup()
	{
		return m_group;
	}

	/** The key of the one-cancels-all group the order is in; null for none. */
	public String getGroupKey()
	{
		return m_attributes.getGroupKey();
	}

	public String getTrailingKey()
	{
		return m_attributes.getTrailingKey();
	}

	public TrailingRegistry getTrailingRegistry()
	{
		return ClientContext.getInstance().getOrderManager().getTrailingRegistry();
	}

	public void attach(Observer observer)
	{
		addObserver(observer);
	}

	public void detach(Observer observer)
	{
		deleteObserver(observer);
	}

	/** Tells the observers (the order table, the processor's handlers) that the order changed. */
	public void fireChanged()
	{
		setChanged();
		notifyObservers(this);
	}

	/** A change of the parent reaches an untransmitted child as its change code; the child shows it again. */
	public void applyChange(int change)
	{
		fireChanged();
	}

	public void refresh()
	{
		fireChanged();
	}

	/** The key of the order's messages in a message pane. */
	public String getKey()
	{
		return "o" + m_id;
	}

	/** The window the order's messages open over. */
	public Component getWindow()
	{
		return ClientContext.getMainFrame();
	}

	public String getDescription()
	{
		return getDescription(false);
	}

	/** "BUY 100 AAPL LMT 190.12"; with the state when asked. */
	public String getDescription(boolean withState)
	{
		StringBuilder buf= new StringBuilder();
		buf.append(isBuy() ? "BUY" : "SELL").append(' ').append(m_quantity).append(' ').append(getSymbol()).append(' ').append(m_orderType.getCode());
		if(m_orderType.hasLimitPrice() && getLimitPrice() != Double.MAX_VALUE)
			buf.append(' ').append(m_handle.getMarketRule().formatFor(getLimitPrice(), m_handle));
		if(m_orderType.hasAuxPrice() && getAuxPrice() != Double.MAX_VALUE)
			buf.append(' ').append(m_handle.getMarketRule().formatFor(getAuxPrice(), m_handle));
		if(withState)
			buf.append(" (").append(m_state.getText()).append(')');
		return buf.toString();
	}

	@Override
	public String toString()
	{
		return "#" + m_id + " " + getDescription(true);
	}

	/** How the order's sizes show: its contract's size display. */
	public SizeDisplayType getDisplayType()
	{
		return getHandle().getSizeFormatter().getDisplayType();
	}

	/** The factor the order's prices are shown divided by. */
	public int getScale()
	{
		return getHandle().getMarketRule().getPriceMagnifier();
	}

	/** The display settings the order's values show with. */
	public DisplaySettings getFormatOptions()
	{
		return getHandle().getLadderSettings();
	}

	/** Another contract for the order, e.g. the one a hedge trades. */
	public void setHandle(ValueHandle handle)
	{
		m_handle= handle;
		fireChanged();
	}

	/** The user changed the order in a window: its lines show it. */
	public void setModified(boolean modified)
	{
		if(modified)
			fireChanged();
	}

	/** The order was made as an attached order of a parent. */
	public boolean isAttached()
	{
		return m_attached;
	}

	public void setAttached(boolean attached)
	{
		m_attached= attached;
	}

	/** The role the order plays for its parent; null for none. */
	public AttachedOrderStrategy getStrategy()
	{
		return m_strategy;
	}

	public void setStrategy(AttachedOrderStrategy strategy)
	{
		m_strategy= strategy;
	}

	/** When the order closes by itself, in milliseconds of the epoch; Long.MAX_VALUE for never. */
	public long getAutoClose()
	{
		return m_autoClose;
	}

	/** The order another one trades for; none, since the orders here trade for themselves. */
	public ValueHolder getTradingOrder()
	{
		return null;
	}

	public boolean isChildOrder()
	{
		return m_parent != null;
	}

	public boolean isSpread()
	{
		return m_handle.isCombo();
	}

	public static boolean isComboOrder(ValueHolder order)
	{
		return !isNull(order) && order.m_handle.isCombo();
	}

	/** Filled or cancelled. */
	public boolean isClosed()
	{
		return m_state == FixOrderState.DONE || m_state == FixOrderState.C;
	}

	/** The account is suspended. */
	public boolean isSuspended()
	{
		return ClientContext.getInstance().isSuspended();
	}

	/** The contract expired: its expiry (yyyyMMdd) is before today. */
	public boolean isExpired()
	{
		String expiry= m_handle.getExpiry();
		return expiry != null && expiry.length() >= 8 && expiry.substring(0, 8).compareTo(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())) < 0;
	}

	/** The editors show the order's messages while it can be changed. */
	public boolean showsMessages()
	{
		return isModifiable();
	}

	/** An order of an algo strategy needs the extended order entry for its parameters. */
	public boolean needsExtendedEntry()
	{
		return m_orderDefault != null && Logger.isNotEmpty(m_orderDefault.getAlgoStrategy());
	}

	/** A child of a parent, an order linked with others of its group, or an order on its own. */
	public jfix.OrderKind getKind()
	{
		if(m_parent != null)
			return jfix.OrderKind.CHILD;
		return m_group.isAttachedEmpty() ? jfix.OrderKind.STANDALONE : jfix.OrderKind.LINKED;
	}

	/** The kind of order a flow line shows captions for. */
	public jibtypes.OrderKind getOrderKind()
	{
		return jibtypes.OrderKind.of(m_orderType);
	}

	public boolean hasHedgeOrder()
	{
		return getHedgeOrder() != null;
	}

	/** The order's child hedge; null for none. */
	public ValueHolder getHedgeOrder()
	{
		return m_group.findChild(OrderGroup.childFilter);
	}

	/** The price of the type as the order's cells show it; empty when the order has none. */
	public String getPrice(OrderType.OrderPriceType type)
	{
		double price= type == OrderType.OrderPriceType.STOP_PRICE ? getAuxPrice() : getLimitPrice();
		return price == Double.MAX_VALUE ? "" : m_handle.getMarketRule().formatFor(price, m_handle);
	}

	/** The adjusted-stop trigger price, apart from the stop price; orders of this build have none (Double.MAX_VALUE). */
	public double getTriggerValue()
	{
		return Double.MAX_VALUE;
	}

	/** The price the order's preset offset was taken from: its limit price. */
	public double getOffsetPrice()
	{
		return getLimitPrice();
	}

	/** The price a reference offset was taken from: its aux price. */
	public double getReferencePrice()
	{
		return getAuxPrice();
	}

	/** What a stop of the order follows; null for an order without a stop. */
	public jibtypes.ReferenceType getReferenceType()
	{
		if(m_orderType.isTrailing())
			return jibtypes.ReferenceType.TRAILING;
		return m_orderType.hasAuxPrice() ? jibtypes.ReferenceType.PRICE : null;
	}

	/** The values of the order's attributes now (alternate: those the back-end has). */
	public AttributeSnapshot getAttributeSnapshot(boolean alternate)
	{
		AttributeSnapshot snapshot= new AttributeSnapshot();
		snapshot.update(this, alternate ? getAlternateAttributes() : m_attributes);
		return snapshot;
	}

	/** The last status message of the back-end; null for an order not transmitted. */
	public String getFixData()
	{
		return isTransmitted() ? m_statusText : null;
	}

	/** Whether the account may trade the order's contract: not an index. */
	public TradingPermission getDefaultPermission()
	{
		return getPermission(m_handle.getCode());
	}

	public TradingPermission getPermission(String contractKey)
	{
		return m_handle.getSecType() == jfix.SecType.INDEX ? TradingPermission.DENIED : TradingPermission.ALLOWED;
	}
}
