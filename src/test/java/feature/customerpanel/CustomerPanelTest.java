/*
 * Opens the customer panel in a started program and reads its rows by component name; each row is
 * a JPanel whose first child is the label with the row's text. The text and news helpers switch to
 * the event thread themselves when called from the test thread, so they work inside waitFor
 * conditions and directly alike. The first test checks the groups, live row updates, the rotating
 * news headline, the popup menu and removing a row in rapid configuration. The second selects the
 * AAPL quote and checks the rating label and its tooltip.
 */
package feature.customerpanel;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jclient.ClientContext;
import jutils.ColorPalette;

/** The customer panel from the start: grouped account rows, news ticker, popup menu, and the analyst rating beside them. */
public class CustomerPanelTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/** The text of the panel's row; null without the row. Called on the event thread or off it. */
	private static String text(String row)
	{
		// Recurses through onEdt; the inner call runs on the event thread and takes the path
		// below.
		if(!SwingUtilities.isEventDispatchThread())
			return onEdt(() -> text(row));
		JPanel panel= find(JPanel.class, row);
		// The row's label is its first child; a row panel with any other first child would fail
		// this cast.
		return panel == null ? null : ((JLabel) panel.getComponent(0)).getText();
	}

	private static String news()
	{
		return SwingUtilities.isEventDispatchThread() ? find(JLabel.class, "news").getText() : onEdt(CustomerPanelTest::news);
	}

	private CustomerPanel open() throws Exception
	{
		// The news interval is set in the client settings, so the headline change checked below
		// can be seen within the wait.
		fixture.start("customerPanel.newsInterval", "300");
		onEdt(() -> {
			ClientContext.getInstance().getCustomerController().show();
			return null;
		});
		waitFor(() -> find(CustomerPanel.class, null) != null);
		return find(CustomerPanel.class, null);
	}

	@Test
	public void panelShowsTheAccountGroupedWithNewsAndItsMenu() throws Exception
	{
		CustomerPanel panel= open();
		waitFor(() -> text("NetLiquidation") != null && text("position.265598") != null);
		assertEquals("Balances", text("group.Balances"));
		assertEquals("Margin Requirements", text("group.Margin_Requirements"));
		assertEquals("Available for Trading", text("group.Available_for_Trading"));
		assertEquals("Other", text("group.Other"));
		// Two spaces follow the colon, and the amount has comma grouping and two decimals, as in
		// "Net liquidation:  12,345.67".
		assertTrue(text("NetLiquidation"), text("NetLiquidation").matches("Net liquidation:  [\\d,]+\\.\\d\\d"));
		assertTrue(text("BuyingPower"), text("BuyingPower").startsWith("Buying power:  "));
		assertTrue(text("AccountType"), text("AccountType").endsWith("INDIVIDUAL"));
		assertTrue(text("position.265598"), text("position.265598").startsWith("AAPL:  100 @ "));
		// the rows follow the back-end's updates while the panel is active
		String first= text("NetLiquidation");
		waitFor(() -> !first.equals(text("NetLiquidation")));
		// The ticker must first show a line from the back-end's news file, and then a different
		// one.
		List<String> headlines= Files.readAllLines(Paths.get("stubs/backend/news.txt"));
		waitFor(() -> headlines.contains(news()));
		String headline= news();
		waitFor(() -> !headline.equals(news()));
		onEdt(() -> {
			// A right-button press at (5, 30) with the popup trigger flag set, sent straight to
			// the panel.
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 30, 1, true,
				MouseEvent.BUTTON3));
			return null;
		});
		waitFor(() -> find(JPopupMenu.class, "customerPanelMenu") != null);
		// rapid configuration: a removed row stays away
		onEdt(() -> {
			// The popup is hidden before the rapid configuration action runs, and that action is
			// called with a null event.
			find(JPopupMenu.class, "customerPanelMenu").setVisible(false);
			panel.getRapidConfigAction().actionPerformed(null);
			((javax.swing.AbstractButton) find(JPanel.class, "AccountType").getComponent(1)).doClick();
			return null;
		});
		// After the AccountType row's second child is clicked, the row's panel can no longer be
		// found.
		assertEquals(null, text("AccountType"));
	}

	@Test
	public void sidePanelShowsTheAnalystRatingOfTheSelectedContract() throws Exception
	{
		CustomerPanel panel= open();
		JTable quotes= ClientContext.getInstance().getWorkspace().getTable();
		// Two quote rows, one for each default contract, ES and AAPL.
		waitFor(() -> quotes.getRowCount() == 2);
		onEdt(() -> {
			for(int i= 0; i < quotes.getRowCount(); i++)
			{
				if("AAPL".equals(quotes.getValueAt(i, 0)))
					quotes.setRowSelectionInterval(i, i);
			}
			panel.getDashboardAction().actionPerformed(null);
			return null;
		});
		waitFor(() -> "BUY".equals(find(JLabel.class, "rating").getText()));
		JLabel rating= find(JLabel.class, "rating");
		// The BUY rating is painted with the second level colour of the palette.
		assertEquals(ColorPalette.LEVEL_COLORS[1], rating.getBackground());
		String tip= onEdt(rating::getToolTipText);
		// The tooltip is HTML, which is why its label and value are separated by &nbsp; entities.
		assertTrue(tip, tip.contains("Rating:&nbsp;&nbsp;BUY") && tip.contains("Price target:&nbsp;&nbsp;215") && tip.contains("% vs. mid price"));
	}
}
