package rallero;

import java.util.EnumMap;
import java.util.Map;

import jclient.ClientContext;

import jconnection.service.AbstractServiceConnection;
import jconnection.service.ConnectionProvider;
import jconnection.service.ServiceInfo;
import jconnection.service.ServiceType;

import jfix.FixMessage;

import obtator.jauthentication.AuthSettings;
import obtator.jconnection.ConnectionHandle;
import obtator.jconnection.DisconnectReason;
import obtator.jconnection.DisconnectStatus;

/**
 * A connection to a back-end farm; the listener hears of the login and of the loss, the auth settings of a failed
 * login. Over the ccp relay it asks for the routing table.
 */
public class FarmConnection extends AbstractServiceConnection {
    private static final String ROUTING_TABLE = "RT";
    private static final int REQUEST_ID_TAG = 262;
    private static final int ROUTES_TAG = 6111;

    private final AuthSettings authSettings;
    private final ConnectionListener listener;
    private volatile boolean enabled = true;

    public FarmConnection(ServiceType serviceType, ServiceInfo serviceInfo, ConnectionProvider provider, AuthSettings authSettings, ConnectionListener listener) {
        super(serviceType, serviceInfo, provider);
        this.authSettings = authSettings;
        this.listener = listener;
        getControl().addConnection(this);
    }

    /** A disabled farm does not connect until it is enabled again. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected boolean isConnectAllowed() {
        return enabled && super.isConnectAllowed();
    }

    public ConnectionHandle createSession(SessionConnection connection) {
        return new ConnectionHandle() {
            public AuthSettings getAuthSettings() {
                return authSettings;
            }

            public void onMessage(String message) {
                FixMessage fix = new FixMessage(message);
                if (ROUTING_TABLE.equals(fix.getType()))
                    onRoutingTable(fix);
                else
                    ClientContext.getInstance().process(fix);
            }
        };
    }

    @Override
    protected void onConnectionReady(boolean upgrade, DisconnectStatus oldStatus) {
        super.onConnectionReady(upgrade, oldStatus);
        // over the relay, the routing table tells whether the farm is to be tried directly
        if (getSessionId() != null)
            requestRoutingTable();
        // the tasks waiting for this session run before the listener sets those of the next
        getControl().fireConnected(getServiceInfo());
        listener.onConnected();
    }

    /** An attempt to connect again failed: the windows hear of it; the retry follows as before. */
    @Override
    protected void handleConnectFailure(Exception ex, DisconnectReason status) {
        super.handleConnectFailure(ex, status);
        ClientContext.getInstance().getContracts().getConnectionMonitor().onConnectionAttemptFailed();
    }

    @Override
    public synchronized void onConnectionLost(SessionConnection connection, DisconnectStatus status) {
        boolean active = connection == getActiveConnection();
        super.onConnectionLost(connection, status);
        if (active)
            listener.onDisconnected(status.getReason());
    }

    /** The routes: service type and the ccp session serving it, "TYPE:session" comma-separated. */
    private void onRoutingTable(FixMessage message) {
        Map<ServiceType, String> table = new EnumMap<ServiceType, String>(ServiceType.class);
        String routes = message.get(ROUTES_TAG);
        if (routes != null && !routes.isEmpty()) {
            for (String route : routes.split(",")) {
                int colon = route.indexOf(':');
                table.put(ServiceType.valueOf(route.substring(0, colon)), route.substring(colon + 1));
            }
        }
        forwardRoutingTable(new RoutingTable(message.get(REQUEST_ID_TAG), table));
    }
}
