package jclient.record;

import obtator.jconnection.DisconnectReason;

/** Hears the state of the connection to the back-end. */
public interface ConnectionListener
{
    void onDisconnected(DisconnectReason reason);

    void onReconnected();

    void onConnectionAttemptFailed();
}
