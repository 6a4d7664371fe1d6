/*
 * Drives the running program from the quote table to an edited order line. It starts with AAPL as
 * the only contract, selects the quote row and clicks the buy button, then waits for the order
 * table to gain a row. Each cell is then changed through edit, which runs the table's own editor
 * on the event thread. After each change the test checks the one order object behind that row. The
 * prices typed are the last quote to two decimals, and the cash amount is derived from that price.
 */
package feature.activitymonitor.ui;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;

import jattrib.attribs.AllOrNone;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jcolumn.Column;
import jcolumn.unit.UnitPriceComponent;

import jibtypes.OrderType;

import jtable.basic.OrderTable;

/** From the start: Buy on a quote row makes an order line, whose cells are edited in the main window's order table. */
public class OrderLinesTest
{
	/**
	 * Before each test the fixture starts the back-end and cloud servers; after it, it stops them
	 * and disposes every window.
	 */
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/** Edits the cell with its own editor: the editor component takes the value, then the edit stops. */
	static void edit(JTable table, String header, Consumer<Component> value) throws Exception
	{
		// The block is posted with invokeLater and not waited for; the test thread polls done
		// instead, and waitFor fails the test after thirty seconds.
		AtomicBoolean done= new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			// Only row 0 is edited, since the test makes a single order line; the header is turned
			// into a view column index, so the on-screen column order doesn't matter.
			table.editCellAt(0, table.getColumnModel().getColumnIndex(header));
			value.accept(table.getEditorComponent());
			// stopCellEditing is called only while an edit is still in progress, so a value setter
			// that already ended the edit is not stopped a second time.
			if(table.isEditing())
				table.getCellEditor().stopCellEditing();
			done.set(true);
		});
		waitFor(done::get);
	}

	/** The text the column shows for the first order line. */
	private static Object text(JTable table, String header)
	{
		// The view index from the column model is passed straight to the order table model, so
		// this lookup assumes view and model columns are in the same order.
		OrderTable model= (OrderTable)table.getModel();
		return ((Column)model.getColumn(table.getColumnModel().getColumnIndex(header))).getValue((TableRow)model.getRow(0));
	}

	@Test
	public void buyMakesAnOrderLineWhoseCellsAreEdited() throws Exception
	{
		ClientContext ctx= fixture.start("contracts", "AAPL");
		JTable quotes= ctx.getWorkspace().getTable();
		// Waits for the single quote row and a non-empty value in column 2, so the row has data
		// before it is bought.
		waitFor(() -> quotes.getRowCount() == 1 && !"".equals(quotes.getValueAt(0, 2)));
		onEdt(() -> {
			quotes.setRowSelectionInterval(0, 0);
			// Runs on the event thread right after the selection, so the buy button acts on the
			// selected AAPL row.
			find(AbstractButton.class, "buy").doClick();
			return null;
		});
		JTable orders= find(JTable.class, "orders");
		waitFor(() -> orders.getRowCount() == 1);
		// The order comes from the context's order table, the model behind the orders table, and
		// this same object is checked after each edit.
		ValueHolder order= ((TableRow)ctx.getOrderTable().getRow(0)).getOrder();

		edit(orders, "Quantity", c -> ((JTextField)c).setText("300"));
		assertEquals(300, order.getQuantity());
		edit(orders, "Type", c -> ((JComboBox)c).setSelectedItem(OrderType.STOP_LIMIT));
		assertEquals(OrderType.STOP_LIMIT, order.getOrderType());
		String price= String.format(Locale.US, "%.2f", order.getHandle().getQuote(ValueHandle.LAST));
		edit(orders, "Lmt Price", c -> ((JTextField)c).setText(price));
		assertEquals(Double.parseDouble(price), order.getLimitPrice(), 1e-9);
		edit(orders, "Aux. Price", c -> ((UnitPriceComponent)c).getPriceField().setText(price));
		assertEquals(Double.parseDouble(price), order.getAuxPrice(), 1e-9);
		// The cash is 20 times the price plus 1; for example, a price of 150.25 gives 3006.00, and
		// the quantity expected below is 20 because the extra 1 is less than the price of one
		// share.
		String cash= new BigDecimal(price).multiply(BigDecimal.valueOf(20)).add(BigDecimal.ONE).toPlainString();
		edit(orders, "Cash Qty", c -> ((JTextField)c).setText(cash));
		// Read on the event thread, because text reads through the Swing table's model.
		assertEquals("20", onEdt(() -> text(orders, "Quantity")));
		edit(orders, "All or None", c -> ((JCheckBox)c).setSelected(true));
		assertEquals(Boolean.TRUE, order.getAttributes().getValue(AllOrNone.INSTANCE));
	}
}
