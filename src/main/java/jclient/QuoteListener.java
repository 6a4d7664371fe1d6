package jclient;

/** Hears one kind of tick of a contract. */
public interface QuoteListener
{
    void onTick(ValueHandle handle, int tickType, String value);
}
