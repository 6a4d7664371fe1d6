/*
 * A connection target as a value: equality compares host, port and TLS flag, and toString writes
 * host:port with a " (tls)" suffix for secure ones.
 */
package obtator.jconnection;

/** A host and port to connect to, plain or over TLS. */
public class Endpoint
{
    private final String host;
    private final int port;
    private final boolean secure;

    public Endpoint(String host, int port, boolean secure)
    {
        this.host= host;
        this.port= port;
        this.secure= secure;
    }

    public String getHost()
    {
        return this.host;
    }

    public int getPort()
    {
        return this.port;
    }

    public boolean isSecure()
    {
        return this.secure;
    }

    public String describe()
    {
        return "endpoint=" + this;
    }

    @Override
    public boolean equals(Object other)
    {
        if(!(other instanceof Endpoint))
            return false;
        Endpoint endpoint= (Endpoint)other;
        return this.port == endpoint.port && this.secure == endpoint.secure && this.host.equals(endpoint.host);
    }

    @Override
    public int hashCode()
    {
        // The TLS flag is left out of the hash, so a plain and a TLS endpoint on the same host and
        // port share a hash yet stay unequal; a null host throws here and in equals.
        return this.host.hashCode() * 31 + this.port;
    }

    @Override
    public String toString()
    {
        return this.host + ":" + this.port + (this.secure ? " (tls)" : "");
    }
}
