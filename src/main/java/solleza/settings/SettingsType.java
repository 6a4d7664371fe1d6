package solleza.settings;

/**
 * The kind of a graph of a chart; indicators on a graph are named after their class and the kind.
 */
public class SettingsType {
    private final String name;

    public SettingsType(String name) {
        this.name = name;
    }

    /** The indicator's own name: its class name without package and "Indicator" suffix. */
    public String getPlainName(String indicatorClassName) {
        String simple = indicatorClassName.substring(indicatorClassName.lastIndexOf('.') + 1);
        return simple.endsWith("Indicator") ? simple.substring(0, simple.length() - "Indicator".length()) : simple;
    }

    /** The indicator's name as a descriptor lists it: its own name and the kind. */
    public String getDescriptorName(String indicatorClassName) {
        return getPlainName(indicatorClassName) + " (" + name + ")";
    }

    @Override
    public String toString() {
        return name;
    }
}
