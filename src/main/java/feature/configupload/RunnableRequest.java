/*
 * Request that wraps a Runnable under the MOBILE_TWS file type and always reports itself ready.
 */
package feature.configupload;

public class RunnableRequest extends S3CommunicationRequest {
    private final Runnable task;

    RunnableRequest(Runnable task) {
        super(S3FileType.MOBILE_TWS);
        this.task = task;
    }

    public Runnable getTask() {
        return this.task;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
