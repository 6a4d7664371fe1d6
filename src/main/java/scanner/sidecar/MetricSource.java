package scanner.sidecar;

import scanner.ScanField;
import scanner.ScanFields;

/**
 * Names the metric that gives the range of a column's values: its field's code.
 */
public class MetricSource
{
	/** Null for a column without a numeric field. */
	public String getMetricName(int columnId)
	{
		ScanField field= ScanFields.byId(columnId);
		return field == null || !field.isNumeric() ? null : field.getCode();
	}
}
