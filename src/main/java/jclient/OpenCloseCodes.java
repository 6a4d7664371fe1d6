package jclient;

import java.util.Arrays;

/**
 * The open/close codes of a combo order's legs, one per leg in leg order (jalrorio.OpenCloseCodec).
 */
public class OpenCloseCodes
{
	/** A combo has at most this many legs. */
	public static final int MAX_LEGS= 4;

	private int[] m_codes= new int[MAX_LEGS];

	/** A copy of the codes. */
	public synchronized int[] getCodes()
	{
		return Arrays.copyOf(m_codes, m_codes.length);
	}

	public synchronized void setCodes(int[] codes)
	{
		m_codes= Arrays.copyOf(codes, codes.length);
	}
}
