package solleza.update;

import jclient.ClientContext;

import rallero.TickerManager;

import obtator.trader.common.Destroyable;

/**
 * Keeps one graph subscribed to its contract's five-second bars while it is started.
 */
public class LiveUpdater {
    private final SeriesFeed feed;
    private final int barType;
    private final boolean awaitHistory;
    private Destroyable subscription;

    /** awaitHistory: the graph's history is still loading, so bars are held back until onHistoryLoaded. */
    public LiveUpdater(SeriesFeed feed, int barType, boolean awaitHistory) {
        this.feed = feed;
        this.barType = barType;
        this.awaitHistory = awaitHistory;
    }

    public synchronized void start() {
        if (subscription == null)
            subscription = registry().subscribe(feed, feed.getContract(), barType, awaitHistory);
    }

    public void onHistoryLoaded() {
        registry().onHistoryLoaded(feed);
    }

    public synchronized void stop() {
        if (subscription != null)
            subscription.destroy();
        subscription = null;
    }

    private static RouterRegistry registry() {
        TickerManager tickerManager = ClientContext.getInstance().getMarketData().getTickerManager();
        return tickerManager.getDataModel().getRegistry(tickerManager.getRoute());
    }

    @Override
    public String toString() {
        return "live(" + feed + ")";
    }
}
