/*
 * Ties one observer to a router registry so that destroy can detach it. With a router at hand, the
 * observer is removed from it directly; otherwise the registry is searched by the observer's
 * symbol, exchange and currency. In both cases the observer's entry is dropped from the registry's
 * observer map, and a router left with no observers destroys itself.
 */
package solleza.update;

import obtator.trader.common.Destroyable;

class RouterObserverHandle implements Destroyable {
    final FiveSecBarRouter router;
    final BarObserver observer;
    final RouterRegistry routerRegistry;

    RouterObserverHandle(RouterRegistry routerRegistry, FiveSecBarRouter router, BarObserver stub) {
        this.routerRegistry = routerRegistry;
        this.router = router;
        observer = stub;
    }

    public void destroy() {
        FiveSecBarRouter m_router = this.router;
        if (m_router != null) {
            m_router.removeObserver(observer);
            RouterRegistry.observerMap(routerRegistry).remove(observer);
        } else {
            m_router = routerRegistry.lookup(observer.getSymbol(), observer.getExchange(), observer.getCurrency());
            if (m_router != null) {
                m_router.removeObserver(observer);
            }
            RouterRegistry.observerMap(routerRegistry).remove(observer);
        }
    }
}
