package jexec.history;

/**
 * How loudly a button asks for attention: not at all, a few blinks, or blinks until clicked.
 */
public enum BlinkVolume
{
	NONE(0), LOW(3), HIGH(Integer.MAX_VALUE);

	private final int m_blinks;

	BlinkVolume(int blinks)
	{
		m_blinks= blinks;
	}

	/** How many times the button blinks. */
	public int getBlinks()
	{
		return m_blinks;
	}
}
