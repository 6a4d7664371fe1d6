package jconnection.service;

/** Asks which ccp session the routing gives a service type, from the given session. */
public class RoutingRequest
{
    private final String sessionId;
    private final ServiceType serviceType;

    public RoutingRequest(String sessionId, ServiceType serviceType)
    {
        this.sessionId= sessionId;
        this.serviceType= serviceType;
    }

    public ServiceType getServiceType()
    {
        return this.serviceType;
    }

    @Override
    public String toString()
    {
        return this.serviceType + " from session " + this.sessionId;
    }
}
