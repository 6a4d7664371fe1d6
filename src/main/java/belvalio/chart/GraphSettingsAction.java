package belvalio.chart;

/**
 * A change applied to each picked graph.
 */
interface GraphSettingsAction
{
	void apply(TwsGraphSettings graphSettings);
}
