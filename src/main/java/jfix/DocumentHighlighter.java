package jfix;

/**
 * Whether signed addresses may be written to the debug log; the flag stays false so that they are not.
 */
public class DocumentHighlighter
{
	private static boolean enabled= false;

	public static boolean isEnabled()
	{
		return enabled;
	}
}
