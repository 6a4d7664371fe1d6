/*
 * Request naming a local file to transfer, with a size of -1 unless one is passed in or set later;
 * isTwsFile is true only for the TWS file type.
 */
package feature.configupload;

import java.io.File;

abstract public class FileRequest extends S3CommunicationRequest {
	private final File file;
	private long size = -1L;

	FileRequest(S3FileType filetype, File file) {
		this(filetype, file, -1L);
	}

	FileRequest(S3FileType filetype, File file, long size) {
		super(filetype);
		this.file = file;
		this.size = size;
	}

	public boolean isTwsFile() {
		return getFileType() == S3FileType.TWS;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return this.size;
	}

	public File getFile() {
		return this.file;
	}
}
