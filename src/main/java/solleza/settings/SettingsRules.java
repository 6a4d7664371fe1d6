package solleza.settings;

import com.ib.support.indicator.SourceKind;

import java.util.ArrayList;
import java.util.List;

/**
 * What a price graph shows: trades, or the midpoint, bid or ask of the quotes. The id travels with
 * live bars; the name travels with history queries.
 */
public enum SettingsRules {
    TRADES(0), MIDPOINT(1), BID(2), ASK(3), BID_ASK(4);

    /** The sources an indicator is computed from: the bars' closes, or their high-low midpoints. */
    public static final SettingsType PRIMARY = new SettingsType("Close");
    public static final SettingsType SECONDARY = new SettingsType("Median");
    /** What a composite graph shows when its legs allow nothing else. */
    public static final SettingsType COMPOSITE_DEFAULT = new SettingsType("Composite");
    private static final SettingsType[] SHOWN = new SettingsType[values().length];

    static {
        for (SettingsRules rule : values())
            SHOWN[rule.ordinal()] = new SettingsType(rule.name().charAt(0) + rule.name().substring(1).toLowerCase().replace('_', '/'));
    }

    private final int id;

    SettingsRules(int id) {
        this.id = id;
    }

    /** The kind of graph that shows this. */
    public SettingsType getType() {
        return SHOWN[ordinal()];
    }

    /** What a graph can show: a custom spread only its computed prices, other graphs each rule. */
    public static List<SettingsType> choices(boolean customSpread) {
        List<SettingsType> choices = new ArrayList<SettingsType>();
        if (customSpread) {
            choices.add(COMPOSITE_DEFAULT);
            return choices;
        }
        for (SettingsRules rule : values())
            choices.add(rule.getType());
        return choices;
    }

    /** The source kinds as the types listed for them. */
    public static List<SettingsType> toTypeList(SourceKind[] kinds) {
        List<SettingsType> types = new ArrayList<SettingsType>();
        for (SourceKind kind : kinds)
            types.add(kind == SourceKind.SECONDARY ? SECONDARY : PRIMARY);
        return types;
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
