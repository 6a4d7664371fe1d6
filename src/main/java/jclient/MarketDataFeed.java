package jclient;

/**
 * The market data a chart's data source subscribes to.
 */
public interface MarketDataFeed
{
}
