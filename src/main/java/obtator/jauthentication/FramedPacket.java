/*
 * Prefixes a payload with its length as produced by PacketCodec.toBytes, without the "#%#%" marker
 * that wrapPacket adds. toFramedBytes copies the stored array into a new one on each call.
 */
package obtator.jauthentication;

class FramedPacket {
	private int length;
    private byte[] data;
    
    public byte[] getData() {
        return data;
    }
    FramedPacket(byte[] payload) {
        length = payload.length;
        this.data = payload;
    }
    
    byte[] toFramedBytes() {
        byte[] lengthBytes = PacketCodec.toBytes(length);
        byte[] framedBytes = new byte[lengthBytes.length + length];
        for(int i=0;i<lengthBytes.length;i++) {
            framedBytes[i] = lengthBytes[i];
        }
        for(int i=0;i<length;i++) {
            framedBytes[lengthBytes.length+i]=data[i];
        }
        return framedBytes;
    }
}
