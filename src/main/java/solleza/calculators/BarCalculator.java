package solleza.calculators;

import solleza.update.ChartModel;

/**
 * Computes the bars of a graph from other graphs' bars.
 */
public interface BarCalculator {
    /** The model that hears the computed changes; null when none does. */
    ChartModel getModel();

    /** Computes again the bar at the time. */
    void update(long time);
}
