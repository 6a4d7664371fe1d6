/*
 * Looks up the sorts and filters a template applies to layout columns. sourceFor packs the
 * templates' sorts and advanced filter with the column field ids, either taken from a column list
 * or given directly.
 */
package scanner.sidecar;

import jcolumn.Column;
import jcolumn.Columns;

import scanner.sidecar.vehicle.ScannerSortList;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * The sorts and filters templates apply to layout columns.
 */
public class SortFilterStore
{
	public ScannerSortList sortsFor(SidecarScannerTemplate template, Column column)
	{
		return template.getSorts().forColumn(column.getKey());
	}

	public SortFilterSource sourceFor(SidecarScannerTemplate template, Columns columns)
	{
		// Ids keep the column order, so the source's getFilters returns filters in that order.
		int[] ids= new int[columns.size()];
		for (int i= 0; i < ids.length; i++)
			ids[i]= columns.get(i).getFieldId();
		return sourceFor(template, ids);
	}

	public SortFilterSource sourceFor(SidecarScannerTemplate template, int[] columnIds)
	{
		return new SortFilterSource(template.getSorts(), template.getScan().getAdvancedFilter(), columnIds);
	}
}
