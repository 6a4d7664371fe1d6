package jccp;

/**
 * Reads fields of up to 32 bits from a byte array, most significant bit first.
 */
public class BitReader
{
	private final byte[] m_data;
	private final int m_length;
	private int m_position;

	/** length: the number of bits that may be read. */
	public BitReader(byte[] data, int length)
	{
		m_data= data;
		m_length= length;
	}

	/** The next count bits as an int: unsigned below 32 bits, two's complement at 32. */
	public int readBits(int count) throws BitStreamException
	{
		if(m_position + count > m_length)
			throw new BitStreamException("Read of " + count + " bits at " + m_position + " past " + m_length);
		int value= 0;
		for(int i= 0; i < count; i++)
		{
			int bit= (m_data[m_position >> 3] >> (7 - (m_position & 7))) & 1;
			value= (value << 1) | bit;
			m_position++;
		}
		return value;
	}
}
