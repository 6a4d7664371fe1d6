/*
 * Holds no state; IndicatorNameBuilder takes an instance only to select its constructor.
 */
package belvalio.chart;

class ChartPlaceholder
{

	ChartPlaceholder()
	{
	}
}
