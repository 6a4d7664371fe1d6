package solleza.settings;

/**
 * The period a chart covers, back from its end: one trading session or a fixed length.
 */
public enum TimePeriod {
    SESSION("Session", 1), ONE_DAY("1 D", 1), TWO_DAYS("2 D", 2), ONE_WEEK("1 W", 7), ONE_MONTH("1 M", 30),
    THREE_MONTHS("3 M", 91), SIX_MONTHS("6 M", 182), ONE_YEAR("1 Y", 365);

    private static final long DAY_MILLIS = 86400000L;

    private final String label;
    private final int days;

    TimePeriod(String label, int days) {
        this.label = label;
        this.days = days;
    }

    public long getDurationMillis() {
        return days * DAY_MILLIS;
    }

    @Override
    public String toString() {
        return label;
    }
}
