/*
 * Bar sizes a chart offers, each with the label toString shows and its length in seconds.
 */
package solleza.settings;

/**
 * A bar size.
 */
public enum Preset {
    /**
     * Kept shortest first: Defaults.forSeconds takes the first one that reaches the asked seconds,
     * so 90 gives TWO_MINUTES.
     */
    FIVE_SECONDS("5 secs", 5), ONE_MINUTE("1 min", 60), TWO_MINUTES("2 mins", 120), FIVE_MINUTES("5 mins", 300),
    FIFTEEN_MINUTES("15 mins", 900), THIRTY_MINUTES("30 mins", 1800), ONE_HOUR("1 hour", 3600),
    ONE_DAY("1 day", 86400), ONE_WEEK("1 week", 604800);

    private final String label;
    private final int seconds;

    Preset(String label, int seconds) {
        this.label = label;
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }

    @Override
    public String toString() {
        return label;
    }
}
