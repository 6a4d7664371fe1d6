package feature.configupload;

/**
 * A byte-array request ready once the owning manager is initialized.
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
		return ConfigUploadManager.isInitialized(this.owner);
	}
}
