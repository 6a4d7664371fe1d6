package obtator.jauthentication;

import java.nio.ByteBuffer;

import jutils.Logger;

/** Packet 1693, the outcome of the login. Body: the success flag (int, 1 = success), a text (string). */
class AuthResult {
    private boolean success;

    /** Reads the packet whose class id starts at offset in the first length bytes of message. */
    void parse(int length, byte[] message, int offset) {
        ByteBuffer buffer = ByteBuffer.wrap(message, offset, length - offset);
        buffer.getInt();
        success = buffer.getInt() == 1;
        Logger.log("Authentication result: " + (success ? "success" : "failure") + " - " + PacketCodec.getString(buffer));
    }

    boolean isSuccess() {
        return success;
    }
}
