package solleza.xml;

/** How long the client holds history answers back before handing them over, as if the network were slow. */
public class DelayedResponseState {
    private static volatile int delayMillis;

    public static void setDelay(final int millis) {
        delayMillis = Math.max(millis, 0);
    }

    public static int getDelay() {
        return delayMillis;
    }
}
