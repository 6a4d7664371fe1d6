package solleza.xml;

/** Loses a number of history answers, one per call of take. */
public class LostResponseRule {
    private int remaining;

    public LostResponseRule(final int count) {
        remaining = count;
    }

    /** True while answers are left to lose; each true uses one up. */
    synchronized boolean take() {
        if (remaining <= 0)
            return false;
        remaining--;
        return true;
    }
}
