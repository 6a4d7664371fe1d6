package jccp;

/**
 * The kind of market data a subscription carries.
 */
public enum MarketDataType
{
	TOP, FROZEN_TOP
}
