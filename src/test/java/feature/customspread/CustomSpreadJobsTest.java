/*
 * Exercises custom spread rows in the quote table. Each test starts the program with AAPL as its
 * only contract, waits for that row, then mostly adds a spread of AAPL less IBM through the menu
 * and the spread dialog. Windows and components are found by type, name and showing state. Menu
 * items are found by their translated text and clicked later on the event thread, so the windows
 * they open are polled for with waitFor. The tests cover upper-casing, colouring, parse errors and
 * leg resolution in the formula editor, the sidecar edit dialog, spread prices built from leg
 * quotes, and spreads restored from the settings file.
 */
package feature.customspread;

import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import belvalio.Settings;

import feature.ClientFixture;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.SecType;

/** The custom spread jobs from the program's start, against the back-end stand-in. */
public class CustomSpreadJobsTest
{
	/**
	 * Two quoted legs, each a symbol and a currency; the dialog upper-cases them and then resolves
	 * them to exchange listings.
	 */
	private static final String FORMULA= "\"aapl usd\" - \"ibm usd\"";

	@Rule
	public ClientFixture fixture= new ClientFixture();

	@Before
	public void start() throws Exception
	{
		fixture.start("contracts", "AAPL");
		// The single AAPL row must be present first, because the tests count rows from it,
		// expecting 2 after a spread is added.
		waitFor(() -> table().getRowCount() > 0);
	}

	private void launch() throws Exception
	{
		// Restarts with the settings file as it is, normally after closeAll has disposed the old
		// windows.
		fixture.restart();
		waitFor(() -> table().getRowCount() > 0);
	}

	private static void closeAll() throws Exception
	{
		// Disposes every window, the main frame included, so that launch starts from a fresh
		// frame.
		onEdt(() -> {
			for(Window window : Window.getWindows())
				window.dispose();
			return null;
		});
	}

	private static JTable table()
	{
		// Looked up on every call rather than kept, so the helpers follow whichever context
		// getInstance returns after a restart.
		return ClientContext.getInstance().getWorkspace().getTable();
	}

	/** The text the quote monitor paints into the cell. */
	private static String cell(int row, int column)
	{
		// prepareRenderer gives the renderer set up for this cell, so the text is formatted as
		// painted, not the raw getValueAt value; the renderer must be a JLabel.
		return ((JLabel)table().prepareRenderer(table().getCellRenderer(row, column), row, column)).getText();
	}

