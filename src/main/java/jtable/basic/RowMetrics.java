package jtable.basic;

/**
 * The metric ranges of a table's rows per column: which columns show as lamps, and the level (the
 * step in pixels or lamp shades) of a value.
 */
public interface RowMetrics extends IRowsMetrics
{
	/** The ids of the columns shown as lamps. */
	int[] getLedColumnIds();

	/** The metric of the column, or null when it has none. */
	Metric getMetric(int columnId);

	/** The signed step of the value: 0 for a missing value, else 1 to the grid size either way. */
	int toPixels(int columnId, MetricRange range, double value);

	/** The values a step covers, as {min, max}. */
	double[] getRange(int columnId, MetricRange range, int step);

	void invalidate();

	boolean isEnabled(int columnId);

	/** Whether the level is one of the steps: every step but 0, which marks a missing value. */
	default boolean hasLevel(int level)
	{
		return level != 0;
	}
}
