package scanner.sidecar;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.layout.LayoutListener;
import jtable.layout.LayoutScope;

import scanner.ScannerLayoutModel;

/**
 * Applies the stored column layouts to scanner tables.
 */
public class ColumnLayouts
{
	/**
	 * GLOBAL gives the model's layout the columns of the scanner's default layout; PAGE keeps the
	 * model's own. The listener hears of the layout once applied.
	 */
	public void apply(LayoutScope scope, ScannerLayoutModel model, LayoutListener listener)
	{
		Layout layout= model.getLayout();
		if (scope == LayoutScope.GLOBAL)
		{
			Layout global= ClientContext.getInstance().getSettings().scannerSettings().layoutStore().getDefaultLayout();
			if (global != layout)
			{
				layout.getTickerColumns().clear();
				for (Column column : global.getTickerColumns())
					layout.getTickerColumns().add(column);
			}
		}
		listener.layoutApplied(layout);
	}
}
