package scanner.sidecar;

import jcolumn.Column;

import scanner.ScanField;
import scanner.ScanFields;
import scanner.sidecar.vehicle.ScannerSort;
import scanner.sidecar.vehicle.ScannerSortList;
import scanner.sidecar.vehicle.SidecarScannerTemplate;
import scanner.sidecar.vehicle.SortType;

/**
 * The sorts a column offers: descending first, then ascending; none for a field that cannot sort.
 */
public class SortFactory
{
	public ScannerSortList create(SidecarScannerTemplate template, Column column)
	{
		ScannerSortList sorts= new ScannerSortList();
		ScanField field= ScanFields.byId(column.getFieldId());
		if (field != null && field.isSortable() && template.getColumns().contains(column.getFieldId()))
		{
			sorts.add(new ScannerSort(field.getCode(), SortType.DESC));
			sorts.add(new ScannerSort(field.getCode(), SortType.ASC));
		}
		return sorts;
	}
}
