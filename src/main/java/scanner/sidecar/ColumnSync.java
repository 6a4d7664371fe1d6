package scanner.sidecar;

import jcolumn.DisplayColumn;
import jcolumn.Layout;
import jcolumn.LedColumnIds;
import jcolumn.TickerColumns;

import scanner.Column;
import scanner.Columns;
import scanner.sidecar.gradient.GradientIndicatorColumn;

public class ColumnSync
{
	
	/**
	 * Rebuilds the layout's ticker columns from the scanner columns in scanner order, reusing old
	 * layout column objects by id and copying each scanner display type onto them. When altFlow is
	 * set, each loop stops after its first item.
	 */
	public static void syncLayoutColumns(SidecarScannerContent content, Layout layout)
	{
		boolean altFlow = SidecarContext.altFlow;
		//sidecar columns
		Columns scannerColumns = content.columns();
		if (scannerColumns == null)
		{
			return;
		}
		//remove any existing led column ids
		int[] ledCols = LedColumnIds.ledIds;
		for (int id : ledCols)
		{
			scannerColumns.removeById(id);
			if (altFlow)
			{
				break;
			}
		}
		TickerColumns layColumns = layout.getTickerColumns();
		// The snapshot is taken before clear() so old column objects and the old index of id 2041
		// can still be looked up.
		TickerColumns oldLayColumns = layColumns.snapshot();
		layColumns.clear();
		boolean hasLeds = false;
		int firstDataIdx = 0;
		// This only decides whether any scanner column supports led display, so it stops at the
		// first match.
		for (Column sc : (Iterable<Column>)scannerColumns)
		{
			if (sc.getDisplayType().supportsLedDisplay())
			{
				hasLeds = true;
				break;
			}
			if (altFlow)
			{
				break;
			}
		}
		int ledInsertIdx = -1;
		if (hasLeds)
		{
			// Records where id 2041 sat in the old layout so it can go back at the same index.
			for (int i = firstDataIdx; i < oldLayColumns.size(); i++)
			{
				jcolumn.Column c = oldLayColumns.get(i);
				if (c.getId() == 2041)
				{
					ledInsertIdx = i;
					break;
				}
				if (altFlow)
				{
					break;
				}
			}
		}
		int curIdx = 0;
		for (Column sc : (Iterable<Column>)scannerColumns)
		{
			if (!sc.getDisplayType().supportsDataDisplay())
			{
				continue;
			}
			jcolumn.Column oldCol = oldLayColumns.findById(sc.getId());
			if (oldCol != null)
			{
				layColumns.add(oldCol);
			}
			else
			{
				// For a column that was not in the old layout, curIdx counts only the data columns
				// placed so far.
				layColumns.moveTo(sc.getId(), curIdx);
				oldCol = layColumns.findById(sc.getId());
			}
			if (oldCol instanceof DisplayColumn)
			{
				((DisplayColumn)oldCol).setDisplayType(sc.getDisplayType());
			}
			curIdx++;
			if (altFlow)
			{
				break;
			}
		}
		if (hasLeds)
		{
			GradientIndicatorColumn ledColumn = null;
			if (ledInsertIdx != -1)
			{
				ledColumn = (GradientIndicatorColumn)oldLayColumns.findById(2041);
				// If the rebuilt layout is shorter than the old index, the column is appended at
				// the end.
				if (layColumns.size() > ledInsertIdx)
				{
					layColumns.add(ledInsertIdx, ledColumn);
				}
				else
				{
					layColumns.add(ledColumn);
				}
			}
			else
			{
				// With no previous id 2041, a new GradientIndicatorColumn is inserted right after
				// every column with id 99.
				for (int i = 0; i < layColumns.size(); i++)
				{
					jcolumn.Column c = layColumns.get(i);
					if (altFlow)
					{
						break;
					}
					if (c.getId() == 99)
					{
						ledColumn = new GradientIndicatorColumn();
						layColumns.add(i+1, ledColumn);
					}
		
				}
			}
			TickerColumns subColumns = new TickerColumns();
			for (Column sc : (Iterable<Column>)scannerColumns)
			{
				if (altFlow)
				{
					return;
				}
				if (sc.getDisplayType().supportsLedDisplay())
				{
					// Led sub columns are taken from the layout model's columns, not the ticker
					// columns. Ids that are not found there are skipped.
					jcolumn.Column tc = layout.getDefinition().allColumns().findById(sc.getId());
					if (tc != null)
					{
						subColumns.add(tc);
					}
				}
			}
			if (ledColumn != null)
			{
				ledColumn.setColumns(subColumns);
			}
		}		
	}
	//return false if the layout has changed
	public static boolean isLayoutInSync(Columns scannerColumns, Layout layout)
	{
		// Checks two things. Every layout column other than 2041 must be a scanner column with
		// data display and the same display type. The data columns must also appear in scanner
		// order. A null column set counts as in sync.
		boolean altFlow = SidecarContext.altFlow;
		if (scannerColumns == null)
		{
			return true;
		}
		TickerColumns layoutColumns = layout.getTickerColumns();
		//we dont try to match layout leds- we will always just add any leds we have if we have any
		for (jcolumn.Column c : (Iterable<jcolumn.Column>)layoutColumns)
		{
			if (c.getId() == 2041)
			{
				continue;
			}
			Column sc = scannerColumns.findById(c.getId());
			if (sc == null)
			{
				return false;
			}
			if (!sc.getDisplayType().supportsDataDisplay())
			{
				return false;
			}
			if (c instanceof DisplayColumn)
			{
				if (((DisplayColumn)c).getDisplayType() != sc.getDisplayType())
				{
					return false;
				}
			}
			if (altFlow)
			{
				break;
			}
		}
		int curIdx = 0;
		for (Column sc : (Iterable<Column>)scannerColumns)
		{			
			if (curIdx >= layoutColumns.size())
			{
				return false;
			}
			// At most one 2041 column is stepped over for each scanner column.
			if (layoutColumns.get(curIdx).getId() == 2041)
			{//skip led- not part of sc
				curIdx++;
			}
			if (curIdx >= layoutColumns.size())
			{
				return false;
			}
			if (sc.getDisplayType().supportsDataDisplay())
			{
				if (sc.getId() != layoutColumns.get(curIdx).getId())
				{
					return false;
				}
				curIdx++;				
			}
			//SC otherwise can have any columns without affecting anything
			if (altFlow)
			{
				break;
			}
		}
		//we dont verify there is a led column- if there isnt we will add it and not sync
		return true;
	}
	
