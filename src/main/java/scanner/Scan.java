package scanner;

/**
 * What a template scans for beyond its columns: the filters on field values.
 */
public class Scan
{
	private AdvancedFilter m_advancedFilter= new AdvancedFilter();

	/** A copy: changes reach the scan through the template's setAdvancedFilter. */
	public AdvancedFilter getAdvancedFilter()
	{
		return m_advancedFilter.copy();
	}

	public void setAdvancedFilter(AdvancedFilter filter)
	{
		m_advancedFilter= filter.copy();
	}
}
