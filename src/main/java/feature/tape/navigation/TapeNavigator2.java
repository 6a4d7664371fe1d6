package feature.tape.navigation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import com.ib.chart.timesales.TimeSalesContracts;
import com.ib.chart.timesales.TradeTick;
import com.ib.support.indicator.TimeRange;

import feature.mdbuttons.MarketDataButtonsModel;
import feature.mdbuttons.MarketDataStatus;
import feature.tape.TapeDirection;
import feature.tape.data.TapeTick;
import feature.tape.data.TapeTickType;

import generictick.GenericTickSettings;

import solleza.data.TapeFilterActionType;
import solleza.delayed.DelayedState;
import solleza.xml.TapeFilterParameters;

import ji18n.Language;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.record.ContractRecord;

import talnozo.MarketRule;

import belvalio.Settings;
import belvalio.chart.TapeFilterState;

import cybezo.data.StyledLabel;

import jtable.basic.TableSettings;

import jutils.Listener;
import jutils.Logger;

import veldaren.plaf.buttons.NavigationDirection;

/**
 * The time and sales navigator of one contract: streams its trades with bid and ask, pages back
 * through their history, hides what its filters exclude and steps to the next tick that changes by
 * the rules of its settings. The ticks are kept and changed on the Swing event thread.
 */
public class TapeNavigator2 implements TapeNavigator, TapeFilterHost {

    /** The span of time the tape holds. */
    static final long WINDOW = 10 * 60 * 1000L;
    /** The request ids of all tapes, so that each subscription has its own. */
    private static final AtomicInteger requestIds = new AtomicInteger();

    private final ClientContext context;
    private final TimeSalesContracts service;
    private volatile ValueHandle contract;
    private final List<TapeTick> ticks = new ArrayList<TapeTick>();
    private final TapeTickLoader loader;
    private final TapeFilterManager filterManager;
    private final TapeFilterChain chain;
    private TableSettings settings;
    private final TickTarget liveTarget = new TickTarget(0);
    private NavigationHandler handler;
    private final TickRequester tickRequester;
    private final ContractRecord record = new ContractRecord();
    private final MarketDataStatus status;
    private final MarketDataButtonsModel buttonsModel;
    private final AtomicInteger activeRequestId = new AtomicInteger();
    private final Set<Integer> pendingRequests = new HashSet<Integer>();
    private final Map<String, MarketRule> marketRules = new ConcurrentHashMap<String, MarketRule>();
    private final List<NavigationListener> listeners = new CopyOnWriteArrayList<NavigationListener>();
    private final RefreshTrigger refreshTrigger = new RefreshTrigger(this);
    private final ContractChangeListener contractListener = new ContractChangeListener(this);
    private Listener contractNotice;
    private volatile TapeTickerListener ticker;
    private volatile StyledLabel statusLabel;
    private volatile boolean errorState;
    private volatile boolean rulesChanged;
    private volatile long timestamp;
    private volatile int pendingAnswers;
    private volatile boolean tickSettingEnabled;
    private volatile boolean started;
    private volatile boolean reloadQueued;
    private int loadGeneration;
    private TapeTick cursor;
    private TapeDirection direction = TapeDirection.NEWEST_FIRST;
    private boolean live = true;
    private long offset;

    /** The filters are those saved for the contract; the navigation rules those saved for all tapes. */
    public TapeNavigator2(ClientContext context, ValueHandle contract) {
        this.context = context;
        this.service = context.getTimeSalesContracts();
        this.contract = contract;
        this.loader = new TapeTickLoader(this, ticks);
        this.filterManager = new TapeFilterManager(this);
        this.chain = new TapeFilterChain(this);
        this.settings = new TableSettings(context.getSettings(), "tape.navigation.");
        this.chain.refresh(settings);
        this.handler = new NavigationHandler(this, new TickTarget(loadGeneration));
        this.tickRequester = new TickRequester(this, service);
        this.status = new MarketDataStatus(contract, () -> fireEvent(TapeNavigationEvent.EventType.STATUS));
        this.buttonsModel = new TapeNavigationDelegate(this, status, record);
        restoreFilters();
    }

