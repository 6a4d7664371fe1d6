package jconnection.service;

/** Ends a native reconnect pause; once the backoff is at its limit, skipped candidates get another try. */
class NativePauseTask implements Runnable
{
    private final AbstractServiceConnection connection;
    private final boolean limitReached;

    NativePauseTask(AbstractServiceConnection connection, boolean limitReached)
    {
        this.connection= connection;
        this.limitReached= limitReached;
    }

    public void run()
    {
        if(this.limitReached)
        {
            this.connection.logInfo("Reconnect backoff at its limit, candidates reset");
            this.connection.getConnectionProvider().resetCandidates();
        }
        AbstractServiceConnection.fireNativeFuse(this.connection);
    }
}
