/*
 * After open, attach starts a daemon reader on the socket. It reads frames made of the marker
 * "#%#%", a four-byte length and the body. Frames before NS_AUTH_START are dropped; that message
 * starts the AuthProtocolHandler, which is fed each later frame until onAuthenticationCompleted.
 * After that, each frame's text goes to the service and the ConnectionHandle once activate has
 * been called. Writes share writeLock, and a failed write closes the socket so the reader reports
 * the loss. reset, close and disconnect share shutDown; onLost, reached on a read failure or an
 * auth timeout, also calls onConnectionLost.
 */
package rallero;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import jauthentication.AuthMessage;

import jclient.ClientContext;

import jconnection.service.AbstractServiceConnection;
import jconnection.service.ActiveSocket;

import jfix.FixConstants;
import jfix.FixMessage;

import ji18n.Language;

import jutils.Logger;

import obtator.jauthentication.AuthContext;
import obtator.jauthentication.AuthHost;
import obtator.jauthentication.AuthProtocolHandler;
import obtator.jauthentication.AuthSettings;
import obtator.jauthentication.TokenType;
import obtator.jclient.login.LoginSettings;
import obtator.jconnection.ConnectionHandle;
import obtator.jconnection.DisconnectReason;
import obtator.jconnection.DisconnectStatus;
import obtator.jconnection.Endpoint;

/** One leg of a service connection: a socket of "#%#%"+length frames, the login over it, then text messages. */
public class SessionConnection implements AuthHost {
    /**
     * Four marker bytes followed by a four-byte body length.
     */
    private static final int HEADER_LENGTH = 8;
    /**
     * Read timeout that lets the reader check, about once a second, whether it should still read.
     */
    private static final int READ_POLL_MS = 1000;
    /**
     * Used when the auth.timeout setting is absent.
     */
    private static final int AUTH_TIMEOUT_MS = 60000;
    private static final String AUTH_START = "NS_AUTH_START";
    private static final int AUTH_MODE_TAG = 6100;
    private static final int AUTH_START_MESSAGE_TAG = 6101;
    private static final int CCP_SESSION_TAG = 6102;
    /**
     * Sent as-is by the ping timer through send(String), which wraps it like any other text
     * message.
     */
    private static final String PING = "35=0" + FixConstants.FIELD_SEPARATOR;

    private final AbstractServiceConnection service;
    private final Endpoint endpoint;
    private final boolean ccp;
    private final LoginSettings loginSettings;
    private final Object writeLock = new Object();
    /**
     * Volatile because the reader, the ping timer and callers all read it; isCurrent also compares
     * it with the reader's own socket to tell that a newer attach replaced it.
     */
    private volatile ActiveSocket socket;
    /**
     * Null until attach, which makes send(byte[]) throw "not attached".
     */
    private OutputStream out;
    private ConnectionHandle handle;
    private AuthProtocolHandler authHandler;
    private AuthContext authContext;
    /**
     * Set on the reader thread when NS_AUTH_START arrives, and reset by each attach.
     */
    private boolean authStarted;
    private volatile boolean authenticated;
    private volatile boolean active;
    /**
     * Set by releaseSocket; it stops the reader without closing the socket.
     */
    private volatile boolean released;
    private volatile boolean closed;
    private int serverVersion;
    /**
     * Taken from the socket, but replaced by the relay's CCP_SESSION_TAG value when NS_AUTH_START
     * carries one on a ccp leg.
     */
    private String sessionId;
    private Timer pingTimer;