    /** Subscribes the contract's time and sales and loads the latest ticks. */
    public void start() {
        context.getConfig().addConfigurationListener(refreshTrigger);
        watch(contract);
        started = true;
        refresh();
    }

    public void destroy() {
        started = false;
        if (ticker != null) {
            service.unsubscribe(ticker);
        }
        context.getConfig().removeConfigurationListener(refreshTrigger);
        unwatch(contract);
        filterManager.destroy();
        buttonsModel.destroy();
        listeners.clear();
    }

    /** A change of what the back-end tells of the contract reaches the contract listener. */
    private void watch(final ValueHandle handle) {
        contractNotice = event -> contractListener.onContractChanged(handle);
        handle.getContractInfo().getChangeNotifier().addListener(contractNotice);
    }

    private void unwatch(ValueHandle handle) {
        handle.getContractInfo().getChangeNotifier().removeListener(contractNotice);
    }

    /**
     * Starts over: a new subscription under a new request id, so the callbacks of the one before
     * are dropped, and the latest ticks loaded again.
     */
    public void refresh() {
        if (!started) {
            return;
        }
        if (ticker != null) {
            service.unsubscribe(ticker);
        }
        int requestId = requestIds.incrementAndGet();
        activeRequestId.set(requestId);
        ticker = new TapeTickerListener(this, contract.getSymbol(), requestId);
        synchronized (pendingRequests) {
            pendingRequests.clear();
            pendingRequests.add(Integer.valueOf(requestId));
        }
        record.setTapeData(false);
        tickSettingEnabled = GenericTickSettings.isEnabled();
        statusLabel = null;
        errorState = false;
        buttonsModel.reset();
        status.setDelayedState(contract.isDelayed() ? DelayedState.DELAYED : DelayedState.REALTIME);
        service.subscribe(ticker, liveTarget);
        reload();
    }

    /** Loads the latest ticks again, once for all the calls until the Swing event thread gets to it. */
    public void reload() {
        if (!started || reloadQueued) {
            return;
        }
        reloadQueued = true;
        SwingUtilities.invokeLater(this::load);
    }

    private void load() {
        reloadQueued = false;
        if (!started) {
            return;
        }
        setCursorTick(null);
        ticks.clear();
        live = true;
        pendingAnswers = 0;
        handler = new NavigationHandler(this, new TickTarget(++loadGeneration));
        TimeRange range = NavigationHandler.getTimeRange(handler);
        tickRequester.request(NavigationDirection.BACKWARD, NavigationHandler.getTarget(handler), range.getEnd(), false, range.getStart(), range.getEnd());
        fireEvent(TapeNavigationEvent.EventType.TICKS);
    }

    /** Loads the page before the earliest tick; the tape stops following the live ticks. */
    public void pageBack() {
        handler.navigateBack(ticks.isEmpty() ? System.currentTimeMillis() : ticks.get(0).getTime());
    }

    /** True while the tape follows the live ticks, false once it was paged back. */
    public boolean isLive() {
        return live;
    }

    void setLive(boolean live) {
        this.live = live;
    }

    TapeTickerListener getTicker() {
        return ticker;
    }

    TapeFilterManager getFilterManager() {
        return filterManager;
    }

    /** An answer of a history query, on the Swing event thread: merged, trimmed and linked. */
    private void addTicks(TapeTickType type, List data) {
        pendingAnswers = Math.max(0, pendingAnswers - 1);
        clearPending();
        loader.addTicks(type, visible(data));
        if (!data.isEmpty()) {
            status.activate(type.name());
        }
        trim();
        link();
        fireEvent(TapeNavigationEvent.EventType.TICKS);
    }

