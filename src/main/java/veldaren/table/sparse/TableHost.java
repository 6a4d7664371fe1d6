package veldaren.table.sparse;

import javax.swing.JComponent;
import java.awt.Container;
import java.awt.Dimension;

import jclient.ClientContext;


/**
 * Hosts a one-row sparse order table: its table, the controller that puts the order into it, and the context it works
 * in. Cells clicked or edited in the table reach their columns with the host as their table.
 */
public class TableHost extends SparseTableModel implements TableContainer
{
	private SparseTableController controller;
	private boolean highlighting;

	public void setController(SparseTableController controller)
	{
		this.controller= controller;
	}

	public SparseTableController getController()
	{
		return controller;
	}

	public void setTable(SparseTable table)
	{
		setSparseTable(table);
	}

	/** The row at a cell of the hosted table: the columns clicked in it read their rows here. */
	@Override
	public Object getValueAt(int row, int column)
	{
		return getSparseTable().getValueAt(row, column);
	}

	/** The component the table is shown in. */
	public JComponent getComponent()
	{
		return getSparseTable();
	}

	public ClientContext getTableContext()
	{
		return ClientContext.getInstance();
	}

	/** The table marks the cells in error while highlighting is on. */
	public void setHighlighting(boolean highlighting)
	{
		this.highlighting= highlighting;
		if(getSparseTable() != null)
			getSparseTable().repaint();
	}

	public Dimension getAvailableSize()
	{
		Container parent= getSparseTable() == null ? null : getSparseTable().getParent();
		return parent == null ? new Dimension(0, 0) : parent.getSize();
	}

	public void destroy()
	{
		controller= null;
		setSparseTable(null);
	}
}
