package trader.order;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import belvalio.OrderDefaults;

import jclient.ClientContext;
import jclient.MessageDispatcher;
import jclient.OrderCreator;
import jclient.OrderRef;
import jclient.ServerMessage;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.CancelRequest;
import jfix.FixMessage;
import jfix.FixOrderState;
import jfix.OrderRequest;
import jfix.Request;

import jutils.Logger;

import trader.order.proc.OrderCallback;
import trader.order.proc.OrderCloner;
import trader.order.proc.OrderProcessor;
import trader.order.proc.OrderStatusTag;
import trader.order.proc.ProcessorState;

import feature.hedging.HedgingHelper;

/**
 * Creates order lines, passes them through the order processor to the back-end (35=D, 35=F) and applies the
 * back-end's status messages (35=8) to them.
 */
public class OrderManager
{
	private final ClientContext m_context;
	private final OrderBook m_book;
	private final OrderDefaults m_defaults;
	private final OrderEventQueue m_eventBus= new OrderEventQueue();
	private final GroupRegistry m_groups= new GroupRegistry(m_eventBus);
	private final TrailingRegistry m_trailing= new TrailingRegistry();
	private final HedgeService m_hedgeService= new HedgeService();
	private final OrderProcessor m_processor;
	private final EntryHandler m_entryHandler= new EntryHandler(this);
	private final ProcessorState m_processorState= new ProcessorState();
	private final HedgingHelper m_hedgingHelper= new HedgingHelper();

	public OrderManager(ClientContext context, MessageDispatcher dispatcher, OrderBook book, OrderDefaults defaults)
	{
		m_context= context;
		m_book= book;
		m_defaults= defaults;
		m_processor= new OrderProcessor(this, m_eventBus);
		dispatcher.register("8", this::onStatus);
		dispatcher.register("9", this::onCancelReject);
	}

	public OrderProcessor getProcessor()
	{
		return m_processor;
	}

	/** Opens order entry for contracts. */
	public EntryHandler getEntryHandler()
	{
		return m_entryHandler;
	}

