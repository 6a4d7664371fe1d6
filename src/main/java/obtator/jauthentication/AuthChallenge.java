package obtator.jauthentication;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/** Packet 1691, the server's challenge. Body: the challenge id (int), the challenge (byte array). */
class AuthChallenge {
    private int id;
    private byte[] challenge;

    /**
     * Reads the packet whose class id starts at offset in the first length bytes of message; false
     * when it is not a whole challenge.
     */
    boolean parse(int length, byte[] message, int offset) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(message, offset, length - offset);
            buffer.getInt();
            id = buffer.getInt();
            challenge = PacketCodec.getBytes(buffer);
            return true;
        } catch (BufferUnderflowException | IndexOutOfBoundsException | NegativeArraySizeException e) {
            return false;
        }
    }

    int getId() {
        return id;
    }

    byte[] getChallenge() {
        return challenge;
    }
}
