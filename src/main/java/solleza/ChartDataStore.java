/*
 * Holds one chart's data: three bridge datasets, a misc series store, three presized series
 * stores, eight keyed maps, per-series last values and a query history. A map of SeriesBinding
 * objects ties each series id to its calculator and bar updater. Live updaters and series feeds
 * sit in concurrent maps, and attachHost creates the UpdateCollector. reset tears this down in a
 * fixed order: stop the collector, detach and stop updaters, invalidate calculators, then empty
 * the charts, stores and maps. applyUpdates, recalculateAll and refreshAll act on every bound
 * calculator, and extendTimeRange tracks the earliest and latest timestamps seen.
 */
package solleza;

import com.ib.support.indicator.TimeRange;

import solleza.calculators.CalculatorBank;
import solleza.calculators.ComboCalculator;
import solleza.data.PointUpdateSet;
import solleza.data.SeriesStore;
import solleza.freechartbridge.BridgeDataset;
import solleza.misc.MiscSeriesStore;
import solleza.update.BarUpdater;
import solleza.update.LiveUpdater;
import solleza.update.SeriesFeed;
import solleza.update.UpdateCollector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;

import jutils.ChartLogWriter;
import jutils.DebugLog;
import jutils.Logger;

public class ChartDataStore {
    public BridgeDataset getMainChart() {
        return mainChart;
    }

    public BridgeDataset getSecondChart() {
        return secondChart;
    }

    public BridgeDataset getOverlayChart() {
        return overlayChart;
    }

    public MiscSeriesStore getMiscStore() {
        return miscStore;
    }

    public SeriesStore getSeriesStoreB() {
        return seriesStoreB;
    }

    public SeriesStore getSeriesStoreC() {
        return seriesStoreC;
    }

    public SeriesStore getSeriesStoreA() {
        return seriesStoreA;
    }

    public Map getSeriesByKeyE() {
        return seriesByKeyE;
    }

    public Map getSeriesByKeyB() {
        return seriesByKeyB;
    }

    public Map getSeriesByKeyA() {
        return seriesByKeyA;
    }

    public Map getSeriesByKeyC() {
        return seriesByKeyC;
    }

    public Map getSeriesByKeyF() {
        return seriesByKeyF;
    }

    public Map getSeriesByKeyG() {
        return seriesByKeyG;
    }

    public Map getSeriesByKeyD() {
        return seriesByKeyD;
    }

    public Vector getQueryHistory() {
        return queryHistory;
    }

    public Map getSeriesByKeyH() {
        return seriesByKeyH;
    }

    public ConcurrentMap getUpdaterMap() {
        return updaterMap;
    }

    public UpdateCollector getUpdateCollector() {
        return updateCollector;
    }

    public CalculatorBank getCalculatorBank() {
        return calculatorBank;
    }

    /**
     * Reads through getBindingFor, so an unknown id reads from the shared DEFAULT binding and adds
     * no entry to the binding map.
     */
    public BarUpdater getUpdaterFor(String systemSeriesId) {
        SeriesBinding sb = getBindingFor(systemSeriesId);
        return sb.getUpdater();
    }

