package veldaren.table.sparse;

import jclient.ClientContext;
import jclient.ValueHolder;

import jcolumn.ColumnRules;

/**
 * Puts an order into a one-row sparse table and keeps the table showing it; the rules say when its cells take edits.
 */
public class SparseTableController
{
	private final SparseOrderTableModel model;
	private final TableHost host;
	private final ColumnRules rules;
	private ClientContext context;

	public SparseTableController(SparseOrderTableModel model, TableHost host, ColumnRules rules)
	{
		this.model= model;
		this.host= host;
		this.rules= rules == null ? new ColumnRules() : rules;
	}

	public void setTableContext(ClientContext context)
	{
		this.context= context;
	}

	public void setOrder(ValueHolder order)
	{
		model.setOrder(order);
	}

	/** The order of the table's row; the empty order without a row. */
	public ValueHolder getOrder()
	{
		return model.getRowCount() == 0 ? ValueHolder.EMPTY : ((jclient.TableRow) model.getRow(0)).getOrder();
	}

	/** The cells take edits while the rules are open and the order can still be changed. */
	public boolean isEditable()
	{
		return rules.isOpen() && getOrder().isModifiable();
	}

	public void refresh()
	{
		model.fireTableDataChanged();
	}

	public void showErrors()
	{
		refresh();
	}

	public void hideErrors()
	{
		refresh();
	}

	public void dispose()
	{
		model.release();
		context= null;
	}
}
