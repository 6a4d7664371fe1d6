/*
 * Checks the order rules against one ClientContext, which is built once from an empty temporary
 * settings file. The rules covered are the prices and sides of attached child orders built from
 * presets, the stripping of the outside-RTH and pre-open flags, the transaction conflict check of
 * OrderSubmitter, and the filters of an order group. Small factories build a contract with a fixed
 * bid and ask, a 100-share order on it, and a preset with fixed distances. describe renders the
 * resulting children as one string, so each case is a single comparison. After each test every
 * open window is disposed on the event thread.
 */
package trader.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;
import belvalio.Settings;
import feature.configure.order.attached.AttachedOrderHelper;
import jattrib.Attribute;
import jattrib.attribs.AllowPreOpenForRth;
import jattrib.attribs.OutsideRth;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.holder.TIFHolder;
import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.PriceType;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.order.AttachedStrategyFilter;
import jclient.order.OrderGroup;
import jclient.order.PeerOrderFilter;
import jclient.order.SameSymbolOtherOrderFilter;
import jfix.SecType;
import jfix.TimeInForce;
import jibtypes.OrderType;
import pelbetec.AutoStop;
import talnozo.Fraction;
import talnozo.MarketRule;
import trader.order.proc.EventListener;
import trader.order.proc.EventQueue;
import trader.order.proc.GroupingEntry;
import trader.order.proc.OrderAttributeChecker;
import trader.order.proc.OrderCreationEvent;
import trader.order.proc.OrderSubmitter;

/** The rules the order jobs rest on: attached child prices, the outside-RTH strip, the presets conflict check and the group filters. */
public class OrderRulesTest
{
	/**
	 * Static and set once, so the order manager, its event bus and its group registry carry over
	 * from one test to the next.
	 */
	private static ClientContext s_context;

	@BeforeClass
	public static void context() throws Exception
	{
		// createTempFile makes an empty file, which gives Settings a real path to read and write;
		// deleteOnExit removes it when the JVM ends.
		File file= File.createTempFile("rules", ".properties");
		file.deleteOnExit();
		s_context= new ClientContext(new Settings(file));
	}

