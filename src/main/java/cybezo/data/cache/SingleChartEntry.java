/*
 * Cache entry holding one chart series, equal to another entry only when both hold the same chart
 * instance.
 */
package cybezo.data.cache;

import solleza.freechartbridge.ChartSeries;

import jutils.SourceRef;

public class SingleChartEntry extends CacheEntry
{
  //~ Instance fields
  private final ChartSeries chart;
  
  //~ Constructors
  public SingleChartEntry(SourceRef source, ChartSeries chart)
  {
    super(source);
    this.chart = chart;
  }

  //~ Methods --------------------------------------------------------------------------------------
  public ChartSeries getChart()
  {
    return chart;
  }

  public boolean equals(Object obj)
  {
    boolean hit = false;
    if (obj instanceof SingleChartEntry)
    {
      SingleChartEntry that = (SingleChartEntry)obj;
      hit = (this.chart == that.chart);
  }
    return hit;
  }

  public int hashCode()
  {
    // Identity hash of the chart, which matches the identity test in equals, so subclasses that
    // add further checks stay consistent.
    return System.identityHashCode(chart);
  }
}
