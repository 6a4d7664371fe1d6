package jclient;

/**
 * A text the user typed that is not a valid value.
 */
public class InvalidInputException extends Exception
{
	public InvalidInputException(String message)
	{
		super(message);
	}
}
