package scanner.sidecar;

/**
 * The scanner's part of the settings: the layouts its tables show.
 */
public class ScannerSettings
{
	private final LayoutStore m_layoutStore= new LayoutStore();

	public LayoutStore layoutStore()
	{
		return m_layoutStore;
	}
}
