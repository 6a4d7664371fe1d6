package jclient.record;

/**
 * The time and sales record of a contract: whether the back-end serves its tape, and whether tape
 * data has come since the record was cleared.
 */
public class ContractRecord
{
	/** Unknown until the back-end answers a tape subscription. */
	public enum TapeCapability
	{
		UNKNOWN, SUPPORTED, UNSUPPORTED;

		public boolean supported()
		{
			return this == SUPPORTED;
		}
	}

	private volatile TapeCapability m_tapeCapability= TapeCapability.UNKNOWN;
	private volatile boolean m_tapeData;

	public TapeCapability getTapeCapability()
	{
		return m_tapeCapability;
	}

	public void setTapeCapability(TapeCapability capability)
	{
		m_tapeCapability= capability;
	}

	public boolean hasTapeData()
	{
		return m_tapeData;
	}

	public void setTapeData(boolean tapeData)
	{
		m_tapeData= tapeData;
	}
}
