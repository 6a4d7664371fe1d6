package jalrorio;

import jsecdef.ColumnRanges;

/**
 * What the user chose for a combo strategy: the values of its columns, and whether strikes read as rates (100 less
 * the strike).
 */
public class FilterSettings
{
	private final ColumnRanges m_ranges= new ColumnRanges();
	private boolean m_rate;

	public ColumnRanges getRanges()
	{
		return m_ranges;
	}

	public boolean isRate()
	{
		return m_rate;
	}

	public void setRate(boolean rate)
	{
		m_rate= rate;
	}
}
