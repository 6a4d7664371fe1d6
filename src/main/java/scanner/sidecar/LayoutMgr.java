package scanner.sidecar;

/**
 * The main window's manager of table layouts.
 */
public class LayoutMgr
{
	private final ColumnLayouts m_columnLayouts= new ColumnLayouts();

	public ColumnLayouts columnLayouts()
	{
		return m_columnLayouts;
	}
}
