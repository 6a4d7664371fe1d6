package obtator.jauthentication;

import jutils.Logger;

/** A message of the version-1 exchange; its payload is a PacketCodec encoding. */
abstract class XyzMessage {
    private final int classId;

    XyzMessage(int classId) {
        this.classId = classId;
    }

    abstract String getName();

    abstract byte[] getBody();

    byte[] toBytes() {
        return new PacketCodec(classId, getBody()).encode();
    }

    /** Acts on the message from the server. */
    void process(AuthQuery query, AuthCallback callback, AuthContext context) {
        Logger.warning("Unexpected " + getName() + " from the server");
    }
}
