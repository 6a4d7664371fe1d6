package obtator.jutils;

/**
 * How far the servers' clock is ahead of this machine's, learned from the times the back-end stamps on what it pushes.
 */
public class ClockOffset {
    private static volatile long offset;

    /** A time stamp the back-end has just put on a message, in milliseconds. */
    public static void update(long serverMillis) {
        offset = serverMillis - System.currentTimeMillis();
    }

    public static long getMillis() {
        return offset;
    }
}
