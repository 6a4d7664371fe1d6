package pelbetec.selection;

/**
 * How a range was selected: with the mouse or with a hotkey.
 */
public enum HotkeySelection
{
	MOUSE, HOTKEY
}
