/*
 * Decodes and encodes the final message of the version-1 exchange and turns its flag into the
 * matching callback.
 */
package obtator.jauthentication;

import java.nio.ByteBuffer;

/** The end of the version-1 exchange. Body: the success flag (int, 1 = success), a text (string). */
class AuthReply extends XyzMessage {
    static final int CLASS_ID = 1703;

    private final boolean success;
    private final String text;

    private AuthReply(boolean success, String text) {
        super(CLASS_ID);
        this.success = success;
        this.text = text;
    }

    /**
     * Reads the body that follows the class id. Any flag other than 1 counts as a refusal.
     */
    static AuthReply read(ByteBuffer buffer) {
        return new AuthReply(buffer.getInt() == 1, PacketCodec.getString(buffer));
    }

    String getName() {
        return "AuthReply";
    }

    byte[] getBody() {
        // Four bytes for the flag, plus the length-prefixed UTF-8 text.
        ByteBuffer buffer = ByteBuffer.allocate(4 + PacketCodec.sizeOf(text));
        buffer.putInt(success ? 1 : 0);
        PacketCodec.putString(buffer, text);
        return buffer.array();
    }

    /**
     * Success calls authenticated; anything else passes the server's text to refused.
     */
    void process(AuthQuery query, AuthCallback callback, AuthContext context) {
        if (success)
            callback.authenticated();
        else
            callback.refused(text);
    }
}
