/*
 * Keeps one service connected, trying a direct ("native") socket first and a relayed ("ccp") leg
 * through the configured routable endpoint second, and tracks progress in a ServiceConnectionState
 * that moves through STARTING, PRE_NATIVE/PRE_CCP, NATIVE/CCP, DISCONNECTED and UNCONNECTED.
 * Authentication callbacks promote a leg to the active connection, flush queued outbound messages
 * and start pinging. Loss callbacks decide between a scheduled retry and staying down. Retries go
 * through Scheduler pause tasks whose fuse callbacks re-enter the connect steps. While on ccp, a
 * background thread keeps trying a native leg and upgrades to it once it authenticates. State
 * changes run under the instance lock, and connect() must be called from UNCONNECTED.
 */
package jconnection.service;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import iserver.Server;

import jauthentication.AuthMessage;

import jclient.ClientContext;

import jconnection.ServiceControl;
import jconnection.service.ServiceConnection.FailureConnectionState;
import jconnection.service.ServiceConnection.ServiceConnectionState;

import jfix.Request;
import jfix.Settings;

import rallero.RoutingTable;
import rallero.SessionConnection;

import jutils.Logger;
import jutils.WorkerThread;

import obtator.jconnection.ConnectionHandle;
import obtator.jconnection.DisconnectReason;
import obtator.jconnection.DisconnectStatus;
import obtator.jconnection.Endpoint;
import obtator.jconnection.SocketKind;
import obtator.jconnection.service.ServiceBase;
import obtator.jutils.Identity;
import obtator.jutils.LogFiles;
import obtator.jutils.Scheduler;

public abstract class AbstractServiceConnection extends ServiceBase
{
    private static final int PING_INTERVAL_MS= 60000;
    private static final int NATIVE_RETRY_LONG_MS= 2 * 60 * 1000;
    private static final int NATIVE_RETRY_SHORT_MS= 30 * 1000;
    private static final int DEFAULT_DELAY_MS= 1000;
    private static final int PREFIX_LENGTH= 10;
    private static final int MAX_QUEUE_SIZE= 100000;
    private static final String INBOUND_LOG_TAG= "svc_in";
    private static final String OUTBOUND_LOG_TAG= "svc_out";
    private final ConnectionProvider connectionProvider;
    /**
     * nativeConnection is the direct leg, reused across reconnects to the same endpoint;
     * activeConnection is whichever leg authenticated last and is null while no leg is usable.
     */
    private SessionConnection nativeConnection, activeConnection;
    /**
     * Raised only by handleCcpFailure and reset to zero by connectAsync and onConnectionReady.
     */
    private int failureCount;
    /**
     * connect() acts only from UNCONNECTED, and both fuse callbacks act only from DISCONNECTED.
     */
    private ServiceConnectionState connectionState= ServiceConnectionState.UNCONNECTED;
    private DisconnectReason lastDisconnectReason;
    /**
     * Raw list of String messages queued by sendOrQueueMessage while no leg is active, capped at
     * 100000 entries and sent in insertion order by onConnectionReady.
     */
    private List pendingMessages= new ArrayList();
    private final ServiceType serviceType;
    private final ServiceInfo serviceInfo;
    /**
     * Written ahead of every service log entry so lines from different services can be told apart.
     */
    private final byte[] logPrefix;
    private final BackoffTimer backoff= new BackoffTimer();
    /**
     * Non-null while a background upgrade thread runs; startNativeUpgrade refuses to start a
     * second one and stopNativeUpgrade clears it after interrupting.
     */
    private WorkerThread nativeUpgradeThread;
    /**
     * Latch shared by the native and ccp paths so a run of refused attempts logs "not allowed"
     * once; cleared by the first allowed attempt.
     */
    private boolean nativeDisallowed;
    private boolean routingRequested;
    /**
     * Checked at the start of connectNative and connectViaCcp, so retries that fire after
     * destroy() end without opening anything.
     */
    private boolean destroyed;
    private boolean nativeSupported;
    /**
     * Consulted only when Settings.isRestricted() is true.
     */
    private boolean ccpEnabled= true;
    private long timestamp;
    /**
     * Built once in the constructor from the routable endpoint configured at that time and reused
     * for every ccp attempt.
     */
    private final SessionConnection ccpConnection;
    /**
     * Holds the session id of the ccp leg after it authenticates and is null after native
     * authentication; selectCandidate uses it to skip candidates that route back to this session.
     */
    private String sessionId;
    public static int guardMode;

    public boolean hasActiveConnection()
    {
        return this.activeConnection != null;
    }

    public ServiceInfo getServiceInfo()
    {
        return this.serviceInfo;
    }

    public ServiceType getServiceType()
    {
        return this.serviceType;
    }

    public DisconnectReason getLastDisconnectReason()
    {
        return this.lastDisconnectReason;
    }

    public ServiceConnectionState getConnectionState()
    {
        return this.connectionState;
    }

    public SessionConnection getActiveConnection()
    {
        return this.activeConnection;
    }

