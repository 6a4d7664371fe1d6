/*
 * Keeps a service's ordered list of farm endpoints and a cursor into it. firstCandidate and
 * nextCandidate hand out enabled candidates from the cursor on; reportDisconnect either disables
 * an endpoint that failed to connect or moves the cursor back so it is offered next.
 * reportEndpoint appends endpoints learned later, and resetCandidates enables them all again. The
 * latest disconnect's exception also decides whether the ccp relay is preferred.
 */
package jconnection.service;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import belvalio.ConnectionSettings;
import belvalio.Settings;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jconnection.DisconnectReason;
import obtator.jconnection.DisconnectStatus;
import obtator.jconnection.Endpoint;

/**
 * A service's farm endpoints in order: a dropped one is offered again, an unreachable one skipped until reset. While the
 * farm refuses connections, the ccp relay is preferred if there is one.
 */
public class ConnectionProvider
{
    private final List<SocketCandidate> candidates= new ArrayList<SocketCandidate>();
    private final boolean ccpPreferred;
    private final boolean relayConfigured;
    private boolean refused;
    private int next;

    public ConnectionProvider(Settings settings)
    {
        ConnectionSettings connectionSettings= settings.getConnectionSettings();
        // The configured host and port are always the first candidate, at index 0.
        this.candidates.add(new SocketCandidate(new Endpoint(connectionSettings.getHost(), connectionSettings.getPort(), false)));
        this.ccpPreferred= settings.getBoolean("ccp.preferred", false);
        // A ccp.port of 0, or none set, means no relay.
        this.relayConfigured= settings.getInt("ccp.port", 0) != 0;
    }

    public synchronized SocketCandidate firstCandidate()
    {
        this.next= 0;
        return nextCandidate();
    }

    /** The next enabled candidate, or null once all have been offered. */
    public synchronized SocketCandidate nextCandidate()
    {
        while(this.next < this.candidates.size())
        {
            // The cursor also moves past disabled candidates, so once null is returned further
            // calls keep returning null until firstCandidate or resetCandidates puts it back to 0.
            SocketCandidate candidate= this.candidates.get(this.next++);
            if(!candidate.isDisabled())
                return candidate;
        }
        return null;
    }

    public synchronized void resetCandidates()
    {
        for(SocketCandidate candidate : this.candidates)
            candidate.setDisabled(false);
        this.next= 0;
    }

    public synchronized boolean isCcpPreferred()
    {
        // Example: with ccp.preferred false, a refused connect plus a set ccp.port gives true; the
        // next known disconnect without a ConnectException sets refused back to false.
        return this.ccpPreferred || (this.refused && this.relayConfigured);
    }

    /** Whether a ccp relay is configured (ccp.port not 0). */
    public boolean isRelayConfigured()
    {
        return this.relayConfigured;
    }

    public String sessionIdFor(RoutingRequest request)
    {
        return ClientContext.getInstance().getServiceControl().getRoute(request);
    }

    public synchronized void reportDisconnect(DisconnectStatus status)
    {
        int index= indexOf(status.getEndpoint());
        // A disconnect from an endpoint not in the list changes nothing, not even refused.
        if(index < 0)
            return;
        this.refused= status.getException() instanceof ConnectException;
        if(status.getReason() == DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE)
        {
            this.candidates.get(index).setDisabled(true);
            Logger.info("Candidate " + status.getEndpoint() + " skipped after " + status);
        }
        else
        {
            // Any other reason puts the cursor back on the dropped endpoint, so nextCandidate
            // offers it first: a drop of the candidate at index 2 sets next to 2.
            this.next= index;
        }
    }

    public synchronized void reportEndpoint(Endpoint endpoint)
    {
        // Endpoints equal to one already listed are ignored, so each appears once.
        if(indexOf(endpoint) >= 0)
            return;
        Logger.info("New candidate " + endpoint);
        this.candidates.add(new SocketCandidate(endpoint));
    }

    private int indexOf(Endpoint endpoint)
    {
        for(int i= 0; i < this.candidates.size(); ++i)
        {
            if(this.candidates.get(i).getEndpoint().equals(endpoint))
                return i;
        }
        return -1;
    }
}
