/*
 * Carries the temporary security code step of the version-1 exchange: read decodes a server
 * message in the field order step, session id, challenge, response, and getBody writes the same
 * order back. process starts a TemporarySecurityCodeTask with this session, its callback and
 * context on a new thread of its own.
 */
package obtator.jauthentication;

import java.nio.ByteBuffer;

/**
 * The temporary security code step of the version-1 exchange and its answer (step 3). Body: step
 * (int), session id, challenge (hex), response (strings).
 */
class SecurityCodeSession extends XyzMessage {
    static final int CLASS_ID = 1702;

    private final int step;
    private final String sessionId;
    private String challenge = "";
    private String response = "";

    SecurityCodeSession(int step, String sessionId) {
        super(CLASS_ID);
        this.step = step;
        this.sessionId = sessionId;
    }

    static SecurityCodeSession read(ByteBuffer buffer) {
        // Java evaluates arguments left to right, so the step int is read before the session id,
        // matching the order getBody writes.
        SecurityCodeSession session = new SecurityCodeSession(buffer.getInt(), PacketCodec.getString(buffer));
        session.challenge = PacketCodec.getString(buffer);
        session.response = PacketCodec.getString(buffer);
        return session;
    }

    static String getChallenge(SecurityCodeSession session) {
        return session.challenge;
    }

    static String getSessionId(SecurityCodeSession session) {
        return session.sessionId;
    }

    void setResponse(String response) {
        this.response = response;
    }

    String getName() {
        return "SecurityCodeSession";
    }

    byte[] getBody() {
        // Sized as 4 bytes for the step int plus PacketCodec.sizeOf of each string, in the order
        // the puts follow.
        ByteBuffer buffer = ByteBuffer.allocate(4 + PacketCodec.sizeOf(sessionId) + PacketCodec.sizeOf(challenge)
                + PacketCodec.sizeOf(response));
        buffer.putInt(step);
        PacketCodec.putString(buffer, sessionId);
        PacketCodec.putString(buffer, challenge);
        PacketCodec.putString(buffer, response);
        return buffer.array();
    }

    /** The user enters the code on a thread of its own. */
    void process(AuthQuery query, AuthCallback callback, AuthContext context) {
        new Thread(new TemporarySecurityCodeTask(this, callback, context), "TemporarySecurityCodeTask").start();
    }
}
