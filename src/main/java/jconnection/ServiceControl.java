/*
 * Keeps the state shared by the service connections: the registered connections, at most one kept
 * socket per service, a routing table from service type to ccp session, and each service's
 * connection listeners. Lookups by ServiceInfo compare identity, so callers must pass the object
 * the connection itself reports. openSocket reuses or opens a socket that belongs to no service;
 * keepSocket stores it and takeSocket hands it out once. The registry methods lock on this, while
 * fireConnected and sendMessage hold the lock only to read and openSocket takes none.
 */
package jconnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvalio.Settings;

import jconnection.service.AbstractServiceConnection;
import jconnection.service.ActiveSocket;
import jconnection.service.RoutingRequest;
import jconnection.service.ServiceInfo;
import jconnection.service.ServiceType;

import jutils.Logger;

import obtator.jconnection.Endpoint;

import rallero.ConnectionListener;

/**
 * Opens the service connections' sockets, keeps those they hand back, routes outbound messages to them, and tells the
 * listeners of a service when it connects.
 */
public class ServiceControl
{
    /**
     * Ten seconds for the TCP connect; a slower connect ends in an IOException from openSocket.
     */
    private static final int CONNECT_TIMEOUT_MS= 10000;
    private final Settings settings;
    private final List<AbstractServiceConnection> connections= new ArrayList<AbstractServiceConnection>();
    /**
     * One kept socket per service; storing a second one closes the first.
     */
    private final Map<ServiceInfo, ActiveSocket> keptSockets= new HashMap<ServiceInfo, ActiveSocket>();
    /**
     * Filled only by applyRoutingTable, which merges: a later table overwrites the entries for its
     * types and never removes any.
     */
    private final Map<ServiceType, String> routes= new HashMap<ServiceType, String>();
    private final Map<ServiceInfo, List<ConnectionListener>> listeners= new HashMap<ServiceInfo, List<ConnectionListener>>();

    public ServiceControl(Settings settings)
    {
        this.settings= settings;
    }

    public synchronized void addConnection(AbstractServiceConnection connection)
    {
        this.connections.add(connection);
    }

    public synchronized void addListener(ServiceInfo serviceInfo, ConnectionListener listener)
    {
        List<ConnectionListener> serviceListeners= this.listeners.get(serviceInfo);
        if(serviceListeners == null)
        {
            serviceListeners= new ArrayList<ConnectionListener>();
            this.listeners.put(serviceInfo, serviceListeners);
        }
        serviceListeners.add(listener);
    }

    public synchronized void removeListener(ServiceInfo serviceInfo, ConnectionListener listener)
    {
        List<ConnectionListener> serviceListeners= this.listeners.get(serviceInfo);
        if(serviceListeners != null)
            serviceListeners.remove(listener);
    }

    /** Listeners may remove themselves while they are told. */
    public void fireConnected(ServiceInfo serviceInfo)
    {
        List<ConnectionListener> serviceListeners;
        synchronized(this)
        {
            List<ConnectionListener> registered= this.listeners.get(serviceInfo);
            // The copy fixes the list as it was when the event started, so a listener added during
            // the calls is not told this time, and onConnected runs without this lock held.
            serviceListeners= registered == null ? new ArrayList<ConnectionListener>() : new ArrayList<ConnectionListener>(registered);
        }
        for(ConnectionListener listener : serviceListeners)
            listener.onConnected();
    }

    public boolean isServiceEnabled(ServiceType serviceType)
    {
        // The key is built from the type's lower-cased name, as service.<name>.enabled; a missing
        // key counts as enabled.
        return this.settings.getBoolean("service." + serviceType.name().toLowerCase() + ".enabled", true);
    }

    /** Whether routing asks for the service type of a connection, rather than for any service. */
    public boolean isServiceAware()
    {
        return this.settings.getBoolean("service.aware", false);
    }

    public synchronized boolean hasDirectServiceSites(ServiceInfo serviceInfo)
    {
        AbstractServiceConnection connection= find(serviceInfo);
        // A service with no registered connection has no direct sites.
        return connection != null && connection.getNativeSupported();
    }

    public synchronized ActiveSocket takeSocket(ServiceInfo serviceInfo)
    {
        // Removing makes the hand-over single: a second call for the same service returns null
        // until keepSocket stores another socket.
        return this.keptSockets.remove(serviceInfo);
    }

    public synchronized void keepSocket(ServiceInfo serviceInfo, ActiveSocket socket)
    {
        ActiveSocket old= this.keptSockets.put(serviceInfo, socket);
        // The identity check keeps a socket that is stored again from being closed; a different
        // earlier socket is closed as the map drops it.
        if(old != null && old != socket)
            old.close();
    }

    /**
     * Takes over the old socket when it leads to the endpoint on the same leg; otherwise closes it
     * and opens a new one.
     */
    public ActiveSocket openSocket(ActiveSocket oldSocket, Endpoint endpoint, boolean ccp) throws IOException
    {
        if(oldSocket != null)
        {
            // Reuse needs all three: the same endpoint, the same ccp or native leg, and a socket
            // still open. Otherwise the old socket is closed before the new connect, even if that
            // connect then fails.
            if(oldSocket.getEndpoint().equals(endpoint) && oldSocket.isCcp() == ccp && !oldSocket.getSocket().isClosed())
                return oldSocket;
            oldSocket.close();
        }
        Logger.info("Opening " + (ccp ? "ccp" : "native") + " socket to " + endpoint);
        Socket socket= new Socket();
        try
        {
            socket.connect(new InetSocketAddress(endpoint.getHost(), endpoint.getPort()), CONNECT_TIMEOUT_MS);
            // Disables Nagle's algorithm, so small messages are sent at once rather than batched.
            socket.setTcpNoDelay(true);
        }
        catch(IOException ex)
        {
            // The unconnected socket is closed before the exception goes on to the caller.
            socket.close();
            throw ex;
        }
        // a new socket belongs to no service until one keeps it
        return new ActiveSocket(socket, endpoint, null, ccp, null, 0);
    }

    public void sendMessage(String message, ServiceType serviceType, ServiceInfo serviceInfo)
    {
        AbstractServiceConnection connection;
        synchronized(this)
        {
            // Only the lookup is locked; sendOrQueueMessage runs without this lock held.
            connection= find(serviceInfo);
        }
        // The connection found must also serve the requested type; a mismatch drops the message
        // just as a missing connection does, with only a log line.
        if(connection == null || connection.getServiceType() != serviceType)
        {
            Logger.error("No " + serviceType + " connection for " + serviceInfo + ", message dropped");
            return;
        }
        connection.sendOrQueueMessage(message);
    }

    /** The table maps service types to the ccp session that serves them. */
    public synchronized void applyRoutingTable(Map<ServiceType, String> table, ServiceType serviceType, ServiceInfo serviceInfo)
    {
        Logger.info("Routing table from " + serviceType + "/" + serviceInfo + ": " + table);
        // The sending type and service are only logged; the entries apply to every service.
        this.routes.putAll(table);
    }

    public synchronized String getRoute(RoutingRequest request)
    {
        return this.routes.get(request.getServiceType());
    }

    private AbstractServiceConnection find(ServiceInfo serviceInfo)
    {
        for(AbstractServiceConnection connection : this.connections)
        {
            // Identity, not equals: an equal but distinct ServiceInfo finds nothing.
            if(connection.getServiceInfo() == serviceInfo)
                return connection;
        }
        return null;
    }
}
