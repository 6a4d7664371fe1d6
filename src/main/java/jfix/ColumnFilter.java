package jfix;

import jclient.ClientContext;

/**
 * The fields a product offers, by the product's name (its security type code).
 */
public class ColumnFilter
{
	private final String m_name;

	private ColumnFilter(String name)
	{
		m_name= name;
	}

	public static ColumnFilter fromName(String name)
	{
		return new ColumnFilter(name);
	}

	/** Whether the scanner's catalog offers the field for the product. */
	public boolean accepts(int fieldId)
	{
		return ClientContext.getInstance().getSidecarContext().getCatalog().offers(m_name, fieldId);
	}
}
