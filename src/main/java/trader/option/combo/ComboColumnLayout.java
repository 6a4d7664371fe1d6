/*
 * Supplies the combo table's column layouts. The default layout starts from the base one and sets
 * fixed widths on three columns found by id, and every layout from createLayout is locked and
 * compact.
 */
package trader.option.combo;

import jcolumn.ColumnLayoutSet;
import jcolumn.Layout;

class ComboColumnLayout extends ColumnLayoutSet
{

	ComboColumnLayout(String uniqueId, int columnFlags[], int rowFlags[])
	{
		super(uniqueId, columnFlags, rowFlags);
	}

	@Override
	public Layout createDefaultLayout()
	{
		Layout layout = super.createDefaultLayout();
		layout.getColumns().findColumn(3180).setWidth(70);
		layout.getColumns().findColumn(3297).setWidth(85);
		layout.getColumns().findColumn(3220).setWidth(79);
		return layout;
	}

	@Override
	public Layout createLayout()
	{
		Layout layout = super.createLayout();
		layout.setLocked(true);
		layout.setCompact(true);
		return layout;
	}
}
