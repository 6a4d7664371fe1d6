/*
 * Drives the running client through ClientFixture: it clicks menu items by component name, waits
 * for tables and dialogs, and reads Swing state through onEdt. It also tests the currency table
 * model and RatioSummary directly. click and message work with waitFor: click only posts the click
 * to the event thread, and message waits for the option pane that the action shows and then
 * dismisses it. The first two tests start a client with fixture.start; the last two build their
 * objects without one.
 */
package jclient;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jaccount.CashRow;
import jaccount.PositionRow;
import jcolumn.Layout;
import jfix.SecType;
import jutils.ColorPalette;
import talnozo.MarketRule;

/** The account window's currency summary and the export of the quotes from the start; currency totals and rating levels. */
public class AccountTablesTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/**
	 * Posts the search to the event thread and returns at once; every item of every menu in the
	 * main frame whose component name equals name is clicked, and null entries are skipped.
	 */
	private static void click(String name)
	{
		SwingUtilities.invokeLater(() -> {
			javax.swing.JMenuBar bar= ClientContext.getMainFrame().getJMenuBar();
			for(int m= 0; m < bar.getMenuCount(); m++)
			{
				for(int i= 0; i < bar.getMenu(m).getItemCount(); i++)
				{
					if(bar.getMenu(m).getItem(i) != null && name.equals(bar.getMenu(m).getItem(i).getName()))
						bar.getMenu(m).getItem(i).doClick();
				}
			}
		});
	}

	private static String message() throws InterruptedException
	{
		// Waits for any option pane, then on the event thread closes its window and returns its
		// message as text.
		waitFor(() -> find(JOptionPane.class, null) != null);
		return onEdt(() -> {
			JOptionPane pane= find(JOptionPane.class, null);
			SwingUtilities.getWindowAncestor(pane).dispose();
			return String.valueOf(pane.getMessage());
		});
	}

	@Test
	public void accountWindowSumsCashPerCurrencyWithARowPerAccount() throws Exception
	{
		// Starts the client with account login details and waits until account DU1003 has had an
		// update before opening the window.
		fixture.start("user", "advisor", "password", "adv123");
		waitFor(() -> ClientContext.getInstance().getAccountManager().getUpdate("DU1003") != null);
		click("accountWindow");
		waitFor(() -> find(JTable.class, "currencies") != null && find(JTable.class, "currencies").getRowCount() > 0);
		AccountCurrencyModel model= (AccountCurrencyModel) find(JTable.class, "currencies").getModel();
		// Total rows are keyed by currency symbol and per-account group rows by account code plus
		// symbol, for example DU1003USD.
		Map<String, Double> cash= onEdt(() -> {
			Map<String, Double> totals= new HashMap<String, Double>();
			for(int i= 0; i < model.getRowCount(); i++)
			{
				TableRow row= model.getRow(i);
				if(row instanceof CurrencyRow)
					totals.put(row instanceof AccountGroupRow ? ((AccountGroupRow) row).getAccount().getCode() + row.getSymbol() : row.getSymbol(),
						Double.valueOf(model.getCash((CurrencyRow) row)));
			}
			return totals;
		});
		// USD totals 320000 across accounts, of which DU1003 holds 20000 and F1000 holds 100000;
		// EUR has a total row, but DU1003 has no euro row.
		assertEquals(320000, cash.get("USD"), 0.001);
		assertEquals(20000, cash.get("DU1003USD"), 0.001);
		assertEquals(100000, cash.get("F1000USD"), 0.001);
		assertEquals(75000, cash.get("EUR"), 0.001);
		assertNull(cash.get("DU1003EUR"));
		// Choosing one account narrows the model to its default currency row followed by one cash
		// row, holding 20000.
		onEdt(() -> {
			find(JComboBox.class, "account").setSelectedItem("DU1003");
			return null;
		});
		waitFor(() -> model.getRowCount() == 2 && model.getRow(0) instanceof DefaultCurrencyRow && model.getRow(1) instanceof CashRow);
		assertEquals(20000, onEdt(() -> model.getCash((CurrencyRow) model.getRow(0))), 0.001);
	}

	@Test
	public void quotesAreExportedWithTheirCellsOrTheErrorIsShown() throws Exception
	{
		fixture.start();
		JTable quotes= ClientContext.getInstance().getWorkspace().getTable();
		// Waits until both quote rows have something in column 1, so the export holds filled
		// cells.
		waitFor(() -> quotes.getRowCount() == 2 && !"".equals(quotes.getValueAt(0, 1)) && !"".equals(quotes.getValueAt(1, 1)));
		File file= File.createTempFile("quotes", ".csv");
		// Deleted so that the export creates it; deleteOnExit still removes it at the end.
		file.delete();
		file.deleteOnExit();
		// First a writable path, then one in a folder that does not exist, each through a fresh
		// menu click.
		for(String path : new String[] { file.getPath(), new File(file.getParentFile(), "no-such-folder/x.csv").getPath() })
		{
			click("exportQuotes");
			waitFor(() -> dialog() != null);
			SwingUtilities.invokeLater(() -> {
				dialog().getPathField().setText(path);
				dialog().getOkButton().doClick();
			});
			// A success message starts with The export is; the bad path gives a fixed error text.
			String message= message();
			if(path.equals(file.getPath()))
				assertTrue(message, message.startsWith("The export is"));
			else
				assertEquals("The file could not be written.", message);
		}
		// The dialog is still showing after the failed export, since dialog() must find it here.
		onEdt(() -> {
			dialog().dispose();
			return null;
		});
		// Expects a header with one field per table column and one line per quote row, one of them
		// for ES.
		List<String> lines= Files.readAllLines(file.toPath());
		assertEquals(3, lines.size());
		assertEquals(quotes.getColumnCount(), lines.get(0).split(",").length);
		assertTrue(lines.get(1) + lines.get(2), lines.get(1).startsWith("ES,") || lines.get(2).startsWith("ES,"));
	}

	/**
	 * Returns the first showing ExportDialog among all windows, or null while none is open.
	 */
	private static FileDialogBase dialog()
	{
		for(Window window : Window.getWindows())
		{
			if(window instanceof ExportDialog && window.isShowing())
				return (FileDialogBase) window;
		}
		return null;
	}

	@Test
	public void currencyRowsTotalTheCashAndForexOfTheirAccounts() throws Exception
	{
		Layout layout= new Layout("Currencies");
		layout.addColumn("Currency");
		// One Currency column, and filters that accept every row.
		AccountCurrencyModel model= new AccountCurrencyModel(layout, row -> true, row -> true);
		ValueHandle pair= new ValueHandle("EUR.USD", 1, SecType.CASH, "IDEALPRO", "IDEALPRO", "USD", null, MarketRule.DEFAULT_RULE);
		pair.setQuote(ValueHandle.LAST, 1.08);
		ValueHandle stock= new ValueHandle("AAPL", 2, SecType.STK, "SMART", "NASDAQ", "USD", null, MarketRule.DEFAULT_RULE);
		stock.setQuote(ValueHandle.LAST, 190);
		// Account A holds USD, EUR, a EUR.USD position worth 1080, a stock worth 1900 and a
		// balance in XXQ; account B holds only USD.
		List<TableRow> rows= new ArrayList<TableRow>(Arrays.asList(new CashRow("A", "USD", 100), new CashRow("B", "USD", 50),
			new CashRow("A", "EUR", 10), new PositionRow("A", pair, 1000, 1.08, 1080), new PositionRow("A", stock, 10, 190, 1900),
			new CashRow("A", "XXQ", 5)));
		Map<String, CurrencyRow> byName= onEdt(() -> {
			model.setRows(rows);
			Map<String, CurrencyRow> found= new HashMap<String, CurrencyRow>();
			for(int i= 0; i < model.getRowCount(); i++)
			{
				if(model.getRow(i) instanceof CurrencyRow)
				{
					CurrencyRow row= (CurrencyRow) model.getRow(i);
					found.put(row instanceof AccountGroupRow ? ((AccountGroupRow) row).getAccount().getCode() + row.getSymbol() : row.getSymbol(), row);
				}
				// the stock is neither cash nor forex: the model leaves it out
				assertTrue(!(model.getRow(i) instanceof PositionRow) || model.getRow(i).getSymbol().equals("EUR.USD"));
			}
			return found;
		});
		// The USD total sums the cash of A and B, 100 plus 50, and its value is the 1080 of the
		// EUR.USD position, which only A holds.
		assertEquals(150, model.getCash(byName.get("USD")), 0.001);
		assertEquals(1080, model.getValue(byName.get("USD")), 0.001);
		assertEquals(100, model.getCash(byName.get("AUSD")), 0.001);
		assertEquals(1080, model.getValue(byName.get("AUSD")), 0.001);
		assertEquals(50, model.getCash(byName.get("BUSD")), 0.001);
		assertEquals(0, model.getValue(byName.get("BUSD")), 0.001);
		assertEquals(10, model.getCash(byName.get("EUR")), 0.001);
		// EUR gets a total row with A's 10 but no per-account row, and XXQ gets no row at all.
		assertNull("one account holds euros: no account rows", byName.get("AEUR"));
		assertNull("not a currency", byName.get("XXQ"));
		// A and B get different status markers; A is the account that holds the forex position.
		assertEquals("|", byName.get("AUSD").getStatusMarker());
		assertEquals("L", byName.get("BUSD").getStatusMarker());
		model.destroy();
	}

	@Test
	public void ratingLevelsNamesColoursAndDifference()
	{
		// Each entry gives the rating text, the expected level name and an index into
		// ColorPalette.LEVEL_COLORS; for example, 2.5 reads as HOLD and 4.49 as SELL.
		String[][] levels= { { "1.2", "STRONG BUY", "0" }, { "2.5", "HOLD", "2" }, { "4.49", "SELL", "3" }, { "5", "STRONG SELL", "4" } };
		for(String[] level : levels)
		{
			RatioSummary summary= new RatioSummary(Map.of("RATING", level[0]));
			assertEquals(level[0], level[1], summary.getLevelName());
			assertEquals(level[0], ColorPalette.LEVEL_COLORS[Integer.parseInt(level[2])], summary.getColor());
		}
		// Rating text that is not a number gives neither a name nor a colour.
		RatioSummary unrated= new RatioSummary(Map.of("RATING", "n/a"));
		assertNull(unrated.getLevelName());
		assertNull(unrated.getColor());
		// A LABEL replaces the level name unless it is the text NULL, in which case rating 2 falls
		// back to BUY.
		assertEquals("Outperform", new RatioSummary(Map.of("RATING", "2", "LABEL", "Outperform")).getLevelName());
		assertEquals("BUY", new RatioSummary(Map.of("RATING", "2", "LABEL", "NULL")).getLevelName());
		ValueHandle handle= new ValueHandle("AAPL", 2, SecType.STK, "SMART", "NASDAQ", "USD", null, MarketRule.DEFAULT_RULE);
		// A price target of 110 against a mid of 100 gives 10 and a target of 90 gives -10, while
		// no target gives Double.MAX_VALUE.
		assertEquals(10, new RatioSummary(Map.of("PRICE_TARGET", "110")).computeDifference(quote(handle, 100), null, null), 1e-9);
		assertEquals(-10, new RatioSummary(Map.of("PRICE_TARGET", "90")).computeDifference(quote(handle, 100), null, null), 1e-9);
		assertEquals(Double.MAX_VALUE, new RatioSummary(Map.of("RATING", "2")).computeDifference(quote(handle, 100), null, null), 0);
	}

	/** A quote source whose mid is the price. */
	private static QuoteSource quote(ValueHandle handle, double mid)
	{
		// Only the instrument and a quote with the given mid carry real values; the last price is
		// Double.MAX_VALUE.
		return new QuoteSource()
		{
			public ValueHandle getInstrument()
			{
				return handle;
			}

			public boolean hasQuote()
			{
				return true;
			}

			public Position2 getQuote()
			{
				return new Position2(handle)
				{
					@Override
					public double getMid()
					{
						return mid;
					}
				};
			}

			public double getLastPrice()
			{
				return Double.MAX_VALUE;
			}
		};
	}
}
