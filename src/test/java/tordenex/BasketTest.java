/*
 * Tests of the basket window. One test runs the whole program through ClientFixture: it waits for
 * quotes, opens the basket from the menu, sizes the two child AlgoOrders by amount, transmits,
 * answers the program index arbitrage question, and checks the stored answer and the children's
 * states. The other two build a Basket directly over a temporary settings file holding two
 * fixed-quote stocks, then check the sizing modes and the algo validation messages. children()
 * reads AlgoOrders from an order book in book order, and sizes() takes them from
 * ClientContext.getInstance() rather than from the basket it is given.
 */
package tordenex;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import belvalio.Settings;
import feature.ClientFixture;
import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jfix.FixOrderState;
import jfix.SecType;
import talnozo.Fraction;
import talnozo.MarketRule;

/** The basket window from the program's start, and the sizing and algo checks of its child orders. */
public class BasketTest
{
	/**
	 * Starts the program for each test and ends it afterwards.
	 */
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/**
	 * Keeps only the AlgoOrders of the book, in book order, so the index matches the order in
	 * which the stocks were added.
	 */
	private static AlgoOrder[] children(ClientContext context)
	{
		List<AlgoOrder> orders= new ArrayList<AlgoOrder>();
		for(ValueHolder order : context.getOrderBook().getOrders())
		{
			if(order instanceof AlgoOrder)
				orders.add((AlgoOrder) order);
		}
		return orders.toArray(new AlgoOrder[0]);
	}

	@Test
	public void basketSizesByAmountAsksTheArbitrageQuestionAndSends() throws Exception
	{
		ClientContext context= fixture.start("contracts", "IBM,AAPL,ES", "basket.program.size", "2");
		JTable quotes= context.getWorkspace().getTable();
		// Sizing by amount divides by the ask, so the test waits until the first two quote rows
		// have prices.
		waitFor(() -> quotes.getRowCount() == 3 && !"".equals(quotes.getValueAt(0, 2)) && !"".equals(quotes.getValueAt(1, 2)));
		trader.permticket.OrderTicketTest.menu("basket");
		// The basket must be its own frame, with both children holding an ask, before the sizing
		// is applied.
		waitFor(() -> find(JTable.class, "orders") != null && SwingUtilities.getWindowAncestor(find(JTable.class, "orders")) instanceof JFrame
			&& children(context).length == 2 && children(context)[0].getHandle().getMarketData().hasAsk() && children(context)[1].getHandle().getMarketData().hasAsk());
		Container basket= onEdt(() -> (Container) find(JFrame.class, "basket"));
		onEdt(() -> {
			find(JComboBox.class, "mode").setSelectedItem(Basket.QuantityMode.AMOUNT);
			find(JTextField.class, "value").setText("10000");
			ClientFixture.find(basket, AbstractButton.class, "Apply").doClick();
			return null;
		});
		// 10000 is split evenly over the two children, so each gets round(5000 / ask), give or
		// take one; at an ask of 250 that is 20.
		for(AlgoOrder order : children(context))
			assertEquals(Math.round(5000 / order.getHandle().getMarketData().getAsk()), order.getQuantity(), 1);
		// invokeLater leaves the test thread free to poll for the question dialog that Transmit
		// opens.
		SwingUtilities.invokeLater(() -> ClientFixture.find(basket, AbstractButton.class, "Transmit").doClick());
		waitFor(() -> arbitrageQuestion() != null);
		onEdt(() -> {
			ClientFixture.find(arbitrageQuestion(), AbstractButton.class, "is not an index arbitrage trade").doClick();
			ClientFixture.find(arbitrageQuestion(), AbstractButton.class, "ok").doClick();
			return null;
		});
		waitFor(() -> ClientFixture.find(basket, JLabel.class, "Transmitted (NOT_PROG)") != null);
		// The answer given in the dialog is saved in the settings under basket.arbKey.
		assertEquals("SMALL_NOT_PROG", context.getSettings().get("basket.arbKey", ""));
		for(AlgoOrder order : children(context))
			waitFor(() -> order.getState() == FixOrderState.S || order.getState() == FixOrderState.DONE);
	}

