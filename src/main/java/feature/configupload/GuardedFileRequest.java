package feature.configupload;

import java.io.File;

/**
 * A file request ready once the owning manager is initialized.
 */
class GuardedFileRequest extends FileRequest {
	final ConfigUploadManager owner;

	GuardedFileRequest(ConfigUploadManager owner, S3FileType type, File file) {
		super(type, file);
		this.owner = owner;
	}

	@Override
	public boolean isReady() {
		return ConfigUploadManager.isInitialized(this.owner);
	}
}
