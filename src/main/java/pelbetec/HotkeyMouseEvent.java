package pelbetec;

/**
 * A hotkey of the mouse: a button, with or without keys, over a window.
 */
public class HotkeyMouseEvent extends HotkeyEvent
{
	public HotkeyMouseEvent(int action)
	{
		super(action);
	}
}