	/**
	 * Null until a showing dialog's title ends with the question's title, which is why callers
	 * poll it through waitFor.
	 */
	private static Dialog arbitrageQuestion()
	{
		for(Window window : Window.getWindows())
		{
			if(window.isShowing() && window instanceof Dialog && ((Dialog) window).getTitle().endsWith("Program Index Arbitrage Trade"))
				return (Dialog) window;
		}
		return null;
	}

	/** A basket of an in-process program without back-end: two stocks at fixed quotes, listed for 1000 each. */
	private static Basket basket(String... settings) throws Exception
	{
		// A temporary settings file keeps these tests apart from any real settings, and it is
		// removed when the JVM exits.
		File file= File.createTempFile("rules", ".properties");
		file.deleteOnExit();
		ClientContext context= new ClientContext(new Settings(file));
		// Settings come as key and value pairs, so an odd count would index past the array.
		for(int i= 0; i < settings.length; i+= 2)
			context.getSettings().set(settings[i], settings[i + 1]);
		Basket basket= new Basket(context, "Rules", null);
		for(double ask : new double[] { 50, 200 })
		{
			// The two stocks are named and numbered after their asks of 50 and 200, on a one-cent
			// tick.
			ValueHandle stock= new ValueHandle("S" + ask, (int) ask, SecType.STK, "SMART", "NYSE", "USD", null, MarketRule.tickRule(new Fraction(1, 100)));
			stock.setQuote(ValueHandle.BID, ask - 0.02);
			stock.setQuote(ValueHandle.ASK, ask);
			// Each stock is listed as a buy of 1000, which caps every size below.
			basket.add(stock, ValueHolder.BUY, 1000, 0.5);
		}
		return basket;
	}

	private static List<Integer> sizes(Basket basket)
	{
		List<Integer> sizes= new ArrayList<Integer>();
		for(AlgoOrder order : children(ClientContext.getInstance()))
			sizes.add(order.getQuantity());
		return sizes;
	}

	@Test
	public void sizesFollowTheFractionTheAmountOrTheBudgetInWholeLots() throws Exception
	{
		Basket basket= basket("basket.lot.size", "100");
		// A fraction of 0.333 of 1000 is 333: cut to a lot of 100 it gives 300, and with the last
		// flag true it becomes 400.
		basket.applySizes(Basket.QuantityMode.FRACTION, 0.333, false);
		assertEquals(List.of(300, 300), sizes(basket));
		basket.applySizes(Basket.QuantityMode.FRACTION, 0.333, true);
		assertEquals(List.of(400, 400), sizes(basket));
		// 40000 split evenly gives 20000 per stock: 400 at 50 and 100 at 200.
		basket.applySizes(Basket.QuantityMode.AMOUNT, 40000, false);
		assertEquals(List.of(400, 100), sizes(basket));
		// An amount far above the listing stops at the listed 1000 each.
		basket.applySizes(Basket.QuantityMode.AMOUNT, 1e9, false);
		assertEquals(List.of(1000, 1000), sizes(basket));
		// 60000 gives 600 and 100: 30000 buys 600 at 50, and 150 at 200 keeps one whole lot of
		// 100.
		basket.applySizes(Basket.QuantityMode.BUDGET, 60000, false);
		assertEquals(List.of(600, 100), sizes(basket));
	}

	@Test
	public void algoCheckReportsUnknownAlgosBadValuesAndUnsupportedParameters() throws Exception
	{
		// algo.SMART lists the algos allowed on SMART, and algo.SMART.Vwap lists Vwap's parameters
		// as name:type.
		Basket basket= basket("algo.SMART", "Vwap,Twap", "algo.SMART.Vwap", "maxPctVol:Double:0.1,noTakeLiq:Boolean");
		basket.setAlgo("Arrival", Collections.emptyMap());
		List<jclient.ValidationMessage> errors= basket.validate();
		assertEquals(2, errors.size());
		// An algo not in the list gives two messages, the first naming the allowed ones.
		assertTrue(errors.toString(), errors.get(0).toString().contains("=Arrival: Vwap, Twap"));
		basket.setAlgo("Vwap", java.util.Map.of("maxPctVol", "lots", "color", "red"));
		errors= basket.validate();
		assertEquals(errors.toString(), 4, errors.size());
		// A value that is not a Double and a parameter that is not listed each show up in the
		// messages with their text.
		assertTrue(errors.toString(), errors.toString().contains("maxPctVol=lots") && errors.toString().contains("color=red"));
		assertEquals(0, basket.validate().size());
	}
}
