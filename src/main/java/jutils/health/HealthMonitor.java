package jutils.health;

/**
 * Whether the program has the room for extras such as animations: a tenth of its memory free.
 */
public class HealthMonitor
{
	public static boolean isHealthy()
	{
		Runtime runtime= Runtime.getRuntime();
		long used= runtime.totalMemory() - runtime.freeMemory();
		return runtime.maxMemory() - used > runtime.maxMemory() / 10;
	}
}
