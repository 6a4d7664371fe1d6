package jutils;

/**
 * Logs the user's key and mouse activity.
 */
public class UserActivityTracker
{
    public static final UserActivityTracker INSTANCE = new UserActivityTracker();

    public void report(UserActivityEvent event)
    {
        Logger.debug((event.isKeyboard() ? "Key" : "Mouse") + " activity at " + event.getWhen());
    }
}