    /** A live tick, on the Swing event thread: its trade, then its quote. */
    private void addLiveTick(TradeTick tick) {
        clearPending();
        if (!started || !live || !chain.isVisible(contract, tick)) {
            return;
        }
        List one = Collections.singletonList(tick);
        if (tick.getPrice() != Double.MAX_VALUE) {
            loader.addTicks(TapeTickType.LAST, one);
            status.activate(TapeTickType.LAST.name());
        }
        if (tick.getBid() != Double.MAX_VALUE || tick.getAsk() != Double.MAX_VALUE) {
            loader.addTicks(TapeTickType.BID_ASK, one);
            status.activate(TapeTickType.BID.name());
            status.activate(TapeTickType.ASK.name());
        }
        trim();
        link();
        fireEvent(TapeNavigationEvent.EventType.TICKS);
    }

    private List visible(List data) {
        List result = new ArrayList();
        for (Object tick : data) {
            if (chain.isVisible(contract, (TradeTick) tick)) {
                result.add(tick);
            }
        }
        return result;
    }

    private void clearPending() {
        synchronized (pendingRequests) {
            pendingRequests.remove(Integer.valueOf(activeRequestId.get()));
        }
    }

    /**
     * Keeps the window's span of ticks: while live the latest ones, once paged back the earliest
     * ones; the cursor's tick stays.
     */
    private void trim() {
        if (ticks.isEmpty()) {
            return;
        }
        if (live) {
            long newest = Math.max(timestamp, ticks.get(ticks.size() - 1).getTime());
            new TapeCursor(NavigationDirection.BACKWARD, ticks, newest - getWindow(), 0, 0, 0, 0).prune();
        } else {
            new TapeCursor(NavigationDirection.FORWARD, ticks, 0, 0, 0, ticks.get(0).getTime() + getWindow(),
                    NavigationHandler.getTimeRange(handler).getStart()).prune();
        }
    }

    /** Each tick takes over the values in force before it. */
    private void link() {
        for (int i = 1; i < ticks.size(); i++) {
            ticks.get(i).setPrior(ticks.get(i - 1));
        }
    }

