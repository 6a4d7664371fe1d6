package feature.configupload;

/**
 * The states of a request to the cloud store.
 */
public class S3CommunicationDataHolder {

  public enum STATUS {
    INITIAL_STATUS,
    SENT_REQ_FOR_SIGNATURE_TO_CCP,
    COMM_WITH_S3_IN_PROGRESS,
    COMM_WITH_S3_FAILED,
    UPLOADED_SUCCESSFULLY,
    DONE
  }
}
