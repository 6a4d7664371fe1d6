package solleza.update;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ValueHandle;

import jconnection.service.ServiceInfo;

import rallero.TickerManager;

import obtator.trader.common.Destroyable;

/**
 * The five-second bar routers of one route, by ticker id. Observers of the same contract and bar
 * type share one router and one ticker.
 */
public class RouterRegistry {
    private final ServiceInfo route;
    private final TickerManager tickerManager;
    private final Map<Integer, FiveSecBarRouter> routers = new ConcurrentHashMap<Integer, FiveSecBarRouter>();
    private final Map<BarObserver, FiveSecBarRouter> observers = new ConcurrentHashMap<BarObserver, FiveSecBarRouter>();

    RouterRegistry(ServiceInfo route, TickerManager tickerManager) {
        this.route = route;
        this.tickerManager = tickerManager;
    }

    /**
     * Adds an observer of the contract's bars. With awaitHistory, bars are held back until
     * onHistoryLoaded. Destroying the returned handle removes the observer; the router of the last
     * observer cancels its ticker.
     */
    public synchronized Destroyable subscribe(BarObserver observer, ValueHandle client, int barType, boolean awaitHistory) {
        FiveSecBarRouter router = null;
        for (FiveSecBarRouter candidate : routers.values()) {
            if (candidate.getClient() == client && !candidate.isDifferentType(barType, false))
                router = candidate;
        }
        if (router == null) {
            int tickerId = tickerManager.requestBars(client, barType);
            router = new FiveSecBarRouter(route, client, barType, tickerId, client.getMarketRule().getMinTickValue(), false);
            routers.put(tickerId, router);
        }
        if (awaitHistory)
            router.startAwaitingHistorical();
        router.addObserver(observer);
        observers.put(observer, router);
        return new RouterObserverHandle(this, router, observer);
    }

    /** Releases the bars held back for the observer's history. */
    public void onHistoryLoaded(BarObserver observer) {
        FiveSecBarRouter router = observers.get(observer);
        if (router != null)
            router.onHistoricalData(Collections.emptyList());
    }

    public FiveSecBarRouter getRouter(Integer tickerId) {
        return routers.get(tickerId);
    }

    public void removeRouter(Object tickerId) {
        routers.remove(tickerId);
    }

    /** The router of a contract, by its symbol, exchange and currency; null when there is none. */
    public FiveSecBarRouter lookup(String symbol, String exchange, String currency) {
        for (FiveSecBarRouter router : routers.values()) {
            ValueHandle client = router.getClient();
            if (client.getSymbol().equals(symbol) && client.getExchange().equals(exchange) && client.getCurrency().equals(currency))
                return router;
        }
        return null;
    }

    static Map observerMap(RouterRegistry registry) {
        return registry.observers;
    }
}
