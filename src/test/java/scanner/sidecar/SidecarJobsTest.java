/*
 * Opens scanner sidecars from the main window's Scanner menu and checks how their scan tables,
 * sorting, template editor, gradient lamps, inside chart, filter histogram and window placement
 * behave. Each test starts from openFromMenu, which waits for a shown sidecar with rows. It then
 * acts through doClick, synthetic mouse events or the template store. It polls with waitFor until
 * the table, the stored template setting, the editor or a chart reaches the expected state.
 * Lookups walk the component tree depth-first by type and predicate, within one container or
 * across every showing window, and Swing changes run on the event thread through onEdt.
 */
package scanner.sidecar;

import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.JTableHeader;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.ib.chart.histogram.HistogramPanel;
import com.ib.chart.insidechart.InsideChartPanel;

import feature.ClientFixture;
import jclient.ClientContext;
import jtable.basic.OrderTable;
import jutils.ArString;
import scanner.ScanResult;
import scanner.ScannerTable;
import scanner.sidecar.gradient.GradientConfiguration;
import scanner.sidecar.gradient.GradientIndicator;
import scanner.sidecar.vehicle.CustomSpreadPanel;
import trader.permticket.OrderTicketTest;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.TicketPanel;
import scanner.sidecar.vehicle.HistogramControl;
import scanner.sidecar.vehicle.ScannerWindow;
import scanner.sidecar.vehicle.SidecarScannerTemplate;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.spinner.SpinnerEditor;

/** The scanner sidecar from the main window's menu against the back-end stand-in. */
public class SidecarJobsTest
{
	/**
	 * JUnit wraps each test in this rule, so each test gets a fresh fixture that start() below
	 * sets going before the test body.
	 */
	@Rule
	public ClientFixture fixture= new ClientFixture();

	@Before
	public void start() throws Exception
	{
		fixture.start("contracts", "ES");
	}

	/**
	 * Clicks the Scanner menu's Sidecar Scanner item and returns the entry that click adds to the
	 * registry. The entry count is read before the click, so the new entry is the one at index
	 * before. The last wait lets callers start from a shown window whose table already has rows.
	 */
	private static TemplateEntry openFromMenu() throws Exception
	{
		List<TemplateEntry> entries= ClientContext.getMainFrame().getSidecarRegistry().getEntries();
		int before= entries.size();
		onEdt(() -> {
			JMenu menu= (JMenu)find(ClientContext.getMainFrame().getJMenuBar(), JMenu.class, m -> "Scanner".equals(m.getText()));
			for (Component item : menu.getMenuComponents())
				if ("Sidecar Scanner".equals(((AbstractButton)item).getText()))
					((AbstractButton)item).doClick();
			return null;
		});
		// Waiting for exactly one more entry ties it to this click; get(before) then reads the
		// entry just past the old ones.
		waitFor(() -> ClientContext.getMainFrame().getSidecarRegistry().getEntries().size() == before + 1);
		TemplateEntry entry= ClientContext.getMainFrame().getSidecarRegistry().getEntries().get(before);
		waitFor(() -> entry.getWindow().isShowing() && table(entry).getRowCount() > 0);
		return entry;
	}

	private static ScannerTable table(TemplateEntry entry)
	{
		return entry.getPanel().getTabables().get(0).getTable();
	}

