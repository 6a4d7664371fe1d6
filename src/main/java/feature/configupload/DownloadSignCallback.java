/*
 * Links a download request and its signature client to the signature reply, so the manager can
 * start the GET once CCP has signed.
 */
package feature.configupload;

/**
 * Callback to complete request to download the file when sign is received
 */
class DownloadSignCallback implements SignCallback {
  final FileRequest downloadFile;
  final SignatureClient signer;
  final ConfigUploadManager owner;
  
  DownloadSignCallback(ConfigUploadManager owner, FileRequest downloadFile, SignatureClient signer) {
    this.owner = owner;
    this.downloadFile = downloadFile;
    this.signer = signer;
  }
  
  public void onSuccess(ConfigMessage message) {
    owner.onDownloadSignatureReceived(message, downloadFile, signer);
  }

  /**
   * A signing failure only marks the file request failed, and no download is started.
   */
  public void onFailure(String error) {
    downloadFile.setStatus(S3CommunicationDataHolder.STATUS.COMM_WITH_S3_FAILED);
  }    
	}
