/*
 * Carries an in-memory payload for an S3 request. The data and an opaque reference are fixed at
 * construction, and the object key and response bytes are filled in later through setters.
 * Readiness is left to subclasses.
 */
package feature.configupload;

abstract public class ByteArrayRequest extends S3CommunicationRequest {
	private final Object reference;
	private final byte[] data;
	private byte[] response;
	private String objectKey;

	public ByteArrayRequest(S3FileType fileType, Object reference, byte[] data) {
		super(fileType);
		this.reference = reference;
		this.data = data;
	}

	public void setResponse(byte[] response) {
		this.response = response;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public byte[] getData() {
		return this.data;
	}

	public Object getReference() {
		return this.reference;
	}

	public String getObjectKey() {
		return this.objectKey;
	}

	public byte[] getResponse() {
		return this.response;
	}

	public int getDataLength() {
		return this.data.length;
	}
}
