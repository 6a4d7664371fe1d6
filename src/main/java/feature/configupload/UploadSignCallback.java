/*
 * Links an upload request to its signature reply: on success the manager starts the PUT thread.
 */
package feature.configupload;

/**
 * Complete request to upload a file when sign is received
 */
class UploadSignCallback implements SignCallback {
  final ByteArrayRequest uploadRequest;
  final SignatureClient signer;
  final ConfigUploadManager owner;
  
  UploadSignCallback(ConfigUploadManager owner, ByteArrayRequest uploadRequest,
      SignatureClient signer) {
    this.owner = owner;
    this.uploadRequest = uploadRequest;
    this.signer = signer;
  }

  public void onSuccess(ConfigMessage message) {
    owner.onUploadSignatureReceived(message, uploadRequest, signer);
  }

  public void onFailure(String error) {
    // Routed through failUpload, so any waiting thread is woken as well as the status being marked
    // failed.
    owner.failUpload(uploadRequest);
  }  
	}
