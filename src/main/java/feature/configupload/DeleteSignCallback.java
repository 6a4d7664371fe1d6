/*
 * Links a delete request to its signature reply: on success it passes the reply and the request to
 * the manager, which performs the HTTP DELETE.
 */
package feature.configupload;

/**
 * An instance of this is passed from 
 *   ConfigUploadManager.deleteFile() 
 * to
 *   ConfigUploadManager.onDeleteSignatureReceived()
 */  
class DeleteSignCallback implements SignCallback {
  final RunnableRequest deleteRequest;
  final ConfigUploadManager owner;

  DeleteSignCallback(ConfigUploadManager owner, RunnableRequest deleteRequest) {
    this.owner = owner;
    this.deleteRequest = deleteRequest;
  }
  
  public void onSuccess(ConfigMessage message) {
    owner.onDeleteSignatureReceived(message, deleteRequest);
  }

  /**
   * A signing failure only marks the request failed; no waiter is woken and no task is run.
   */
  public void onFailure(String error) {
    deleteRequest.setStatus(S3CommunicationDataHolder.STATUS.COMM_WITH_S3_FAILED);
  }    
	}
