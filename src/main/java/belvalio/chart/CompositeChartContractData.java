package belvalio.chart;

import jfix.SecType;

/**
 * A graph made of several contracts, its legs.
 */
public interface CompositeChartContractData
{
	ListOfChartContractData getLegs();

	CompositeChartContractData copy();

	/** Takes the legs of the other composite. */
	void copyFrom(CompositeChartContractData other);

	/** True when a leg's contract is of the type. */
	boolean containsSecType(SecType type);

	boolean isValid();

	boolean isSpread();

	String getDescription(boolean withLegs, boolean withExchanges);
}
