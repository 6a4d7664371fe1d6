package jattrib.algo;

/**
 * An algo parameter's value that its type does not take: the parameter as label=value, and the values it takes.
 */
public class AlgoValidationException extends Exception
{
	private final String m_label;
	private final String m_detail;

	public AlgoValidationException(String label, String detail)
	{
		super(label + ": " + detail);
		m_label= label;
		m_detail= detail;
	}

	public String getLabel()
	{
		return m_label;
	}

	public String getDetail()
	{
		return m_detail;
	}
}