    public SessionConnection(AbstractServiceConnection service, Endpoint endpoint, boolean ccp) {
        this.service = service;
        this.endpoint = endpoint;
        this.ccp = ccp;
        // Built once per leg from the connection settings current at construction.
        this.loginSettings = new LoginSettings(ClientContext.getInstance().getSettings().getConnectionSettings());
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public String getLabel() {
        return (ccp ? "ccp@" : "native@") + endpoint;
    }

    /** Opens this leg's socket ahead of the attach, which takes it over from the kept sockets. */
    public void open() throws IOException {
        ActiveSocket opened = ClientContext.getInstance().getServiceControl().openSocket(null, endpoint, ccp);
        ClientContext.getInstance().getServiceControl().keepSocket(service.getServiceInfo(), opened);
    }

    /** Starts a session on the socket: its reader waits for NS_AUTH_START and runs the login. */
    public void attach(final ActiveSocket socket) throws IOException {
        // reads time out now and then, so that a released socket stops being read
        socket.getSocket().setSoTimeout(READ_POLL_MS);
        out = socket.getSocket().getOutputStream();
        serverVersion = socket.getServerVersion();
        sessionId = socket.getSessionId();
        // The handle supplies the auth settings that getSettings returns and receives the text of
        // each message once the leg is active.
        handle = service.createSession(this);
        authHandler = new AuthProtocolHandler(this);
        // the login must end within auth.timeout milliseconds, or the leg is given up
        authContext = new AuthContext(getLabel(), ClientContext.getInstance().getSettings().getInt("auth.timeout", AUTH_TIMEOUT_MS), this::onAuthTimeout);
        // All flags are cleared so that a leg shut down earlier can be attached again.
        authStarted = false;
        authenticated = false;
        active = false;
        released = false;
        closed = false;
        this.socket = socket;
        // The reader holds its own socket, so after a later attach with another socket, isCurrent
        // is false for the old reader and it stops quietly.
        Thread reader = new Thread(() -> read(socket), service.getServiceInfo().getName() + "Reader");
        reader.setDaemon(true);
        reader.start();
    }

    public boolean isConnecting() {
        return socket != null && !authenticated && !closed;
    }

    /** From now on the leg carries the service: its text messages are handed on. */
    public void activate() {
        active = true;
    }

    public void send(String message) {
        try {
            // A failed send is only logged here; the caller gets no exception.
            send(AuthProtocolHandler.wrapPacket(message.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException ex) {
            // closing the socket makes the reader report the broken socket
            Logger.notice("Error sending on " + getLabel() + " - " + ex);
            // socket is read once into a local because another thread may clear or replace it.
            ActiveSocket current = socket;
            if (current != null)
                current.close();
        }
    }

    public void send(byte[] packet) throws IOException {
        // Writes from callers, the ping timer and auth forwarding go through one lock, so frames
        // never interleave on the stream.
        synchronized (writeLock) {
            if (out == null)
                throw new IOException("not attached");
            try {
                out.write(packet);
                out.flush();
            } catch (IOException ex) {
                // closing the socket makes the reader report the broken socket
                ActiveSocket current = socket;
                if (current != null)
                    current.close();
                throw ex;
            }
        }
    }

    public void forwardAuth(AuthMessage request) {
        try {
            // A failure is only logged: send(byte[]) has already closed the socket, so the reader
            // reports the loss.
            send(request.getPacket());
        } catch (IOException ex) {
            Logger.notice("Error forwarding auth on " + getLabel() + " - " + ex);
        }
    }

    public synchronized void startPing(int intervalMs, String name) {
        // Any earlier timer is cancelled first, so at most one runs; the first ping goes out after
        // one full interval, on a daemon timer thread.
        stopPing();
        pingTimer = new Timer(name, true);
        pingTimer.schedule(new TimerTask() {
            public void run() {
                send(PING);
            }
        }, intervalMs, intervalMs);
    }

    /** Closes the leg before it is used again for the same endpoint. */
    public void reset() {
        Logger.info("Resetting " + getLabel());
        // Like close, this does not report anything to the service; only disconnect and a loss
        // seen by the reader or the auth timeout do.
        shutDown();
    }

    /** Closes the leg at the service's request; the service is not told of the loss. */
    public void close(DisconnectReason cause) {
        if (socket != null && !closed)
            Logger.info("Closing " + getLabel() + ": " + cause);
        shutDown();
    }

    /** Closes the leg and reports the status to the service's candidates. */
    public void disconnect(DisconnectStatus status) {
        Logger.info("Disconnecting " + getLabel() + ": " + status);
        shutDown();
        service.forwardDisconnect(status);
    }

    /** Stops the session and hands its still open socket over. */
    public Socket releaseSocket(DisconnectReason cause) {
        Logger.info("Releasing socket of " + getLabel() + ": " + cause);
        // released makes isCurrent false, so the reader returns at its next timeout without
        // reporting a loss; unlike shutDown, this does not close the socket or stop the auth
        // context.
        released = true;
        stopPing();
        ActiveSocket current = socket;
        return current == null ? null : current.getSocket();
    }

    // AuthHost

    public void onAuthenticationCompleted() {
        // Set before anything else, so an auth timeout firing now returns early in onAuthTimeout.
        authenticated = true;
        authContext.stop();
        // A successful login resets the service's backoff, so the next retry after a later loss
        // starts from the beginning again.
        service.getBackoff().reset();
        service.onAuthenticated(this, sessionId);
    }

    public AuthSettings getSettings() {
        return handle.getAuthSettings();
    }

    public LoginSettings getLoginSettings() {
        return loginSettings;
    }

    public TokenType getInitialTokenType() {
        // The token.type setting must name a TokenType constant, or valueOf throws
        // IllegalArgumentException; NONE is used when it is absent.
        return TokenType.valueOf(ClientContext.getInstance().getSettings().get("token.type", TokenType.NONE.name()));
    }

    public AuthContext getSessionContext() {
        return authContext;
    }

    private void onAuthTimeout() {
        // A timeout after the login has completed or after the leg was closed does nothing.
        if (authenticated || closed)
            return;
        handle.getAuthSettings().reportError(Language.get("Login_timed_out"));
        // A timed-out login counts as a lost leg: it is shut down, reported to the service's
        // candidates and passed to onConnectionLost.
        onLost(new DisconnectStatus(endpoint, DisconnectReason.NO_AUTH_RESPONSE));
    }

    private synchronized void stopPing() {
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
    }

    private void shutDown() {
        // closed is set before the socket is closed, so the exception this causes in the reader
        // finds the leg no longer current, and no second loss is reported.
        closed = true;
        active = false;
        stopPing();
        if (authContext != null)
            authContext.stop();
        ActiveSocket current = socket;
        if (current != null)
            current.close();
    }

    private void onLost(DisconnectStatus status) {
        // The leg is shut down before the service hears of the loss, so a reconnect the service
        // starts meets a leg that is already closed.
        shutDown();
        service.forwardDisconnect(status);
        service.onConnectionLost(this, status);
    }

    private boolean isCurrent(ActiveSocket attached) {
        // False for a reader left on a replaced socket, and for a leg that is closed or released.
        return attached == socket && !closed && !released;
    }

    private void read(ActiveSocket attached) {
        try {
            InputStream in = attached.getSocket().getInputStream();
            while (true) {
                byte[] frame = readFrame(in, attached);
                if (frame == null)
                    return;
                onFrame(frame);
            }
        } catch (Exception ex) {
            // Failures after a close, a release or a new attach are expected and reported by no
            // one.
            if (!isCurrent(attached))
                return;
            // Any IOException, including end of stream and a bad header, counts as a broken
            // socket; other exceptions are logged with their trace and reported without a
            // disconnect status.
            DisconnectReason reason = ex instanceof IOException ? DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET : DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS;
            if (reason == DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS)
                Logger.logException("Error reading " + getLabel(), ex);
            onLost(new DisconnectStatus(endpoint, reason, ex));
        }
    }

    /** One whole frame, header included; null once the session no longer reads the socket. */
    private byte[] readFrame(InputStream in, ActiveSocket attached) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        if (!readFully(in, header, 0, attached))
            return null;
        // A wrong marker throws, so the reader reports a broken socket.
        if (header[0] != '#' || header[1] != '%' || header[2] != '#' || header[3] != '%')
            throw new IOException("bad frame header from " + getLabel());
        // ByteBuffer reads the length big-endian: length bytes 0,0,0,5 give a 13-byte frame, 8
        // header bytes plus 5 body bytes.
        int length = ByteBuffer.wrap(header, 4, 4).getInt();
        byte[] frame = new byte[HEADER_LENGTH + length];
        // The header is kept in the frame because processMessage is handed the whole frame during
        // the login.
        System.arraycopy(header, 0, frame, 0, HEADER_LENGTH);
        if (!readFully(in, frame, HEADER_LENGTH, attached))
            return null;
        return frame;
    }

    private boolean readFully(InputStream in, byte[] buffer, int offset, ActiveSocket attached) throws IOException {
        // A read may return fewer bytes than asked, so the loop continues until the buffer is
        // full.
        while (offset < buffer.length) {
            int count;
            try {
                count = in.read(buffer, offset, buffer.length - offset);
            } catch (SocketTimeoutException timeout) {
                // A timeout is only a chance to check: reading continues while the leg is current
                // and stops quietly otherwise.
                if (!isCurrent(attached))
                    return false;
                continue;
            }
            // End of stream throws, so the reader reports a broken socket.
            if (count < 0)
                throw new IOException("connection closed by " + getLabel());
            offset += count;
        }
        // Even a complete frame is discarded if the leg stopped while it was being read.
        return isCurrent(attached);
    }

    private void onFrame(byte[] frame) throws Exception {
        // Frames pass through three stages in turn: waiting for NS_AUTH_START, the login, then
        // messages.
        if (!authStarted) {
            String text = new String(frame, HEADER_LENGTH, frame.length - HEADER_LENGTH, StandardCharsets.UTF_8);
            FixMessage message = new FixMessage(text);
            if (AUTH_START.equals(message.getType())) {
                authStarted = true;
                // the relay names the session it opened for this leg
                if (ccp && message.get(CCP_SESSION_TAG) != null)
                    sessionId = message.get(CCP_SESSION_TAG);
                authHandler.handleAuthStartMessage(message.get(AUTH_MODE_TAG), message.get(AUTH_START_MESSAGE_TAG), authContext);
            } else {
                Logger.notice("Message before NS_AUTH_START on " + getLabel() + " dropped: " + text);
            }
        } else if (!authenticated) {
            // During the login each whole frame, header included, goes to the auth handler with
            // its length.
            authHandler.processMessage(frame, frame.length);
        } else if (active) {
            String text = new String(frame, HEADER_LENGTH, frame.length - HEADER_LENGTH, StandardCharsets.UTF_8);
            // The service sees each text before the handle parses it.
            service.onInboundMessage(text);
            handle.onMessage(text);
        }
    }

    @Override
    public String toString() {
        // The tests run in order: an unattached leg is reported as such even when closed, and a
        // closed leg as closed even when authenticated.
        return getLabel() + (socket == null ? " unattached" : closed ? " closed" : authenticated ? " authenticated" : " authenticating");
    }
}
