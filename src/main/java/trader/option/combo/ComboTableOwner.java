package trader.option.combo;

import jclient.ValueHolder;

import jtable.layout.RenderContext;
import jtable.row.RowPanel;

/**
 * Owns the leg table and the row of the combo order's account under it. Legs reset while the row is inactive are
 * shown again once it is active.
 */
class ComboTableOwner
{
	private final ComboTable table;
	private final ComboTableRow accountRow;
	private boolean resetPending;
	private boolean refreshPending;

	ComboTableOwner(ComboLegModel model, RowPanel rowPanel, ValueHolder order)
	{
		table = model.createTable();
		table.setColumnModel(new ComboColumnModelBuilder(this).createColumnModel(table, model.getLayout(), new RenderContext(table.getFont())));
		accountRow = new ComboTableRow(this, rowPanel, order);
	}

	ComboTable getTable()
	{
		return table;
	}

	/** The legs were reset; an inactive row shows it when it becomes active. */
	void reset()
	{
		resetPending = true;
		accountRow.refresh();
	}

	void setActive(boolean active)
	{
		accountRow.setActive(active);
	}

	/** Shows the account again if a reset waited for it. */
	void refreshIfPending()
	{
		if(!refreshPending)
			return;
		refreshPending = false;
		accountRow.refresh();
		table.repaint();
	}

	static boolean isResetPending(ComboTableOwner owner)
	{
		return owner.resetPending;
	}

	static void setResetPending(ComboTableOwner owner, boolean pending)
	{
		owner.resetPending = pending;
	}

	static void setRefreshPending(ComboTableOwner owner, boolean pending)
	{
		owner.refreshPending = pending;
	}
}
