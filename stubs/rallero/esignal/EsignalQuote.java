// Stand-in for the eSignal native binding's quote record: a price with its size.
package rallero.esignal;

public class EsignalQuote
{
	private double m_price;
	private int m_size;
	private boolean m_snapshot;

	public void setPrice(double price)
	{
		m_price= price;
	}

	public void setSize(int size)
	{
		m_size= size;
	}

	/** A snapshot is a past value (a history bar), not a live update. */
	public void setSnapshot(boolean snapshot)
	{
		m_snapshot= snapshot;
	}

	public double getPrice()
	{
		return m_price;
	}

	public int getSize()
	{
		return m_size;
	}

	@Override
	public String toString()
	{
		return m_size + "@" + m_price + (m_snapshot ? " (snapshot)" : "");
	}
}
