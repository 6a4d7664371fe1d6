package solleza;

import cybezo.IndicativeResultListener;
import cybezo.data.cache.CacheEntry;
import cybezo.data.cache.CacheManager;
import cybezo.data.cache.GraphCacheOwner;

import solleza.calculators.ComboCalculator;
import solleza.data.HighLowDataSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.settings.Preset;
import solleza.settings.SettingsRules;
import solleza.settings.TimePeriod;
import solleza.update.CalculatorBarUpdater;
import solleza.update.LiveUpdater;
import solleza.update.SeriesFeed;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.ResultSetTick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import feature.lookup.LookupResult;

import jclient.ClientContext;
import jclient.ValueHandle;

import belvalio.chart.ChartContractData;
import belvalio.chart.CustomSpreadChartContractData;
import belvalio.chart.TwsGraphSettings;

import rallero.CachedData;

import jutils.ChartLogWriter;
import jutils.DebugLog;
import jutils.Logger;
import jutils.SourceRef;

/**
 * The data of one chart. A history query per graph fills the graph's bar series, then the graph's
 * five-second bars keep its last bar up to date; a custom spread's bars are computed from the
 * histories of its legs. The host hears when the queries begin and when all of them have ended.
 * The graphs' data are cached under their graphs' cache keys, for the gap fills and zooms of the
 * cache manager.
 */
public class ChartModel implements GraphCacheOwner {
    private static final AtomicInteger queryIds = new AtomicInteger();

    private final ChartHost host;
    private final ChartDataStore store;
    private final QuerySender sender = new QueryDispatcher();
    private final CacheManager cacheManager = new CacheManager(this, this);
    private final AtomicReference<ValueHandle> contract = new AtomicReference<ValueHandle>();
    private final Map<String, QuerySeries> series = new LinkedHashMap<String, QuerySeries>();
    private int generation;
    private boolean disposed;
    private boolean adjusted;
    private long startTime;
    private long endTime;

    public ChartModel(ChartHost host, int preallocatedSize) {
        this.host = host;
        this.store = new ChartDataStore(preallocatedSize);
        store.attachHost(host);
    }

    public ChartDataStore getStore() {
        return store;
    }

