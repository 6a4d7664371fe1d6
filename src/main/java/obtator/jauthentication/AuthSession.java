/*
 * Carries the image challenge in both directions. read decodes the server's message after its
 * class id, and getBody encodes the same four fields for the answer. process hands the user's part
 * to an ImageChallengeTask on a new thread, so the calling thread returns at once.
 */
package obtator.jauthentication;

import java.nio.ByteBuffer;

/**
 * The image challenge of the version-1 exchange and its answer (step 3). Body: step (int), session
 * id (string), image (byte array), response (string).
 */
class AuthSession extends XyzMessage {
    static final int CLASS_ID = 1701;

    private final int step;
    private final String sessionId;
    /**
     * Empty defaults keep getBody valid for a session built before any image or answer is set.
     */
    private byte[] imageData = new byte[0];
    private String response = "";
    /**
     * Null until setDialog stores one.
     */
    private ImageDialog dialog;

    AuthSession(int step, String sessionId) {
        super(CLASS_ID);
        this.step = step;
        this.sessionId = sessionId;
    }

    static AuthSession read(ByteBuffer buffer) {
        // The read order must match getBody: step, session id, image, response. A buffer too short
        // for them throws BufferUnderflowException.
        AuthSession session = new AuthSession(buffer.getInt(), PacketCodec.getString(buffer));
        session.imageData = PacketCodec.getBytes(buffer);
        session.response = PacketCodec.getString(buffer);
        return session;
    }

    byte[] getImageData() {
        return imageData;
    }

    void setResponse(String response) {
        this.response = response;
    }

    static ImageDialog getDialog(AuthSession session) {
        return session.dialog;
    }

    static void setDialog(AuthSession session, ImageDialog dialog) {
        session.dialog = dialog;
    }

    String getName() {
        return "AuthSession";
    }

    byte[] getBody() {
        // Step (4), session id string, image length prefix (4) plus image bytes, and response
        // string. Example: session id "ab", 10 image bytes and an empty response give 4 + 6 + 14 +
        // 4 = 28 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(4 + PacketCodec.sizeOf(sessionId) + 4 + imageData.length
                + PacketCodec.sizeOf(response));
        buffer.putInt(step);
        PacketCodec.putString(buffer, sessionId);
        PacketCodec.putBytes(buffer, imageData);
        PacketCodec.putString(buffer, response);
        return buffer.array();
    }

    /** The user answers the image on a thread of its own. */
    void process(AuthQuery query, AuthCallback callback, AuthContext context) {
        new Thread(new ImageChallengeTask(this, query, callback, context), "ImageChallengeTask").start();
    }
}
