package obtator.jutils;

/** Static flags that the files read; they stay false so that the normal path runs. */
public class DebugFlags
{
	public static boolean active;
	public static boolean flag;
}
