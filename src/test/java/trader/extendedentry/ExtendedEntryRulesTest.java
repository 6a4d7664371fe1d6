/*
 * Tests the rules of the extended order entry against a running client. Each test starts that
 * client through the fixture with its settings, makes order lines with buy and hedge children with
 * hedgeOf, and configures columns before reading or editing through them. Client state is read and
 * changed on the event thread through onEdt, and waitFor polls for results that arrive later. A
 * step that raises a question dialog is queued with invokeLater so the test thread stays free to
 * answer it.
 */
package trader.extendedentry;

import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static trader.extendedentry.ExtendedEntryJobsTest.answer;
import static trader.extendedentry.ExtendedEntryJobsTest.buy;
import static trader.extendedentry.ExtendedEntryJobsTest.clickParameters;
import static trader.extendedentry.ExtendedEntryJobsTest.popup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import belvalio.OrderDefaultLinks;
import belvalio.Settings;
import feature.ClientFixture;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHolder;
import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.attached.AttachedOrderBetaColumn;
import jcolumn.attached.AttachedOrderHedgingRatioColumn;
import jcolumn.attached.AttachedOrderHedgingTypeColumn;
import pelbetec.AutoStop;
import qmor.ap.AnchoredPopup;
import trader.extendedentry.attached.OrderSetTracker;
import trader.order.OrderOrigin;
import trader.order.Unit;
import trader.order.UnitQuantity;

/** The rules the extended order entry rests on. */
public class ExtendedEntryRulesTest
{
	/**
	 * Each test calls start on this fixture with its settings as alternating names and values, or
	 * with none.
	 */
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/** A hedge child of the parent, of the hedging type, in the symbol's contract. */
	private static ValueHolder hedgeOf(ClientContext context, ValueHolder parent, HedgingTypeEnum type)
	{
		// Makes a sell order on the parent's handle, turns hedging on with the given type and
		// attaches it to the parent's group. Each call adds one more child, so repeated calls with
		// one parent pile up children.
		return onEdt(() -> {
			ValueHolder hedge= context.getOrderManager().createOrder(parent.getHandle(), ValueHolder.SELL);
			hedge.getAttributes().setHedgingType(type);
			hedge.getAttributes().setHedgeEnabled(true);
			parent.getGroup().attach(hedge);
			return hedge;
		});
	}

	private static <T extends Column> T configured(ClientContext context, T column, int id) throws Exception
	{
		onEdt(() -> {
			column.configure(context, new Layout("rules"), id);
			return null;
		});
		// the columns make their editors on the event thread, after configure
		onEdt(() -> null);
		// The column comes back typed as passed in, so callers keep the concrete column's own
		// methods.
		return column;
	}

	private static List<Object> choices(AttachedOrderHedgingTypeColumn column, ValueHolder hedge)
	{
		return onEdt(() -> {
			// A fresh row wraps the order, and the renderer is updated with it before the editor
			// is fetched for the same row.
			TableRow row= new TableRow(hedge);
			column.updateRenderer(null, row, null, false);
			JComboBox combo= (JComboBox)((DefaultCellEditor)column.getEditor(null, row)).getComponent();
			// The combo's items are copied into a plain list while still on the event thread, so
			// the caller can inspect them off it.
			List<Object> items= new ArrayList<Object>();
			for(int i= 0; i < combo.getItemCount(); i++)
				items.add(combo.getItemAt(i));
			return items;
		});
	}

