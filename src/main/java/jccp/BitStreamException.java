package jccp;

/**
 * Reading past the end of a bit stream.
 */
public class BitStreamException extends Exception
{
	public BitStreamException(String message)
	{
		super(message);
	}
}
