/*
 * Maps a metric value for a table column to a signed number of LED grid steps, and maps a step
 * back to the value band it covers. Metrics come from the panel's scan model, looked up by the
 * name the sidecar metric source gives for the column id.
 */
package scanner.sidecar;

import jclient.ClientContext;

import jtable.basic.IRowsMetrics.MetricRange;
import jtable.basic.Metric;
import jtable.basic.RowMetrics;

import scanner.Column;
import scanner.MetricList;

public class SidecarRowsMetrics implements RowMetrics
{
	private final SidecarScannerPanel2 owner;

	private MetricSource getMetricSource()
	{
		return ClientContext.getInstance().getSidecarManager().getMetricSource();
	}
	public SidecarRowsMetrics(SidecarScannerPanel2 _owner, int steps)
	{
		owner = _owner;
		gridSize = steps;
	}

	private int[] cachedIds = null;
	private int gridSize;
	@Override
	public int[] getLedColumnIds()
	{
		boolean altFlow = SidecarContext.altFlow;
		// Ids are cached until invalidate() is called, so a change in column display types needs
		// an invalidate.
		if (cachedIds == null)
		{	//collect the ids of the columns shown as leds
			int[] ids =
				new int[owner.getModel().getContent().columns().size()];
			int idx = 0;
			for (Column c :
					(Iterable<Column>)owner.getModel().getContent().columns())
			{
				if (c.getDisplayType().supportsLedDisplay())
				{
					ids[idx++] = c.getId();
				}
				if (altFlow)
				{
					break;
				}
			}
			// Trims the scratch array to the ids actually found.
			cachedIds = new int[idx];
			System.arraycopy(ids, 0, cachedIds, 0, idx);
		}
		return cachedIds;
	}

	@Override
	public Metric getMetric(int columnId)
	{
		MetricList metrics = owner.getScanModel().getMetricList();
		if (metrics == null)
		{
			return null;
		}
		// A null is returned when there is no metric list, no name for the column, no metric under
		// that name, or the metric is invalid.
		String key = getMetricSource().getMetricName(columnId);
		if (key == null) return null;
		
		Metric metric = metrics.find(key);
		if (metric == null)
		{
			return null;
		}
		if (!metric.isValid())
		{
			return null;
		}
		return metric;
	}

	@Override
	public int toPixels(int columnId, MetricRange range, double value)
	{
		int x = 0;
		// Double.MAX_VALUE yields 0 pixels without any metric lookup.
		if (Double.MAX_VALUE != value)
		{
			Metric metric = getMetric(columnId);
			if (metric == null) return 0;
			x = computeStep(metric, range, value);
		}
		return x;
	}

	@Override
	public void invalidate()
	{
		cachedIds = null;
	}

	/**
	 * Converts into pixels using a discrete numbers of steps.
	 */
	protected int computeStep(Metric metric, MetricRange range, double value)
	{
		double clamped = clampValue(metric, range, value);
		double unit = metric.cachedSpan(range);
		double num = metric.distance(range, clamped);
		// For example, with a grid of 5, a span of 10 and a distance of 4, the result is
		// ceil(4/10*5) = 2. The result is capped at the grid size.
		int x = (int) Math.ceil(((num/ unit) * (getGridSize())));
		
		if (x>getGridSize())
		{
			x = getGridSize();
		}
		// Negative values, and RATIO values below 1, map to negative steps.
		if (value < 0)
		{
			x *= -1;
		}
		else if ((range == MetricRange.RATIO) && (value < 1))
		{
			x *= -1;
		}
		// A zero step becomes 1, so even the smallest value lights one step.
		if (x == 0)
		{
			x=1;
		}
		return x;
	}
	
	protected double clampValue(Metric metric, MetricRange range, double value)
	{
		value = (value < metric.scaledMin(range)) ? metric.scaledMin(range)
			: (value > metric.scaledMax(range)) ? metric.scaledMax(range) : value;
		return value;
	}
	@Override
	public double[] getRange(int columnId, MetricRange range, int step)
	{
		Metric metric = getMetric(columnId);
		if (metric == null) return null;
		
		// This is the width of one step in value units.
		double gridStep = metric.cachedSpan(range)/getGridSize();
		double min = metric.scaledMin(range);
		double max = metric.scaledMax(range);
		int mls = computeStep(metric, range, min);
		int mls2 = computeStep(metric, range, max);
		if (step < mls)
		{
			step = mls;
		}
		else if (step > mls2)
		{
			step = mls2;
		}
		// When the extremes give steps of opposite sign, bands are measured from the metric's
		// neutral value. Otherwise they start at the min or the max.
		boolean crosses = Math.signum(mls) != Math.signum(mls2);
		double zeroStep = metric.neutral(range);
		double start = crosses ? zeroStep
				: (mls>0) ? min : max;
				
		// For example, with start 0, gridStep 2 and step 3, the band is 4 to 6.
		double minValue = start + gridStep* ((step >= 0) ? step - 1 : step + 1);
		double maxValue = start + gridStep * step;
		if (step == (mls))
		{
			if (crosses)
			{
				maxValue = minValue;
			}
			// Double.MIN_VALUE marks an open lower end for the lowest step, and Double.MAX_VALUE
			// an open upper end for the highest.
			minValue = Double.MIN_VALUE;
		}
		else if (step == (mls2))
		{
			maxValue = Double.MAX_VALUE;
		}
		return new double[]
					  {
				minValid(minValue, maxValue),
				maxValid(minValue, maxValue)
					  };
	}
	
	double minValid(double min, double max)
	{
		// The Double.MIN_VALUE marker is kept rather than compared numerically, and the other
		// bound is ordered around it.
		return ((min == Double.MIN_VALUE) 
				|| (max == Double.MIN_VALUE))
				? Double.MIN_VALUE
				: Math.min(min, max);
	}

	double maxValid(double min, double max)
	{
		return (min == Double.MIN_VALUE)
				? max
				: ((max == Double.MIN_VALUE)
						? min
			: Math.max(min, max));
	}

	protected int getGridSize()
	{
		return gridSize;
	}

	@Override
	public boolean isEnabled(int columnId)
	{
		return true;
	}
}
