package jconnection.service;

/** The states a service connection passes through. */
public interface ServiceConnection
{
    enum ServiceConnectionState
    {
        UNCONNECTED,
        STARTING,
        PRE_NATIVE,
        NATIVE,
        PRE_CCP,
        CCP,
        DISCONNECTED
    }

    enum FailureConnectionState
    {
        ON_OPEN_SOCKET,
        ON_DISPATCH
    }
}
