package jconnection.service;

import obtator.jconnection.DisconnectStatus;

/** Reports, on the event thread, a leg that was lost before it authenticated. */
class DisconnectNotifier implements Runnable
{
    private final AbstractServiceConnection connection;
    private final DisconnectStatus status;

    DisconnectNotifier(AbstractServiceConnection connection, DisconnectStatus status)
    {
        this.connection= connection;
        this.status= status;
    }

    public void run()
    {
        this.connection.logError("Disconnected during authentication: " + this.status);
    }
}
