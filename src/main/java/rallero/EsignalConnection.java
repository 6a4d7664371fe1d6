/*
 * Keeps the session with the eSignal library. Instruments are mapped to eSignal symbols and kept
 * per symbol in a subscription table that the quote dispatcher shares; quotes and history bars
 * come back through the listener callbacks. Subscriptions made before initialize finishes are only
 * recorded, and initialize subscribes them with the library once logged in. History requests are
 * keyed by symbol, each with a handler or a connection listener that hears when the bars arrive.
 * Most methods hold this object's lock; the callbacks take it only briefly, so handlers and
 * listeners run without it.
 */
package rallero;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jccp.MarketDataType;

import jclient.TickRequest;
import jclient.ValueHandle;

import jutils.Logger;

import obtator.jutils.DumpWriter;

import rallero.esignal.EsignalInitException;
import rallero.esignal.EsignalListener;
import rallero.esignal.EsignalNative;
import rallero.esignal.EsignalQuote;

/** The session with the eSignal feed through its native library: the subscriptions, their quotes and history. */
class EsignalConnection implements EsignalListener {
    private static final int HISTORY_BARS = 50;

    private final ESignalSettings settings;
    private final SymbolRegistry symbols;
    private final SubscriptionTable subscriptions = new SubscriptionTable();
    /**
     * Is handed the subscription table's map and hears each symbol as it is first added or last
     * removed; quotes reach it through publish.
     */
    private final QuoteDispatcher dispatcher = new QuoteDispatcher(subscriptions.subscriptions());
    /**
     * Instruments that have had at least one quote. onQuote fills it without this object's lock,
     * hence the synchronized set, and cancel removes instruments from it one by one.
     */
    private final Set<ValueHandle> quoted = Collections.synchronizedSet(new HashSet<ValueHandle>());
    private final Map<String, ValueHandle> historyInstruments = new HashMap<String, ValueHandle>();
    private final Map<String, HistoricalDataHandler> historyHandlers = new HashMap<String, HistoricalDataHandler>();
    private final Map<String, ConnectionListener> historyListeners = new HashMap<String, ConnectionListener>();
    /**
     * Per symbol, a positive value is the bar count requested and a negative one the count
     * received: a request for 50 stores 50, and 37 arriving bars turn it into -37, which dump
     * prints as 37 bars received.
     */
    private final Map<String, Integer> historyBars = new HashMap<String, Integer>();
    /**
     * Both are read by isReady and isClosing without the lock, so they are volatile.
     */
    private volatile boolean ready;
    private volatile boolean closing;

    EsignalConnection(ESignalSettings settings) {
        this.settings = settings;
        this.symbols = new SymbolRegistry(new ArIndexes(settings.indexes()));
        // The dispatcher runs from construction on, before initialize, and stops in close.
        dispatcher.start();
    }

    /** Loads the library, logs in, then subscribes the symbols requested meanwhile. */
    void initialize() throws EsignalInitException {
        try {
            EsignalNative.init(ESignalFeed.getLogDir());
        } catch (IOException e) {
            throw new EsignalInitException(EsignalInitException.Error.LIBRARY_FAILED, null, e);
        }
        // Only these two statuses count as failures; any other status goes on as connected.
        int status = EsignalNative.connect(settings.hostAddress(), settings.userName(), settings.password());
        if (status == EsignalNative.HOST_UNREACHABLE)
            throw new EsignalInitException(EsignalInitException.Error.HOST_UNREACHABLE, settings.hostAddress(), null);
        if (status == EsignalNative.LOGIN_REFUSED)
            throw new EsignalInitException(EsignalInitException.Error.LOGIN_REFUSED, settings.userName(), null);
        // Held so that no setTopMarketSubscription runs between the closing check, the replay of
        // the recorded symbols and ready becoming true: a symbol added before is subscribed here,
        // and one added after sees ready and subscribes itself.
        synchronized (this) {
            // close ran while connect was blocking, so the fresh connection is dropped and ready
            // stays false.
            if (closing) {
                EsignalNative.disconnect();
                return;
            }
            EsignalNative.setListener(this);
            for (String symbol : new ArrayList<String>(subscriptions.subscriptions().keySet()))
                EsignalNative.subscribe(symbol);
            ready = true;
        }
        Logger.info("eSignal feed ready at " + settings.hostAddress());
    }

    boolean isReady() {
        return ready;
    }

    boolean isClosing() {
        return closing;
    }

    SymbolRegistry symbolRegistry() {
        return symbols;
    }

    synchronized void subscribe(List requests) {
        for (Iterator it = requests.iterator(); it.hasNext();) {
            TickRequest request = (TickRequest) it.next();
            // Market type '1' starts the data to the request's tag as recipient; the tag must be
            // an IMktDataRecipient, or the cast fails.
            request.getContract().requestMarketData('1', request.getMarketDataRequest(), (IMktDataRecipient) request.getTag(),
                    IMktDataRecipient.DataSource.ESIGNAL, MarketDataType.TOP);
            setTopMarketSubscription(request.getInstrument(), true);
        }
    }

