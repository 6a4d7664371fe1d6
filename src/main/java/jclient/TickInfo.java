package jclient;

/** The price step of a contract's quotes as the data channel counts them. */
public class TickInfo
{
	private double m_minTick;

	public TickInfo(double minTick)
	{
		m_minTick= minTick;
	}

	public double getMinTick()
	{
		return m_minTick;
	}

	public void setMinTick(double minTick)
	{
		m_minTick= minTick;
	}
}
