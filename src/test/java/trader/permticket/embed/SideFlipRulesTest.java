/*
 * Checks how typing a side key into an OrderTagNotifier turns a ticket's parent order and its
 * attached orders, on one stock contract with a 0.01 tick rule shared by all tests. Each test
 * builds orders with the order helper and links children through the parent's group. It then
 * drives the notifier through the type helper and checks the children's sides and prices and the
 * text of the message dialog, if one appears. It also checks the title summary that
 * PersistentOrderTicketTab builds from the parent's group.
 */
package trader.permticket.embed;

import static feature.ClientFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import belvalio.Settings;
import jclient.ClientContext;
import talnozo.MarketRule;
import feature.ClientFixture;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jfix.SecType;
import jibtypes.OrderType;
import talnozo.Fraction;
import trader.permticket.PersistentOrderTicketTab;

/** The side flip of a ticket's order: which orders turn, how their prices mirror, what is reported; and the title's summary of them. */
public class SideFlipRulesTest
{
	private static ValueHandle s_contract;

	@BeforeClass
	public static void context() throws Exception
	{
		// The settings file is temporary and is deleted when the JVM exits, so no test leaves a
		// file behind.
		File file= File.createTempFile("rules", ".properties");
		file.deleteOnExit();
		// The new ClientContext is built only for its side effect; the tests keep no reference to
		// it.
		new ClientContext(new Settings(file));
		s_contract= new ValueHandle("IBM", 8314, SecType.STK, "SMART", "NYSE", "USD", null, MarketRule.tickRule(new Fraction(1, 100)));
	}

	/**
	 * The tests pass Double.MAX_VALUE for a price the order does not have.
	 */
	private static ValueHolder order(char side, OrderType type, double limit, double aux)
	{
		ValueHolder order= new ValueHolder(s_contract);
		order.setSide(side);
		order.setOrderType(type);
		order.setLimitPrice(limit);
		order.setAuxPrice(aux);
		return order;
	}

	/** Types the key on the order's notifier; returns the text of the message it shows, or null. */
	private static String type(ValueHolder parent, char key) throws Exception
	{
		// The key is typed later on the event thread, so this thread is free to look for the
		// dialog the notifier may show.
		SwingUtilities.invokeLater(() -> new OrderTagNotifier(() -> parent).onCharTyped(key));
		// The dialog is found by the word "changed" in its text; null means the key caused no
		// message.
		JOptionPane pane= onEdt(() -> ClientFixture.findDialog("changed"));
		if(pane == null)
			return null;
		ClientFixture.answer(pane, null, true);
		return String.valueOf(pane.getMessage());
	}

	@Test
	public void parentWithoutLimitClearsTheTurnedStopPrice() throws Exception
	{
		// The market parent has no limit price, so there is no price to mirror the stop's 95
		// around: the stop still turns to BUY, but its aux price ends up unset.
		ValueHolder parent= order(ValueHolder.BUY, OrderType.MARKET, Double.MAX_VALUE, Double.MAX_VALUE);
		ValueHolder stop= order(ValueHolder.SELL, OrderType.STOP, Double.MAX_VALUE, 95);
		parent.getGroup().addAttached(stop);
		assertEquals("The side of the order changed to Sell; its STOP LOSS orders changed sides with it.", type(parent, ValueHolder.SELL));
		assertEquals(ValueHolder.BUY, stop.getSide());
		assertEquals(Double.MAX_VALUE, stop.getAuxPrice(), 0);
	}

	@Test
	public void plainChildrenTurnAndMirrorWithoutAMessageAndTheSameSideTurnsNothing() throws Exception
	{
		ValueHolder parent= order(ValueHolder.BUY, OrderType.LIMIT, 100, Double.MAX_VALUE);
		ValueHolder child= order(ValueHolder.SELL, OrderType.LIMIT, 104, Double.MAX_VALUE);
		parent.getGroup().attach(child);
		// Typing BUY on a BUY parent changes nothing: the child stays SELL at 104 and no dialog
		// appears.
		assertNull(type(parent, ValueHolder.BUY));
		assertEquals(ValueHolder.SELL, child.getSide());
		assertEquals(104, child.getLimitPrice(), 1e-9);
		assertNull(type(parent, ValueHolder.SELL));
		assertEquals(ValueHolder.BUY, child.getSide());
		// The SELL turn mirrors the child's limit about the parent's 100: 100 - (104 - 100) = 96.
		assertEquals(96, child.getLimitPrice(), 1e-9);
	}

	@Test
	public void titleSummaryNamesTheBracketOfTheOrder()
	{
		ValueHolder parent= order(ValueHolder.BUY, OrderType.LIMIT, 100, Double.MAX_VALUE);
		// A parent with nothing attached gives an empty summary.
		assertEquals("", PersistentOrderTicketTab.getContractSummary(parent));
		parent.getGroup().attach(order(ValueHolder.SELL, OrderType.STOP, Double.MAX_VALUE, 95));
		// Once a stop is attached, the summary names the bracket.
		assertEquals(" + BRACKET", PersistentOrderTicketTab.getContractSummary(parent));
	}
}
