package feature.configupload;

/**
 * The files kept in the cloud store: the program's settings and the watchlists for the mobile program.
 */
public enum S3FileType {
  TWS("settings", "settings"),
  MOBILE_TWS("watchlists.xml", "mobile");

  private final String fileName;
  private final String bucketPrefix;

  S3FileType(String fileName, String bucketPrefix) {
    this.fileName = fileName;
    this.bucketPrefix = bucketPrefix;
  }

  public String fileName() {
    return fileName;
  }

  /**
   * Each access key has a bucket per kind of file, e.g. "settings-demo".
   */
  public String makeBucketName(String accessKey) {
    return bucketPrefix + "-" + accessKey.toLowerCase();
  }
}
