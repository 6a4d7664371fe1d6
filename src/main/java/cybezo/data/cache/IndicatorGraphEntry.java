/*
 * Cache entry for an indicator that holds its chart series and indicator series. Equality and
 * hashing go by object identity of the indicator and the charts, not by content.
 */
package cybezo.data.cache;

import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.IndicatorSeries;

import solleza.freechartbridge.ChartSeries;

import jutils.SourceRef;

public class IndicatorGraphEntry extends CacheEntry
{
  //~ Instance fields
  private final ChartSeries[] charts;
  private final IndicatorSeries[] indicators;
  private final Indicator indicator;
  
  //~ Constructors
  public IndicatorGraphEntry(
      SourceRef source,
      ChartSeries[] charts,
      IndicatorSeries[] indicators,
      Indicator indicator)
  {
    super(source);
    this.charts = charts;
    this.indicators = indicators;
    this.indicator = indicator;
  }

  //~ Methods --------------------------------------------------------------------------------------
  public ChartSeries[] getCharts()
  {
    return charts;
  }

  public IndicatorSeries[] getIndicators()
  {
    return indicators;
  }

  public Indicator getIndicator()
  {
    return indicator;
  }

  public boolean equals(Object obj)
  {
    boolean hit = false;
    if (obj instanceof IndicatorGraphEntry)
    {
      IndicatorGraphEntry that = (IndicatorGraphEntry)obj;
      // Charts match only when the lengths are equal and the same instance sits at each position;
      // the indicators array, source and flags are not compared.
      boolean validcharts = this.charts.length == that.charts.length;
      if (validcharts)
      {
        for (int i = 0; i < charts.length; i++)
          if (this.charts[i] != that.charts[i])
            validcharts = false;
      }
      hit =
        validcharts
        && (this.indicator == that.indicator);
    }
    return hit;
  }

  public int hashCode()
  {
    // Uses the identity of the indicator alone, which entries that are equal under equals always
    // share.
    return System.identityHashCode(indicator);
  }

  public String toString()
  {
    // Prints only the indicator's class.
    return indicator.getClass() + "";
  }
}
