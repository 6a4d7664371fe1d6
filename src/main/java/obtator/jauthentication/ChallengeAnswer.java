package obtator.jauthentication;

import java.nio.ByteBuffer;

/** Packet 1692, the answer to a challenge. Body: the answer (byte array), the challenge id (int). */
class ChallengeAnswer {
    private final byte[] answer;
    private final int id;

    ChallengeAnswer(byte[] answer, int id) {
        this.answer = answer;
        this.id = id;
    }

    byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(4 + answer.length + 4);
        PacketCodec.putBytes(buffer, answer);
        buffer.putInt(id);
        return buffer.array();
    }
}
