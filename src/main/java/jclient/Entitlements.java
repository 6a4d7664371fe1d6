package jclient;

/**
 * The data of a contract that the back-end lets the user see, as its details say.
 */
public class Entitlements
{
	public static final Entitlements NONE= new Entitlements(false);

	private final boolean m_bondData;

	public Entitlements(boolean bondData)
	{
		m_bondData= bondData;
	}

	public boolean hasBondData()
	{
		return m_bondData;
	}
}