    public HistoryUpdate getHistoryUpdate() {
        return cacheManager;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * Starts the history query of one graph, over the period up to now in bars of the given size,
     * and its live bars. The bars go to the main chart. The first graph's contract is the chart's.
     */
    public synchronized HighLowDataSeries load(TwsGraphSettings settings, String seriesId, ValueHandle handle, TimePeriod period,
            Preset barSize, SettingsRules barType, boolean outsideRth) {
        // the contract's details, once they arrive, tell the contract's listeners that it changed
        if (contract.compareAndSet(null, handle))
            ClientContext.getInstance().getContracts().getHandleCache().request(handle, details -> new ContractCallback(this, handle).onResponse(new LookupResult()));
        HighLowDataSeries bars = addToMainChart(seriesId, barSize);
        endTime = System.currentTimeMillis();
        startTime = endTime - period.getDurationMillis();
        start(settings, settings.getCacheKey(), bars, handle, barType, outsideRth);
        return bars;
    }

    /** Starts the history query and live bars of a graph drawn over the main one, over the main graph's period; its bars go to the overlay chart. */
    public synchronized void loadOverlay(TwsGraphSettings settings, String seriesId, ValueHandle handle, Preset barSize, SettingsRules barType,
            boolean outsideRth) {
        HighLowDataSeries bars = store.getSeriesStoreC().addSeries(seriesId);
        bars.setBarMillis(1000L * barSize.getSeconds());
        store.getOverlayChart().addSeries(new ChartSeries(seriesId, bars));
        start(settings, settings.getCacheKey(), bars, handle, barType, outsideRth);
    }

    /**
     * Starts the history queries of a custom spread's legs; the spread's bars, computed from
     * theirs, go to the main chart.
     */
    public synchronized HighLowDataSeries loadSpread(TwsGraphSettings settings, String seriesId, CustomSpreadChartContractData spread,
            TimePeriod period, Preset barSize, SettingsRules barType, boolean outsideRth) {
        HighLowDataSeries bars = addToMainChart(seriesId, barSize);
        endTime = System.currentTimeMillis();
        startTime = endTime - period.getDurationMillis();
        List<HighLowDataSeries> legs = new ArrayList<HighLowDataSeries>();
        for (Iterator it = spread.getLegs().iterator(); it.hasNext(); ) {
            ValueHandle leg = ((ChartContractData) it.next()).getContract();
            contract.compareAndSet(null, leg);
            String legKey = settings.getCacheKey() + "/" + leg.getConid();
            HighLowDataSeries legBars = store.getCalculatorBank().getLeg(legKey);
            if (legBars == null) {
                legBars = store.getSeriesStoreC().addSeries(legKey);
                legBars.setBarMillis(1000L * barSize.getSeconds());
                store.getCalculatorBank().putLeg(legKey, legBars);
                start(settings, legKey, legBars, leg, barType, outsideRth);
            }
            legs.add(legBars);
        }
        ComboCalculator calculator = new ComboCalculator(bars, legs.toArray(new HighLowDataSeries[0]), spread, store.getMainChart());
        store.setCalculatorFor(seriesId, calculator);
        for (HighLowDataSeries leg : legs)
            store.setUpdaterFor(leg.getTitle(), new CalculatorBarUpdater(host, calculator));
        return bars;
    }

    private HighLowDataSeries addToMainChart(String seriesId, Preset barSize) {
        HighLowDataSeries bars = store.getSeriesStoreB().addSeries(seriesId);
        bars.setBarMillis(1000L * barSize.getSeconds());
        store.getMainChart().addSeries(new ChartSeries(seriesId, bars));
        return bars;
    }

    private void start(TwsGraphSettings settings, String seriesId, HighLowDataSeries bars, ValueHandle handle, SettingsRules barType,
            boolean outsideRth) {
        Query query = createQuery(handle, startTime, endTime, bars, barType, outsideRth);
        QuerySeries querySeries = new QuerySeries(this, settings, seriesId, bars, handle, query);
        series.put(seriesId, querySeries);
        CachedData cached = new CachedData(new SourceRef(query.toText()), bars);
        cached.setLoading(true);
        cacheManager.getCache().put(seriesId, cached);
        submit(querySeries);
        requestIndicative(handle, new IndicativeContractHandler(this, settings, generation, handle));
    }

    private static Query createQuery(ValueHandle handle, long from, long to, HighLowDataSeries bars, SettingsRules barType, boolean outsideRth) {
        Query query = new Query();
        query.setId("Q" + queryIds.incrementAndGet());
        query.setContractId(String.valueOf(handle.getConid()));
        query.setSymbol(handle.getSymbol());
        query.setExchange(handle.getExchange());
        query.setSecurityType(handle.getSecType());
        query.setContractTypeCode(handle.getSecType().getCode());
        query.setCurrency(handle.getCurrency());
        query.setMultiplier(handle.getMultiplier());
        query.setExpiry(handle.getExpiry());
        query.setAllowsOutsideRth(outsideRth);
        query.setEndTime(Clock.formatMillis(to));
        query.setDurationSeconds(Math.max(0, to - from) / 1000);
        query.setBarSeconds((int) (bars.getBarMillis() / 1000));
        query.setBarType(barType.name());
        return query;
    }

    /** Sends a query; the host hears of the first one pending. */
    private void submit(QuerySeries querySeries) {
        boolean first = !hasPendingQueries();
        querySeries.setPending(true);
        store.getQueryHistory().add(querySeries.getQuery());
        if (first)
            host.onBeginningOfQuery();
        DebugLog.log(ChartLogWriter.DebugArea.QUERY, Level.INFO, this, "Query", querySeries.getQuery());
        requestIndicative(querySeries.getContract(), new RedirectQueryHandler(querySeries.getQuery(), new QueryChain(sender, querySeries)));
    }

    private static void requestIndicative(ValueHandle handle, IndicativeResultListener listener) {
        ClientContext.getInstance().getMarketData().getIndicativeResolver().requestIndicative(handle, listener);
    }

    /**
     * Loads the bars of a cached series from one time to another into the same series; returns
     * the query, which the cache manager hears of once it has ended. null when the series is gone.
     */
    public synchronized Object fill(String seriesId, long from, long to, CacheManager owner) {
        QuerySeries target = series.get(seriesId);
        if (target == null || disposed)
            return null;
        SettingsRules barType = SettingsRules.valueOf(target.getQuery().getBarType());
        Query query = createQuery(target.getContract(), from, to, target.getSeries(), barType, target.getQuery().allowsOutsideRth());
        QuerySeries filler = new QuerySeries(this, target.getSettings(), seriesId, target.getSeries(), target.getContract(), query);
        filler.setFill(true);
        series.put(seriesId + "#" + query.getId(), filler);
        owner.onQuerySent(filler);
        submit(filler);
        return filler;
    }

    /** Starts the live bars of a graph's series on the feed contract, unless the model was reset since. */
    synchronized void startLive(TwsGraphSettings settings, long timestamp, ValueHandle handle, ValueHandle feedContract) {
        if (disposed || timestamp != generation)
            return;
        for (QuerySeries querySeries : series.values()) {
            if (querySeries.getSettings() != settings || querySeries.getContract() != handle || querySeries.isFill())
                continue;
            SeriesFeed feed = new SeriesFeed(querySeries.getSeriesId(), querySeries.getSeries(), feedContract, store);
            int barType = SettingsRules.valueOf(querySeries.getQuery().getBarType()).getId();
            LiveUpdater updater = new LiveUpdater(feed, barType, querySeries.isPending());
            store.putUpdateCollector(querySeries.getSeriesId(), feed);
            store.getUpdaterMap().put(querySeries.getSeriesId(), updater);
            updater.start();
        }
    }

    synchronized void onSeriesDone(QuerySeries done, ResultSetTick result) {
        adjusted |= result.isDerived();
        CacheEntry cached = cacheManager.getCache().get(done.getSeriesId());
        if (cached != null) {
            cached.setLoading(false);
            cached.setTimestamp(System.currentTimeMillis());
        }
        LiveUpdater updater = (LiveUpdater) store.getUpdaterMap().get(done.getSeriesId());
        if (updater != null && !done.isFill())
            updater.onHistoryLoaded();
        ended(done);
    }

    synchronized void onSeriesFailed(QuerySeries failed, QueryError error) {
        CacheEntry cached = cacheManager.getCache().get(failed.getSeriesId());
        if (cached != null) {
            cached.setLoading(false);
            cached.setFailed(true);
        }
        Logger.invokeLater(() -> host.onError(error.getMessage()));
        ended(failed);
    }

    /** After the last pending query the charts are refreshed and the host hears the end, on the event thread. */
    private void ended(QuerySeries done) {
        if (done.isFill()) {
            series.values().remove(done);
            cacheManager.onQueryDone(done);
        }
        if (hasPendingQueries())
            return;
        store.recalculateAll();
        store.refreshAll();
        Logger.invokeLater(() -> {
            store.refreshCharts();
            host.onEndAllQuery();
        });
    }

    public synchronized boolean hasPendingQueries() {
        for (QuerySeries s : series.values()) {
            if (s.isPending())
                return true;
        }
        return false;
    }

    /** True when some graph has bars. */
    public synchronized boolean hasData() {
        for (int i = 0; i < store.getSeriesStoreB().getSeriesCount(); i++) {
            if (store.getSeriesStoreB().getSeries(i).getItemCount() > 0)
                return true;
        }
        return false;
    }

    /** True when the queries have ended and no graph got a bar for the period. */
    public synchronized boolean hasNoData() {
        return !series.isEmpty() && !hasPendingQueries() && !hasData();
    }

    /** The service answered from an adjusted contract (a roll or a split). */
    public boolean isContractAdjusted() {
        return adjusted;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Cancels the queries still waiting for their answers. */
    public synchronized void cancelQueries() {
        for (QuerySeries s : series.values()) {
            if (s.isPending()) {
                sender.dispatchCancel(new CancelQuery(s.getQueryId()));
                s.reset();
            }
        }
    }

    /** Stops the live bars of every graph. */
    public void stopUpdates() {
        store.clearBindings();
    }

    /** Forgets the graphs and their data; answers and live bars of earlier requests are dropped. */
    public synchronized void reset() {
        generation++;
        cancelQueries();
        visit(new SeriesDisposeAction());
        for (QuerySeries s : series.values())
            sender.dispatchRelease(s);
        series.clear();
        cacheManager.reset();
        cacheManager.getCache().clear();
        store.reset();
        store.attachHost(host);
        store.resetTimeRange();
        adjusted = false;
        contract.set(null);
        host.onReset();
    }

    private void visit(SeriesAction action) {
        for (SeriesCursor it = new SeriesIterator(series.values()); it.hasNext(); )
            action.visit(it.next());
    }

    /** Stops the live bars of a graph that the cache dropped and removes its data. */
    public synchronized void evict(CacheEntry entry, TwsGraphSettings spec) {
        for (Iterator<QuerySeries> it = series.values().iterator(); it.hasNext(); ) {
            QuerySeries querySeries = it.next();
            if (querySeries.getSettings() != spec)
                continue;
            LiveUpdater updater = (LiveUpdater) store.getUpdaterMap().remove(querySeries.getSeriesId());
            if (updater != null)
                updater.stop();
            querySeries.dispose();
            querySeries.clear();
            it.remove();
        }
    }

    public synchronized void dispose() {
        if (disposed)
            return;
        reset();
        disposed = true;
        store.getUpdateCollector().stop();
    }

    public boolean isDisposed() {
        return disposed;
    }

    static AtomicReference contractReference(ChartModel model) {
        return model.contract;
    }

    /** Runs a reset queued through ResetTask. */
    static void runReset(ChartModel model) {
        if (!model.isDisposed())
            model.reset();
    }

    @Override
    public String toString() {
        return "model(" + contract.get() + ")";
    }
}
