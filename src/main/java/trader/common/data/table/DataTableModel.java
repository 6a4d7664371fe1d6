package trader.common.data.table;

import java.awt.Color;

/**
 * The model of a striped table: the colour of its odd rows.
 */
public interface DataTableModel
{
	Color alternateRowColor(Color background);
}
