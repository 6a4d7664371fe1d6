/*
 * Receives time-and-sales callbacks for one symbol and one request id and feeds them into a
 * TapeNavigator2. Most callbacks first check that the navigator's active request id still equals
 * this listener's id, so a listener left over from an earlier request does nothing. Market rules
 * are cached per lower-cased symbol taken from the query key. TICKER_MINTICK_RULE fires only when
 * a rule is new or differs from the cached one. Times go to the navigator's timestamp and buttons
 * model, while warnings, notices and errors are passed to the Swing event thread as
 * TapeSymbolUpdateTask runs.
 */
package feature.tape.navigation;

import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import com.ib.chart.timesales.TimeSalesClient;

import feature.mdbuttons.MarketDataButtonsModel;

import solleza.xml.QueryKey;

import jclient.ValueHandle;
import jclient.record.ContractRecord;

import talnozo.MarketRule;

import jutils.Logger;

import obtator.jutils.DebugFlags;

class TapeTickerListener implements TimeSalesClient {

    /**
     * Forms the client key, so two listeners for the same symbol produce equal keys.
     */
    private final String symbol;

    /**
     * Compared with the navigator's active request id to discard callbacks for stale requests;
     * TapeSymbolUpdateTask reads it through getRequestId.
     */
    private final int requestId;

    /**
     * Final and set to false in the constructor, so isReady always reports false.
     */
    private final boolean ready;

    final TapeNavigator2 navigator;


    public TapeTickerListener(TapeNavigator2 navigator, String symbol, int requestId) {
        this.navigator = navigator;
        this.symbol = symbol;
        this.requestId = requestId;
        this.ready = false;
    }

    /**
     * For symbol ABC the key is "TapeClient-ABC".
     */
    @Override
    public Object getKey() {
        return "TapeClient-" + this.symbol;
    }

    @Override
    public String getSymbol() {
        return this.symbol;
    }

    @Override
    public int getSubscriptionId() {
        return this.requestId;
    }

    @Override
    public ValueHandle getValueHandle() {
        return TapeNavigator2.getContract(this.navigator);
    }

    @Override
    public boolean isSnapshot() {
        return false;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void onMarketRule(ValueHandle handle, MarketRule rule, QueryKey key) {
        if (!TapeNavigationEvent.EventType.BYPASS) {
            // A listener whose id no longer matches the active request drops the rule without
            // touching the cache or firing.
            if (TapeNavigator2.getActiveRequestId(this.navigator).get() != this.requestId) {
                return;
            }
        }
        // Takes the second whitespace-separated token of the key text; a result that fails
        // Logger.isNotEmpty ends the call below.
        String symbolKey = this.extractSymbol(key);
        Object knownRule = symbolKey;
        if (!TapeNavigationEvent.EventType.BYPASS) {
            if (!Logger.isNotEmpty(symbolKey)) {
                return;
            }
            // Lower-casing makes cache lookups ignore case, so "ABC" and "abc" share one entry.
            symbolKey = symbolKey.toLowerCase();
            knownRule = TapeNavigator2.getMarketRules(this.navigator).get(symbolKey);
        }
        MarketRule previousRule = (MarketRule) knownRule;
        if (!TapeNavigationEvent.EventType.BYPASS) {
            if (previousRule != null) {
                if (!TapeNavigationEvent.EventType.BYPASS) {
                    // An unchanged rule returns before the put and before the event, so repeated
                    // identical rules stay silent.
                    if (Logger.same(rule, previousRule)) {
                        return;
                    }
                    TapeNavigator2.getMarketRules(this.navigator).put(symbolKey, rule);
                }
            } else {
                // The first rule seen for a symbol is always stored and then announced.
                TapeNavigator2.getMarketRules(this.navigator).put(symbolKey, rule);
            }
        }
        this.navigator.fireEvent(TapeNavigationEvent.EventType.TICKER_MINTICK_RULE);
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onStateChanged(boolean state) {
    }

    @Override
    public void onDataClientConnected() {
    }

    @Override
    public ContractRecord getRecord() {
        return TapeNavigator2.getRecord(this.navigator);
    }

    @Override
    public MarketDataButtonsModel getButtonsModel() {
        return TapeNavigator2.getButtonsModel(this.navigator);
    }

    /**
     * A stale listener changes neither the timestamp nor the buttons model; a current one stores
     * the time on the navigator before passing it to the buttons model.
     */
    @Override
    public void onTime(long time) {
        if (!TapeNavigationEvent.EventType.BYPASS) {
            if (TapeNavigator2.getActiveRequestId(this.navigator).get() != this.requestId) {
                return;
            }
            TapeNavigator2.setTimestamp(this.navigator, time);
        }
        TapeNavigator2.getButtonsModel(this.navigator).setTime(time);
    }

    /**
     * Warnings and notices only update the status label; only errors, with replace true, also
     * clear the pending request.
     */
    @Override
    public void onWarning(String message) {
        this.requestSymbol(message, false);
    }

    @Override
    public void onNotice(String message) {
        this.requestSymbol(message, false);
    }

    @Override
    public void onError(String message) {
        this.requestSymbol(message, true);
    }

    // Returns the second token of the key text, or null if there is none
    private String extractSymbol(QueryKey key) {
        // StringTokenizer splits on whitespace by default. Key text "Q abc" skips "Q" and returns
        // "abc", while "Q" alone yields null.
        StringTokenizer tokenizer = new StringTokenizer(key.getText());
        boolean hasMoreTokens = tokenizer.hasMoreTokens();
        if (!TapeNavigationEvent.EventType.BYPASS) {
            if (!hasMoreTokens) {
                return null;
            }
            tokenizer.nextToken();
            hasMoreTokens = tokenizer.hasMoreTokens();
        }
        if (!hasMoreTokens) {
            return null;
        }
        return tokenizer.nextToken();
    }

    private void requestSymbol(String message, boolean replace) {
        // invokeLater queues the task so the label and error state change on the Swing event
        // thread, whichever thread delivered the callback.
        SwingUtilities.invokeLater(new TapeSymbolUpdateTask(this, message, replace));
    }

    /**
     * Unlike the other callbacks, this one is not gated by the request id. It stores the count and
     * then fires QUERIES_SENT.
     */
    @Override
    public void onQueriesSent(int count) {
        TapeNavigator2.setQueriesSent(this.navigator, count);
        this.navigator.fireEvent(TapeNavigationEvent.EventType.QUERIES_SENT);
    }

    /**
     * Static accessor that lets TapeSymbolUpdateTask read the private request id.
     */
    static int getRequestId(TapeTickerListener listener) {
        return listener.requestId;
    }
}
