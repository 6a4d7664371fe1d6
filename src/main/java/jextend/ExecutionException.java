package jextend;

/**
 * An instruction that the back-end did not carry out.
 */
public class ExecutionException extends Exception
{
	public ExecutionException(String message)
	{
		super(message);
	}
}
