package solleza.indicator;

/**
 * An indicator offered for adding to a chart, by its name.
 */
public class IndicatorUtil {
    private final String name;

    public IndicatorUtil(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
