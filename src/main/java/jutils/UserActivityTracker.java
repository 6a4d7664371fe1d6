package jutils;

/**
 * Keeps the time the user last acted, for the checks of an idle session.
 */
public class UserActivityTracker
{
    public static final UserActivityTracker INSTANCE = new UserActivityTracker();

    private volatile long lastActivity = System.currentTimeMillis();

    public void report(UserActivityEvent event)
    {
        lastActivity = Math.max(lastActivity, event.getWhen());
        Logger.debug((event.isKeyboard() ? "Key" : "Mouse") + " activity at " + event.getWhen());
    }

    /** Milliseconds since the user last acted. */
    public long getIdleMillis()
    {
        return System.currentTimeMillis() - lastActivity;
    }
}
