package scanner.sidecar;

import scanner.Column;
import scanner.ScanFields;
import scanner.sidecar.vehicle.ScannerSort;

/**
 * The template column a sidecar table is sorted by.
 */
public class SortColumnResolver
{
	/** Null for a table whose scan has no sort. */
	public Column resolve(SidecarScannerPanel2 tabable)
	{
		ScannerSort sort= tabable.getContent().definition().getSort();
		if (sort == null)
			return null;
		return tabable.getModel().getContent().columns().findById(ScanFields.byCode(sort.getColumnKey()).getId());
	}
}