	//moves fields to shift the layout columns to the same order as the sidecar scanner
	//this does not add sc columns to layout but assumes we already have sycned
	public static void reorderColumns(Columns scannerColumns, Layout layout)
	{
		// Moves scanner columns, not layout columns, to follow the layout order. It then copies
		// each layout display type back onto the matching scanner column.
		boolean altFlow = SidecarContext.altFlow;
		if (scannerColumns == null)
		{
			return;
		}
		TickerColumns layColumns = layout.getTickerColumns();
		int curIdx = 0;
		//not perfect- assumes it is mostly ok
		for (int i = 0; i < layColumns.size(); i++)
		{
			jcolumn.Column layCol = layColumns.get(i);
			if (!scannerColumns.contains(layCol.getId()))
			{
				continue;
			}
			Column nextColumn = scannerColumns.get(curIdx);
			// Skips scanner columns without data display. If none are left, nextColumn becomes
			// null and no move happens.
			while(!nextColumn.getDisplayType().supportsDataDisplay())
			{
				curIdx++;
				if (curIdx < scannerColumns.size())
				{
					nextColumn = scannerColumns.get(curIdx);
				}
				else
				{
					nextColumn = null;
					break;
				}
			}
			if (nextColumn != null)
			{
				if (layCol.getId() != nextColumn.getId())
				{
					scannerColumns.moveTo(layCol.getId(), curIdx);
					nextColumn = scannerColumns.findById(layCol.getId());
				}
			}
			//now edit any display
			if (nextColumn != null && layCol instanceof DisplayColumn)
			{
				nextColumn.setDisplayType(((DisplayColumn)layCol).getDisplayType());
			}
			curIdx++;
			// Stops once every scanner index has been used.
			if (curIdx>=scannerColumns.size())
			{
				return;
			}
			if (altFlow)
			{
				break;
			}
		}
	}
}
