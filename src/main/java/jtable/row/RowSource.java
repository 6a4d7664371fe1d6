package jtable.row;

import jclient.TableRow;

import jcolumn.Layout;

import trader.configuration.data.TraderConfig;
import trader.qx.SpreadEditor;

/**
 * The table that makes rows of its own and owns them: its configuration, its layout, its spread
 * editor, and the repaint of a changed row.
 */
public interface RowSource
{
	/** Whether the table is shown, so that its rows take market data. */
	boolean isActive();

	TraderConfig getConfig();

	SpreadEditor getSpreadEditor();

	Layout getTableLayout();

	void refreshRow(TableRow row);
}
