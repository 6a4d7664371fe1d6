package scanner;

/**
 * A product the scanner searches (a security type), with the instrument it picks by default.
 */
public class ScannerProductType extends ScannerListItem
{
	private final String m_defaultInstrument;

	public ScannerProductType(String code, String name, String defaultInstrument)
	{
		super(code, name, code);
		m_defaultInstrument= defaultInstrument;
	}

	public String getDefaultInstrument()
	{
		return m_defaultInstrument;
	}
}
