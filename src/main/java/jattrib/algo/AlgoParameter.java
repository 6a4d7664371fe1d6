package jattrib.algo;

/**
 * The definition of an algo parameter: its key, label, value type (Boolean, Date, DateTime, Time, Double, Integer or
 * String) and default value; one parameter of each order names the algo itself.
 */
public class AlgoParameter
{
	private final String m_key;
	private final String m_label;
	private final String m_type;
	private final Object m_defaultValue;
	private final boolean m_algoName;

	public AlgoParameter(String key, String label, String type, Object defaultValue, boolean algoName)
	{
		m_key= key;
		m_label= label;
		m_type= type;
		m_defaultValue= defaultValue;
		m_algoName= algoName;
	}

	public String getKey()
	{
		return m_key;
	}

	public String getLabel()
	{
		return m_label;
	}

	public String getType()
	{
		return m_type;
	}

	public Object getDefaultValue()
	{
		return m_defaultValue;
	}

	public boolean isAlgoName()
	{
		return m_algoName;
	}
}
