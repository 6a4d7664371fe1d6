package jconnection.service;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jconnection.Endpoint;

/** An open socket to a farm or to the ccp relay, which a service may keep for a later session. */
public class ActiveSocket
{
    private final Socket socket;
    private final Endpoint endpoint;
    private final ServiceInfo serviceInfo;
    private final boolean ccp;
    private final String sessionId;
    private final int serverVersion;

    public ActiveSocket(Socket socket, Endpoint endpoint, ServiceInfo serviceInfo, boolean ccp, String sessionId, int serverVersion)
    {
        this.socket= socket;
        this.endpoint= endpoint;
        this.serviceInfo= serviceInfo;
        this.ccp= ccp;
        this.sessionId= sessionId;
        this.serverVersion= serverVersion;
    }

    public Socket getSocket()
    {
        return this.socket;
    }

    public Endpoint getEndpoint()
    {
        return this.endpoint;
    }

    public boolean isCcp()
    {
        return this.ccp;
    }

    public String getSessionId()
    {
        return this.sessionId;
    }

    public int getServerVersion()
    {
        return this.serverVersion;
    }

    /** No session reads the socket any more: reads no longer time out to poll for a release. */
    public void detach()
    {
        try
        {
            this.socket.setSoTimeout(0);
        }
        catch(SocketException ex)
        {
            Logger.notice("Couldn't detach socket " + this.endpoint + " - " + ex);
        }
    }

    /** Keeps the socket for the next session of its service. */
    public void store()
    {
        ClientContext.getInstance().getServiceControl().keepSocket(this.serviceInfo, this);
    }

    public void close()
    {
        try
        {
            this.socket.close();
        }
        catch(IOException ex)
        {
            Logger.notice("Error closing socket " + this.endpoint + " - " + ex);
        }
    }

    @Override
    public String toString()
    {
        return (this.ccp ? "ccp " : "native ") + this.endpoint;
    }
}
