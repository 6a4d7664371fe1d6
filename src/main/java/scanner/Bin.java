package scanner;

/**
 * A bin of a histogram: how many rows fall into it, how many of them the scan keeps, and where it
 * ends (null for the last bin, which ends at the upper limit).
 */
public class Bin
{
	private final int m_partial;
	private final int m_total;
	private final Double m_end;

	public Bin(int partial, int total, Double end)
	{
		m_partial= partial;
		m_total= total;
		m_end= end;
	}

	public int getPartial()
	{
		return m_partial;
	}

	public int getTotal()
	{
		return m_total;
	}

	public Double getEnd()
	{
		return m_end;
	}
}
