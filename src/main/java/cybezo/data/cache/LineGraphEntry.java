/*
 * Cache entry for a line graph that keeps an array of chart series beside the single chart of
 * SingleChartEntry.
 */
package cybezo.data.cache;

import solleza.freechartbridge.ChartSeries;

import jutils.SourceRef;

public class LineGraphEntry extends SingleChartEntry
{
  //~ Instance fields
  private final ChartSeries[] charts;
  
  //~ Constructors
  public LineGraphEntry(SourceRef source, ChartSeries[] charts, ChartSeries chart)
  {
    super(source, chart);
    this.charts = charts;
  }

  //~ Methods --------------------------------------------------------------------------------------
  public ChartSeries[] getCharts()
  {
    return charts;
  }

  public boolean equals(Object obj)
  {
    boolean hit = false;
    if (obj instanceof LineGraphEntry)
    {
      LineGraphEntry that = (LineGraphEntry)obj;
      // The array is compared by instance, not element by element, and hashCode stays the
      // inherited chart identity.
      hit =
        super.equals(obj)
        && (this.charts == that.charts);
    }
    
    return hit;
  }

  public String toString()
  {
    // Needs a non-empty charts array.
    return "LineGraph[" + charts[0].getKey() + "," + super.toString() + "]";
  }
}
