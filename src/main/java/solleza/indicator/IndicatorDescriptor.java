package solleza.indicator;

import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.IndicatorInfo;

import java.util.function.BiFunction;

/**
 * An indicator the chart offers: its class, its name and the key of its parameter editor.
 */
public class IndicatorDescriptor implements IndicatorInfo {
    private final String className;
    private final String name;
    private final Definition definition;
    private final int defaultPeriod;
    private final BiFunction<double[], Integer, Indicator> factory;

    public IndicatorDescriptor(String className, String name, String editorKey, int defaultPeriod,
            BiFunction<double[], Integer, Indicator> factory) {
        this.className = className;
        this.name = name;
        this.definition = new Definition(editorKey);
        this.defaultPeriod = defaultPeriod;
        this.factory = factory;
    }

    /**
     * The indicator over the values, with the period its parameters name, or the default period when
     * they name none.
     *
     * @throws NumberFormatException when the parameters are not a positive whole number
     */
    public Indicator createIndicator(double[] values, String parameters) {
        int period = parameters == null || parameters.trim().length() == 0 ? defaultPeriod : Integer.parseInt(parameters.trim());
        if (period <= 0)
            throw new NumberFormatException(parameters);
        return factory.apply(values, period);
    }

    /** The indicator's name with its parameters, as a legend shows it. */
    public String describe(String parameters) {
        return name + "(" + (parameters == null || parameters.trim().length() == 0 ? defaultPeriod : parameters.trim()) + ")";
    }

    public String getClassName() {
        return className;
    }

    public Definition getDefinition() {
        return definition;
    }

    /** What settings keep of the indicator. */
    public IndicatorInfo getInfo() {
        return this;
    }

    @Override
    public String toString() {
        return name;
    }

    /** How the indicator is edited. */
    public static class Definition {
        private final String editorKey;

        Definition(String editorKey) {
            this.editorKey = editorKey;
        }

        public String getEditorKey() {
            return editorKey;
        }
    }
}
