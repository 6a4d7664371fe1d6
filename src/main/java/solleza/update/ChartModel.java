package solleza.update;

/**
 * What a bar updater writes to: the graph's dataset hears each live change.
 */
public interface ChartModel {
    void update(DataEvent event);
}
