package jclient;

/** The trading hours of a contract. */
public interface TradingHours
{
    boolean appliesTo(ValueHandle handle);
}
