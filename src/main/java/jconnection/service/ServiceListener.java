package jconnection.service;

/** Hears that a farm service became available. */
public interface ServiceListener
{
    void onServiceAvailable(ServiceType type);
}