    /** The subscriptions end; the instruments keep their last quotes. */
    synchronized void unsubscribe(List requests) {
        for (Iterator it = requests.iterator(); it.hasNext();)
            setTopMarketSubscription(((TickRequest) it.next()).getInstrument(), false);
    }

    /** The requests are withdrawn: their subscriptions end and their instruments forget the feed. */
    synchronized void cancel(List requests) {
        for (Iterator it = requests.iterator(); it.hasNext();) {
            TickRequest request = (TickRequest) it.next();
            setTopMarketSubscription(request.getInstrument(), false);
            // '2' stops the data to the recipient, and removing the instrument from quoted makes
            // hasMarketData false for it.
            request.getContract().requestMarketData('2', request.getMarketDataRequest(), (IMktDataRecipient) request.getTag(),
                    IMktDataRecipient.DataSource.ESIGNAL, MarketDataType.TOP);
            quoted.remove(request.getInstrument());
        }
    }

    /** Brings the subscriptions in line with the requests: new ones start, those not among them end. */
    synchronized void updateSubscriptions(List requests) {
        Set<ValueHandle> wanted = new HashSet<ValueHandle>();
        List toSubscribe = new ArrayList();
        for (Iterator it = requests.iterator(); it.hasNext();) {
            TickRequest request = (TickRequest) it.next();
            wanted.add(request.getInstrument());
            toSubscribe.add(request);
        }
        List<ValueHandle> subscribed = new ArrayList<ValueHandle>();
        // The instruments are copied under the map's own lock, since onQuote and dump take that
        // lock too and the loop below changes the map.
        synchronized (subscriptions.subscriptions()) {
            for (List<ValueHandle> instruments : subscriptions.subscriptions().values())
                subscribed.addAll(instruments);
        }
        for (ValueHandle instrument : subscribed) {
            if (!wanted.contains(instrument))
                setTopMarketSubscription(instrument, false);
        }
        // Every request is passed on; for an instrument already in the table,
        // setTopMarketSubscription changes nothing. With A and B subscribed and requests for B and
        // C, A ends, B stays and C starts.
        subscribe(toSubscribe);
    }

    /** Starts or ends the top-of-book subscription of the instrument; false when it already was so. */
    synchronized boolean setTopMarketSubscription(ValueHandle instrument, boolean needSubscribe) {
        String symbol;
        try {
            symbol = symbols.toEsignal(instrument);
        } catch (SpreadRangeException e) {
            Logger.warning("eSignal: " + e.getMessage());
            // An instrument that has no eSignal symbol is logged and counts as unchanged.
            return false;
        }
        // Asking for the state the table already has changes nothing and returns false.
        if (needSubscribe == subscriptions.contains(symbol, instrument))
            return false;
        if (needSubscribe) {
            instrument.getMarketData().setRequested(true, MarketDataType.TOP);
            // The dispatcher and the library hear the symbol only when the table reports the add
            // as taking effect; before ready, the symbol waits in the table for initialize.
            if (subscriptions.add(symbol, instrument)) {
                dispatcher.addSymbol(symbol);
                if (ready)
                    EsignalNative.subscribe(symbol);
            }
        } else {
            instrument.getMarketData().setRequested(false, MarketDataType.TOP);
            instrument.getMarketData().setActive(false, MarketDataType.TOP);
            // The requested and active flags drop whether or not the symbol leaves the table.
            if (subscriptions.remove(symbol, instrument)) {
                dispatcher.removeSymbol(symbol);
                EsignalNative.unsubscribe(symbol);
            }
        }
        if (ESignalFeed.getTopMarketDebugBasic())
            Logger.log("eSignal " + (needSubscribe ? "subscribe " : "unsubscribe ") + symbol + " for " + instrument);
        return true;
    }

    boolean hasMarketData(ValueHandle instrument) {
        return quoted.contains(instrument);
    }

    /** Subscribes every symbol again with the library. */
    synchronized void reset() {
        // Iterates over a copy of the keys; each symbol is dropped and, once ready, subscribed
        // again.
        for (String symbol : new ArrayList<String>(subscriptions.subscriptions().keySet())) {
            EsignalNative.unsubscribe(symbol);
            if (ready)
                EsignalNative.subscribe(symbol);
        }
    }

    synchronized void requestHistoricalData(ValueHandle instrument, int requestSize, HistoricalDataHandler dataHandler) {
        String symbol = historySymbol(instrument);
        if (symbol == null)
            return;
        // A later request for the same symbol replaces the handler and the requested size.
        historyHandlers.put(symbol, dataHandler);
        historyBars.put(symbol, requestSize);
        EsignalNative.requestHistory(symbol, requestSize);
    }

