package feature.configupload;

/**
 * A byte-array request whose readiness is what notifyWaiter reports for the owning manager.
 */
class GuardedByteArrayRequest extends ByteArrayRequest {
	final ConfigUploadManager owner;

	GuardedByteArrayRequest(ConfigUploadManager owner, S3FileType filetype,
			Object reference, byte[] data) {
		super(filetype, reference, data);
		this.owner = owner;
	}

	@Override
	public boolean isReady() {
		return ConfigUploadManager.notifyWaiter(this.owner);
	}
}
