/*
 * A Runnable that, when run, passes its connection to AbstractServiceConnection.fireCcpFuse and
 * holds no other state.
 */
package jconnection.service;

/** Ends a ccp reconnect pause. */
class CcpPauseTask implements Runnable
{
    private final AbstractServiceConnection connection;

    CcpPauseTask(AbstractServiceConnection connection)
    {
        this.connection= connection;
    }

    public void run()
    {
        AbstractServiceConnection.fireCcpFuse(this.connection);
    }
}
