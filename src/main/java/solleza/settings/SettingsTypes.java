package solleza.settings;

import belvalio.chart.TwsGraphSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of graph kinds: the kinds a graph supports.
 */
public class SettingsTypes {
    public static final SettingsType STATUS = new SettingsType("Status");

    private final Set<SettingsType> types;

    public SettingsTypes(SettingsType... types) {
        this.types = new HashSet<SettingsType>(Arrays.asList(types));
    }

    /** A graph supports its own kind. */
    public static SettingsTypes forGraph(TwsGraphSettings graph) {
        return new SettingsTypes(graph.getSettingsType());
    }

    public boolean supports(SettingsType type) {
        return types.contains(type);
    }
}
