package obtator.jauthentication;

import java.nio.ByteBuffer;

/** Packet 1690, the user's request to log in. Body: the user name (string). */
class AuthenticationRequest {
    private final String userName;

    AuthenticationRequest(String userName) {
        this.userName = userName;
    }

    byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(PacketCodec.sizeOf(userName));
        PacketCodec.putString(buffer, userName);
        return buffer.array();
    }
}
