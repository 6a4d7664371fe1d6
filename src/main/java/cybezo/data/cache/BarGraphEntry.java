/*
 * Cache entry for a bar graph that adds a high-low data series to the single chart held by
 * SingleChartEntry.
 */
package cybezo.data.cache;

import solleza.data.HighLowDataSeries;
import solleza.freechartbridge.ChartSeries;

import jutils.SourceRef;

public class BarGraphEntry extends SingleChartEntry
{
  //~ Instance fields
  private final HighLowDataSeries series;
  
  //~ Constructors
  public BarGraphEntry(SourceRef source, HighLowDataSeries series, ChartSeries chart)
  {
    super(source, chart);
    this.series = series;
  }

  //~ Methods --------------------------------------------------------------------------------------
  public HighLowDataSeries getSeries()
  {
    return series;
  }

  public boolean equals(Object obj)
  {
    boolean hit = false;
    if (obj instanceof BarGraphEntry)
    {
      BarGraphEntry that = (BarGraphEntry)obj;
      // Requires the same chart, through the parent check, and the same series instance; the
      // inherited chart-identity hashCode stays consistent with this.
      hit = super.equals(obj) && (this.series == that.series);
  }
    return hit;
  }

  public String toString()
  {
    return "BarGraph[" + series.getTitle() + "," + super.toString() + "]";
  }
}
