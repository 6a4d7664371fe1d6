package obtator.jconnection.service;

/** Base of the service connections: the names of the logs their inbound and outbound messages go to. */
public abstract class ServiceBase
{
    protected String inboundLogName;
    protected String outboundLogName;
}
