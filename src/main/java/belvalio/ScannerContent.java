package belvalio;

import scanner.ScanDefinition;

/**
 * What one scanner table shows: the scan, and the position of the divider beside it.
 */
public class ScannerContent
{
	private final ScanDefinition m_definition;
	private int m_dividerLocation;

	public ScannerContent(ScanDefinition definition)
	{
		m_definition= definition;
	}

	public ScanDefinition definition()
	{
		return m_definition;
	}

	/** 0 while no position was saved. */
	public int getDividerLocation()
	{
		return m_dividerLocation;
	}

	public void setDividerLocation(int location)
	{
		m_dividerLocation= location;
	}
}
