package belvalio.chart;

/**
 * Names the data series of a graph: its price series first, then its volume series.
 */
public class SeriesIdProvider
{
	static final SeriesIdProvider INSTANCE = new SeriesIdProvider();

	public String[] getSeriesIds(TwsGraphSettings settings, String name)
	{
		return new String[] { name, name + ".volume" };
	}
}
