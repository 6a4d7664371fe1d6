package obtator.jconnection;

/** The plain listener behind a port: a farm's TLS listener sits one port above its plain one. */
public class SocketKind
{
    private static final int TLS_PORT_OFFSET= 1;
    private final int port;

    private SocketKind(int port)
    {
        this.port= port;
    }

    public static SocketKind forPort(int port, boolean secure)
    {
        return new SocketKind(secure ? port - TLS_PORT_OFFSET : port);
    }

    public int port()
    {
        return this.port;
    }
}
