package jalrorio;

import jalrorio.strategy.filter.BaseFilter;

/**
 * A combo strategy: its name, the ratios of its two legs, the filter that builds its choices from an underlying's
 * contracts, and what the user chose.
 */
public class StrategyDef
{
	private final String m_name;
	private final double m_firstLeg;
	private final double m_secondLeg;
	private final BaseFilter m_filter;
	private final FilterSettings m_settings= new FilterSettings();

	public StrategyDef(String name, double firstLeg, double secondLeg, BaseFilter filter)
	{
		m_name= name;
		m_firstLeg= firstLeg;
		m_secondLeg= secondLeg;
		m_filter= filter;
	}

	/** The ratio of the first leg; Double.MAX_VALUE when the strategy has none. */
	public double getFirstLeg()
	{
		return m_firstLeg;
	}

	public double getSecondLeg()
	{
		return m_secondLeg;
	}

	public BaseFilter getFilter()
	{
		return m_filter;
	}

	public FilterSettings getFilterSettings()
	{
		return m_settings;
	}

	@Override
	public String toString()
	{
		return m_name;
	}
}
