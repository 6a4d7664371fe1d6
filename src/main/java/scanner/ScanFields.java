/*
 * Holds the fixed table of fields shared with the back-end and looks a field up by column id or by
 * code, each a linear scan that returns the first match.
 */
package scanner;

import java.util.Arrays;
import java.util.List;

import jtable.basic.IRowsMetrics.MetricRange;

/**
 * The fields the client and the back-end agree on, by column id.
 */
public class ScanFields
{
	public static final int SYMBOL= 99;
	public static final int DESCRIPTION= 956;
	public static final int LAST= 31;
	public static final int CHANGE= 83;
	public static final int CHANGE_PERC= 84;
	public static final int CLOSE= 140;
	public static final int SPREAD= 86;
	public static final int RATIO= 88;

	/**
	 * Symbol and description have no range, so they read as text and neither sort nor filter;
	 * every other field does both.
	 */
	public static final List<ScanField> ALL= Arrays.asList(
		new ScanField(SYMBOL, "SYMBOL", "Symbol", null, false, false),
		new ScanField(DESCRIPTION, "DESCRIPTION", "Description", null, false, false),
		new ScanField(LAST, "LAST", "Last", MetricRange.VALUE, true, true),
		new ScanField(CHANGE, "CHANGE", "Change", MetricRange.VALUE, true, true),
		new ScanField(CHANGE_PERC, "CHANGE_PERC", "Change %", MetricRange.PCT, true, true),
		new ScanField(CLOSE, "CLOSE", "Close", MetricRange.VALUE, true, true),
		new ScanField(SPREAD, "SPREAD", "Spread", MetricRange.VALUE, true, true),
		new ScanField(RATIO, "RATIO", "Last/Close", MetricRange.RATIO, true, true));

	public static ScanField byId(int id)
	{
		for (ScanField field : ALL)
			if (field.getId() == id)
				return field;
		// Null for an unknown id; codeOf checks for it.
		return null;
	}

	public static ScanField byCode(String code)
	{
		for (ScanField field : ALL)
			if (field.getCode().equals(code))
				return field;
		return null;
	}

	/**
	 * An id with no field falls back to its digits, so codeOf(31) is "LAST" and codeOf(7) is "7".
	 */
	public static String codeOf(int id)
	{
		ScanField field= byId(id);
		return field == null ? String.valueOf(id) : field.getCode();
	}
}
