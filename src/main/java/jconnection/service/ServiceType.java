package jconnection.service;

/** The kinds of farm service a connection serves. */
public enum ServiceType
{
    NONE,
    MARKET_DATA,
    HISTORICAL_DATA
}
