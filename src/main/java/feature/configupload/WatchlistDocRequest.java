/*
 * Byte-array request for a watchlist document. It is ready whenever the shared client's session
 * has cloud configuration enabled; the stored uploader plays no part in that check.
 */
package feature.configupload;

class WatchlistDocRequest extends ByteArrayRequest {
    final WatchlistUploader uploader;

    WatchlistDocRequest(WatchlistUploader uploader, S3FileType filetype, Object reference, byte[] data) {
        super(filetype, reference, data);
        this.uploader = uploader;
    }

    @Override
    public boolean isReady() {
        return WatchlistUploader.getSharedClient().getSession().getCloudConfig().isEnabled();
    }
}
