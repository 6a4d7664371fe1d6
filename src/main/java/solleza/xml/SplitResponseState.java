package solleza.xml;

/** The number of history answers still to be handed over in two parts, as if they came in two packets. */
public class SplitResponseState {
    private static int remaining;

    public static synchronized void setCount(final int count) {
        remaining = Math.max(count, 0);
    }

    /** True when this answer is to be split; each true uses one up. */
    public static synchronized boolean splitResponse() {
        if (remaining <= 0)
            return false;
        remaining--;
        return true;
    }
}
