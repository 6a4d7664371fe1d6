package obtator.jauthentication;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * An auth packet's payload: a 4-byte big-endian class id followed by the body. Bodies hold
 * big-endian ints, strings as a 4-byte length and UTF-8 bytes, byte arrays as a 4-byte length and
 * the bytes.
 */
class PacketCodec {
    private final int classId;
    private final byte[] body;

    PacketCodec(int classId, byte[] body) {
        this.classId = classId;
        this.body = body;
    }

    byte[] encode() {
        return ByteBuffer.allocate(4 + body.length).putInt(classId).put(body).array();
    }

    static int toInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }

    static byte[] toBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    static void putBytes(ByteBuffer buffer, byte[] bytes) {
        buffer.putInt(bytes.length).put(bytes);
    }

    static byte[] getBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }

    static void putString(ByteBuffer buffer, String text) {
        putBytes(buffer, text.getBytes(StandardCharsets.UTF_8));
    }

    static String getString(ByteBuffer buffer) {
        return new String(getBytes(buffer), StandardCharsets.UTF_8);
    }

    /** The size of a string in a body. */
    static int sizeOf(String text) {
        return 4 + text.getBytes(StandardCharsets.UTF_8).length;
    }
}
