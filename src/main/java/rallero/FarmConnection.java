package rallero;

import jclient.ClientContext;

import jconnection.service.AbstractServiceConnection;
import jconnection.service.ConnectionProvider;
import jconnection.service.ServiceInfo;
import jconnection.service.ServiceType;

import jfix.FixMessage;

import obtator.jauthentication.AuthSettings;
import obtator.jconnection.ConnectionHandle;
import obtator.jconnection.DisconnectStatus;

/** A connection to a back-end farm; the listener hears of the login, the auth settings of its failure. */
public class FarmConnection extends AbstractServiceConnection {
    private final AuthSettings authSettings;
    private final ConnectionListener listener;

    public FarmConnection(ServiceType serviceType, ServiceInfo serviceInfo, ConnectionProvider provider, AuthSettings authSettings, ConnectionListener listener) {
        super(serviceType, serviceInfo, provider);
        this.authSettings = authSettings;
        this.listener = listener;
        getControl().addConnection(this);
    }

    public ConnectionHandle createSession(SessionConnection connection) {
        return new ConnectionHandle() {
            public AuthSettings getAuthSettings() {
                return authSettings;
            }

            public void onMessage(String message) {
                ClientContext.getInstance().process(new FixMessage(message));
            }
        };
    }

    @Override
    protected void onConnectionReady(boolean upgrade, DisconnectStatus oldStatus) {
        super.onConnectionReady(upgrade, oldStatus);
        listener.onConnected();
    }
}
