package jconnection.service;

import obtator.jconnection.Endpoint;

/** A farm endpoint that a service may connect to natively; disabled after it could not be reached. */
public class SocketCandidate
{
    private final Endpoint endpoint;
    private boolean disabled;

    public SocketCandidate(Endpoint endpoint)
    {
        this.endpoint= endpoint;
    }

    public Endpoint getEndpoint()
    {
        return this.endpoint;
    }

    public boolean isDisabled()
    {
        return this.disabled;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled= disabled;
    }

    @Override
    public String toString()
    {
        return this.endpoint + (this.disabled ? " (disabled)" : "");
    }
}
