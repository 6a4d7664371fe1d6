package obtator.jutils;

/** Static flags that the files read; they stay false so that the normal path runs. */
public class DebugFlags
{
	public static boolean active;
	public static boolean flag;
	public static boolean debugMode;
	public static boolean enabled;
	public static boolean toggle;

	/** Null, empty or only white space. */
	public static boolean isBlank(String text)
	{
		return text == null || text.trim().isEmpty();
	}

	public static String nullToEmpty(String text)
	{
		return text == null ? "" : text;
	}
}
