package obtator.feature.configupload;

/**
 * The service that keeps the user's settings in the cloud store.
 */
public interface ConfigUploadService {
}