	@Test
	public void hedgingColumnsOfferDeltaForOptionsOnlyTakeNoNegativeRatioAndFallBackToTheSystemBeta() throws Exception
	{
		// The contracts setting lists a stock and an option, and a system beta of 1.3 is given for
		// the stock's symbol only.
		ClientContext context= fixture.start("contracts", "AAPL,IBM,IBM 202612 250 C", "beta.AAPL", "1.3");
		ValueHolder stock= buy(context, "AAPL");
		ValueHolder option= buy(context, "IBM 202612 250 C");
		AttachedOrderHedgingTypeColumn type= configured(context, new AttachedOrderHedgingTypeColumn(), 3913);
		// A hedge of the stock must not be offered the delta type, while a hedge of the option
		// must be.
		assertFalse(choices(type, hedgeOf(context, stock, HedgingTypeEnum.BETA)).contains(HedgingTypeEnum.DELTA));
		assertTrue(choices(type, hedgeOf(context, option, HedgingTypeEnum.BETA)).contains(HedgingTypeEnum.DELTA));
		// Pair hedging stays on offer for a stock hedge.
		assertTrue(choices(type, hedgeOf(context, stock, HedgingTypeEnum.BETA)).contains(HedgingTypeEnum.PAIR));

		// the ratio: a negative one is refused with a warning, others are taken
		ValueHolder hedge= hedgeOf(context, stock, HedgingTypeEnum.BETA);
		AttachedOrderHedgingRatioColumn ratio= configured(context, new AttachedOrderHedgingRatioColumn(), 3914);
		onEdt(() -> {
			// Run and waited for on the event thread, so the ratio can be checked as soon as this
			// returns.
			ratio.setValue(null, new TableRow(hedge), "2");
			return null;
		});
		assertEquals(2.0, hedge.getAttributes().getHedgingRatio(), 1e-9);
		// Queued without waiting, because the refusal raises a warning dialog that only the test
		// thread can answer.
		SwingUtilities.invokeLater(() -> ratio.setValue(null, new TableRow(hedge), "-1"));
		answer("OK");
		// The refused value leaves the earlier ratio of 2 in place.
		assertEquals(2.0, hedge.getAttributes().getHedgingRatio(), 1e-9);

		// the beta: the order's own, else the system beta of the parent's symbol, else none
		AttachedOrderBetaColumn beta= configured(context, new AttachedOrderBetaColumn(), 3915);
		// With no beta of its own, the hedge shows the system beta that the settings give for its
		// parent's symbol.
		assertEquals("1.3", onEdt(() -> beta.getValue(new TableRow(hedge))));
		onEdt(() -> {
			// An order's own beta takes precedence over the system one, so 0.8 shows next.
			hedge.getAttributes().setBeta(0.8);
			return null;
		});
		assertEquals("0.8", onEdt(() -> beta.getValue(new TableRow(hedge))));
		ValueHolder optionHedge= hedgeOf(context, option, HedgingTypeEnum.BETA);
		// No system beta is set for the option's symbol and the hedge has none of its own, so the
		// column shows nothing.
		assertNull(onEdt(() -> beta.getValue(new TableRow(optionHedge))));
	}

	private static OrderDefaultLink link(String secType, String underlying, char tif, double upper)
	{
		// A null underlying makes the default apply to the whole security type. The upper bracket
		// is placed the given amount away from the parent price, with 100 as the quantity, auto
		// limit and an auto stop.
		OrderDefault defaults= new OrderDefault(secType);
		defaults.setTif(tif);
		AttachedOrderData2 data= new AttachedOrderData2();
		data.setAutoLimit(true);
		data.setAutoStop(AutoStop.AUTO_STOP_STOP);
		data.setQuantity(new UnitQuantity(100, Unit.AMOUNT));
		data.setUpperUnit(new belvalio.PriceTypeQuantityUnit(jclient.PriceType.PARENT, upper, Unit.AMOUNT, false));
		defaults.setAttachedOrder(data);
		return new OrderDefaultLink(secType, underlying, defaults);
	}

	@Test
	public void betaHedgeIsTheParentsSizeTimesTheBetaOfItsSymbol() throws Exception
	{
		// The settings name the index symbol that beta hedges trade, and give the parent's symbol
		// a beta of 1.5.
		ClientContext context= fixture.start("hedge.betaIndex", "IBM", "beta.AAPL", "1.5");
		ValueHolder parent= buy(context, "AAPL");
		List<ValueHolder> hedges= new ArrayList<ValueHolder>();
		onEdt(() -> {
			// The callback can run after this returns, so the test waits below until the list
			// holds the hedge.
			context.getOrderManager().getHedgingHelper().openHedge(parent, (order, request) -> hedges.add(order));
			return null;
		});
		waitFor(() -> !hedges.isEmpty());
		assertEquals("IBM", hedges.get(0).getSymbol());
		// The size is the parent's quantity times the beta, rounded, so a parent of 100 shares
		// gives a hedge of 150.
		assertEquals(Math.round(parent.getQuantity() * 1.5), hedges.get(0).getQuantity());
		// the index's quotes come in after the lookup: the hedge takes its limit price with the first
		waitFor(() -> hedges.get(0).getLimitPrice() != Double.MAX_VALUE);
	}

