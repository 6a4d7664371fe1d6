package belvalio.chart;

/**
 * Picks graphs of a chart by one property.
 */
interface GraphFilter
{
	boolean accepts(TwsGraphSettings graphSettings);

	String getDescription();
}
