package feature.configupload;

import java.io.File;

/**
 * A file request whose readiness is what notifyWaiter reports for the owning manager.
 */
class GuardedFileRequest extends FileRequest {
	final ConfigUploadManager owner;

	GuardedFileRequest(ConfigUploadManager owner, S3FileType type, File file) {
		super(type, file);
		this.owner = owner;
	}

	@Override
	public boolean isReady() {
		return ConfigUploadManager.notifyWaiter(this.owner);
	}
}
