/*
 * Base for bar updaters that draw one ChartDataset from a client's record stream. start registers
 * a RecordAdapter bound to this updater with the client's records and stop removes it, while the
 * dataset also serves as the chart model. Data events reach the parent handler only when both
 * chart and client are set, and isEsignalReady combines the record's data source, the eSignal
 * setting and the record state.
 */
package solleza.update;

import solleza.ChartHost;
import solleza.freechartbridge.ChartDataset;

import jclient.RecordEvent;
import jclient.Position2;
import jclient.ValueHandle;
import jclient.record.RecordClient;
import jclient.record.RecordListener;

import rallero.IMktDataRecipient;

public abstract class LineBarUpdater extends BarUpdater {
    protected ChartDataset getChart() {
        return chart;
    }

    @Override
    protected ChartModel getModel() {
        return getChart();
    }

    protected DataModel getDataSource() {
        // Reaches the data model through the host context's market data and ticker manager.
        return getHostContext().getMarketData().getTickerManager().getDataModel();
    }

    private final ChartDataset chart;

    protected RecordListener getRecordListener() {
        return recordListener;
    }

    private final RecordListener recordListener;
    private final ValueHandle client;

    protected ValueHandle getClient() {
        return client;
    }

    protected Position2 getRecordProvider() {
        // Looks up the record state kept for this updater's own listener; the cast requires the
        // RecordAdapter made in the constructor to be a RecordClient.
        return getClient().getRecords().getRecord((RecordClient) recordListener);
    }

    public LineBarUpdater(ChartHost chartHost, ValueHandle client, ChartDataset chart) {
        super(chartHost);
        recordListener = new RecordAdapter(this);
        this.chart = chart;
        this.client = client;
    }

    /**
     * Unresolved clients are skipped by both start and stop, so subscribe and unsubscribe stay
     * paired.
     */
    @Override
    public void start() {
        if (!getClient().isResolved()) return;
        getClient().getRecords().addListener(getRecordListener(), 6);
    }

    @Override
    public void stop() {
        if (!getClient().isResolved()) return;
        getClient().getRecords().removeListener(getRecordListener());
    }

    /**
     * Empty hook for record updates that subclasses can override.
     */
    public void onUpdate(RecordEvent update) {
    }

    @Override
    protected void onData(DataEvent event) {
        if (chart == null) return;
        if (client == null) return;
        superOnData(event);
    }

    /**
     * True only for an ESIGNAL source with eSignal enabled in the settings and the record streaming
     * or in snapshot mode.
     */
    protected boolean isEsignalReady() {
        if (getClient().getRecords().getDataSource() != IMktDataRecipient.DataSource.ESIGNAL) {
            return false;
        }
        if (getHostContext().getConfig().marketDataConfiguration().eSignalSettings().isEnabled()) {
            Position2 recordProvider = getRecordProvider();
            return recordProvider.isStreaming() || recordProvider.isSnapshot();
        }
        return false;
    }

    @Override
    protected String getDescription() {
        return "line," + super.getDescription();
    }

    /**
     * Lets onData reach the parent class's handler once its null checks pass.
     */
    private void superOnData(DataEvent event) {
       super.onData(event);
    }
}
