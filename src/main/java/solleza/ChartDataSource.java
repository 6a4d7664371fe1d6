/*
 * Gives chart code its market data feed, order manager, history querier, indicator descriptor,
 * settings and request context. It also starts live subscriptions and history requests for a group
 * over a number of days, each reporting to a ConnectionListener.
 */
package solleza;

import solleza.indicator.ArIndicatorDescriptor;

import java.util.List;

import jclient.MarketDataFeed;

import jextend.RequestContext;

import cybezo.HistoryQuerier;

import rallero.ConnectionListener;
import rallero.SubscriptionRequest;

import belvalio.Settings;

import trader.order.OrderManager;

public interface ChartDataSource {

  MarketDataFeed getMarketDataFeed();

  OrderManager getOrderManager();

  HistoryQuerier getHistoryQuerier();

  void subscribe(SubscriptionRequest sub, ConnectionListener l);

  void requestHistory(List group, char resultType, int days, ConnectionListener l);

  boolean isConnected();

  ArIndicatorDescriptor getIndicatorDescriptor();

  Settings getSettings();

  RequestContext getRequestContext();

  boolean isReady();
}
