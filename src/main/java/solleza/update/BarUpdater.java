package solleza.update;

import solleza.ChartHost;

import java.util.Observable;

import jclient.ClientContext;

/**
 * Applies the live changes of one graph: a new bar or an update of the last bar goes to onData,
 * which hands it to the graph's model; every change goes to onTick. Observers hear each change.
 */
public abstract class BarUpdater extends Observable {
    private final ChartHost chartHost;

    protected BarUpdater(ChartHost chartHost) {
        this.chartHost = chartHost;
    }

    protected ChartHost getChartHost() {
        return chartHost;
    }

    protected ClientContext getHostContext() {
        return ClientContext.getInstance();
    }

    protected abstract ChartModel getModel();

    protected abstract void onTick(DataEvent event);

    public void start() {
    }

    public void stop() {
    }

    public void update(DataEvent event) {
        onData(event);
        onTick(event);
    }

    protected void onData(DataEvent event) {
        ChartModel model = getModel();
        if (model != null)
            model.update(event);
        notifyChange(event);
    }

    void notifyChange(DataEvent event) {
        setChanged();
        notifyObservers(event);
    }

    protected String getDescription() {
        return String.valueOf(getModel());
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
