package jconnection.service;

import jutils.WorkerThread;

/** Retries the native leg in the background while a service runs over ccp. */
class NativeUpgradeThread extends WorkerThread
{
    private final AbstractServiceConnection connection;

    NativeUpgradeThread(AbstractServiceConnection connection, String name)
    {
        super(name);
        this.connection= connection;
    }

    @Override
    public void run()
    {
        AbstractServiceConnection.runNativeUpgrade(this.connection);
    }
}
