package obtator.jconnection;

/** Why a connection to a farm ended. */
public enum DisconnectReason
{
    DISCONNECT_NO_DISCONNECT_STATUS,
    DISCONNECT_ON_BROKEN_SOCKET,
    DISCONNECT_ON_CONNECTION_FAILURE,
    DISCONNECT_NATIVE_CONNECTION_RESTORED,
    NO_PING_RESPONSE,
    NO_AUTH_RESPONSE
}
