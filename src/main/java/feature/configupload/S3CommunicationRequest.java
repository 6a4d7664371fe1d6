/*
 * Holds the state of one S3 transfer: the file type, a volatile status, a signature and an expiry
 * in seconds, plus helpers that build the object path and a signed URL. buildSignedUrl reads the
 * expires field directly, so getExpires must run first for the URL to carry a current expiry.
 */
package feature.configupload;

import jutils.Logger;
import obtator.jutils.TextUtil;
import jutils.TimeSource;

public abstract class S3CommunicationRequest {
	private static final String DOT = ".";
	private static final String SLASH = "/";
	private static final boolean SIGNED = true;
	private static final String HTTP_SCHEME = "http";
	private static final String HTTPS_SCHEME = "https";
	private final S3FileType fileType;
	private int expires = 2147483647;
	private volatile S3CommunicationDataHolder.STATUS status = S3CommunicationDataHolder.STATUS.INITIAL_STATUS;
	private String signature;
	public static int mode;

	public boolean isIdle() {
		// The request is not idle only while a signature request to CCP is pending or S3
		// communication is in progress; every other status counts as idle.
		return (status != S3CommunicationDataHolder.STATUS.SENT_REQ_FOR_SIGNATURE_TO_CCP)
				&& (status != S3CommunicationDataHolder.STATUS.COMM_WITH_S3_IN_PROGRESS);
	}

	public void setStatus(S3CommunicationDataHolder.STATUS status) {
		this.status = status;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public S3CommunicationDataHolder.STATUS getStatus() {
		return status;
	}

	public S3FileType getFileType() {
		return fileType;
	}

	public String getSignature() {
		return signature;
	}

	int getExpires() {
		boolean mode = S3CommunicationRequest.mode != 0;

		// With mode zero, the cached expiry is returned while Logger.isExpired reports it still
		// valid; otherwise it is recomputed. Example: now = 1,000,000 ms gives (1,000,000 +
		// 600,000) / 1000 = 1600.
		if ((!mode) && (!Logger.isExpired(expires)))
			while (true) {
				return expires;
			}
		// ten minutes from now, in seconds
		expires = ((int) ((TimeSource.now() + 600000L) / 1000L));
		return expires;
	}

	String buildSignedUrl(String bucket_name, String secret_key,
			String resource_name) {
		StringBuffer sb = new StringBuffer(buildUrl(bucket_name, secret_key,
				resource_name));

		sb.append("?").append("Signature=").append(this.signature);
		sb.append("&").append("Expires=").append(this.expires);
		sb.append("&").append("AWSAccessKeyId=").append(secret_key);

		return sb.toString();
	}

	abstract public boolean isReady();

	private String buildUrl(String bucket_name, String secret_key,
			String resource_name) {
		return TextUtil.concat(
				new String[] {
						(!bucket_name.toLowerCase().startsWith("http") ? "https://"
								: ""), bucket_name,
						buildObjectPath(resource_name, secret_key) });
	}

	String buildObjectPath(String resource_name, String secret_key) {
		// Builds the path as /bucket/digest.fileName, where the bucket comes from the file type
		// for the given key and the digest is ConfigUploadManager.toLetterDigest of the resource
		// name.
		return TextUtil
				.concat(new String[] {
						"/",
						getFileType().makeBucketName(secret_key),
						"/",
						ConfigUploadManager.toLetterDigest(resource_name),
						".", getFileType().fileName() });
	}

	S3CommunicationRequest(S3FileType filetype) {
		this.fileType = filetype;
	}
}
