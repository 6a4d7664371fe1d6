/*
 * A single shared instance holds the session state. Its accessors synchronize on that instance, so
 * a PC set on one thread is seen by readers on other threads.
 */
package obtator.iserver;

import java.math.BigInteger;

/** The current server session and the PC it keeps. */
public class ServerSessions {
    private static final ServerSessions current = new ServerSessions();

    private boolean active;
    private BigInteger pc;

    public static ServerSessions current() {
        return current;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public synchronized BigInteger getPc() {
        return pc;
    }

    public synchronized void setPc(BigInteger pc) {
        this.pc = pc;
    }
}
