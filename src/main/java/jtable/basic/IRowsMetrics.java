package jtable.basic;

/** The metric ranges of a table's columns. */
public interface IRowsMetrics
{
	/** How a metric's bounds read: plain values, percentages, or ratios around 1. */
	enum MetricRange
	{
		VALUE,
		PCT,
		RATIO
	}
}
