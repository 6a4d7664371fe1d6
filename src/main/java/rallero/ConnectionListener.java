package rallero;

import obtator.jconnection.DisconnectReason;

/**
 * Implemented by those interested to receive notifications about connection state
 */
public interface ConnectionListener {
    /**
     * Implementations pick which state changes to handle; ConnectionListenerAdapter gives empty
     * defaults.
     */
    void onConnected();
    void onSessionEnd();
    void onDisconnected(DisconnectReason reason);
}