    void fireEvent(final TapeNavigationEvent.EventType type) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> fireEvent(type));
            return;
        }
        // the filters take effect as the ticks come in, so a change of them loads the tape again
        if (type == TapeNavigationEvent.EventType.FILTER_STATE || type == TapeNavigationEvent.EventType.FILTER_PARAMETERS_RESET) {
            reload();
        }
        TapeNavigationEvent event = new TapeNavigationEvent(type);
        for (NavigationListener listener : listeners) {
            listener.onNavigationEvent(event);
        }
    }

    private String filterKey(String name) {
        return "tape." + contract.getConid() + ".filter." + name;
    }

    /** Writes the filter actions in force and the filter values into the settings file. */
    void saveFilters() {
        TapeFilterState state = filterManager.getFilterState();
        List<String> actions = new ArrayList<String>();
        for (TapeFilterActionType action : TapeFilterActionType.values()) {
            if (state.contains(action)) {
                actions.add(action.name());
            }
        }
        TapeFilterParameters parameters = filterManager.getParameters();
        Settings file = context.getSettings();
        file.set(filterKey("actions"), String.join(",", actions));
        file.set(filterKey("priceLimit"), String.valueOf(parameters.getPriceLimit()));
        file.set(filterKey("amountLimit"), String.valueOf(parameters.getAmountLimit()));
        file.set(filterKey("sizeThreshold"), String.valueOf(parameters.getSizeThreshold()));
        try {
            file.save();
        } catch (IOException e) {
            Logger.logException("Cannot save the tape filters", e);
        }
    }

    private void restoreFilters() {
        Settings file = context.getSettings();
        String actions = file.get(filterKey("actions"), "");
        if (Logger.isEmpty(actions)) {
            return;
        }
        for (String action : actions.split(",")) {
            filterManager.applyFilter(TapeFilterActionType.valueOf(action), true);
        }
        TapeFilterParameters parameters = new TapeFilterParameters();
        parameters.setPriceLimit(Double.parseDouble(file.get(filterKey("priceLimit"), "0")));
        parameters.setAmountLimit(Double.parseDouble(file.get(filterKey("amountLimit"), "0")));
        parameters.setSizeThreshold(file.getInt(filterKey("sizeThreshold"), Integer.MAX_VALUE));
        filterManager.applyParameters(parameters);
    }

    private void setCursorTick(TapeTick tick) {
        if (cursor != null) {
            cursor.setPinned(false);
        }
        cursor = tick;
        if (tick != null) {
            tick.setPinned(true);
        }
        fireEvent(TapeNavigationEvent.EventType.CURSOR);
    }

    /** The index of the next tick in the direction that carries a value of the rules and differs from the cursor's. */
    private int find(NavigationDirection navigationDirection) {
        if (rulesChanged) {
            chain.refresh(settings);
            rulesChanged = false;
        }
        int from = cursor == null ? -1 : ticks.indexOf(cursor);
        if (navigationDirection == NavigationDirection.FORWARD) {
            for (int i = from + 1; i < ticks.size(); i++) {
                if (steps(ticks.get(i))) {
                    return i;
                }
            }
        } else {
            for (int i = (from < 0 ? ticks.size() : from) - 1; i >= 0; i--) {
                if (steps(ticks.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean steps(TapeTick tick) {
        return chain.matches(tick) && (cursor == null || chain.matchesPair(cursor, tick));
    }

    public TapeFilterState getFilterState() {
        return filterManager.getFilterState();
    }

    public TapeFilterParameters getFilterParameters() {
        return filterManager.getParameters();
    }

    public ValueHandle getContract() {
        return contract;
    }

    /** A new contract: its filter values normalized, its tape started over. */
    public void setContract(ValueHandle newContract) {
        if (newContract == contract) {
            return;
        }
        unwatch(contract);
        contract = newContract;
        watch(newContract);
        marketRules.clear();
        status.setContract(newContract);
        filterManager.reset(false);
        refresh();
    }

    /** Off: the live ticks stop; on: the tape starts over. */
    public void setEnabled(boolean enabledState) {
        if (enabledState) {
            refresh();
        } else if (ticker != null) {
            service.unsubscribe(ticker);
        }
    }

    /** The navigation rules, read again now and after each change of the market data state. */
    public void setSettings(TableSettings ts) {
        settings = ts;
        chain.refresh(ts);
        rulesChanged = false;
        fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
    }

    public TableSettings getSettings() {
        return settings;
    }

    public void navigate(NavigationDirection navigationDirection) {
        int index = find(navigationDirection);
        if (index >= 0) {
            setCursorTick(ticks.get(index));
        }
    }

    /** The cursor goes to the first tick at or after the time. */
    public void setTime(long time) {
        for (TapeTick tick : ticks) {
            if (tick.getTime() >= time) {
                setCursorTick(tick);
                return;
            }
        }
    }

    public boolean canNavigate(NavigationDirection navigationDirection) {
        return find(navigationDirection) >= 0;
    }

    public String getLabel(NavigationDirection navigationDirection) {
        return Language.get(navigationDirection == NavigationDirection.BACKWARD ? "Tape_previous_change" : "Tape_next_change");
    }

    /** The time of the cursor's tick; 0 without a cursor. */
    public long getCursor() {
        return cursor == null ? 0 : cursor.getTime();
    }

    /** The stream has not failed, and neither it nor a history query is waiting for its first data. */
    public boolean isReady() {
        synchronized (pendingRequests) {
            return !errorState && pendingRequests.isEmpty() && pendingAnswers == 0;
        }
    }

    /** The index of the cursor's tick; -1 without a cursor. */
    public long getPosition() {
        return ticks.indexOf(cursor);
    }

    public List getTicks(ValueHandle handle) {
        return handle == contract ? Collections.unmodifiableList(ticks) : Collections.emptyList();
    }

    public void setTape(TapeTick tape) {
        setCursorTick(ticks.contains(tape) ? tape : null);
    }

    public TapeDirection getDirection() {
        return direction;
    }

    public void setDirection(TapeDirection tapeDirection) {
        direction = tapeDirection;
        fireEvent(TapeNavigationEvent.EventType.TICKS);
    }

    public void setIndex(int startIndex) {
        setCursorTick(startIndex >= 0 && startIndex < ticks.size() ? ticks.get(startIndex) : null);
    }

    /** The size traded at each price of the tape. */
    public Map getLevels() {
        Map<Double, Long> levels = new TreeMap<Double, Long>();
        for (TapeTick tick : ticks) {
            if (tick.hasVolume()) {
                levels.merge(Double.valueOf(tick.getPrice()), Long.valueOf(tick.getVolume()), Long::sum);
            }
        }
        return levels;
    }

    /** The status of the stream: a failure in red, empty while it runs. */
    public StyledLabel getDataSource() {
        StyledLabel label = statusLabel;
        return label == null ? StyledLabel.EMPTY : label;
    }

    /** Widens the span of time the tape holds. */
    public void setOffset(long extraMillis) {
        offset = extraMillis;
    }

    public long getWindow() {
        return WINDOW + offset;
    }

    public boolean isAfter(long time) {
        return getCursor() > time;
    }

    public void addListener(NavigationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NavigationListener listener) {
        listeners.remove(listener);
    }

    /** The state of the market data buttons: the kinds of data arriving and the latest time. */
    MarketDataStatus getStatus() {
        return status;
    }

    /** The price rule the history service gave for the contract; the contract's own without one. */
    public MarketRule getMarketRule() {
        MarketRule rule = marketRules.get(String.valueOf(contract.getConid()));
        return rule == null ? contract.getMarketRule() : rule;
    }

    static AtomicInteger getActiveRequestId(TapeNavigator2 navigator) {
        return navigator.activeRequestId;
    }

    static MarketDataButtonsModel getButtonsModel(TapeNavigator2 navigator) {
        return navigator.buttonsModel;
    }

    static ValueHandle getContract(TapeNavigator2 navigator) {
        return navigator.contract;
    }

    static Map<String, MarketRule> getMarketRules(TapeNavigator2 navigator) {
        return navigator.marketRules;
    }

    static Set<Integer> getPendingRequests(TapeNavigator2 navigator) {
        return navigator.pendingRequests;
    }

    static ContractRecord getRecord(TapeNavigator2 navigator) {
        return navigator.record;
    }

    static TickRequester getTickRequester(TapeNavigator2 navigator) {
        return navigator.tickRequester;
    }

    static boolean isTickSettingEnabled(TapeNavigator2 navigator) {
        return navigator.tickSettingEnabled;
    }

    static void setTickSettingEnabled(TapeNavigator2 navigator, boolean enabled) {
        navigator.tickSettingEnabled = enabled;
    }

    static void refreshStatus(TapeNavigator2 navigator) {
        navigator.fireEvent(TapeNavigationEvent.EventType.STATUS);
    }

    static void setErrorState(TapeNavigator2 navigator, boolean error) {
        navigator.errorState = error;
    }

    static void setQueriesSent(TapeNavigator2 navigator, int count) {
        navigator.pendingAnswers += count;
    }

    static void setRulesChanged(TapeNavigator2 navigator, boolean changed) {
        navigator.rulesChanged = changed;
    }

    static void setStatusLabel(TapeNavigator2 navigator, StyledLabel label) {
        navigator.statusLabel = label;
    }

    static void setTimestamp(TapeNavigator2 navigator, long time) {
        navigator.timestamp = time;
    }

    /**
     * Takes the ticks of the stream and of the queries of one load; the answers of a load that was
     * started over since are dropped.
     */
    private class TickTarget extends TapeListener {

        private final int generation;

        TickTarget(int generation) {
            this.generation = generation;
        }

        @Override
        public void onTicks(final TapeTickType type, final List data) {
            SwingUtilities.invokeLater(() -> {
                if (generation == loadGeneration) {
                    addTicks(type, data);
                }
            });
        }

        @Override
        public void onTick(final TradeTick tick) {
            SwingUtilities.invokeLater(() -> addLiveTick(tick));
        }
    }
}
