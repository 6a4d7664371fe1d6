/*
 * Gives each route its own RouterRegistry, made on first request and then shared; all registries
 * use the same ticker manager.
 */
package solleza.update;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jconnection.service.ServiceInfo;

import rallero.TickerManager;

/**
 * The five-second bar routers of the client, one registry per route.
 */
public class DataModel {
    private final TickerManager tickerManager;
    private final Map<ServiceInfo, RouterRegistry> registries = new ConcurrentHashMap<ServiceInfo, RouterRegistry>();

    public DataModel(TickerManager tickerManager) {
        this.tickerManager = tickerManager;
    }

    public RouterRegistry getRegistry(ServiceInfo route) {
        // computeIfAbsent is atomic on a ConcurrentHashMap, so callers racing for a new route get
        // one registry.
        return registries.computeIfAbsent(route, r -> new RouterRegistry(r, tickerManager));
    }
}
