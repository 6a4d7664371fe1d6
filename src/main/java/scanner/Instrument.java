package scanner;

/**
 * A market of a product the scanner searches, e.g. the USD stocks.
 */
public class Instrument extends ScannerListItem
{
	private final String m_productType;

	public Instrument(String code, String name, String productType)
	{
		super(code, name, productType);
		m_productType= productType;
	}

	public String getProductType()
	{
		return m_productType;
	}
}
