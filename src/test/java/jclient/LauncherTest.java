package jclient;

import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;

/** The start against the back-end stand-in: login, the main window and its live quotes, and a refused login. */
public class LauncherTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	@Test
	public void loginOpensMainWindowWithLiveQuotesInEachContractsFormat() throws Exception
	{
		fixture.start("contracts", "ES,EUR.USD");
		JTable table= ClientContext.getInstance().getWorkspace().getTable();
		// Waits until both contracts have a row and a non-empty value in column 1, so the format
		// checks below never run against a blank cell.
		waitFor(() -> table.getRowCount() == 2 && !"".equals(table.getValueAt(0, 1)) && !"".equals(table.getValueAt(1, 1)));
		// Row order is not fixed, so the ES row is located by its symbol and the other row is
		// taken as 1 - es.
		int es= "ES".equals(table.getValueAt(0, 0)) ? 0 : 1;
		// ES prices carry two decimals and EUR.USD prices carry four, so each contract is
		// formatted by its own rules rather than by one table-wide pattern.
		assertTrue((String)table.getValueAt(es, 1), ((String)table.getValueAt(es, 1)).matches("\\d+\\.\\d{2}"));
		assertTrue((String)table.getValueAt(1 - es, 2), ((String)table.getValueAt(1 - es, 2)).matches("\\d+\\.\\d{4}"));
		assertEquals("4990.50", table.getValueAt(es, 4));
		// Column 3 is snapshotted in an array because the lambda below can only capture
		// effectively final variables.
		String[] first= { (String)table.getValueAt(0, 3), (String)table.getValueAt(1, 3) };
		// Passes once either row's column 3 changes, which shows that updates keep arriving after
		// the first values.
		waitFor(() -> !first[0].equals(table.getValueAt(0, 3)) || !first[1].equals(table.getValueAt(1, 3)));
		assertNotEquals(table.getValueAt(es, 1), table.getValueAt(es, 2));
	}

	@Test
	public void wrongPasswordShowsTheLoginFailureInsteadOfTheWindow() throws Exception
	{
		fixture.login("password", "wrong");
		waitFor(() -> {
			for(Window window : Window.getWindows())
			{
				// A dialog built around a JOptionPane has the pane as the first component of its
				// content pane, which is how the login failure message is recognised.
				if(window instanceof JDialog && window.isShowing() && ((JDialog)window).getContentPane().getComponent(0) instanceof JOptionPane)
					return true;
			}
			return false;
		});
		// The refused login must not have created the main frame at all.
		assertNull(ClientContext.getMainFrame());
	}
}