    public boolean getRoutingRequested()
    {
        return this.routingRequested;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public BackoffTimer getBackoff()
    {
        return this.backoff;
    }

    protected ClientContext getClient()
    {
        return ClientContext.getInstance();
    }

    protected ConnectionProvider getConnectionProvider()
    {
        return this.connectionProvider;
    }

    protected int getFailureCount()
    {
        return this.failureCount;
    }

    protected String getSessionId()
    {
        return this.sessionId;
    }

    public abstract ConnectionHandle createSession(SessionConnection connection);

    public boolean getNativeSupported()
    {
        return this.nativeSupported;
    }

    /**
     * Reads nativeSupported once from the client config, so writeLogEntry's check reflects the
     * config at construction time, and creates the ccp leg immediately while the native leg is
     * created lazily.
     */
    public AbstractServiceConnection(ServiceType serviceType, ServiceInfo siteInfo, ConnectionProvider connectionProvider)
    {
        super();
        this.serviceType= serviceType;
        this.serviceInfo= siteInfo;
        this.connectionProvider= connectionProvider;
        this.inboundLogName= INBOUND_LOG_TAG;
        this.outboundLogName= OUTBOUND_LOG_TAG;
        this.nativeSupported= getClient().getConfig().isNativeSupported();
        // log prefix: service name cut or left-padded to ten characters
        String shortName= this.serviceInfo.getName();
        // A name of exactly ten characters takes this branch and is kept whole.
        if(shortName.length() >= 10)
        {
            // For example, "Settlements" (11 characters) becomes "Settlement: ", 12 bytes.
            shortName= this.serviceInfo.getName().substring(0, 10) + ": ";
            this.logPrefix= shortName.getBytes();
        }
        else
        {
            // For example, "Orders" (6 characters) gets 10 - 6 = 4 leading spaces, giving "
            // Orders: ", again 12 bytes, so prefixes line up in the log.
            shortName= "          ".substring(0, 10 - this.serviceInfo.getName().length()) + this.serviceInfo.getName() + ": ";
            // getBytes() uses the platform default charset.
            this.logPrefix= shortName.getBytes();
        }

        this.ccpConnection= new SessionConnection(this, getClient().getConfig().getRoutableEndpoint(), true);
        this.logInfo("Creating ServiceConnection for:" + siteInfo);
    }

    /**
     * Returns null only when ClientContext.getInstance() returns null; isConnectAllowed treats
     * that as "not allowed".
     */
    protected ServiceControl getControl()
    {
        ClientContext clientContext= getClient();
        if(clientContext == null)
        {
            Logger.error("ServiceConnection.control() is null");
            return null;
        }
        ServiceControl control= getClient().getServiceControl();
        return control;
    }

    /**
     * Compares by reference, and a null first argument never matches, so an unset nativeConnection
     * can't match a null connection.
     */
    private boolean isSameConnection(SessionConnection connection, SessionConnection other)
    {
        if(connection == null)
            return false;

        if(connection == other)
            return true;
        return false;
    }

    public void setCcpEnabled(boolean flag)
    {
        this.ccpEnabled= flag;
    }

    /**
     * Allowed when service control exists and enables this service type; in restricted mode
     * setCcpEnabled(false) also blocks it. For example, enabled type with restricted mode and
     * ccpEnabled false gives false.
     */
    protected boolean isConnectAllowed()
    {
        ServiceControl control= getControl();
        boolean connectable= control != null && control.isServiceEnabled(getServiceType());
        if(Settings.isRestricted())
        {
            if(!this.ccpEnabled)
                connectable= false;
        }

        return connectable;
    }

    protected void resetFailureCount()
    {
        this.failureCount= 0;
    }

    /**
     * Setting STARTING under the lock before the thread starts means a second call logs an error
     * instead of starting a second connector thread.
     */
    public final synchronized void connect()
    {
        if(this.connectionState == ServiceConnectionState.UNCONNECTED)
        {
            this.logInfo("Starting connection thread");
            this.connectionState= ServiceConnectionState.STARTING;
            new ConnectionThread(this, "ServiceConnector").start();
        }
        else
        {
            this.logError("Error: can't connect from state " + this.connectionState);
        }
    }

    /**
     * If stop() ran between connect() and this call, the state is already UNCONNECTED and only a
     * message is logged.
     */
    private synchronized void connectAsync()
    {
        this.resetFailureCount();
        if(this.connectionState == ServiceConnectionState.STARTING)
        {
            SocketCandidate socketCandidate= this.connectionProvider.firstCandidate();
            // The first candidate decides the path; with no usable candidate, connecting goes
            // straight to ccp.
            if(this.isCandidateUsable(socketCandidate))
            {
                this.connectNative(socketCandidate);
            }
            else
            {
                this.connectViaCcp();
            }
        }
        else
        {
            this.logInfo("Error: can't connect async from state " + this.connectionState);
        }
    }

    private boolean isCandidateUsable(SocketCandidate socketCandidate)
    {
        // Called under the instance lock from connectAsync, so any DNS lookup in isSameHost holds
        // the lock while it runs.
        return isCandidateValid(socketCandidate, this.getClient().getConfig().getRoutableEndpoint());
    }

    /**
     * A candidate is usable only if it is non-null, not disabled and not the same host and port as
     * the ccp leg's routable endpoint, so the ccp endpoint itself is never taken as a native leg.
     */
    public static boolean isCandidateValid(SocketCandidate socketCandidate, Endpoint currentRoutable)
    {
        if(socketCandidate == null)
            return false;
        if(socketCandidate.isDisabled())
            return false;
        if(!isSameHost(socketCandidate.getEndpoint(), currentRoutable))
            return true;
        return false;
    }

    /**
     * Ports are compared first, and hosts only when ports match. A secure routable endpoint has
     * its port mapped through SocketKind.forPort(port, true) before the comparison. Hosts count as
     * equal when Logger.same says so or, failing that, when both names resolve to the same
     * address.
     */
    private static boolean isSameHost(Endpoint routingCandidate, Endpoint currentRoutable)
    {
        if(routingCandidate == currentRoutable)
            return true;
        int port= currentRoutable.getPort();
        boolean tls= currentRoutable.isSecure();
        if(tls)
        {
            port= SocketKind.forPort(port, true).port();
        }
        boolean sameHost;
        if(port == routingCandidate.getPort())
        {
            sameHost= Logger.same(currentRoutable.getHost(), routingCandidate.getHost());
            if(!sameHost)
                sameHost= isSameHost(currentRoutable.getHost(), routingCandidate.getHost());
        }
        else
        {
            sameHost= false;
        }

        return sameHost;
    }

    /**
     * A name that fails to resolve makes the hosts count as different.
     */
    private static boolean isSameHost(String leftHost, String rightHost)
    {
        try
        {
            InetAddress leftAddress= InetAddress.getByName(leftHost);
            InetAddress rightAddress= InetAddress.getByName(rightHost);
            return leftAddress.equals(rightAddress);
        }
        catch(UnknownHostException ignored)
        {
            return false;
        }
    }

    /**
     * In PRE_NATIVE or CCP the auth goes to the native leg, which in CCP is the background upgrade
     * attempt; in PRE_CCP it goes to the ccp leg. Any other state, or a missing leg, only logs a
     * notice.
     */
    public synchronized void forwardSimpleAuth(AuthMessage request)
    {
        if(this.connectionState == ServiceConnectionState.PRE_NATIVE || this.connectionState == ServiceConnectionState.CCP)
        {
            if(this.nativeConnection != null)
            {
                this.nativeConnection.forwardAuth(request);
                return;
            }
        }
        if(this.connectionState == ServiceConnectionState.PRE_CCP)
        {
            if(this.ccpConnection != null)
            {
                this.ccpConnection.forwardAuth(request);
                return;
            }
        }
        Logger.notice("Unable to forward simple auth:" + this.toString());
    }

    /**
     * Any socket service control already holds for this service is offered to openSocket, which
     * may reuse it; the result is attached to the given leg. Exceptions propagate to the caller's
     * failure handling.
     */
    private void attachSocket(SessionConnection connection, boolean ccpLeg) throws Exception
    {
        // an attempt counts for the backoff even when its socket is refused
        this.recordConnectionAttempt();
        ActiveSocket oldSocket= this.getControl().takeSocket(this.serviceInfo);
        ActiveSocket socket= this.getControl().openSocket(oldSocket, connection.getEndpoint(), ccpLeg);
        connection.attach(socket);
        // a previous socket that was not taken over is closed
        if(oldSocket != null && socket == null)
            oldSocket.close();
    }

    /**
     * Not-allowed attempts still schedule a native pause, so the fuse keeps polling until the
     * service is enabled. Once the connection is allowed, the state becomes PRE_NATIVE before the
     * socket is opened, which forwardSimpleAuth and onAuthenticated rely on.
     */
    private synchronized void connectNative(SocketCandidate socketCandidate)
    {
        try
        {
            if(this.destroyed)
            {
                Logger.info("connect aborted - connection destroyed:" + this.toString());
                return;
            }

            boolean connectAllowed= this.isConnectAllowed();
            if(!connectAllowed)
            {
                if(!this.nativeDisallowed)
                {
                    Logger.info("connectNative currently is not allowed for " + this.toString());
                    this.nativeDisallowed= true;
                }

                this.connectionState= ServiceConnectionState.DISCONNECTED;
                scheduleNativePause();
                return;
            }

            this.nativeDisallowed= false;
            this.logInfo("Connecting natively (" + this.serviceInfo + ")...");
            this.connectionState= ServiceConnectionState.PRE_NATIVE;
            Endpoint endpoint= socketCandidate.getEndpoint();
            // Reusing the leg for an unchanged endpoint keeps a single SessionConnection object,
            // which the identity checks in onAuthenticated and onConnectionLost compare against.
            if(this.nativeConnection != null && this.nativeConnection.getEndpoint().equals(endpoint))
            {
                this.nativeConnection.reset();
            }
            else
            {
                this.nativeConnection= new SessionConnection(this, socketCandidate.getEndpoint(), false);
            }

            this.attachSocket(this.nativeConnection, false);
        }
        catch(Exception ex)
        {
            this.logConnectionError("Error connecting to native", ex);
            this.handleConnectFailure(ex, DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
        }
    }

    /**
     * Not synchronized itself; both callers, connectNative and onConnectionLost, hold the instance
     * lock.
     */
    protected void handleConnectFailure(Exception ex, DisconnectReason status)
    {
        this.connectionState= ServiceConnectionState.DISCONNECTED;
        if(this.nativeConnection != null)
        {
            // The native leg is always disconnected with DISCONNECT_NO_DISCONNECT_STATUS, whatever
            // reason the caller passed in.
            DisconnectStatus disconnectStatus= new DisconnectStatus(this.nativeConnection.getEndpoint(), DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS, ex);
            this.nativeConnection.disconnect(disconnectStatus);
        }

        // Falling back to ccp happens only when the provider prefers ccp or the auth response was
        // missing with a relay configured. Otherwise native is retried after a pause. From connectNative, the reason is
        // DISCONNECT_NO_DISCONNECT_STATUS, so only the ccp preference applies.
        if(!this.connectionProvider.isCcpPreferred() && (status != DisconnectReason.NO_AUTH_RESPONSE || !this.connectionProvider.isRelayConfigured()))
        {
            scheduleNativePause();
            return;
        }
        this.connectViaCcp();
    }

    /**
     * Mirrors connectNative for the relayed leg, sets PRE_CCP before attaching, and retries
     * through a ccp pause when the connection isn't allowed.
     */
    private synchronized void connectViaCcp()
    {
        try
        {
            if(this.destroyed)
            {
                Logger.info("connect aborted - connection destroyed:" + this.toString());
                return;
            }

            boolean connectAllowed= this.isConnectAllowed();
            if(!connectAllowed)
            {
                if(!this.nativeDisallowed)
                {
                    Logger.info("connectViaCcp currently is not allowed for " + this.hashCode());
                    this.nativeDisallowed= true;
                }

                this.connectionState= ServiceConnectionState.DISCONNECTED;
                scheduleCcpPause();
                return;
            }

            this.nativeDisallowed= false;
            this.logInfo("Connecting via ccp conman (" + this.serviceInfo + ")...");
            this.connectionState= ServiceConnectionState.PRE_CCP;
            this.attachSocket(this.ccpConnection, true);
        }
        catch(Exception ex)
        {
            this.logConnectionError("Error connecting via ccp", ex);
            this.handleCcpFailure(ex, FailureConnectionState.ON_OPEN_SOCKET);
        }
    }

    /**
     * Every ccp failure tears down the ccp leg, counts one failure and schedules a ccp retry;
     * there is no fallback to native from here.
     */
    protected void handleCcpFailure(Exception ex, FailureConnectionState state)
    {
        this.connectionState= ServiceConnectionState.DISCONNECTED;
        DisconnectStatus disconnectStatus= new DisconnectStatus(this.ccpConnection.getEndpoint(), DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS, ex);
        this.ccpConnection.disconnect(disconnectStatus);
        ++this.failureCount;
        scheduleCcpPause();
    }

    /**
     * Three cases are accepted: the native leg finishing a native connect, the ccp leg finishing a
     * ccp connect, and the native leg authenticating while on ccp or after the ccp leg dropped,
     * which is the upgrade. Anything else is disconnected.
     */
    public final synchronized void onAuthenticated(SessionConnection connection, String sessionId)
    {
        boolean matches= this.isSameConnection(this.nativeConnection, connection);
        if(matches && this.connectionState == ServiceConnectionState.PRE_NATIVE)
        {
            this.logInfo("Authenticated natively(" + this.serviceInfo + ")");
            this.connectionState= ServiceConnectionState.NATIVE;
            this.activeConnection= connection;
            this.sessionId= null;
            this.onConnectionReady(false, null);
            return;
        }

        matches= this.isSameConnection(this.ccpConnection, connection);
        if(matches && this.connectionState == ServiceConnectionState.PRE_CCP)
        {
            this.logInfo("Authenticated via ccp conman(" + this.serviceInfo + ")");
            this.connectionState= ServiceConnectionState.CCP;
            this.activeConnection= connection;
            this.sessionId= sessionId;
            // onConnectionReady stops any upgrade thread, so the upgrade thread must be started
            // after it; in the reverse order the new thread would be interrupted at once.
            this.onConnectionReady(false, null);
            if(this.getControl().hasDirectServiceSites(this.getServiceInfo()))
            {
                this.logInfo("Starting native background attempts");
                this.startNativeUpgrade();
            }
            else
            {
                this.logInfo("No DirectServiceSites - native background connection attempts skipped");
            }

            return;
        }

        matches= this.isSameConnection(this.nativeConnection, connection);
        if(matches && (this.connectionState == ServiceConnectionState.CCP || this.connectionState == ServiceConnectionState.DISCONNECTED))
        {
            this.logInfo("Upgrading to native connection");
            // Upgrade: the ccp leg is dropped with DISCONNECT_NATIVE_CONNECTION_RESTORED, and
            // onConnectionLost later sees it in NATIVE and only logs it.
            DisconnectStatus status= new DisconnectStatus(this.ccpConnection.getEndpoint(), DisconnectReason.DISCONNECT_NATIVE_CONNECTION_RESTORED);
            this.ccpConnection.disconnect(status);
            this.connectionState= ServiceConnectionState.NATIVE;
            this.activeConnection= connection;
            this.sessionId= null;
            this.onConnectionReady(true, status);
            return;
        }

        this.logError("Error: unknown connection " + connection.getLabel() + " was authenticated in state " + this.connectionState);
        DisconnectStatus status= new DisconnectStatus(connection.getEndpoint(), DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
        connection.disconnect(status);
    }

    /**
     * Runs with activeConnection already set. The queue is flushed before activate() and the ping
     * start, in queue order, and then cleared.
     */
    protected void onConnectionReady(boolean upgrade, DisconnectStatus oldStatus)
    {
        this.resetFailureCount();
        this.timestamp= System.currentTimeMillis();
        this.stopNativeUpgrade();

        for(int i = 0; i < this.pendingMessages.size(); ++i)
        {
            String message = (String)this.pendingMessages.get(i);
            this.activeConnection.send(message);
            this.logMessage("svc_out", this.outboundLogName, message);
        }

        this.pendingMessages.clear();
        this.activeConnection.activate();
        this.activeConnection.startPing(60000, this.serviceInfo.getName() + "ServicePing");
    }

    public final void forwardDisconnect(DisconnectStatus status)
    {
        this.connectionProvider.reportDisconnect(status);
    }

    public final void forwardEndpoint(Endpoint newEndpoint)
    {
        this.connectionProvider.reportEndpoint(newEndpoint);
    }

    /**
     * The base class accepts no connection here.
     */
    public boolean isConnectionAllowed(SessionConnection connection)
    {
        return false;
    }

    /**
     * Handles a lost active leg, a leg lost before authentication, and the inactive leg of an
     * upgrade. Only broken-socket, no-ping and no-auth losses schedule a retry; other reasons
     * leave UNCONNECTED, so the next sendOrQueueMessage calls connect() again.
     */
    public synchronized void onConnectionLost(SessionConnection connection, DisconnectStatus status)
    {
        if(connection == this.activeConnection)
        {
            DisconnectReason cause= status.getReason();
            this.lastDisconnectReason= cause;
            this.activeConnection= null;
            this.logInfo("Lost active connection with disconnect status " + cause);
            if(cause == DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET || cause == DisconnectReason.NO_PING_RESPONSE || cause == DisconnectReason.NO_AUTH_RESPONSE)
            {
                if(this.isSameConnection(this.ccpConnection, connection))
                {
                    if(this.nativeConnection != null && this.nativeConnection.isConnecting())
                        this.logInfo("Note that ccp connection was lost before native connection authenticated");
                }
                this.logInfo("Resetting");
                this.connectionState= ServiceConnectionState.DISCONNECTED;
                // A lost ccp leg, or any no-auth loss, retries over ccp; a lost native leg retries
                // native, which may itself fall back to ccp.
                if(connection == this.ccpConnection || cause == DisconnectReason.NO_AUTH_RESPONSE)
                    this.scheduleCcpPause();
                else if(this.isSameConnection(this.nativeConnection, connection))
                    this.scheduleNativePause();
            }
            else
            {
                this.logInfo("Not resetting");
                this.connectionState= ServiceConnectionState.UNCONNECTED;
            }

            this.stopNativeUpgrade();
            return;
        }

        // No leg was active, so the lost connection was still authenticating; the failure handler
        // for its leg decides the retry.
        if(this.activeConnection == null)
        {
            this.logInfo("Disconnected during auth");
            if(this.isSameConnection(this.nativeConnection, connection))
                this.handleConnectFailure(status.getException(), status.getReason());
            else
                this.handleCcpFailure(status.getException(), FailureConnectionState.ON_DISPATCH);
            // The disconnect notifier is skipped during server shutdown.
            if(Server.instance().isShuttingDown())
                return;
            Logger.invokeLater(new DisconnectNotifier(this, status));
            return;
        }

        // a native leg lost while the ccp leg is active needs no action
        if(this.connectionState == ServiceConnectionState.CCP && this.isSameConnection(this.nativeConnection, connection))
            return;

        if(this.connectionState == ServiceConnectionState.NATIVE && connection == this.ccpConnection)
        {
            this.logInfo("Old CCP connection " + connection + " was disconnected after native upgrade");
            return;
        }

        this.logError("Error: lost unknown connection " + connection.getLabel() + " in state " + this.connectionState);
    }

    /**
     * The base pause is 1000 when the connection isn't allowed or no native leg exists yet,
     * otherwise the backoff's next value. A configured reconnect delay above zero replaces it:
     * configured 3000 gives 3000 whatever the backoff says, while configured 0 with backoff 5000
     * gives 5000.
     */
    protected void scheduleNativePause()
    {
        long secs;
        if(!this.isConnectAllowed())
            secs= 1000L;
        else if(this.nativeConnection == null)
            secs= 1000L;
        else
            secs= this.backoff.onDisconnected();
        // Read after onDisconnected so the task sees the limit state that includes this
        // disconnect.
        boolean limitReached= this.backoff.isLimitReached();
        long configured= ClientContext.getInstance().getSettings().getConnectionSettings().getReconnectDelay();
        long pause= configured > 0L ? configured : secs;
        Scheduler.schedule("nativepause", pause, new NativePauseTask(this, limitReached));
    }

    private synchronized void onNativeFuse()
    {
        // Only DISCONNECTED acts on the fuse. A fuse that fires after stop() finds UNCONNECTED and
        // is ignored silently. If the provider has no next candidate, the candidates are reset once.
        if(this.connectionState == ServiceConnectionState.DISCONNECTED)
        {
            SocketCandidate socketCandidate= this.connectionProvider.nextCandidate();
            if(socketCandidate == null)
            {
                this.connectionProvider.resetCandidates();
                socketCandidate= this.connectionProvider.nextCandidate();
            }
            // When even the reset list yields no candidate, nothing is scheduled and the state
            // stays DISCONNECTED.
            if(socketCandidate != null)
                this.connectNative(socketCandidate);
        }
        else if(this.connectionState != ServiceConnectionState.UNCONNECTED)
            this.logError("Warning: native fuse fired from state " + this.connectionState);
    }

    /**
     * Same choice as scheduleNativePause, without the missing-native-leg case. During shutdown, or
     * before the client context is initialized, the configured delay counts as zero and the
     * backoff value is used.
     */
    protected void scheduleCcpPause()
    {
        long secs= !this.isConnectAllowed() ? 1000L : this.backoff.onDisconnected();
        long configured;
        if(Server.instance().isShuttingDown())
            configured= 0L;
        else
            configured= ClientContext.isInitialized() ? ClientContext.getInstance().getSettings().getConnectionSettings().getReconnectDelay() : 0L;
        long pause= configured > 0L ? configured : secs;
        Scheduler.schedule("ccppause", pause, new CcpPauseTask(this));
    }

    /**
     * Pauses that fire in any other state are dropped silently.
     */
    private synchronized void onCcpFuse()
    {
        if(this.connectionState == ServiceConnectionState.DISCONNECTED)
            this.connectViaCcp();
    }

    /**
     * Goes through service control with this service's type and info rather than writing to this
     * instance's legs.
     */
    public void sendMessage(String message)
    {
        ClientContext.getInstance().getServiceControl().sendMessage(message, this.serviceType, this.serviceInfo);
    }

    /**
     * Tables without a request id are dropped, and routingRequested stays set until one with an id
     * arrives.
     */
    public void forwardRoutingTable(RoutingTable routingTable)
    {
        String requestId= routingTable.getRequestId();
        if(!Logger.isEmpty(requestId))
        {
            this.routingRequested= false;
            ClientContext.getInstance().getServiceControl().applyRoutingTable(routingTable.getTable(), this.serviceType, this.serviceInfo);
        }
        else
        {
            Logger.notice("Routing table omitted due to missing request id");
        }

    }

    /**
     * Only asks when a leg is active, so the sendOrQueueMessage call always sends directly; the
     * lock is re-entrant.
     */
    public final synchronized boolean requestRoutingTable()
    {
        boolean requested= false;
        if(this.activeConnection != null)
        {
            this.routingRequested= true;
            this.sendOrQueueMessage(new RoutingTableRequest().encode(0));
            requested= true;
        }

        String state= this.activeConnection == null ? "" : this.activeConnection.getEndpoint().describe();
        Logger.notice("Compatible routing table requested=" + requested + " service=" + this.serviceInfo + " " + state);
        return requested;
    }

    /**
     * With no active leg, the message is queued while the queue holds fewer than 100000 entries.
     * For example, at 99999 it is added and the size becomes 100000; after that, each new message
     * is dropped and the limit message is logged again.
     */
    public final synchronized void sendOrQueueMessage(String message)
    {
        if(this.activeConnection != null)
        {
            this.activeConnection.send(message);
            this.logMessage("svc_out", this.outboundLogName, message);
            return;
        }

        if(this.pendingMessages.size() < 100000)
        {
            this.logInfo("Adding message to queue");
            this.pendingMessages.add(message);
        }
        else if(this.pendingMessages.size() == 100000)
            this.logInfo(" Message queue reached maximum 100000 for " + this.serviceInfo.getName());

        // Queueing doubles as the restart trigger after a loss that left the state UNCONNECTED.
        if(this.connectionState == ServiceConnectionState.UNCONNECTED)
            this.connect();
    }

    private void logMessage(String direction, String logName, String message)
    {
        this.writeLogEntry(direction, logName, null, message);
    }

    public void onInboundMessage(String message)
    {
        this.logMessage("svc_in", this.inboundLogName, message);
    }

    /**
     * Writes nothing unless native support was configured and a log name is given. Locking the
     * interned name serialises writes to the same log across instances. Each entry is: prefix,
     * current identity, a space (byte 32), the optional entry type, the message, then the line
     * separator.
     */
    private synchronized void writeLogEntry(String direction, String logName, String entryType, String message)
    {
        if(!this.getNativeSupported())
            return;
        if(logName == null)
            return;

        synchronized(logName.intern())
        {
            try
            {
                FileOutputStream fos= LogFiles.instance().open(direction, logName);
                fos.write(this.logPrefix);
                fos.write(Identity.current().getBytes());
                fos.write(32);
                if(entryType != null)
                    fos.write(entryType.getBytes());
                fos.write(message.getBytes());
                fos.write(LogFiles.instance().lineSeparator().getBytes());
                fos.flush();
            }
            catch(IOException ex)
            {
                Logger.notice("Error: couldn't write log file - " + ex);
                // After a write error the log for this direction is closed.
                LogFiles.instance().close(direction);
            }
        }
    }

    public void sendRequest(Request request)
    {
        this.getClient().sendRequest(request);
    }

    /**
     * UNCONNECTED is set first, so pauses that fire later are ignored. The upgrade thread isn't
     * interrupted here; its next attempt finds a state other than CCP and only logs a warning.
     */
    public final synchronized void stop(DisconnectReason cause)
    {
        this.logInfo("Stopping connection");
        this.connectionState= ServiceConnectionState.UNCONNECTED;
        if(this.nativeConnection != null)
            this.nativeConnection.close(cause);
        this.ccpConnection.close(cause);
    }

    /**
     * Hands back the socket of the leg that was active (native in NATIVE, ccp in CCP) instead of
     * closing it, and closes the other legs. Only the ccp socket carries the session id. Returns
     * null from any other state.
     */
    public final synchronized ActiveSocket stopKeepingSocket(DisconnectReason cause)
    {
        this.logInfo("Stopping connection, keeping socket");
        ServiceConnectionState lastConnectionState= this.connectionState;
        this.connectionState= ServiceConnectionState.UNCONNECTED;
        ActiveSocket socket= null;
        if(this.nativeConnection != null)
        {
            if(lastConnectionState == ServiceConnectionState.NATIVE)
            {
                Socket nativeSocket= this.nativeConnection.releaseSocket(cause);
                socket= new ActiveSocket(nativeSocket, this.nativeConnection.getEndpoint(), this.serviceInfo, false, null, this.nativeConnection.getServerVersion());
            }
            else
                this.nativeConnection.close(cause);
        }
        if(lastConnectionState == ServiceConnectionState.CCP)
        {
            Socket ccpSocket= this.ccpConnection.releaseSocket(cause);
            socket= new ActiveSocket(ccpSocket, this.ccpConnection.getEndpoint(), this.serviceInfo, true, this.sessionId, this.ccpConnection.getServerVersion());
        }
        else
        {
            this.ccpConnection.close(cause);
        }
        this.closeSocket(socket);
        return socket;
    }

    /**
     * Detaches the released socket and stores it; null is ignored.
     */
    private void closeSocket(ActiveSocket socket)
    {
        if(socket == null)
            return;
        socket.detach();
        socket.store();
    }

    public final synchronized void onBrokenSocket()
    {
        this.disconnectActive(DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET);
    }

    /**
     * Closes both legs with the given reason and stops the background upgrade.
     */
    private final synchronized void disconnectActive(DisconnectReason disconnectStatus)
    {
        if(this.nativeConnection != null)
            this.nativeConnection.close(disconnectStatus);
        this.ccpConnection.close(disconnectStatus);
        this.stopNativeUpgrade();
    }

    private synchronized void startNativeUpgrade()
    {
        if(this.nativeUpgradeThread != null)
            return;
        this.nativeUpgradeThread= new NativeUpgradeThread(this, this.getServiceInfo().getName() + "NativeUpgrade");
        this.nativeUpgradeThread.start();
    }

    /**
     * Sleeps 120000 between attempts when the provider prefers ccp and 30000 otherwise. An
     * interrupt from stopNativeUpgrade ends the loop either through the sleep or through the loop
     * test.
     */
    private void nativeUpgradeLoop()
    {
        this.logInfo("Starting native background upgrade");

        while(!Thread.interrupted())
        {
            int delay= this.connectionProvider.isCcpPreferred() ? 120000 : 30000;
            // stops when the sleep is cut short
            if(!Logger.sleep(delay))
                break;
            this.attemptNativeUpgrade();
        }
        this.logInfo("Terminating native background upgrade");
    }

    /**
     * The lock is held only for the state checks. The open-and-wait in tryNativeConnect runs
     * unlocked, so the state is checked again before the socket is attached.
     */
    private void attemptNativeUpgrade()
    {
        boolean connect= false;
        synchronized(this)
        {
            if(this.connectionState == ServiceConnectionState.CCP)
            {
                // Returns without logging; the loop tries again after its next sleep.
                if(!this.isConnectAllowed())
                    return;
                connect= true;
            }
            else
            {
                this.logError("Warning: should not be trying native connection in state " + this.connectionState);
            }
        }
        if(connect)
            connect= this.tryNativeConnect();
        if(connect)
            synchronized(this)
            {
                if(this.connectionState == ServiceConnectionState.CCP)
                    try
                    {
                        this.logInfo("Trying native connection");
                        this.attachSocket(this.getOrCreateNativeConnection(), false);
                    }
                    catch(Exception ex)
                    {
                        this.logConnectionError("Error connecting to native", ex);
                        // A failed attach leaves the connection on ccp; the next loop pass tries
                        // again.
                        if(this.nativeConnection != null)
                        {
                            DisconnectStatus disconnectStatus= new DisconnectStatus(this.nativeConnection.getEndpoint(), DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS, ex);
                            this.nativeConnection.disconnect(disconnectStatus);
                        }
                    }
                else
                    this.logError("Warning: should not be trying native connection in state " + this.connectionState);
            }
    }

    /**
     * Returns null when no candidate is found even after the provider's candidates are reset.
     */
    private SessionConnection getOrCreateNativeConnection()
    {
        if(this.nativeConnection == null)
        {
            SocketCandidate candidate= this.selectCandidate();
            if(candidate == null)
            {
                this.connectionProvider.resetCandidates();
                candidate= this.selectCandidate();
            }
            if(candidate != null)
            {
                this.nativeConnection= new SessionConnection(this, candidate.getEndpoint(), false);
            }
        }
        return this.nativeConnection;
    }

    /**
     * Keeps drawing candidates while a ccp session id exists and the provider maps this session
     * and service type back to that same id. It ends on a null candidate, an empty session id or a
     * mismatch.
     */
    private SocketCandidate selectCandidate()
    {
        SocketCandidate socketCandidate;
        while(true)
        {
            socketCandidate= this.connectionProvider.nextCandidate();
            // skip candidates that map to the current ccp session
            if(socketCandidate != null && Logger.isNotEmpty(this.sessionId))
            {
                if(this.sessionId.equals(this.connectionProvider.sessionIdFor(new RoutingRequest(this.sessionId, this.getControl().isServiceAware() ? this.serviceType : ServiceType.NONE))))
                {
                    continue;
                }
            }
            break;
        }
        return socketCandidate;
    }

    /**
     * Opens the native leg and waits 200 before reporting success. A failure, including an
     * interrupted sleep, is reported to the provider as a connection failure and drops the leg, so
     * the next attempt builds a fresh one from the next candidate.
     */
    private boolean tryNativeConnect()
    {
        try
        {
            this.logInfo("Trying native connection, attempt");
            SessionConnection session= this.getOrCreateNativeConnection();
            if(session == null)
            {
                // With no candidate left the upgrade thread is interrupted; the loop then exits on
                // its next check.
                this.stopNativeUpgrade();
                return false;
            }

            session.open();
            Thread.sleep(200L);
            return true;
        }
        catch(Exception ex)
        {
            DisconnectStatus disconnectStatus= new DisconnectStatus(this.nativeConnection.getEndpoint(), DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE, ex);
            this.connectionProvider.reportDisconnect(disconnectStatus);
            this.logConnectionError("Error connecting attempt to native", ex);
            this.nativeConnection= null;
            return false;
        }
    }

    /**
     * Interrupts and forgets the thread without waiting for it to finish.
     */
    private synchronized void stopNativeUpgrade()
    {
        if(this.nativeUpgradeThread == null)
            return;
        this.nativeUpgradeThread.interrupt();
        this.nativeUpgradeThread= null;
    }

    /**
     * Attempts made while on ccp, which are background upgrades, don't feed the backoff. The state
     * is read under the lock, but the backoff is updated outside it.
     */
    public void recordConnectionAttempt()
    {
        boolean connectionAttempt;
        synchronized(this)
        {
            connectionAttempt= this.connectionState != ServiceConnectionState.CCP;
        }
        if(connectionAttempt)
            this.backoff.onConnectionAttempt();
    }

    /**
     * Only blocks future connect attempts; open legs and scheduled pauses are left as they are.
     */
    public synchronized void destroy()
    {
        this.destroyed= true;
    }

    public void logInfo(String info)
    {
        Logger.info("Farm " + this.getServiceInfo() + '/' + this.connectionState + ": " + info);
    }

    /**
     * IO and interrupt errors are expected during connects and are logged as one line; any other
     * exception also gets a full Logger.exception entry.
     */
    protected void logConnectionError(String error, Exception ex)
    {
        if(!(ex instanceof IOException || ex instanceof InterruptedException))
        {
            this.logInfo(error);
            Logger.exception(ex);
        }
        else
        {
            this.logInfo(error + " - " + ex);
        }
    }

    public void logError(String error)
    {
        Logger.info("Farm " + this.getServiceInfo() + '/' + this.connectionState + ": " + error);
    }

    /**
     * The active label is "ccp" when no leg is active and the ccp leg is null, since both values
     * are then null.
     */
    @Override
    public String toString()
    {
        String activeName= "none";
        if(this.activeConnection != null && this.activeConnection == this.nativeConnection)
            activeName= "native";
        if(this.activeConnection == this.ccpConnection)
            activeName= "ccp";
        return "state=" + this.connectionState + " info=" + this.getServiceInfo() + " native=" + this.nativeConnection + " ccp=" + this.ccpConnection + " active=" + activeName + " laststatus=" + this.lastDisconnectReason;
    }

    /**
     * These static package-level hooks let other classes in the package run the private connect,
     * fuse and upgrade steps on a given instance.
     */
    static void startConnecting(AbstractServiceConnection connection)
    {
        connection.connectAsync();
    }

    static ServiceInfo serviceInfoOf(AbstractServiceConnection connection)
    {
        return connection.serviceInfo;
    }

    static void fireCcpFuse(AbstractServiceConnection connection)
    {
        connection.onCcpFuse();
    }

    static void fireNativeFuse(AbstractServiceConnection connection)
    {
        connection.onNativeFuse();
    }

    static void runNativeUpgrade(AbstractServiceConnection connection)
    {
        connection.nativeUpgradeLoop();
    }
}
