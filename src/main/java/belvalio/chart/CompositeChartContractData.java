package belvalio.chart;

/**
 * A graph made of several contracts, its legs.
 */
public interface CompositeChartContractData
{
	Iterable getLegs();

	boolean isValid();

	boolean isSpread();

	String getDescription(boolean withLegs, boolean withExchanges);
}