	/** The edit in progress of an order table's cell ends, keeping what was typed. */
	public void stopEditing()
	{
		Component focus= KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		JTable table= focus instanceof JTable ? (JTable) focus : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, focus);
		if(table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	public OrderEventQueue getEventBus()
	{
		return m_eventBus;
	}

	public GroupRegistry getGroupRegistry()
	{
		return m_groups;
	}

	public TrailingRegistry getTrailingRegistry()
	{
		return m_trailing;
	}

	public HedgeService getHedgeService()
	{
		return m_hedgeService;
	}

	/** The presets of every security type. */
	public OrderDefaults getDefaultsContext()
	{
		return m_defaults;
	}

	/**
	 * A new order line for the contract on the side, from the presets of its security type: their size, order type,
	 * time in force and attributes, and a limit price at the side of the quote it trades against, moved by the
	 * presets' price offset.
	 */
	public ValueHolder createOrder(ValueHandle contract, char side)
	{
		OrderDefault defaults= m_defaults.get(contract.getSecType().getCode()).copy();
		OrderDefaultLink link= m_context.getSettings().getOrderSettings().getDefaultLinks().find(contract.getSecType().toString(), contract.getUnderlyingSymbol(), contract.getExchange(), false);
		if(link != null)
		{
			// The scope's saved defaults for attached orders win over the security type's.
			defaults.setTif(link.getOrderDefault().getTif());
			defaults.setAttachedOrder(link.getOrderDefault().getAttachedOrder().copy());
		}
		ValueHolder order= new ValueHolder(contract, OrderOrigin.MANUAL);
		order.setOrderDefault(defaults);
		order.setSide(side);
		order.setQuantity(defaults.getQuantity());
		order.setOrderType(defaults.getOrderType());
		order.setTif(defaults.getTif());
		order.getAttributes().putAll(defaults.getAttributes());
		priceFromQuote(order);
		add(order);
		return order;
	}

	/** The order's prices: the side of its contract's quote it trades against, moved by the presets' offset; none without that quote. */
	public void priceFromQuote(ValueHolder order)
	{
		ValueHandle contract= order.getHandle();
		boolean buy= order.isBuy();
		double quote= contract.getQuote(buy ? ValueHandle.ASK : ValueHandle.BID);
		if(!Double.isNaN(quote))
		{
			double offset= order.getOrderDefault().getPriceOffset();
			double price= contract.getMarketRule().roundPrice(buy ? quote + offset : quote - offset);
			if(order.getOrderType().hasLimitPrice())
				order.setLimitPrice(price);
			if(order.getOrderType().hasAuxPrice())
				order.setAuxPrice(price);
		}
	}

	/**
	 * A new order line for the request's contract (or the contract given, unless it is EMPTY), on the side the presets
	 * give; the callback hears of it, then a transmitting request sends it.
	 */
	public ValueHolder createOrder(ValueHandle contract, OrderCreator request, trader.order.OrderCallback callback)
	{
		ValueHandle handle= ValueHandle.isEmpty(contract) ? request.getContract() : contract;
		OrderDefault defaults= m_defaults.get(handle.getSecType().getCode());
		ValueHolder order= createOrder(handle, defaults.getSide() == ValueHolder.SELL ? ValueHolder.SELL : ValueHolder.BUY);
		callback.onNewOrder(order, request);
		if(request.isTransmit())
			submit(order, OrderAction.TRANSMIT);
		return order;
	}

	/** The user or another window changed the order: it is kept in the book and its line shows the change. */
	public void update(ValueHolder order)
	{
		m_book.add(order);
		order.fireChanged();
	}

	/** Whether the processor takes an order as it is, and the order it refused. */
	public ProcessorState getProcessorState()
	{
		return m_processorState;
	}

	public HedgingHelper getHedgingHelper()
	{
		return m_hedgingHelper;
	}

	/** How many attached orders the order hotkeys add to a parent (settings key order.attachedCount, default 2). */
	public int getAttachedOrderCount()
	{
		return m_context.getSettings().getInt("order.attachedCount", 2);
	}

	/** Puts the order into the order book and, on the event thread, into the order table. */
	public void add(final ValueHolder order)
	{
		m_book.add(order);
		if(SwingUtilities.isEventDispatchThread())
			m_context.getOrderTable().addOrder(order);
		else
			SwingUtilities.invokeLater(() -> m_context.getOrderTable().addOrder(order));
	}

	/** An order line never transmitted leaves the order book and the order table. */
	public void remove(ValueHolder order)
	{
		m_book.remove(order);
		m_context.getOrderTable().removeOrder(order);
	}

	public void submit(ValueHolder order, OrderAction action)
	{
		submit(order, action, false, false, OrderCallback.DEFAULT_CALLBACK);
	}

	/**
	 * Passes the order through the processor's checks to the back-end; the callback hears how it ended. The back-end
	 * takes no changes of a transmitted order: such an order is not sent again.
	 */
	public void submit(ValueHolder order, OrderAction action, boolean silent, boolean conflictResolved, OrderCallback callback)
	{
		if(!order.isModifiable())
		{
			Logger.warning("Not sent again: " + order);
			callback.onOrder(OrderResult.CANCELLED, order);
			return;
		}
		Component window= ClientContext.getMainFrame();
		OrderCreator creator= OrderCreator.forOrder(order, window);
		creator.setSilent(silent);
		creator.setConflictResolved(conflictResolved);
		if(!m_book.getOrders().contains(order))
			add(order);
		m_processor.place(order, creator, callback);
	}

	/** Places the order under its reference: through the processor's checks, asking nothing when silent. */
	public void place(ValueHolder order, OrderRef ref, boolean silent)
	{
		Logger.info("Place order " + ref.getValue() + ": " + order.getDescription());
		submit(order, OrderAction.TRANSMIT, silent, false, OrderCallback.DEFAULT_CALLBACK);
	}

	/** Sends the order to the back-end; it is pending until the back-end answers. */
	public void send(ValueHolder order)
	{
		m_book.add(order);
		order.markSent();
		order.applyStatus(FixOrderState.PENDING, FixOrderState.PENDING.getText());
		m_context.sendRequest(new Request("D", new OrderRequest(order), '1'));
	}

	/**
	 * Cancels a transmitted order at the back-end, with the working orders grouped under it (its attached orders); an
	 * order never transmitted is cancelled here.
	 */
	public void cancelOrder(ValueHolder order, String description)
	{
		Logger.info("Cancel " + description);
		if(!order.isTransmitted())
		{
			order.applyStatus(FixOrderState.C, FixOrderState.C.getText());
			return;
		}
		m_context.sendRequest(new Request("F", new CancelRequest(order), '1'));
		for(ValueHolder child : m_groups.getChildren(order))
		{
			if(child.isActive())
				m_context.sendRequest(new Request("F", new CancelRequest(child), '1'));
		}
	}

	/** Starts the cloning of the order: the cloner gets a copy of it, if it accepts one; the copy becomes an order line when it is submitted. */
	public void register(ValueHolder order, OrderCloner cloner)
	{
		ValueHolder copy= OrderOrigin.REVERSAL.createOrder(order);
		copy.setOrderType(order.getOrderType());
		copy.setLimitPrice(order.getLimitPrice());
		copy.setAuxPrice(order.getAuxPrice());
		if(!cloner.accepts(copy, order))
		{
			cloner.onError("Cannot clone " + order.getDescription());
			return;
		}
		cloner.initReversal(copy);
	}

	/** Orders were sent and the back-end has not answered them yet. */
	public boolean isBusy()
	{
		return !m_book.select(order -> order.getState() == FixOrderState.PENDING).isEmpty();
	}

	/** The back-end's status of an order: its state, the text (58), the filled size (14) and the average price (6). */
	private void onStatus(FixMessage message)
	{
		final ValueHolder order= m_book.find(message.getInt(11));
		if(order == null)
		{
			Logger.warning("Status of an unknown order: " + message);
			return;
		}
		final FixOrderState state= FixOrderState.forCode(message.get(39).charAt(0));
		final OrderStatusTag tag= new OrderStatusTag(new ServerMessage(message));
		final int filled= message.get(14) == null ? order.getFilledQuantity() : message.getInt(14);
		final double avgPrice= message.get(6) == null ? order.getAvgPrice() : message.getDouble(6);
		SwingUtilities.invokeLater(() -> {
			order.setFilled(filled, avgPrice);
			order.applyStatus(state, tag.format(new String[] { order.getDescription() }));
		});
	}

	/** The back-end refused a cancel (35=9): the order keeps its state and tells why (58). */
	private void onCancelReject(FixMessage message)
	{
		final ValueHolder order= m_book.find(message.getInt(11));
		if(order == null)
			return;
		final String text= message.get(58);
		SwingUtilities.invokeLater(() -> order.applyStatus(order.getState(), text));
	}
}
