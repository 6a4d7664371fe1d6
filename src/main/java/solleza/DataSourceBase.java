package solleza;

import com.ib.chart.gui.ChartContext;

import solleza.misc.ContractFilter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.lh.FeatureUpdate;

/**
 * The data source of a chart as the panel registry sees it: loaded, unloaded and refreshed with
 * the panel. Features such as news headlines are kept by series until the chart shows them.
 */
public abstract class DataSourceBase {
    private final ChartContext context;
    private final Map<String, List<FeatureUpdate>> features = new ConcurrentHashMap<String, List<FeatureUpdate>>();

    protected DataSourceBase(ChartContext context) {
        this.context = context;
    }

    public abstract void load();

    public abstract void unload();

    public abstract void refresh();

    public abstract boolean isAvailable();

    public abstract boolean isRealtime();

    public abstract ContractFilter getFilter();

    /** Keeps a feature on a series and has the chart refresh. */
    public void applyUpdate(String seriesId, FeatureUpdate change) {
        features.computeIfAbsent(seriesId, k -> new CopyOnWriteArrayList<FeatureUpdate>()).add(change);
        context.scheduleRefresh(false);
    }

    /** The features kept on a series, oldest first. */
    public List<FeatureUpdate> getFeatures(String seriesId) {
        List<FeatureUpdate> kept = features.get(seriesId);
        return kept == null ? new CopyOnWriteArrayList<FeatureUpdate>() : kept;
    }
}
