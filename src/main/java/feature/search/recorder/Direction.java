package feature.search.recorder;

/**
 * Which way a blink goes: from the component's colour to the highlight and back (IN), or the other way (OUT).
 */
public enum Direction
{
	IN, OUT
}
