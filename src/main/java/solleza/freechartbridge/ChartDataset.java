package solleza.freechartbridge;

import solleza.update.ChartModel;

/**
 * A dataset the chart draws; it hears the live changes of its bars and tells the plots.
 */
public interface ChartDataset extends ChartModel {
    void refresh();
}
