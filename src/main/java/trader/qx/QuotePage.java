package trader.qx;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.TableRow;
import jclient.ValueHandle;

/**
 * The quote monitor: one row per contract, with its bid, ask, last and close in the contract's price format.
 */
public class QuotePage extends JPanel
{
	private static final String[] COLUMNS= { "Symbol", "Bid", "Ask", "Last", "Close" };

	private final List<TableRow> m_rows= new ArrayList<TableRow>();
	private final QuoteTableModel m_model= new QuoteTableModel();
	private final JTable m_table= new JTable(m_model);

	public QuotePage()
	{
		super(new BorderLayout());
		m_table.setName("quotes");
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}

	public void addRow(final TableRow row)
	{
		m_rows.add(row);
		final int index= m_rows.size() - 1;
		m_model.fireTableRowsInserted(index, index);
		row.getValueHandle().addQuoteListener(() -> SwingUtilities.invokeLater(() -> m_model.fireTableRowsUpdated(index, index)));
	}

	public TableRow getSelectedRow()
	{
		int index= m_table.getSelectedRow();
		return index < 0 ? null : m_rows.get(m_table.convertRowIndexToModel(index));
	}

	public ValueHandle getSelectedValue()
	{
		TableRow row= getSelectedRow();
		return row == null ? null : row.getValueHandle();
	}

	public JTable getTable()
	{
		return m_table;
	}

	private class QuoteTableModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return m_rows.size();
		}

		@Override
		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return COLUMNS[column];
		}

		@Override
		public Object getValueAt(int rowIndex, int column)
		{
			ValueHandle handle= m_rows.get(rowIndex).getValueHandle();
			if(column == 0)
				return handle.getSymbol();
			double price= handle.getQuote(column - 1);
			return Double.isNaN(price) ? "" : handle.getMarketRule().formatFor(price, handle);
		}
	}
}
