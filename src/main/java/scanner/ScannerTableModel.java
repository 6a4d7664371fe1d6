package scanner;

import java.util.List;

import jcolumn.Layout;

import pelbetec.selection.Context;

/**
 * The rows of a scan in a table whose columns follow a layout. The rows are replaced with every
 * update of the scan, in the scan's order.
 */
public abstract class ScannerTableModel extends ScannerLayoutModel
{
	private final Tabable m_tabable;
	private boolean m_destroyed;

	protected ScannerTableModel(Layout layout, Tabable tabable)
	{
		super(layout);
		m_tabable= tabable;
		invalidateColumns();
		restoreState();
	}

	/** The kind of window selections of this table come from. */
	public abstract Context selectionContext();

	/** Whether the table sits inside another window instead of a page of its own. */
	protected abstract boolean isEmbedded();

	/** Takes up the state kept of the table, once its columns are set. */
	protected abstract void restoreState();

	public Tabable getTabable()
	{
		return m_tabable;
	}

	/** Shows the rows of the scan's latest update. */
	public void setResults(List<ScanResult> results)
	{
		if (m_destroyed)
			return;
		removeAllRows();
		for (ScanResult result : results)
			addRow(result);
		onDataUpdated();
	}

	/** The rows are in; the table repaints. */
	public void onDataUpdated()
	{
		refreshModel();
	}

	public boolean isDestroyed()
	{
		return m_destroyed;
	}

	public void destroy()
	{
		m_destroyed= true;
		removeAllRows();
	}
}
