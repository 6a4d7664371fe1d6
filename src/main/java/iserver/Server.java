/*
 * Reports whether the program is shutting down, using one instance whose volatile flag a JVM
 * shutdown hook sets, so every thread sees the change.
 */
package iserver;

/** The running program: whether it is shutting down. */
public class Server
{
    private static final Server instance= new Server();
    private volatile boolean shuttingDown;

    private Server()
    {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> this.shuttingDown= true, "ShutdownFlag"));
    }

    public static Server instance()
    {
        return instance;
    }

    public boolean isShuttingDown()
    {
        return this.shuttingDown;
    }
}
