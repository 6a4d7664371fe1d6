package tordenex;

/**
 * Read by the basket's orders before they are sent; it stays false so that the normal path runs.
 */
public class TestMode
{
	public static boolean productionTest;
}
