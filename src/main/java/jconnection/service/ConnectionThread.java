package jconnection.service;

import jutils.WorkerThread;

/** Runs a service connection's first connect off the caller's thread. */
class ConnectionThread extends WorkerThread
{
    private final AbstractServiceConnection connection;

    ConnectionThread(AbstractServiceConnection connection, String name)
    {
        super(name);
        this.connection= connection;
    }

    @Override
    public void run()
    {
        AbstractServiceConnection.startConnecting(this.connection);
    }
}