	@Test
	public void scopeDefaultsAreFoundForTheUnderlyingElseForTheSecurityType() throws Exception
	{
		// A fresh settings object holds no defaults yet, so the first lookup finds nothing.
		OrderDefaultLinks links= new OrderDefaultLinks(new Settings());
		assertNull(links.find("STK", "AAPL", "SMART", false));
		// The type-wide default has a time in force of '0' and a shift of 1.5, and the
		// underlying's own has '1' and 2.5.
		links.save(link("STK", null, '0', 1.5));
		links.save(link("STK", "AAPL", '1', 2.5));
		// The lookup for the underlying returns its own entry, with the attached-order values that
		// were saved for it.
		OrderDefaultLink aapl= links.find("STK", "AAPL", "SMART", false);
		assertEquals("AAPL", aapl.getUnderlying());
		assertEquals('1', aapl.getOrderDefault().getTif());
		assertEquals(2.5, aapl.getOrderDefault().getAttachedOrder().getUpperUnit().getShift(), 1e-9);
		assertTrue(aapl.getOrderDefault().getAttachedOrder().isAutoLimit());
		assertEquals(AutoStop.AUTO_STOP_STOP, aapl.getOrderDefault().getAttachedOrder().getAutoStop());
		// another underlying takes the security type's, unless the lookup is exact
		OrderDefaultLink ibm= links.find("STK", "IBM", "SMART", false);
		assertNull(ibm.getUnderlying());
		assertEquals(1.5, ibm.getOrderDefault().getAttachedOrder().getUpperUnit().getShift(), 1e-9);
		// The exact flag turns off the fall back to the security type, so nothing is found.
		assertNull(links.find("STK", "IBM", "SMART", true));
		// No futures default is saved yet, so this lookup finds nothing before the save below.
		assertNull(links.find("FUT", "ES", "GLOBEX", false));
		// a bracket distance in percent comes back in percent
		OrderDefaultLink future= link("FUT", null, '0', 3);
		future.getOrderDefault().getAttachedOrder().setLowerUnit(new belvalio.PriceTypeQuantityUnit(jclient.PriceType.PARENT, 2, Unit.PERCENT, false));
		links.save(future);
		assertEquals(Unit.PERCENT, links.find("FUT", "ES", "GLOBEX", false).getOrderDefault().getAttachedOrder().getLowerUnit().getUnit());
	}

	@Test
	public void oneEntryPopupPerOrderAlsoForIdsAbove127() throws Exception
	{
		// The entry popup is turned on through the settings.
		ClientContext context= fixture.start("healthTrader", "true", "order.entryPopup", "true");
		ValueHolder first= buy(context, "AAPL");
		// ids count up: the next order's id is above 127, where Integer boxes are not shared
		while(new ValueHolder(first.getHandle(), OrderOrigin.MANUAL).getId() < 200)
			;
		ValueHolder order= buy(context, "AAPL");
		assertTrue(order.getId() > 127);
		// The first click opens the popup for this order.
		clickParameters(context, order);
		waitFor(() -> popup() != null);
		AnchoredPopup open= popup();
		// the map of open popups holds its key strongly: a collection in between does not lose it
		System.gc();
		// A second click on the same order must find its open popup and close it, not open
		// another.
		clickParameters(context, order);
		waitFor(() -> popup() == null && !open.isDisplayable());
		// Once closed, a third click opens a new popup instance.
		clickParameters(context, order);
		waitFor(() -> popup() != null);
		assertTrue(popup() != open);
	}

	@Test
	public void orderSetTrackerTellsWhetherTheAttachedOrdersChanged() throws Exception
	{
		// Started with no extra settings.
		ClientContext context= fixture.start();
		ValueHolder parent= buy(context, "AAPL");
		ValueHolder child= hedgeOf(context, parent, HedgingTypeEnum.BETA);
		OrderSetTracker tracker= new OrderSetTracker();
		onEdt(() -> {
			// The child is made attached before the snapshot, so the tracker records it as the
			// attached set.
			parent.getGroup().addAttached(child);
			tracker.snapshot(parent);
			return null;
		});
		assertTrue(onEdt(() -> tracker.isUnchanged(parent)));
		// Adding another hedge child changes the set, so the tracker reports a change until the
		// next snapshot.
		ValueHolder other= hedgeOf(context, parent, HedgingTypeEnum.PAIR);
		assertFalse(onEdt(() -> tracker.isUnchanged(parent)));
		onEdt(() -> {
			tracker.snapshot(parent);
			return null;
		});
		assertTrue(onEdt(() -> tracker.isUnchanged(parent)));
		// the same children, but another attached one
		onEdt(() -> {
			// The children stay the same and only which one is attached differs, yet the tracker
			// still reports a change.
			parent.getGroup().removeAttached(child);
			parent.getGroup().addAttached(other);
			return null;
		});
		assertFalse(onEdt(() -> tracker.isUnchanged(parent)));
		// Taking the child off the attached list leaves it a child of the parent.
		assertSame(parent, child.getParent());
	}
}
