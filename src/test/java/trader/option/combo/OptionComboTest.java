/*
 * Drives the option combo window through the client. open starts the client logged in as the
 * advisor with one contract, opens the window for that contract's quote row and keeps the leg
 * model in m_legs, so each test calls it first. addLeg narrows the strategy lists until one
 * contract matches and adds it as a leg. The tests then check the lists, build and place a combo,
 * fill it through the executions segments, and check the limits on legs.
 */
package trader.option.combo;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jclient.ClientContext;
import jexec.ComboOrder;
import jfix.FixOrderState;
import jsecdef.SecDefRow;

/** The option combo window from the program's start: strategy lists, legs, the combo made by the stand-in, its order's segments. */
public class OptionComboTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/**
	 * Set by open and read by the tests afterwards.
	 */
	private ComboLegModel m_legs;

	/** Orders / Option Combo for IBM, logged in as the advisor; the leg model once the options arrived. */
	private void open() throws Exception
	{
		// The settings list one contract and log in with the advisor's user.
		ClientContext context= fixture.start("contracts", "IBM", "user", "advisor", "password", "adv123");
		JTable quotes= context.getWorkspace().getTable();
		// The quote row must exist before it can be selected for the window to open on.
		waitFor(() -> quotes.getRowCount() == 1);
		onEdt(() -> {
			quotes.setRowSelectionInterval(0, 0);
			return null;
		});
		trader.permticket.OrderTicketTest.menu("optionCombo");
		// The legs table may not exist yet when the menu call returns, so it is looked up before
		// its model is read, and the wait ends once the model reports nine legs.
		waitFor(() -> find(JTable.class, "legs") != null && ((ComboLegModel) find(JTable.class, "legs").getModel()).getLegs().size() == 9);
		m_legs= onEdt(() -> (ComboLegModel) find(JTable.class, "legs").getModel());
	}

	/** Picks the strategy and the values of its columns (name=value), then adds the single contract that fits. */
	@SuppressWarnings("unchecked")
	private static void addLeg(String strategy, String... choices)
	{
		onEdt(() -> {
			JComboBox<Object> strategies= find(JComboBox.class, "strategies");
			for(int i= 0; i < strategies.getItemCount(); i++)
			{
				// The strategy is matched by its shown text, and when nothing matches the
				// selection is left as it was.
				if(strategies.getItemAt(i).toString().equals(strategy))
					strategies.setSelectedIndex(i);
			}
			for(String choice : choices)
			{
				// A choice such as COMMON_EXPIRY=202612 is split at its first '=' into the list's
				// name and the value to select, so each choice must contain '='.
				JList<Object> list= find(JList.class, choice.substring(0, choice.indexOf('=')));
				for(int i= 0; i < list.getModel().getSize(); i++)
				{
					if(list.getModel().getElementAt(i).toString().equals(choice.substring(choice.indexOf('=') + 1)))
						list.setSelectedIndex(i);
				}
			}
			JList<SecDefRow> matching= find(JList.class, "matching");
			// The choices must leave exactly one matching contract, else the assertion fails
			// inside the event-thread call.
			assertEquals(1, matching.getModel().getSize());
			matching.setSelectedIndex(0);
			button("Add to legs").doClick();
			return null;
		});
	}

	private static AbstractButton button(String text)
	{
		// Looks only inside the option combo window, matching the button by its text.
		return ClientFixture.find((java.awt.Container) find(Component.class, "optionCombo"), AbstractButton.class, text);
	}

	private static String cell(JTable table, int row, int column)
	{
		// Reads what the cell shows on screen through its renderer, which must be a label.
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
	}

	@Test
	public void strategyListsOfferTheUnderlyingsOptionsByExpiryRightAndStrike() throws Exception
	{
		open();
		onEdt(() -> {
			JComboBox<?> strategies= find(JComboBox.class, "strategies");
			// The fourth strategy in the list is the vertical spread.
			strategies.setSelectedIndex(3);
			assertEquals("Vertical", strategies.getSelectedItem().toString());
			JList<?> expiries= find(JList.class, "COMMON_EXPIRY");
			assertEquals("202612", expiries.getModel().getElementAt(0).toString());
			assertEquals("202703", expiries.getModel().getElementAt(expiries.getModel().getSize() - 1).toString());
			// Picking the last expiry leaves four contracts, all of that expiry.
			expiries.setSelectedIndex(expiries.getModel().getSize() - 1);
			JList<?> matching= find(JList.class, "matching");
			assertEquals(4, matching.getModel().getSize());
			for(int i= 0; i < matching.getModel().getSize(); i++)
				assertTrue(matching.getModel().getElementAt(i).toString().startsWith("IBM 202703"));
			return null;
		});
	}

	@Test
	public void legsWithAccountAndCodesMakeACombo() throws Exception
	{
		open();
		// Two calls of one expiry, the 250 and the 240 strikes, make the vertical.
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=CALL", "HIGH_STRIKE=250.0");
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=CALL", "LOW_STRIKE=240.0");
		onEdt(() -> {
			find(JComboBox.class, "accounts").setSelectedItem("DU1001");
			// The first leg gets the value O before the combo is made.
			m_legs.setLegValue((ComboLeg) m_legs.getRowModel().get(0), "O");
			button("Create combo").doClick();
			return null;
		});
		// The enabled Place button together with a filled price field shows that the combo was
		// made.
		waitFor(() -> button("Place order").isEnabled() && !find(JTextField.class, "price").getText().isEmpty());
		assertEquals("O", m_legs.getLegValue((ComboLeg) m_legs.getRowModel().get(0)));
		// The second leg, never set, reads back as an empty string.
		assertEquals("", m_legs.getLegValue((ComboLeg) m_legs.getRowModel().get(1)));
	}

	@Test
	public void aLegPriceTypedInTheExecutionsFillsTheWorkingSegment() throws Exception
	{
		open();
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=CALL", "HIGH_STRIKE=250.0");
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=CALL", "LOW_STRIKE=240.0");
		onEdt(() -> {
			find(JComboBox.class, "accounts").setSelectedItem("DU1001");
			button("Create combo").doClick();
			return null;
		});
		waitFor(() -> button("Place order").isEnabled());
		ClientContext context= ClientContext.getInstance();
		onEdt(() -> {
			find(JTextField.class, "price").setText("0.01");
			button("Place order").doClick();
			button("Executions").doClick();
			return null;
		});
		// The combo just placed is the last order in the book.
		ComboOrder order= (ComboOrder) context.getOrderBook().getOrders().get(context.getOrderBook().getOrders().size() - 1);
		JTable segments= onEdt(() -> find(JTable.class, "segments"));
		// The segment row's price column becomes editable once the order is working.
		waitFor(() -> segments.getRowCount() == 1 && segments.isCellEditable(0, 4));
		assertEquals(FixOrderState.S, order.getState());
		onEdt(() -> {
			// Typing the leg price into the working segment fills the order, after which the
			// segment shows 1/1 filled at that price.
			segments.setValueAt("0.01", 0, 4);
			return null;
		});
		waitFor(() -> order.getState() == FixOrderState.DONE);
		waitFor(() -> "1/1".equals(cell(segments, 0, 1)) && "0.01".equals(cell(segments, 0, 4)));
	}

	@Test
	public void legRulesRefuseDuplicatesAndAFifthLeg() throws Exception
	{
		open();
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=CALL", "HIGH_STRIKE=250.0");
		// The same contract a second time is refused, leaving one leg and a Not added note in the
		// window.
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=CALL", "HIGH_STRIKE=250.0");
		assertEquals(1, m_legs.buildCombo(true).getLegCount());
		assertTrue(ClientFixture.find((java.awt.Container) find(Component.class, "optionCombo"), JLabel.class, "Not added") != null);
		// Added straight to the model, the duplicate is taken, but the combo then cannot be built.
		assertTrue(onEdt(() -> m_legs.addSecurity(((ComboLeg) m_legs.getRowModel().get(0)).getSecurity(), null, 1, true)));
		assertNull(m_legs.buildCombo(true));
		onEdt(() -> {
			// Removing the second row brings the legs back to one distinct contract.
			m_legs.removeLeg((ComboLeg) m_legs.getRowModel().get(1));
			return null;
		});
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=CALL", "LOW_STRIKE=240.0");
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=PUT", "LOW_STRIKE=240.0");
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=PUT", "HIGH_STRIKE=250.0");
		// Four legs are the limit, so no more can be added.
		assertFalse(m_legs.canAddLeg());
		// The window still goes through the add here, and the combo keeps its four legs.
		addLeg("Vertical", "COMMON_EXPIRY=202612", "RIGHT=PUT", "LOW_STRIKE=230.0");
		assertEquals(4, m_legs.buildCombo(true).getLegCount());
	}
}