    synchronized void cancelHistoricalData(ValueHandle instrument, int requestSize, HistoricalDataHandler dataHandler) {
        String symbol = historySymbol(instrument);
        // Only the handler now registered for the symbol can cancel, so a cancel from an earlier,
        // replaced handler leaves the newer request running.
        if (symbol == null || historyHandlers.get(symbol) != dataHandler)
            return;
        historyHandlers.remove(symbol);
        historyBars.remove(symbol);
        EsignalNative.cancelHistory(symbol);
    }

    /** The listener hears onSessionEnd once the history of each instrument has come. */
    synchronized void sendHistoryRequests(List instruments, int subMsgType, ConnectionListener listener) {
        for (Iterator it = instruments.iterator(); it.hasNext();) {
            String symbol = historySymbol((ValueHandle) it.next());
            if (symbol == null)
                continue;
            // One listener per symbol: a second request for the symbol replaces the first
            // listener, which then hears nothing.
            historyListeners.put(symbol, listener);
            historyBars.put(symbol, HISTORY_BARS);
            EsignalNative.requestHistory(symbol, HISTORY_BARS);
            if (ESignalFeed.getHistoryDebugBasic())
                Logger.log("eSignal history request " + (char) subMsgType + " for " + symbol);
        }
    }

    synchronized void cancelHistoryRequests(List instruments) {
        for (Iterator it = instruments.iterator(); it.hasNext();) {
            String symbol = historySymbol((ValueHandle) it.next());
            if (symbol != null && historyListeners.containsKey(symbol)) {
                historyListeners.remove(symbol);
                historyBars.remove(symbol);
                EsignalNative.cancelHistory(symbol);
            }
        }
    }

    private String historySymbol(ValueHandle instrument) {
        try {
            String symbol = symbols.toEsignal(instrument);
            // Remembers which instrument the symbol stands for, so onHistory can hand the bars
            // over with their instrument.
            historyInstruments.put(symbol, instrument);
            return symbol;
        } catch (SpreadRangeException e) {
            Logger.warning("eSignal: " + e.getMessage());
            return null;
        }
    }

    public void onQuote(String symbol, EsignalQuote quote) {
        // Marks the symbol's instruments as quoted and active under the map's lock, then publishes
        // the quote outside it.
        synchronized (subscriptions.subscriptions()) {
            List<ValueHandle> instruments = subscriptions.subscriptions().get(symbol);
            if (instruments != null) {
                for (ValueHandle instrument : instruments) {
                    quoted.add(instrument);
                    instrument.getMarketData().setActive(true, MarketDataType.TOP);
                }
            }
        }
        if (ESignalFeed.getTopMarketDebugVerbose())
            Logger.log("eSignal quote " + symbol + " " + quote);
        dispatcher.publish(symbol, quote);
    }

    public void onHistory(String symbol, List<EsignalQuote> bars) {
        HistoricalDataHandler handler;
        ConnectionListener listener;
        ValueHandle instrument;
        // Handler and listener are taken out under the lock, so each hears one set of bars, and
        // they are called after the lock is released.
        synchronized (this) {
            handler = historyHandlers.remove(symbol);
            listener = historyListeners.remove(symbol);
            instrument = historyInstruments.get(symbol);
            historyBars.put(symbol, -bars.size());
        }
        if (ESignalFeed.getHistoryDebugBasic())
            Logger.log("eSignal history " + symbol + ": " + bars.size() + " bars");
        if (handler != null)
            handler.onHistoricalData(instrument, bars);
        if (listener != null)
            listener.onSessionEnd();
    }

    synchronized void close() {
        closing = true;
        ready = false;
        EsignalNative.disconnect();
        dispatcher.stop();
        // History requests still waiting are ended too, so their listeners do not wait for bars
        // that will not come after the disconnect.
        for (ConnectionListener listener : historyListeners.values())
            listener.onSessionEnd();
        historyListeners.clear();
        Logger.info("eSignal feed closed");
    }

    /** The state: login, readiness, each symbol with its instruments, and the history requests. */
    synchronized void dump(DumpWriter out) {
        out.println("host=" + settings.hostAddress() + " user=" + settings.userName() + " ready=" + ready + " closing=" + closing);
        Map<String, List<ValueHandle>> table;
        // Copied under the map's lock so that quotes arriving meanwhile don't change it while it
        // is printed; "(pending)" marks symbols not yet subscribed with the library.
        synchronized (subscriptions.subscriptions()) {
            table = new HashMap<String, List<ValueHandle>>(subscriptions.subscriptions());
        }
        for (Map.Entry<String, List<ValueHandle>> entry : table.entrySet())
            out.println("subscribed " + entry.getKey() + " -> " + entry.getValue() + (ready ? "" : " (pending)"));
        for (Map.Entry<String, Integer> entry : historyBars.entrySet())
            out.println("history " + entry.getKey() + ": " + (entry.getValue() < 0 ? -entry.getValue() + " bars received" : entry.getValue() + " bars requested"));
    }
}
