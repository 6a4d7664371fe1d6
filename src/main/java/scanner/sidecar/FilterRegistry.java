package scanner.sidecar;

import scanner.ScanField;
import scanner.ScanFields;
import scanner.filter.AbstractFilter;

/**
 * The filters the sidecar can edit: those on fields the scan filters by.
 */
public class FilterRegistry
{
	public boolean isSupported(AbstractFilter filter)
	{
		if (filter == null)
			return false;
		ScanField field= ScanFields.byCode(filter.getKey());
		return field != null && field.isFilterable();
	}
}
