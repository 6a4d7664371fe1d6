package pelbetec;

/**
 * A hotkey action that could not do its work.
 */
public class HotkeyException extends Exception
{
	public HotkeyException(String message)
	{
		super(message);
	}
}
