package jauthentication;

/** An auth packet, already framed, to be forwarded to a service connection. */
public class AuthMessage {
    private final byte[] packet;

    public AuthMessage(byte[] packet) {
        this.packet = packet;
    }

    public byte[] getPacket() {
        return packet;
    }
}