	/** The text the cell shows, in the column of the header. */
	private static String cell(JTable table, int row, String header)
	{
		int column= table.getColumnModel().getColumnIndex(header);
		return ((JLabel)table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
	}

	/**
	 * Depth-first search under root for the first component of the type that passes the test, or
	 * null. A matching child wins before its own descendants are searched. A JMenu keeps its items
	 * in a popup rather than as children, so for a menu its menu components are walked instead.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test)
	{
		for (Component child : root instanceof JMenu ? ((JMenu)root).getMenuComponents() : root.getComponents())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			T found= child instanceof Container ? find((Container)child, type, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Looks in every showing window, the window itself first and then its tree, so popups and
	 * dialogs outside the sidecar, such as the right-click menu or the editor, are found. Only the
	 * first match within each window is tried: if it is not showing, the search moves to the next
	 * window, and null comes back when none qualifies.
	 */
	private static <T extends Component> T findShowing(Class<T> type, Predicate<T> test)
	{
		for (Window window : Window.getWindows())
		{
			T found= window.isShowing() ? (type.isInstance(window) && test.test(type.cast(window)) ? type.cast(window) : find(window, type, test)) : null;
			if (found != null && found.isShowing())
				return found;
		}
		return null;
	}

	/**
	 * Dispatches one synthetic button-1 event with a click count of one straight to the target, at
	 * x and half its height. dispatchEvent handles it at once on the calling thread, so callers
	 * wrap it in onEdt. popup sets the popup-trigger flag.
	 */
	private static void mouse(Component target, int id, int x, boolean popup)
	{
		target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), 0, x, target.getHeight() / 2, 1, popup, MouseEvent.BUTTON1));
	}

	/**
	 * Sends press, release and click at the center in the order a real click produces them, so
	 * listeners on any of the three fire.
	 */
	private static void click(Component target)
	{
		onEdt(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				mouse(target, id, target.getWidth() / 2, false);
			return null;
		});
	}

	/**
	 * Clicks the named column's header with a single MOUSE_CLICKED at the center of that column's
	 * header rectangle; no press or release is sent.
	 */
	private static void clickHeader(TemplateEntry entry, String header)
	{
		JTableHeader tableHeader= table(entry).getTableHeader();
		Rectangle rect= tableHeader.getHeaderRect(table(entry).getColumnModel().getColumnIndex(header));
		onEdt(() -> {
			tableHeader.dispatchEvent(new MouseEvent(tableHeader, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, rect.x + rect.width / 2, rect.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/**
	 * Template 1 as saved in the client settings, or an empty string if nothing is saved; the sort
	 * and apply tests look for pieces of it.
	 */
	private static String storedTemplate()
	{
		return ClientContext.getInstance().getSettings().get("scanner.template.1", "");
	}

	/**
	 * True when any label in the sidecar panel shows exactly this text; the scan's title is one
	 * such label and changes with the sort.
	 */
	private static boolean showsTitle(TemplateEntry entry, String title)
	{
		return find(entry.getPanel(), JLabel.class, l -> title.equals(l.getText())) != null;
	}

	/** Opens the template's editor from the menu of a right-click (pressed, as on Linux) below the table's rows. */
	private static ScannerWindow openEditor(TemplateEntry entry) throws Exception
	{
		// The press goes to the table's parent, 5 pixels in and at mid-height, with the
		// popup-trigger flag set.
		ScannerTable table= find(entry.getPanel(), ScannerTable.class, t -> true);
		onEdt(() -> {
			mouse(table.getParent(), MouseEvent.MOUSE_PRESSED, 5, true);
			return null;
		});
		// The popup menu is searched in every showing window, not just the sidecar, and its item
		// is looked up again on the event thread before the click.
		waitFor(() -> findShowing(AbstractButton.class, b -> "Edit Template...".equals(b.getText())) != null);
		onEdt(() -> {
			findShowing(AbstractButton.class, b -> "Edit Template...".equals(b.getText())).doClick();
			return null;
		});
		// Any showing ScannerWindow is taken, so only one editor may be open when this runs.
		waitFor(() -> findShowing(ScannerWindow.class, w -> true) != null);
		return findShowing(ScannerWindow.class, w -> true);
	}

	/**
	 * Matches the visible text or the component name, so buttons without text are found by names
	 * such as sidecar.apply.
	 */
	private static AbstractButton button(Container root, String text)
	{
		return find(root, AbstractButton.class, b -> text.equals(b.getText()) || text.equals(b.getName()));
	}

	/**
	 * doClick on the event thread runs the button's action as a user click would, toggling
	 * selection for toggle buttons.
	 */
	private static void press(AbstractButton button)
	{
		onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	@Test
	public void menuOpensASidecarOfLiveScanRowsWhoseSelectionMovesTheOrderTicket() throws Exception
	{
		// An order ticket is opened on the first quote row, so the sidecar's later selection has a
		// ticket whose symbol it can move.
		JTable quotes= ClientContext.getInstance().getWorkspace().getTable();
		waitFor(() -> quotes.getRowCount() > 0);
		onEdt(() -> {
			quotes.setRowSelectionInterval(0, 0);
			return null;
		});
		OrderTicketTest.menu("orderTicket");
		waitFor(() -> ClientFixture.find(TicketPanel.class, "ticketPanel") != null);
		PersistentOrderTicket ticket= onEdt(() -> ClientFixture.find(TicketPanel.class, "ticketPanel").getContext());

		TemplateEntry entry= openFromMenu();
		// The scan is expected to give two rows under the title Top Change %.
		waitFor(() -> table(entry).getRowCount() == 2 && showsTitle(entry, "Top Change %"));
		// last is IBM's Last as first shown, and waiting for a different value shows the rows
		// update live. ibm() runs on each poll because a re-sort may swap the two rows.
		String last= onEdt(() -> cell(table(entry), ibm(entry), "Last"));
		waitFor(() -> table(entry).getRowCount() == 2 && !last.equals(cell(table(entry), ibm(entry), "Last")));
		// Selections are published for the table with the focus, as after a click on it.
		// asked again while another window of the start still takes the focus
		waitFor(() -> {
			if(!table(entry).isFocusOwner())
			{
				entry.getWindow().toFront();
				table(entry).requestFocusInWindow();
			}
			return table(entry).isFocusOwner();
		});
		// Selecting and reading the symbol in one event-thread task ties the symbol to the row
		// just selected; the ticket's model must then show it.
		String symbol= onEdt(() -> {
			table(entry).setRowSelectionInterval(1, 1);
			return cell(table(entry), 1, "Symbol");
		});
		waitFor(() -> symbol.equals(ticket.getModel().getSymbol()));
	}

	/**
	 * IBM's row: 0 when IBM is first, otherwise 1, which holds only while the table has exactly
	 * the two rows.
	 */
	private static int ibm(TemplateEntry entry)
	{
		return "IBM".equals(cell(table(entry), 0, "Symbol")) ? 0 : 1;
	}

	@Test
	public void headerClickFlipsTheSortStoresItAndScansInTheNewOrder() throws Exception
	{
		TemplateEntry entry= openFromMenu();
		// One click on the already sorted Change % header is expected to flip it to ascending,
		// store ASC in the template, retitle the scan Bottom Change % and rescan.
		clickHeader(entry, "Change %");
		waitFor(() -> storedTemplate().contains("84/DATA_PLUS_BAR/ASC") && showsTitle(entry, "Bottom Change %") && table(entry).getRowCount() == 2);
		// Compares raw values, so ascending means row 0's change is at most row 1's, as -1.5 then
		// 0.8.
		waitFor(() -> change(entry, 0) <= change(entry, 1));
	}

	/**
	 * Reads CHANGE_PERC from the model's ScanResult instead of the rendered text, so the
	 * comparison is numeric.
	 */
	private static double change(TemplateEntry entry, int row)
	{
		return ((ScanResult)((OrderTable)table(entry).getModel()).getRow(row)).getValue("CHANGE_PERC");
	}

	@Test
	public void sortOnAnotherColumnMovesTheTemplatesSortToIt() throws Exception
	{
		TemplateEntry entry= openFromMenu();
		// A first click on Last is expected to sort descending by it, store a DESC piece for it
		// and leave the earlier sort piece with an empty direction, putting IBM above AAPL. The
		// second click flips it to ascending and puts AAPL first.
		clickHeader(entry, "Last");
		waitFor(() -> storedTemplate().contains("31/DATA/DESC") && storedTemplate().contains("84/DATA_PLUS_BAR/,"));
		waitFor(() -> table(entry).getRowCount() == 2 && "IBM".equals(cell(table(entry), 0, "Symbol")) && "AAPL".equals(cell(table(entry), 1, "Symbol")));
		clickHeader(entry, "Last");
		waitFor(() -> storedTemplate().contains("31/DATA/ASC") && table(entry).getRowCount() == 2 && "AAPL".equals(cell(table(entry), 0, "Symbol")));
	}

	@Test
	public void templateChangeReachesEveryOpenSidecarOfTheTemplate() throws Exception
	{
		TemplateEntry first= openFromMenu();
		TemplateEntry second= openFromMenu();
		// The change goes through the shared store rather than through either sidecar, so both
		// open sidecars must pick it up and drop to one row, IBM.
		TemplateStore store= ClientContext.getInstance().getSidecarManager().getTemplateStore();
		SidecarScannerTemplate template= store.getTemplate(1, true);
		template.setLocations(new ArString("NYSE"));
		onEdt(() -> {
			store.update(template, null);
			return null;
		});
		waitFor(() -> table(first).getRowCount() == 1 && table(second).getRowCount() == 1);
		assertEquals("IBM", onEdt(() -> cell(table(second), 0, "Symbol")));
	}

	@Test
	public void editorChangesLocationsShowsTheRestrictedNoteAppliesResetsAndAddsFields() throws Exception
	{
		TemplateEntry entry= openFromMenu();
		ScannerWindow editor= openEditor(entry);
		// Pressing NYSE is expected to make it the only location in the editor's proxy and clear
		// ALL.
		press(button(editor, "NYSE"));
		waitFor(() -> editor.getProxy().getLocations().equals(new ArString("NYSE")) && !button(editor, "ALL").isSelected());

		// The (i) label beside NYSE opens an info popup whose text names NYSE and the missing
		// permission, with an enabled link button.
		JLabel note= find(button(editor, "NYSE").getParent(), JLabel.class, l -> " (i)".equals(l.getText()));
		onEdt(() -> {
			mouse(note, MouseEvent.MOUSE_CLICKED, 2, false);
			return null;
		});
		waitFor(() -> findShowing(JTextArea.class, a -> a.getText().contains("NYSE") && a.getText().contains("no market data permission")) != null);
		assertTrue(findShowing(AbstractButton.class, b -> "infoPopup.link".equals(b.getName())).isEnabled());

		// Apply writes the locations into the stored template and rescans down to IBM alone.
		press(button(editor, "sidecar.apply"));
		waitFor(() -> storedTemplate().contains("|NYSE|") && table(entry).getRowCount() == 1 && "IBM".equals(cell(table(entry), 0, "Symbol")));

		// ALL adds NASDAQ to the proxy without applying it. Reset then brings back the applied
		// NYSE-only state, so the proxy holds edits until apply.
		press(button(editor, "ALL"));
		waitFor(() -> editor.getProxy().getLocations().contains("NASDAQ"));
		press(button(editor, "sidecar.reset"));
		waitFor(() -> editor.getProxy().getLocations().equals(new ArString("NYSE")) && !button(editor, "NASDAQ").isSelected());

		// The fields link is a label, so it gets the full mouse sequence rather than doClick. The
		// chooser's Spread entry is clicked through its parent, and the proxy's columns should
		// then hold 86 with Spread listed in the editor.
		click(find(editor, JLabel.class, l -> l.getText() != null && l.getText().contains("Add or remove fields")));
		waitFor(() -> findShowing(JLabel.class, l -> "Spread".equals(l.getText())) != null);
		click(findShowing(JLabel.class, l -> "Spread".equals(l.getText())).getParent());
		waitFor(() -> editor.getProxy().getColumns().contains(86) && find(editor, JLabel.class, l -> "Spread".equals(l.getText())) != null);
	}

	/** The locations the editor shows picked, in their order. */
	private static String picked(ScannerWindow editor)
	{
		StringBuilder picked= new StringBuilder();
		// Fixed order ALL, NASDAQ, NYSE, each with a trailing space that trim removes from the
		// last, so nothing picked gives an empty string.
		for (String location : new String[] { "ALL", "NASDAQ", "NYSE" })
			picked.append(button(editor, location).isSelected() ? location + " " : "");
		return picked.toString().trim();
	}

	@Test
	public void allStandsForEveryLocationAndGoesWhenOneIsPickedOrDropped() throws Exception
	{
		ScannerWindow editor= openEditor(openFromMenu());
		// Trace: ALL alone at first; picking NASDAQ drops ALL; ALL picks all three; dropping NYSE
		// drops ALL and leaves NASDAQ in the proxy too; ALL picks all three again; ALL once more
		// clears every location.
		assertEquals("ALL", onEdt(() -> picked(editor)));
		press(button(editor, "NASDAQ"));
		waitFor(() -> "NASDAQ".equals(picked(editor)));
		press(button(editor, "ALL"));
		waitFor(() -> "ALL NASDAQ NYSE".equals(picked(editor)));
		press(button(editor, "NYSE"));
		waitFor(() -> "NASDAQ".equals(picked(editor)) && editor.getProxy().getLocations().equals(new ArString("NASDAQ")));
		press(button(editor, "ALL"));
		waitFor(() -> "ALL NASDAQ NYSE".equals(picked(editor)));
		press(button(editor, "ALL"));
		waitFor(() -> "".equals(picked(editor)));
	}

	@Test
	public void gradientColumnShowsALampPerRowAndFollowsTheGradientType() throws Exception
	{
		TemplateEntry entry= openFromMenu();
		// Rows start with the arc lamp; setting the gradient type to REGULAR_METRICS should
		// re-render them as plain GradientIndicator lamps.
		waitFor(() -> table(entry).getRowCount() == 2 && lampsAre(entry, "ArcGradientIndicator"));
		onEdt(() -> {
			ClientContext.getInstance().getSettings().getGradientSettings().setType(GradientConfiguration.Type.REGULAR_METRICS);
			return null;
		});
		waitFor(() -> table(entry).getRowCount() == 2 && lampsAre(entry, "GradientIndicator"));
	}

	/** A lamp of the kind on every row, at a level of 1 to 4 either way; the row farthest out is at 4. */
	private static boolean lampsAre(TemplateEntry entry, String kind)
	{
		JTable table= table(entry);
		int column= table.getColumnModel().getColumnIndex("Gradient");
		int highest= 0;
		for (int row= 0; row < table.getRowCount(); row++)
		{
			Component[] lamps= ((Container)table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getComponents();
			// A cell with other than one child gets level 0, which fails the check below.
			int level= lamps.length == 1 ? ((GradientIndicator)lamps[0]).getValue() : 0;
			if (!lamps[0].getClass().getSimpleName().equals(kind) || level == 0 || Math.abs(level) > 4)
				return false;
			// With two rows, levels 4 and -1 pass, while 3 and -2 fail as no row reaches 4.
			highest= Math.max(highest, Math.abs(level));
		}
		return highest == 4;
	}

	@Test
	public void insideChartHasABarPerRowAndCollapsesWithoutAChartColumn() throws Exception
	{
		TemplateEntry entry= openFromMenu();
		// Waits for one bar per row, two here, with a positive first value, before checking that
		// the chart panel shows.
		waitFor(() -> table(entry).getRowCount() == 2 && bars(entry).getColumnCount() == 2 && bars(entry).getValue(0, 0).doubleValue() > 0);
		InsideChartPanel split= (InsideChartPanel)entry.getPanel().getTabables().get(0).getSplitter();
		assertTrue(find(split, ChartPanel.class, c -> true).isShowing());
		TemplateStore store= ClientContext.getInstance().getSidecarManager().getTemplateStore();
		SidecarScannerTemplate template= store.getTemplate(1, true);
		// With the chart column cleared through the store, the chart panel must still exist under
		// the splitter but not show, while the table does.
		template.setChartColumn(null);
		onEdt(() -> {
			store.update(template, null);
			return null;
		});
		waitFor(() -> {
			ChartPanel chart= find((Container)entry.getPanel().getTabables().get(0).getSplitter().getComponent(), ChartPanel.class, c -> true);
			return chart != null && !chart.isShowing() && table(entry).isShowing();
		});
	}

	private static CategoryDataset bars(TemplateEntry entry)
	{
		Container split= (Container)entry.getPanel().getTabables().get(0).getSplitter().getComponent();
		return ((CategoryPlot)find(split, ChartPanel.class, c -> true).getChart().getPlot()).getDataset();
	}

	/** Opens the editor and the filter of the Change % row; its histogram comes from the back-end. */
	private static CustomSpreadPanel openChangeFilter(ScannerWindow editor)
	{
		// Every lookup runs on the event thread. The Filter button is searched in the row's own
		// container and the filter panel one level up, with no wait in between, so the button's
		// action must add the panel while the click runs.
		JLabel row= onEdt(() -> find(editor, JLabel.class, l -> "Change %".equals(l.getText())));
		press(onEdt(() -> find(row.getParent(), AbstractButton.class, b -> "Filter".equals(b.getText()))));
		return onEdt(() -> find(row.getParent().getParent(), CustomSpreadPanel.class, p -> true));
	}

	@Test
	public void histogramOfTheFilterComesFromTheBackEndAndItsMarkersSetTheRange() throws Exception
	{
		ScannerWindow editor= openEditor(openFromMenu());
		CustomSpreadPanel filter= openChangeFilter(editor);
		HistogramPanel histogram= find(filter, HistogramPanel.class, h -> true);
		// The plot needs bins and a laid-out data area of nonzero width before a marker's pixel
		// position can be computed from it.
		waitFor(() -> histogram.isShowing() && ((CategoryPlot)histogram.getChart().getPlot()).getDataset().getColumnCount() > 0
			&& histogram.getChartRenderingInfo().getPlotInfo().getDataArea().getWidth() > 0);
		HistogramControl markers= filter.getHistogramPlot();
		double end= markers.getEndValue();
		// dragged again while the chart was laid out anew and the press missed the marker
		waitFor(() -> {
			CategoryPlot plot= (CategoryPlot)histogram.getChart().getPlot();
			int bins= plot.getDataset().getColumnCount();
			// The end marker sits at the upper limit: the end of the last bin.
			double x= plot.getDomainAxis().getCategoryEnd(bins - 1, bins, histogram.getChartRenderingInfo().getPlotInfo().getDataArea(), RectangleEdge.BOTTOM);
			// Press on the marker, drag 40 pixels left and release 60 left; the loop passes once
			// the end value has dropped below its start.
			mouse(histogram, MouseEvent.MOUSE_PRESSED, (int)x, false);
			mouse(histogram, MouseEvent.MOUSE_DRAGGED, (int)(x - 40), false);
			mouse(histogram, MouseEvent.MOUSE_RELEASED, (int)(x - 60), false);
			return markers.getEndValue() < end;
		});
		// The filter's maximum must then match the marker within 0.0001, and the editor row's
		// label must show the range with "..".
		waitFor(() -> filter.getMax() != null && Math.abs(filter.getMax() - markers.getEndValue()) <= 0.0001);
		waitFor(() -> find(editor, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Change % ") && l.getText().contains("..")) != null);
	}

	@Test
	public void editorStaysBesideTheSidecarWithinTheScreenAndHidesWithIt() throws Exception
	{
		TemplateEntry entry= openFromMenu();
		ScannerWindow editor= openEditor(entry);
		JFrame sidecar= entry.getWindow();
		Rectangle screen= sidecar.getGraphicsConfiguration().getBounds();
		onEdt(() -> {
			// A 300-wide sidecar flush with the screen's right edge leaves no room on its right,
			// so the editor is expected on its left, ending at or before the sidecar's x.
			sidecar.setBounds(screen.x + screen.width - 300, 50, 300, 320);
			return null;
		});
		waitFor(() -> editor.getSideLocation() == SidecarSideLocation.LEFT && editor.getX() + editor.getWidth() <= sidecar.getX());
		onEdt(() -> {
			// At the screen's left edge the editor is expected on the right, starting exactly at
			// the sidecar's right edge and not above its new y of 80.
			sidecar.setLocation(screen.x, 80);
			return null;
		});
		waitFor(() -> editor.getSideLocation() == SidecarSideLocation.RIGHT && editor.getX() == sidecar.getX() + sidecar.getWidth());
		assertTrue(editor.getY() >= 80);
		onEdt(() -> {
			// Hiding the sidecar must hide the editor with it.
			sidecar.setVisible(false);
			return null;
		});
		waitFor(() -> !editor.isVisible());
	}

	@Test
	public void filterSpinnersRoundToTheFieldsGrid() throws Exception
	{
		ScannerWindow editor= openEditor(openFromMenu());
		CustomSpreadPanel filter= openChangeFilter(editor);
		// The first spinner found in the filter panel is taken as the low end.
		JSpinner low= find(filter, JSpinner.class, s -> true);
		onEdt(() -> {
			SpinnerEditor.EditorField text= ((SpinnerEditor)low.getEditor()).getEditorField();
			// Typing -0.01234 and committing is expected to give -0.0123, on a grid of 0.0001; one
			// step up then gives -0.0123 + 0.001 = -0.0113.
			text.setText("-0.01234");
			text.commitEdit();
			return null;
		});
		waitFor(() -> filter.getMin() != null && Math.abs(filter.getMin() + 0.0123) < 1e-9);
		onEdt(() -> {
			low.setValue(low.getNextValue());
			return null;
		});
		assertEquals(-0.0113, filter.getMin(), 1e-9);
	}
}