	private static <T extends Component> T find(Container container, Class<T> type, String name)
	{
		for(Component component : container.getComponents())
		{
			// A match must also be showing; the search is depth-first in child order and returns
			// the first hit.
			if(type.isInstance(component) && (name == null || name.equals(component.getName())) && component.isShowing())
				return type.cast(component);
			T found= component instanceof Container ? find((Container)component, type, name) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	private static <T extends Window> T window(Class<T> type)
	{
		for(Window window : Window.getWindows())
		{
			if(type.isInstance(window) && window.isShowing())
				return type.cast(window);
		}
		return null;
	}

	private static void menu(String key) throws Exception
	{
		// The item is found on the event thread by its Language text for the key, and it must be
		// enabled.
		JMenuItem item= onEdt(() -> menuItem(ji18n.Language.get(key)));
		assertTrue(key, item.isEnabled());
		// The click is queued and not waited for, so a dialog it shows cannot hold up the test;
		// callers poll for the window instead.
		SwingUtilities.invokeLater(item::doClick);
	}

	private static JMenuItem menuItem(String text)
	{
		for(int i= 0; i < ClientContext.getMainFrame().getJMenuBar().getMenuCount(); i++)
		{
			for(Component component : ClientContext.getMainFrame().getJMenuBar().getMenu(i).getMenuComponents())
			{
				if(component instanceof JMenuItem && text.equals(((JMenuItem)component).getText()))
					return (JMenuItem)component;
			}
		}
		return null;
	}

	private static void click(Container container, String button) throws Exception
	{
		onEdt(() -> {
			find(container, AbstractButton.class, button).doClick();
			return null;
		});
	}

	/** Types the text into the editor's formula, replacing what it holds. */
	private static JTextPane type(Container editor, String text) throws Exception
	{
		return onEdt(() -> {
			JTextPane formula= find(editor, JTextPane.class, "formula");
			// Focus is requested first, then selectAll and replaceSelection replace the whole
			// document, as typing over a selection does.
			formula.requestFocusInWindow();
			formula.selectAll();
			formula.replaceSelection(text);
			return formula;
		});
	}

	private static String text(JTextPane formula) throws Exception
	{
		// The whole document's text; some callers wrap this call in onEdt and others call it from
		// waitFor.
		return formula.getDocument().getText(0, formula.getDocument().getLength());
	}

	private static Color foregroundAt(JTextPane formula, String text) throws Exception
	{
		// Returns the foreground colour of the character element at the first occurrence of the
		// text.
		return StyleConstants.getForeground(formula.getStyledDocument().getCharacterElement(text(formula).indexOf(text)).getAttributes());
	}

	private static List<Stock> legs(Container editor)
	{
		// The legs of the spread held by the dialog's FormulaEditor, in formula order.
		return FormulaEditor.getSpread(find(editor, FormulaEditor.class, null)).getStocks();
	}

	/** Adds a spread row of AAPL less IBM through the menu and the dialog. */
	private static SpreadDialog addSpread() throws Exception
	{
		// OK starts disabled and becomes enabled only after the formula is typed and accepted.
		menu("Add_custom_spread");
		waitFor(() -> window(SpreadDialog.class) != null);
		SpreadDialog dialog= window(SpreadDialog.class);
		AbstractButton ok= find(dialog, AbstractButton.class, "ok");
		assertFalse(ok.isEnabled());
		JTextPane formula= type(dialog, FORMULA);
		// The typed text is stored upper-cased at once; for example, "aapl usd" becomes "AAPL
		// USD".
		assertEquals(FORMULA.toUpperCase(), onEdt(() -> text(formula)));
		waitFor(() -> ok.isEnabled());
		return dialog;
	}

	@Test
	public void addingASpreadRowFromTheMenuOpensTheEditorAndOkAddsTheRow() throws Exception
	{
		SpreadDialog dialog= addSpread();
		click(dialog, "ok");
		waitFor(() -> table().getRowCount() == 2 && !dialog.isShowing());
		// The spread row follows the AAPL row and names the resolved legs without quotes.
		assertEquals("AAPL NASDAQ - IBM NYSE", table().getValueAt(1, 0));
	}

	@Test
	public void theDialogUpperCasesHighlightsTheLegsAndEscapeCancels() throws Exception
	{
		SpreadDialog dialog= addSpread();
		JTextPane formula= find(dialog, JTextPane.class, "formula");
		// the legs resolved: the text is theirs, the symbols blue
		waitFor(() -> text(formula).equals("\"AAPL NASDAQ\" - \"IBM NYSE\""));
		assertEquals(Color.BLUE, onEdt(() -> foregroundAt(formula, "AAPL")));
		type(dialog, "\"aapl usd\" - \"xyz usd\"");
		// A leg that does not resolve is painted red, and OK stays disabled while it is there.
		waitFor(() -> Color.RED.equals(foregroundAt(formula, "XYZ")));
		assertFalse(find(dialog, AbstractButton.class, "ok").isEnabled());
		onEdt(() -> {
			// An Escape key press in the formula closes the dialog without adding a row, so the
			// table keeps its one row.
			formula.dispatchEvent(new KeyEvent(formula, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		waitFor(() -> !dialog.isShowing());
		assertEquals(1, table().getRowCount());
	}

	@Test
	public void aParseErrorShowsItsMessageOverItsRange() throws Exception
	{
		SpreadDialog dialog= addSpread();
		JTextPane formula= type(dialog, "\"aapl usd\" 2");
		// A stray number after a leg gives a message naming it, and the offending character gets a
		// pink background; lastIndexOf finds that 2.
		waitFor(() -> "Unexpected 2".equals(find(dialog, JLabel.class, "parseError").getText()));
		waitFor(() -> Color.PINK.equals(StyleConstants.getBackground(formula.getStyledDocument().getCharacterElement(text(formula).lastIndexOf('2')).getAttributes())));
		assertFalse(find(dialog, AbstractButton.class, "ok").isEnabled());
	}

	@Test
	public void legsResolveByTheirWordCountAndUnknownOnesKeepTheirResolveLabel() throws Exception
	{
		SpreadDialog dialog= addSpread();
		type(dialog, "\"ibm @nyse\" + \"ibm usd\" + \"es 202612\" + \"ibm usd 202612\" + \"ibm usd 202612 250 c\" + \"xyz usd\"");
		// Five of the six legs get a model; "xyz usd" never does.
		waitFor(() -> legs(dialog).stream().filter(leg -> leg.getModel() != null).count() == 5);
		List<Stock> legs= onEdt(() -> legs(dialog));
		// The word count picks the kind. An @ suffix sets the listing exchange, symbol and
		// currency give a stock, and symbol and month give a future. Symbol, currency and month
		// has leg 1's stock as its underlying, and adding a strike and C gives right code C.
		assertEquals("NYSE", legs.get(0).getModel().getListingExchange());
		assertEquals(SecType.STK, legs.get(1).getModel().getSecType());
		assertEquals(SecType.FUT, legs.get(2).getModel().getSecType());
		assertEquals(legs.get(1).getModel(), legs.get(3).getModel().getUnderlying());
		assertEquals("C", String.valueOf(legs.get(4).getModel().getRight().getCode()));
		assertNull(legs.get(5).getModel());
		waitFor(() -> labelWith(dialog, "Click here to resolve XYZ USD") != null);
		// one word: the contract menu
		type(dialog, "\"ibm\"");
		// Waits until the contract menu has more than two items before choosing from it.
		waitFor(() -> popup() != null && popup().getComponentCount() > 2);
		onEdt(() -> {
			for(Component item : popup().getComponents())
			{
				// Every item whose text starts with IBM STK is clicked; the loop does not stop at
				// the first.
				if(((JMenuItem)item).getText().startsWith("IBM STK"))
					((JMenuItem)item).doClick();
			}
			return null;
		});
		waitFor(() -> legs(dialog).get(0).getModel() != null);
		assertEquals(SecType.STK, onEdt(() -> legs(dialog).get(0).getModel().getSecType()));
	}

	private static JPopupMenu popup()
	{
		for(Window window : Window.getWindows())
		{
			// Searched by the name contractMenu inside each showing window, since a Swing popup
			// can sit in its own window or in a window's layered pane.
			JPopupMenu menu= window.isShowing() ? find(window, JPopupMenu.class, "contractMenu") : null;
			if(menu != null)
				return menu;
		}
		return null;
	}

	private static JLabel labelWith(Container container, String text)
	{
		for(Component component : container.getComponents())
		{
			// Needs an exact text match, unlike ClientFixture.find, which also accepts a
			// containing text.
			if(component instanceof JLabel && text.equals(((JLabel)component).getText()))
				return (JLabel)component;
			JLabel found= component instanceof Container ? labelWith((Container)component, text) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	@Test
	public void theSidecarEditsTheSelectedRowBesideTheMonitor() throws Exception
	{
		SpreadDialog dialog= addSpread();
		click(dialog, "ok");
		waitFor(() -> table().getRowCount() == 2);
		onEdt(() -> {
			// Row 1 is the spread row; the Edit_custom_spread item acts on the selected row.
			table().setRowSelectionInterval(1, 1);
			return null;
		});
		menu("Edit_custom_spread");
		waitFor(() -> window(CustomSpreadDialog.class) != null);
		CustomSpreadDialog sidecar= window(CustomSpreadDialog.class);
		// The sidecar is owned by the main frame.
		assertEquals(ClientContext.getMainFrame(), sidecar.getOwner());
		AbstractButton apply= find(sidecar, AbstractButton.class, "Apply");
		waitFor(() -> apply.isEnabled());
		// A constant factor times one leg; once applied, the row name drops the quotes, giving "2
		// * AAPL NASDAQ".
		JTextPane formula= type(sidecar, "2 * \"aapl usd\"");
		waitFor(() -> apply.isEnabled() && text(formula).equals("2 * \"AAPL NASDAQ\""));
		click(sidecar, "Apply");
		waitFor(() -> !sidecar.isShowing() && "2 * AAPL NASDAQ".equals(table().getValueAt(1, 0)));
		menu("Edit_custom_spread");
		waitFor(() -> window(CustomSpreadDialog.class) != null);
		// Closing without Apply leaves the row as the previous Apply left it.
		click(window(CustomSpreadDialog.class), "Close");
		waitFor(() -> window(CustomSpreadDialog.class) == null);
		assertEquals("2 * AAPL NASDAQ", table().getValueAt(1, 0));
	}

	@Test
	public void spreadPricesComeFromTheLegsQuotesInTheFinestLegRule() throws Exception
	{
		SpreadDialog dialog= addSpread();
		List<Stock> legs= onEdt(() -> legs(dialog));
		click(dialog, "ok");
		waitFor(() -> table().getRowCount() == 2);
		// Quotes are read from the leg models that were taken from the dialog before OK.
		ValueHandle aapl= legs.get(0).getModel();
		ValueHandle ibm= legs.get(1).getModel();
		String[] first= new String[1];
		waitFor(() -> {
			first[0]= cell(1, 1);
			// Bid is the AAPL bid less the IBM ask, ask is the AAPL ask less the IBM bid, and last
			// is the difference of the lasts, each to two decimals. For example, a bid of 150.10
			// and an ask of 140.30 give 9.80.
			return first[0].equals(String.format(Locale.US, "%.2f", aapl.getQuote(ValueHandle.BID) - ibm.getQuote(ValueHandle.ASK)))
				&& cell(1, 2).equals(String.format(Locale.US, "%.2f", aapl.getQuote(ValueHandle.ASK) - ibm.getQuote(ValueHandle.BID)))
				&& cell(1, 3).equals(String.format(Locale.US, "%.2f", aapl.getQuote(ValueHandle.LAST) - ibm.getQuote(ValueHandle.LAST)));
		});
		// The bid cell must then change, which shows the spread follows new leg quotes.
		waitFor(() -> !first[0].equals(cell(1, 1)));
	}

	@Test
	public void savedSpreadsComeBackAtTheNextStart() throws Exception
	{
		SpreadDialog dialog= addSpread();
		click(dialog, "ok");
		waitFor(() -> table().getRowCount() == 2);
		// The spread is saved in the quote.spreads setting as XML that holds each leg's symbol
		// string.
		assertTrue(new Settings(fixture.settingsFile).get("quote.spreads", "").contains("<m_symbol class=\"java.lang.String\">IBM NYSE</m_symbol>"));
		// All windows are disposed before the restart, so the new frame loads the spread from the
		// file.
		closeAll();
		launch();
		// the spread row comes back before the contract rows, whose details arrive later
		waitFor(() -> table().getRowCount() == 2 && !cell(0, 3).isEmpty());
		// After the restart the spread row is at index 0, ahead of the AAPL row.
		assertEquals("AAPL NASDAQ - IBM NYSE", table().getValueAt(0, 0));
	}
}
