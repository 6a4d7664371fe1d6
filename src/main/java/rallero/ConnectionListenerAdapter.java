package rallero;

import obtator.jconnection.DisconnectReason;

/**
 * Adapter for the ConnectionListener.  Just implement methods you interested in.
 */
public abstract class ConnectionListenerAdapter implements ConnectionListener {
    public ConnectionListenerAdapter() {}
    
    /**
     * Each callback does nothing by default, so subclasses override only what they need.
     */
    public void onConnected() {}
    public void onSessionEnd() {}
    public void onDisconnected(DisconnectReason reason) {}
}
