package solleza.settings;

/**
 * What a price graph shows: trades, or the midpoint, bid or ask of the quotes. The id travels with
 * live bars; the name travels with history queries.
 */
public enum SettingsRules {
    TRADES(0), MIDPOINT(1), BID(2), ASK(3), BID_ASK(4);

    private final int id;

    SettingsRules(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** null for an unknown id. */
    public static SettingsRules forId(int id) {
        for (SettingsRules rule : values()) {
            if (rule.id == id)
                return rule;
        }
        return null;
    }
}
