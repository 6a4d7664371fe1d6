package trader.common.data.table;

/**
 * A table that stripes its rows: every other row in the model's alternate colour.
 */
public interface DataTable
{
	DataTableModel dataTableModel();
}
