package belvalio.chart;

/**
 * Visits indicator settings, parent first.
 */
interface IndicatorVisitor
{
	void visit(TwsIndicatorSettings settings);
}