	@After
	public void closeWindows() throws Exception
	{
		// invokeAndWait rather than invokeLater, so every window a test opened is gone before the
		// next test starts; disposal runs on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			for(Window window : Window.getWindows())
				window.dispose();
		});
	}

	private static ValueHandle contract(String symbol, SecType type, double bid, double ask)
	{
		// The id is the symbol's hash code, so the same symbol always gives the same id; the
		// market rule has a fixed tick of 1/100.
		ValueHandle contract= new ValueHandle(symbol, symbol.hashCode(), type, "SMART", "NASDAQ", "USD", null, MarketRule.tickRule(new Fraction(1, 100)));
		contract.setQuote(ValueHandle.BID, bid);
		contract.setQuote(ValueHandle.ASK, ask);
		return contract;
	}

	private static ValueHolder order(ValueHandle contract, char side, OrderType type, double limit)
	{
		ValueHolder order= new ValueHolder(contract);
		// Defaults come from the security type's code; the quantity of 100 set below feeds the
		// hedge size checked later (100 × 100 = 10000).
		order.setOrderDefault(new OrderDefault(contract.getSecType().getCode()));
		order.setSide(side);
		order.setQuantity(100);
		order.setOrderType(type);
		order.setLimitPrice(limit);
		return order;
	}

	private static AttachedOrderData2 preset(AutoStop stop, boolean autoLimit, Unit unit)
	{
		// The stop sits 2 units from the parent price and the profit limit 3 units, with a
		// stop-limit offset of 0.5 and a trail of 1 unit, all in the given unit; the expected
		// prices in the tests follow from these numbers.
		AttachedOrderData2 data= new AttachedOrderData2();
		data.setAutoStop(stop);
		data.setAutoLimit(autoLimit);
		data.setLowerUnit(new PriceTypeQuantityUnit(PriceType.PARENT, 2, unit, false));
		data.setUpperUnit(new PriceTypeQuantityUnit(PriceType.PARENT, 3, unit, false));
		data.setOffset(0.5);
		data.setTrailing(new PriceTypeQuantityUnit(PriceType.PARENT, 1, unit, false));
		return data;
	}

	private static OrderList attach(AttachedOrderData2 set, ValueHolder parent)
	{
		OrderList children= new OrderList();
		// The boolean result of attachOrders is dropped here; the next test checks the refused
		// case directly.
		AttachedOrderHelper.attachOrders(set, parent, children, OrderOrigin.ATTACHED);
		return children;
	}

	private static String describe(OrderList orders)
	{
		List<String> texts= new ArrayList<String>();
		for(ValueHolder order : orders)
			texts.add((order.isBuy() ? "B " : "S ") + order.getOrderType() + " " + order.getLimitPrice() + " " + order.getAuxPrice());
		return texts.toString();
	}

	@Test
	public void attachedChildPricesFollowTheirKindAndTheParentsSide()
	{
		ValueHandle aapl= contract("AAPL", SecType.STK, 99.99, 100.01);
		// Holds the text of an unset price, which appears in the expected strings.
		double none= Double.MAX_VALUE;
		// A buy at 100 with a plain stop gives one sell stop with aux 100 - 2 = 98.0 and no limit.
		assertEquals("[S STP " + none + " 98.0]", describe(attach(preset(AutoStop.AUTO_STOP_STOP, false, Unit.AMOUNT), order(aapl, ValueHolder.BUY, OrderType.LIMIT, 100))));
		// A stop limit adds a limit of 98.0 - 0.5 = 97.5 below the 98.0 trigger.
		assertEquals("[S STP LMT 97.5 98.0]", describe(attach(preset(AutoStop.AUTO_STOP_LMT, false, Unit.AMOUNT), order(aapl, ValueHolder.BUY, OrderType.LIMIT, 100))));
		// A trailing stop holds the trail amount, 1.0, as aux rather than a price.
		assertEquals("[S TRAIL " + none + " 1.0]", describe(attach(preset(AutoStop.AUTO_TRAILING_STOP, false, Unit.AMOUNT), order(aapl, ValueHolder.BUY, OrderType.LIMIT, 100))));
		// Auto limit alone gives one sell limit at 100 + 3 = 103.0.
		assertEquals("[S LMT 103.0 " + none + "]", describe(attach(preset(AutoStop.NONE, true, Unit.AMOUNT), order(aapl, ValueHolder.BUY, OrderType.LIMIT, 100))));
		// A sell parent mirrors both children: a buy stop at 100 + 2 = 102.0 and a buy limit at
		// 100 - 3 = 97.0, with the stop listed first.
		assertEquals("[B STP " + none + " 102.0, B LMT 97.0 " + none + "]", describe(attach(preset(AutoStop.AUTO_STOP_STOP, true, Unit.AMOUNT), order(aapl, ValueHolder.SELL, OrderType.LIMIT, 100))));
		// 2 percent of 100 is 2, so the percent unit yields the same 98.0 as the amount case.
		assertEquals("[S STP " + none + " 98.0]", describe(attach(preset(AutoStop.AUTO_STOP_STOP, false, Unit.PERCENT), order(aapl, ValueHolder.BUY, OrderType.LIMIT, 100))));
		AttachedOrderData2 bracket= preset(AutoStop.ADJUSTABLE_STOP, false, Unit.AMOUNT);
		// With a zero trail the adjustable stop stays at 98.0, and an entry unit of 4 adds a sell
		// limit at 100 + 4 = 104.0.
		bracket.setTrailing(new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false));
		bracket.setEntryUnit(new PriceTypeQuantityUnit(PriceType.PARENT, 4, Unit.AMOUNT, false));
		assertEquals("[S STP " + none + " 98.0, S LMT 104.0 " + none + "]", describe(attach(bracket, order(aapl, ValueHolder.BUY, OrderType.LIMIT, 100))));
		AttachedOrderData2 adjustable= preset(AutoStop.NONE, true, Unit.AMOUNT);
		// Enabling the adjustable settings leaves the children as before: one limit at 103.0.
		adjustable.getAdjustableSettings(null).setEnabled(true);
		assertEquals("[S LMT 103.0 " + none + "]", describe(attach(adjustable, order(aapl, ValueHolder.BUY, OrderType.LIMIT, 100))));
		// presets copied from these keep the adjustable order
		assertTrue(adjustable.copy().getAdjustableSettings(null).isEnabled());
	}

	@Test
	public void unsupportedAttachedCasesWarnOrReportConflicts() throws Exception
	{
		// ticks as a trailing unit are refused for a future, with a warning
		ValueHandle es= contract("ES", SecType.FUT, 4999.75, 5000.25);
		// Unit.RELATIVE on a future's trailing stop makes attachOrders return false.
		AttachedOrderData2 trailing= preset(AutoStop.AUTO_TRAILING_STOP, false, Unit.RELATIVE);
		assertFalse(AttachedOrderHelper.attachOrders(trailing, order(es, ValueHolder.BUY, OrderType.LIMIT, 5000), new OrderList(), OrderOrigin.ATTACHED));
		// a time in force of the opening only does not apply to the children: a conflict of the group's transaction
		ValueHolder parent= order(es, ValueHolder.BUY, OrderType.LIMIT, 5000);
		parent.setTif(TimeInForce.OPG);
		OrderEventQueue queue= s_context.getOrderManager().getEventBus();
		List<OrderCreationEvent> events= new ArrayList<OrderCreationEvent>();
		// Registered at the queue's current count; it records every creation event posted after
		// this point.
		queue.addListener(queue.getCount(), new EventListener()
		{
			public boolean isEnabled()
			{
				return true;
			}

			public void onEvent(OrderCreationEvent event)
			{
				events.add(event);
			}
		});
		OrderList children= new OrderList();
		// The grouping entry adds each child to the parent's group as an attached order, so the
		// registry later reports them as the parent's children.
		AttachedOrderHelper.attachOrders(preset(AutoStop.AUTO_STOP_STOP, true, Unit.AMOUNT), parent, children, OrderOrigin.ATTACHED, new GroupingEntry()
		{
			public boolean isEnabled()
			{
				return true;
			}

			public void accept(ValueHolder owner, ValueHolder child)
			{
				owner.getGroup().addAttached(child);
			}
		});
		assertEquals(2, children.size());
		// Two of each event type are expected, and the first conflict names the TIF attribute,
		// because OPG does not carry over to the children.
		assertEquals("[START, START, CONFLICT_BY_CONTRACT, CONFLICT_BY_CONTRACT, END, END]", types(events));
		assertSame(TIFHolder.INSTANCE, events.get(2).getAttribute());
		// The registry's children for the parent must equal the list attachOrders filled.
		assertEquals(children, s_context.getOrderManager().getGroupRegistry().getChildren(parent));
	}

	private static String types(List<OrderCreationEvent> events)
	{
		List<OrderCreationEvent.Type> types= new ArrayList<OrderCreationEvent.Type>();
		for(OrderCreationEvent event : events)
			types.add(event.getType());
		return types.toString();
	}

	@Test
	public void outsideRthAndPreOpenAreStrippedWhereTheyDoNotApply()
	{
		ValueHolder cash= order(contract("EUR.USD", SecType.CASH, 1.0849, 1.0851), ValueHolder.BUY, OrderType.LIMIT, 1.085);
		// The cash order has both session flags set in its defaults and in its attributes.
		cash.getOrderDefault().setOutsideRth(true);
		cash.getOrderDefault().setAllowPreOpen(true);
		cash.getAttributes().add(OutsideRth.INSTANCE);
		cash.getAttributes().add(AllowPreOpenForRth.INSTANCE);
		List<ValueHolder> proceeded= new ArrayList<ValueHolder>();
		// The enabled checker removes both attributes from the cash order, then calls the
		// continuation once.
		new OrderAttributeChecker(OrderCreator.forOrder(cash, null), true).check(cash, (order, outsideRth) -> proceeded.add(order));
		assertFalse(cash.getAttributes().contains(OutsideRth.INSTANCE));
		assertFalse(cash.getAttributes().contains(AllowPreOpenForRth.INSTANCE));
		assertEquals(1, proceeded.size());

		ValueHolder stock= order(contract("AAPL", SecType.STK, 99.99, 100.01), ValueHolder.BUY, OrderType.LIMIT, 100);
		stock.getOrderDefault().setOutsideRth(true);
		stock.getAttributes().add(OutsideRth.INSTANCE);
		// A disabled checker leaves OutsideRth on the stock order and never calls the
		// continuation, so proceeded stays at 1.
		OrderAttributeChecker disabled= new OrderAttributeChecker(OrderCreator.forOrder(stock, null), false);
		disabled.check(stock, (order, outsideRth) -> proceeded.add(order));
		assertTrue(stock.getAttributes().contains(OutsideRth.INSTANCE));
		assertFalse(disabled.isEnabled());
		assertEquals(1, proceeded.size());
	}

	@Test
	public void conflictsReportedForTheTransactionMakeAPresetsConflict()
	{
		OrderEventQueue queue= s_context.getOrderManager().getEventBus();
		OrderSubmitter submitter= new OrderSubmitter(queue);
		ValueHolder order= order(contract("AAPL", SecType.STK, 99.99, 100.01), ValueHolder.BUY, OrderType.LIMIT, 100);
		Attribute[] checked= { OrderTypeHolder.INSTANCE, TIFHolder.INSTANCE };
		// For a new order, validate opens a transaction and returns its id.
		int txId= submitter.validate(order, OrderCreator.forOrder(order, null), EventQueue.NO_ID);
		assertNotEquals(EventQueue.NO_ID, txId);
		queue.post(new OrderCreationEvent(txId, order, OrderCreationEvent.Type.START));
		// START alone is not a conflict.
		assertFalse(submitter.hasConflict(order, checked));
		// A conflict posted under a different transaction id, txId + 1, is not counted.
		queue.post(new OrderCreationEvent(txId + 1, order, OrderCreationEvent.Type.CONFLICT_BY_CONTRACT, TIFHolder.INSTANCE));
		assertFalse(submitter.hasConflict(order, checked));
		// The same conflict under this transaction's id, for an attribute in checked, makes
		// hasConflict true.
		queue.post(new OrderCreationEvent(txId, order, OrderCreationEvent.Type.CONFLICT_BY_CONTRACT, TIFHolder.INSTANCE));
		assertTrue(submitter.hasConflict(order, checked));
		// a transmitted order is a modification: no conflict check is set up
		order.setState(jfix.FixOrderState.S);
		assertEquals(EventQueue.NO_ID, submitter.validate(order, OrderCreator.forOrder(order, null), EventQueue.NO_ID));
	}

	@Test
	public void groupFiltersTrackChildrenHedgesAndAttachedOrders()
	{
		ValueHandle aapl= contract("AAPL", SecType.STK, 99.99, 100.01);
		ValueHolder parent= order(aapl, ValueHolder.BUY, OrderType.LIMIT, 100);
		// delta shares AAPL with the parent; fx hedges on EUR.USD.
		ValueHolder delta= order(aapl, ValueHolder.SELL, OrderType.LIMIT, 100);
		ValueHolder fx= order(contract("EUR.USD", SecType.CASH, 1.08, 1.09), ValueHolder.SELL, OrderType.LIMIT, 1.08);
		delta.getAttributes().add(jattrib.attribs.ChildHedgeOrder.INSTANCE);
		delta.getAttributes().setHedgingType(HedgingTypeEnum.DELTA);
		fx.getAttributes().add(jattrib.attribs.ChildHedgeOrder.INSTANCE);
		fx.getAttributes().setHedgingType(HedgingTypeEnum.FX);
		OrderGroup group= parent.getGroup();
		// attach makes each hedge a child of the parent; the next line checks this for fx.
		group.attach(delta);
		group.attach(fx);
		assertSame(parent, fx.getParent());
		// Exactly one of the two hedges matches hedgeTypeOneFilter, and findChild with the
		// opposite filter returns fx.
		assertEquals(1, group.countMatching(OrderGroup.hedgeTypeOneFilter));
		assertSame(fx, group.findChild(OrderGroup.hedgeTypeNotOneFilter));
		assertFalse(group.anyChildMatches(OrderGroup.activeFilter));
		assertEquals("D", OrderGroup.describeHedgeType(delta));
		// A hedge's group key is the parent's id as text.
		assertEquals(String.valueOf(parent.getId()), delta.getAttributes().getGroupKey());
		// the price of the parent's currency hedge follows the parent's value
		parent.getAttributes().getPriceListener().priceChanged(parent.getPriceState());
		// 10000 is the parent's 100 shares × its limit of 100.
		assertEquals(10000, fx.getQuantity());

		ValueHolder profit= order(aapl, ValueHolder.SELL, OrderType.LIMIT, 103);
		ValueHolder peer= order(aapl, ValueHolder.BUY, OrderType.STOP, 99);
		// addAttached also gives the attached order the parent's id as its group key.
		group.addAttached(profit);
		assertEquals(String.valueOf(parent.getId()), profit.getAttributes().getGroupKey());
		// Only the attached order matches the strategy filter; the buy stop, never added, is
		// matched by PeerOrderFilter instead.
		assertTrue(new AttachedStrategyFilter(parent).matches(profit));
		assertFalse(new AttachedStrategyFilter(parent).matches(peer));
		assertTrue(new PeerOrderFilter(parent).matches(peer));
		assertTrue(new SameSymbolOtherOrderFilter(parent).matches(profit));
		// The parent and its attached profit order are not compatible.
		assertFalse(OrderGroup.isCompatible(parent, profit));
		// Removing the only attached order leaves the attached list empty.
		group.removeAttached(profit);
		assertTrue(group.isAttachedEmpty());
	}
}
