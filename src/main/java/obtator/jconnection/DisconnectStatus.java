/*
 * Holds why a connection ended; the two-argument constructor leaves the exception null, and
 * toString prints reason and endpoint, adding the exception only when present.
 */
package obtator.jconnection;

/** The end of one connection: its endpoint, the reason and the exception behind it, if any. */
public class DisconnectStatus
{
    private final Endpoint endpoint;
    private final DisconnectReason reason;
    private final Exception exception;

    public DisconnectStatus(Endpoint endpoint, DisconnectReason reason, Exception exception)
    {
        this.endpoint= endpoint;
        this.reason= reason;
        this.exception= exception;
    }

    public DisconnectStatus(Endpoint endpoint, DisconnectReason reason)
    {
        this(endpoint, reason, null);
    }

    public Endpoint getEndpoint()
    {
        return this.endpoint;
    }

    public DisconnectReason getReason()
    {
        return this.reason;
    }

    public Exception getException()
    {
        return this.exception;
    }

    @Override
    public String toString()
    {
        // With a null exception the text is only reason and endpoint, e.g. "NO_PING_RESPONSE
        // h:4001".
        return this.reason + " " + this.endpoint + (this.exception == null ? "" : " - " + this.exception);
    }
}