    public ComboCalculator getCalculatorFor(String systemSeriesId) {
        SeriesBinding sb = getBindingFor(systemSeriesId);
        return sb.getCalculator();
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Uses bindingFor rather than getBindingFor, so a binding is created and stored for a new id
     * and the updater stays attached to it.
     */
    public void setUpdaterFor(String systemSeriesId, BarUpdater updater) {
        SeriesBinding sb = bindingFor(systemSeriesId);
        sb.setUpdater(updater);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Only stores A, B and C are sized here.
     */
    public ChartDataStore(int preallocatedSize) {
        seriesStoreB = new SeriesStore(preallocatedSize, true);
        seriesStoreC = new SeriesStore(preallocatedSize, true);
        seriesStoreA = new SeriesStore(preallocatedSize, true);
    }

    /**
     * Lookup without insertion: when the id has no binding, the static SeriesBinding.DEFAULT is
     * passed as the fallback. That instance is shared by every unknown id, so setting fields on
     * the result here would change what all unknown ids see.
     */
    public SeriesBinding getBindingFor(String id) {
        return (SeriesBinding) Logger.firstNonNull(new SeriesBinding[]{(SeriesBinding) seriesBindings.get(id),
                SeriesBinding.DEFAULT
        });
    }

    /**
     * Get-or-create: the first call for a name stores a new binding, and later calls with the same
     * name return that same instance.
     */
    public SeriesBinding bindingFor(String seriesSystemName) {
        SeriesBinding result = (SeriesBinding) seriesBindings.get(seriesSystemName);
        if (result == null) {
            result = new SeriesBinding();
            seriesBindings.put(seriesSystemName, result);
        }
        return result;
    }

    /**
     * An absent id yields 0, so a caller cannot tell a missing value from a stored zero.
     */
    public Long getLastValue(String systemSeriesId) {
        Long result = (Long) lastValues.get(systemSeriesId);
        return result == null ? 0l : result;
    }

    /**
     * Returns the value previously stored under the name, or null when there was none, as
     * HashMap.put does.
     */
    public Long putLastValue(String name, Long value) {
        return (Long) lastValues.put(name, value);
    }

    /**
     * Acts on the main chart, overlay chart, misc store and stores B and C only; the second chart
     * and store A are left as they are. clearPrimary and disposeAll cover the same five
     * containers.
     */
    public void resetPrimary() {
        getMainChart().resetState();
        getOverlayChart().resetState();
        getMiscStore().resetState();
        getSeriesStoreB().resetState();
        getSeriesStoreC().resetState();
    }

    public void clearPrimary() {
        getMainChart().clearData();
        getOverlayChart().clearData();
        getMiscStore().clearData();
        getSeriesStoreB().clearData();
        getSeriesStoreC().clearData();
    }

    /**
     * Empties all seven containers, but without the per-series destroy or detach that clearStore
     * and clearChart perform.
     */
    public void clearAllSeries() {
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINER, this, new Object[]{"Removing all series"});
        getSeriesStoreB().removeAllSeries();
        getSeriesStoreC().removeAllSeries();
        getSeriesStoreA().removeAllSeries();
        getMainChart().removeAllSeries();
        getOverlayChart().removeAllSeries();
        getSecondChart().removeAllSeries();
        getMiscStore().removeAllSeries();

    }

    public void releaseAll() {
        getMainChart().release();
        getOverlayChart().release();
        getMiscStore().release();
        getSeriesStoreB().release();
        getSeriesStoreC().release();
        getSecondChart().release();
        getSeriesStoreA().release();
    }

    public void disposeAll() {
        getMainChart().dispose();
        getOverlayChart().dispose();
        getMiscStore().dispose();
        getSeriesStoreB().dispose();
        getSeriesStoreC().dispose();
    }

    /**
     * Dropping the collector means attachHost must be called again before updates are collected
     * after a reset.
     */
    public void reset() {
        if (updateCollector != null) {
            updateCollector.stop();
            updateCollector = null;
        }
        // Observers are removed from each bar updater and the updater is unset, but the bindings
        // themselves stay in the map.
        for (Iterator iterator = seriesBindings.values().iterator(); iterator.hasNext(); ) {
            SeriesBinding binding = (SeriesBinding) iterator.next();
            BarUpdater updater = binding.getUpdater();
            if (updater != null) {
                updater.deleteObservers();
                binding.setUpdater(null);
            }
        }

        // Stops every live updater and empties both concurrent maps.
        clearBindings();

        // Calculators stay bound after a reset; they are only invalidated.
        for (Iterator iterator = seriesBindings.values().iterator(); iterator.hasNext(); ) {
            SeriesBinding binding = (SeriesBinding) iterator.next();
            ComboCalculator calculator = binding.getCalculator();
            if (calculator != null) {
                binding.getCalculator().invalidate();
            }
        }
        // Charts detach each series before removal, and the series stores destroy each series
        // before removal.
        clearChart(getMainChart());
        clearChart(getSecondChart());
        clearChart(getOverlayChart());
        clearStore(getSeriesStoreB());
        clearStore(getSeriesStoreC());
        clearStore(getSeriesStoreA());
        // The misc store is only released here, not emptied series by series like the other
        // containers.
        getMiscStore().release();
        clearMaps();
        getCalculatorBank().reset();
    }

    /**
     * Every value in updaterMap must be a LiveUpdater, or the cast fails and the maps are left
     * uncleared.
     */
    public void clearBindings() {
        for (Iterator iterator = updaterMap.values().iterator(); iterator.hasNext(); ) {
            Object o = iterator.next();
            LiveUpdater updater = (LiveUpdater) o;
            updater.stop();
        }
        updaterMap.clear();
        seriesFeedMap.clear();
    }

    public void logState() {
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getMainChart()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getMiscStore()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesStoreB()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesStoreC()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getOverlayChart()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSecondChart()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesStoreA()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesByKeyE().keySet()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesByKeyA().keySet()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesByKeyB().keySet()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesByKeyD().keySet()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesByKeyC().keySet()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getQueryHistory()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesByKeyF().keySet()});
        DebugLog.log(ChartLogWriter.DebugArea.DATA, Level.FINEST, this, new Object[]{getSeriesByKeyG().keySet()});
    }

    /**
     * Empties the eight keyed maps, the query history and the last values. The binding map and the
     * two concurrent maps are not touched here.
     */
    public void clearMaps() {
        getSeriesByKeyE().clear();
        getSeriesByKeyA().clear();
        getSeriesByKeyB().clear();
        getSeriesByKeyC().clear();
        getSeriesByKeyD().clear();
        getSeriesByKeyF().clear();
        getSeriesByKeyG().clear();
        getSeriesByKeyH().clear();
        getQueryHistory().clear();
        lastValues.clear();
    }

    /**
     * Any existing collector is stopped before it is replaced, so at most one collector from this
     * store is left running.
     */
    public void attachHost(ChartHost host) {
        if (updateCollector != null) {
            updateCollector.stop();
        }
        updateCollector = new UpdateCollector(host);
    }

    /**
     * With the sentinels set, extend(100) gives min 100 and max 100, and a later extend(50) gives
     * min 50 and max 100.
     */
    public void extendTimeRange(long timestamp) {
        minTime = Math.min(timestamp, minTime);
        maxTime = Math.max(timestamp, maxTime);
    }

    /**
     * Sentinels chosen so that the first extendTimeRange call sets both bounds to its timestamp.
     */
    public void resetTimeRange() {
        minTime = Long.MAX_VALUE;
        maxTime = Long.MIN_VALUE;
    }

    public void refreshCharts() {
        BridgeDataset chart = getMainChart();
        if (chart != null) {
            getMainChart().refresh();
        }
        chart = getOverlayChart();
        if (chart == null)
            return;
        chart = getOverlayChart();
        chart.refresh();
    }

    /**
     * Returns null until extendTimeRange has run at least once after construction or
     * resetTimeRange. Checking minTime alone is enough because extendTimeRange moves both bounds
     * together.
     */
    public TimeRange currentTimeRange() {
        if (minTime != Long.MAX_VALUE) {
            return new TimeRange(minTime, maxTime);
        }
        return null;
    }

    /**
     * The old calculator is invalidated only when one existed and it differs from the new one.
     * Rebinding the same instance leaves it valid, and passing null unbinds and invalidates the
     * old one.
     */
    public void setCalculatorFor(String systemSeriesId, ComboCalculator calculator) {
        SeriesBinding binding = bindingFor(systemSeriesId);
        ComboCalculator oldCalculator = binding.getCalculator();
        binding.setCalculator(calculator);
        if (oldCalculator == null) {
            return;
        }
        if (oldCalculator == calculator)
            return;
        oldCalculator.invalidate();
    }

    /**
     * Only invalidates each bound calculator; no calculation is run here.
     */
    public void recalculateAll() {
        for (Iterator iterator = seriesBindings.values().iterator(); iterator.hasNext(); ) {
            SeriesBinding binding = (SeriesBinding) iterator.next();
            ComboCalculator calculator = binding.getCalculator();
            if (calculator != null) {
                binding.getCalculator().invalidate();
            }
        }
    }

    /**
     * The binding loop is outer and the point loop inner, so 2 bound calculators and 3 new points
     * give 6 calculate calls. An update set with count 0 causes no calls.
     */
    public void applyUpdates(PointUpdateSet updateSet) {
        int numNewPoints = updateSet.getCount();
        for (Iterator iterator = seriesBindings.values().iterator(); iterator.hasNext(); ) {
            SeriesBinding binding = (SeriesBinding) iterator.next();
            if (binding.getCalculator() != null) {
                for (int i = 0; i < numNewPoints; i++) {
                    long idx = updateSet.getIndex(i);
                    binding.getCalculator().calculate(idx, true);
                }
            }
        }
    }

    // true when no binding has a calculator
    public boolean hasUnbound() {
        boolean unbound = true;
        // The loop stops at the first binding that has a calculator. An empty binding map returns
        // true.
        for (Iterator iterator = seriesBindings.values().iterator(); unbound && iterator.hasNext(); ) {
            SeriesBinding binding = (SeriesBinding) iterator.next();
            unbound = binding.getCalculator() == null;
        }
        return unbound;
    }

    /**
     * Calls refresh on every binding's calculator, skipping bindings without one.
     */
    public void refreshAll() {
        for (Iterator iterator = seriesBindings.values().iterator(); iterator.hasNext(); ) {
            SeriesBinding b = (SeriesBinding) iterator.next();
            ComboCalculator c = b.getCalculator();
            if (c != null) {
                b.getCalculator().refresh();
            }
        }
    }

    /**
     * A null store is ignored. Each series is destroyed before the store drops them all.
     */
    protected static void clearStore(SeriesStore seriesStore) {
        if (seriesStore != null) {
            for (int i = 0; i < seriesStore.getSeriesCount(); i++) {
                seriesStore.getSeries(i).destroy();
            }
            seriesStore.removeAllSeries();
        }
    }

    /**
     * A null chart is ignored. Each series is detached before the dataset drops them all.
     */
    protected static void clearChart(BridgeDataset chart) {
        if (chart != null) {
            for (int i = 0; i < chart.getSeriesCount(); i++) {
                chart.getSeriesAt(i).detach();
            }
            chart.removeAllSeries();
        }
    }

    /**
     * Stores the feed in seriesFeedMap, which as a ConcurrentHashMap rejects null keys and values.
     * The entry lasts until clearBindings.
     */
    public void putUpdateCollector(String systemSeriesId, SeriesFeed collector) {
        seriesFeedMap.put(systemSeriesId, collector);
    }

    public SeriesFeed getSeriesFeedFor(String name) {
        return (SeriesFeed) seriesFeedMap.get(name);
    }

    /**
     * Each store has its own datasets and misc store.
     */
    private final BridgeDataset mainChart = new BridgeDataset();
    private final BridgeDataset secondChart = new BridgeDataset();
    private final BridgeDataset overlayChart = new BridgeDataset();
    private final MiscSeriesStore miscStore = new MiscSeriesStore();

    private final SeriesStore seriesStoreB;
    private final SeriesStore seriesStoreC;
    private final SeriesStore seriesStoreA;
    private final CalculatorBank calculatorBank = new CalculatorBank();

    /**
     * Entries are added only by bindingFor and are never removed by this class, including by
     * reset.
     */
    private Map seriesBindings = new HashMap();

    private final Map seriesByKeyA = new HashMap();
    private final Map seriesByKeyB = new HashMap();
    private final Map seriesByKeyC = new HashMap();
    private final Map seriesByKeyD = new HashMap();
    private final Map seriesByKeyE = new HashMap();
    private final Map seriesByKeyF = new HashMap();
    private final Map seriesByKeyG = new HashMap();
    private final Map seriesByKeyH = new HashMap();
    private final Map lastValues = new HashMap();
    private final Vector queryHistory = new Vector();
    /**
     * Values are read back as LiveUpdater and stopped by clearBindings.
     */
    private final ConcurrentMap updaterMap = new ConcurrentHashMap();
    private final ConcurrentMap seriesFeedMap = new ConcurrentHashMap();
    /**
     * Null until attachHost, and null again after reset.
     */
    private UpdateCollector updateCollector;
    private boolean dirty;
    /**
     * minTime equal to Long.MAX_VALUE marks an empty range for currentTimeRange.
     */
    private long minTime = Long.MAX_VALUE;
    private long maxTime = Long.MIN_VALUE;
}
