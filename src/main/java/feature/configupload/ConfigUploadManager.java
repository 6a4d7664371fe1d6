/*
 * Coordinates upload, download and delete of the settings file on S3, each in two steps: a
 * string-to-sign goes through a SignatureClient to CCP, and the signed reply comes back through a
 * callback object that calls onUploadSignatureReceived, onDownloadSignatureReceived or
 * onDeleteSignatureReceived to do the transfer. The single shared instance keeps the latest
 * request per file type in pendingRequests, and a new upload or delete of a type is skipped while
 * an earlier one is not idle. Uploads are gzipped and keyed by their Base64 MD5, and the upload
 * time is stored in IniFile under a role/user key that startDownload reads back. Errors are parked
 * in pendingError, moved to a queue by queuePendingError and shown by flushErrors. The endpoint
 * URL from setEndpointUrl goes into every signed path and is what isInitialized checks.
 */
package feature.configupload;

import com.sun.syndication.io.impl.Base64;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import jclient.ClientContext;

import jconnection.ClientConnection;

import ji18n.Language;

import belvalio.IniFile;

import jutils.Logger;

import obtator.feature.configupload.ConfigUploadService;
import obtator.jclient.login.LoginInfo;
import obtator.jclient.login.LoginRole;
import obtator.jutils.HttpConnector;

/**
 * Class purpose: Implementation of client-side tasks to send mobile config to S3,
 * and download mobile config from S3.
 * This class uses the SignatureClient to obtain the signed request which allows
 * to upload/download/delete the settings file.
 * 
 */

public class ConfigUploadManager implements ConfigUploadService {
  
  /**
   * Eagerly created singleton; with the private constructor every caller shares this one instance
   * and its pending-request and error state.
   */
  public static ConfigUploadManager getInstance(){  return instance; }
  private final static ConfigUploadManager instance = new ConfigUploadManager();
  
  /**
   * Looked up on every call, so upload and deleteFile use whichever signature client the config
   * sync holds at that moment, while downloads use the client passed in.
   */
  private SignatureClient getSignatureClient() {
    return ClientContext.getInstance().getConfigSync().getSignatureClient();
  }
  

  private final static int HTTP_OK = 200;
  private final static int HTTP_NOT_FOUND = 404;
  private final static int HTTP_NO_CONTENT = 204;
  
  /**
   * Timeouts in milliseconds: 30 s, 60 s and 10 minutes.
   */
  public final static long SHORT_TIMEOUT = 30 * 1000;
  public final static long MEDIUM_TIMEOUT = 60 * 1000;
  public final static long LONG_TIMEOUT = 600 * 1000;

  private final static String METHOD_GET = "GET";
  private final static String METHOD_PUT = "PUT";
  private final static String METHOD_DELETE = "DELETE";
  private final static String HEADER_CONTENT_TYPE = "Content-Type";
  private final static String CONTENT_TYPE_BINARY = "binary/octet-stream";
  private final static String HEADER_CONTENT_MD5 = "Content-Md5";
  private final static String DOWNLOADED_SUFFIX = ".downloaded";
  private final static int MAX_RETRIES = 2;
  /**
   * One first attempt plus MAX_RETRIES, so 3 in total.
   */
  private final static int MAX_ATTEMPTS = MAX_RETRIES + 1;
  /**
   * 604 800 000 ms; the product fits in an int, so computing it in int arithmetic before widening
   * to long does not overflow.
   */
  private final static long WEEK_MILLIS = 7 * 24 * 60 * 60 *1000;
  
  /**
   * Maps a file type to the latest request of that type; only upload adds entries, replacing an
   * idle request of the same type.
   */
  private final Map pendingRequests = new ConcurrentHashMap();
  private String endpointUrl;
  private Window parentWindow;

  //set to true if the user asked to download the current config
  private boolean downloadRequested;     
  /**
   * Once set to true, downloadRequested is cleared, so a single request is never reported as both
   * requested and unsupported.
   */
  private boolean downloadUnsupported;
  
  /**
   * Construct the manager used to send/receive mobile settings file to/from S3 server.
   */
  private ConfigUploadManager() {
  } 
  
  /**
   * Return true if the user asked to download the config file.
   */    
  public boolean getDownloadRequested(){
    return downloadRequested;
  }
  
  /**
   * If the user asked to download the config file and it is not supported, 
   * records an error to be shown later.
   */
  public synchronized void reportDownloadUnsupported() {
    // Only a download the user actually asked for is reported; clearing downloadRequested below
    // makes a second call for the same request do nothing.
    if(!downloadRequested) {
      return;
    }      
    Logger.error("Download config was requested by user yet not supported by CCP");
    // Parked until queuePendingError moves it into the queue that flushErrors displays.
    pendingError = Language.get("Config_Download_Not_Supported");
    downloadUnsupported = true;
    downloadRequested = false;
  }
  
  /**
   * Return true if the config download was requested but is not supported.
   */    
  public boolean  getDownloadUnsupported() {
    return downloadUnsupported;
  }
  
  /**
   * Base URL of the S3 endpoint.
   */
  public void setEndpointUrl(String url) {
    this.endpointUrl = url;
  }
    
  /**
   * The parent window of the dialogs.
   */
  public void setParentWindow(Window wnd) {
    this.parentWindow = wnd;
  }
  
  public void setDownloadRequested(boolean requiered) {
    this.downloadRequested = requiered;
  }
  
  public void setDownloadUnsupported(boolean requiered) {
    this.downloadUnsupported = requiered;
    if(requiered) {
      downloadRequested = false;
    }
  }

  /**
   * Request the signature to download the current file from S3.
   */  
  public void requestDownload(SignatureClient signClient, LoginInfo login, LoginRole role, ClientConnection connection,
      File targets) {    
      startDownload(signClient, login, role, connection, new GuardedFileRequest(
          this, S3FileType.TWS, targets));
  }
  
  /**
   * Initiates sending the request (to CCP) for the signature to access the .tws.xml.
   */
  private void startDownload(SignatureClient signClient, LoginInfo login, LoginRole role, ClientConnection connection,
      FileRequest downloadFile) {
    // For an existing TWS file, setSize gets the upload time saved under the same role/user key,
    // unless that value is 0 (missing) or the file is over a week newer, in which case it gets the
    // file's own modification time.
    if (downloadFile.isTwsFile() && downloadFile.getFile().exists()) {
      long localSettingsTs = (new IniFile()).getLong(buildFileKey(login, role));
      long fileTs = downloadFile.getFile().lastModified();
      // the saved timestamp is not used when the file is more than a week newer than it
      boolean tooOld = localSettingsTs > 0 && downloadFile.getFile().lastModified() > 0
          && fileTs - localSettingsTs > WEEK_MILLIS;
      if (tooOld) {
        Logger.info("Local settings timestamp in settings too old:" + localSettingsTs);
      }
      downloadFile.setSize(localSettingsTs > 0 && !tooOld ? localSettingsTs : fileTs);
    }
    // A request that is not ready is dropped after logging, with no status change and no callback.
    if (!downloadFile.isReady()) {
      Logger.error("S3 Error: called requestToDownloadTwsXml() on non-initialized ConfigUploadMgr"); 
      return;
    }    
    if (signClient.hasCredentials()) {
      // Download string-to-sign: the verb, empty Content-MD5 and Content-Type slots, the expiry,
      // then the object path, in the same layout as the PUT in upload.
      String signSuffix = "GET\n\n\n" + downloadFile.getExpires() + "\n"
          + downloadFile.buildObjectPath(endpointUrl, signClient.getAccessKey());
      DownloadSignCallback downloadSignCallback =
          new DownloadSignCallback(this, downloadFile, signClient);
      Logger.info("S3: sending request for download signature " + downloadFile.getFileType().fileName());
      // SignatureClient.handleSignResponse matches the reply back to downloadSignCallback by
      // request id.
      signClient.sendSignRequest(connection, signSuffix, downloadSignCallback);
    } else {
      Logger.error("S3 Error: called requestToDownloadTwsXml() on non-initialized ConfigUploadMgr");
    }
  }

  /**
   * When the settings file download signature is received - attempt to download settings file.
   */
  void onDownloadSignatureReceived(ConfigMessage fromCCP, FileRequest downloadFile, 
      SignatureClient signClient) {
    Logger.info("S3: received download signature " + downloadFile.getFileType().fileName());

    // The first text of the CCP reply is stored as the signature that the downloader then uses for
    // the GET.
    String sig = fromCCP.getFirstText();
    downloadFile.setSignature(sig);
    (new SettingsDownloader(this, Language.get("Config_Download"), downloadFile, signClient)).download();
  }
    
  private String pendingError = null;
  private final ArrayList queuedErrors = new ArrayList();
  
  /**
   * Moves the single parked error, if any, to the display queue; a setErrorMessage made before
   * this call overwrites the older message.
   */
  synchronized public void queuePendingError() {
    if(pendingError == null) {
      return;
    }
    queuedErrors.add(pendingError);
    pendingError = null;
  }
  
  /**
   * Copies and clears the queue under the lock and shows the dialogs outside it, so a modal error
   * dialog does not hold this monitor while other threads wait for it.
   */
  public void flushErrors() {
    ArrayList toShow = new ArrayList();
    synchronized(this) {
      toShow.addAll(queuedErrors);
      queuedErrors.clear();
    }
    for(Iterator i=toShow.iterator(); i.hasNext();) {
      String cur = (String) i.next();
      Logger.showError(ClientContext.getMainFrame(), cur);
    }
  }

  //Upload user's settings
  public synchronized boolean uploadBytes(byte[] settings, Object notification) {
    ByteArrayRequest request = new GuardedByteArrayRequest(this, S3FileType.TWS, notification, settings);
    return upload(request);
  }

  /**
   * Returns true only when a signature request was sent; returns false when the request is not
   * ready, credentials are missing, another request of this type is still active, sending fails,
   * or any step throws.
   */
  public synchronized boolean upload(ByteArrayRequest request) {
    boolean success = false;
    try {
      S3CommunicationRequest trRequest = (S3CommunicationRequest) pendingRequests.get(request.getFileType());
      SignatureClient signClient = getSignatureClient();
      // Checked before the request is registered, so a rejected request leaves pendingRequests
      // unchanged and wakes no waiter.
      if (!request.isReady() || !signClient.hasCredentials()) return false;
      // A non-idle earlier request of the same type blocks this one, and success stays false.
      if (trRequest == null || trRequest.isIdle()) {
        request.setStatus(S3CommunicationDataHolder.STATUS.SENT_REQ_FOR_SIGNATURE_TO_CCP);
        // Registered before sending, so a later call for this type finds it and sees it as busy.
        pendingRequests.put(request.getFileType(), request);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(bytes);
        zip.write(request.getData());
        zip.flush();
        // close() writes the GZIP trailer; the bytes taken below form a complete stream only after
        // it.
        zip.close();      
        // Store the upload time of the local settings
        (new IniFile()).setLong(buildSettingsKey(), System.currentTimeMillis());
        request.setResponse(bytes.toByteArray());
        // The Base64 MD5 of the compressed bytes becomes the object key and also fills the
        // Content-MD5 slot of the string-to-sign.
        request.setObjectKey(new String(Base64.encode(md5(request.getResponse()))));
        // The S3 string-to-sign order is the verb, Content-MD5, Content-Type, expiry and resource
        // path, so the PUT has to send matching header values.
        String signSuffix = "PUT\n" + request.getObjectKey() + "\n" + CONTENT_TYPE_BINARY + "\n" + request.getExpires()
                  + "\n" + request.buildObjectPath(this.endpointUrl, signClient.getAccessKey());
        Logger.info("S3: Requesting upload signature " + request.getFileType().fileName());
        UploadSignCallback uploadSignCallback = new UploadSignCallback(this, request, signClient);
        success = signClient.sendSignRequest(ClientContext.getInstance().getConnection(), signSuffix, uploadSignCallback);
        // After a false send no callback is left pending, so the failure is reported here to wake
        // any waiter.
        if (!success) {
          failUpload(request);
        }
      }
    } catch (Exception e) {
          Logger.exception(e);    
          failUpload(request);
    }  
    return success;
  }
  
 /**
  * Inform the waiting thread (if still waiting) about failure
  */
  void failUpload(ByteArrayRequest request) {
    request.setStatus(S3CommunicationDataHolder.STATUS.COMM_WITH_S3_FAILED);
    // The reference may be null; notifyWaiter then does nothing.
    notifyWaiter(request.getReference());
  }
  
  /**
   * Use the signature received from CCP to PUT the settings file to S3 (asynchronously)
   */
  void onUploadSignatureReceived(ConfigMessage fromCCP, ByteArrayRequest request, SignatureClient signClient) {
      request.setStatus(S3CommunicationDataHolder.STATUS.COMM_WITH_S3_IN_PROGRESS);
      Logger.info("S3: Received upload signature " + request.getFileType().fileName());
      request.setSignature(fromCCP.getFirstText());
      // The PUT runs on its own thread, so the sign-reply handler returns without waiting on the
      // network.
      UploadThread t = new UploadThread(this, "onReceiveUploadSignature", request, signClient);
      t.start();
  }

  /**
   * Wake up a thread waiting on the given object.
   */  
  private static void notifyWaiter(Object waiter) {
     if (waiter != null) { 
     // Calling notify requires holding the waiter's monitor, or it throws
     // IllegalMonitorStateException; only one waiting thread is woken.
     synchronized(waiter) {
      waiter.notify();
     }
    };
  }
  
  /**
   * Accessors for the uploader and the downloader. The manager is initialized once its endpoint
   * is set.
   */
  static boolean isInitialized(ConfigUploadManager manager) {
    return Logger.isNotEmpty(manager.endpointUrl);
  }

  static Window getOwner(ConfigUploadManager manager) {
    return manager.parentWindow;
  }

  static String getUserName(ConfigUploadManager manager) {
    return manager.endpointUrl;
  }

  static void setErrorMessage(ConfigUploadManager manager, String error) {
    synchronized (manager) {
      manager.pendingError = error;
    }
  }

  /**
   * Turns cloud sync on or off for this session.
   */
  static void setEnabled(ConfigUploadManager manager, boolean enabled) {
    // The manager argument is not used; the flag is stored in the shared client configuration.
    ClientContext.getInstance().getConfig().setSyncEnabled(enabled);
  }

  /**
   * Does the same wake-up as failUpload but changes no request status.
   */
  static void uploadFinished(Object waiter) {
    notifyWaiter(waiter);
  }

  /**
   * Only logs and returns when credentials are missing or a non-idle request of the same type is
   * pending; the delete request itself is never added to pendingRequests.
   */
  public synchronized void deleteFile(RunnableRequest request) {
    S3CommunicationRequest trRequest = (S3CommunicationRequest) pendingRequests.get(request.getFileType());
    SignatureClient signClient = getSignatureClient();
    if (signClient.hasCredentials() && (trRequest == null || trRequest.isIdle())) {
      Logger.info("S3: sending request for delete signature " + request.getFileType().fileName());
      // The DELETE string-to-sign has empty Content-MD5 and Content-Type slots, like the GET.
      String signSuffix = "DELETE\n\n\n" + request.getExpires() + "\n"
            + request.buildObjectPath(this.endpointUrl, signClient.getAccessKey());
      DeleteSignCallback deleteSignCallback = new DeleteSignCallback(this, request);
      getSignatureClient().sendSignRequest(ClientContext.getInstance().getConnection(), signSuffix, deleteSignCallback);
    }
    else {
      Logger.info("S3: Delete request of " + request.getFileType().fileName() + " skipped");
    }
  }


  /**
   * Sends the signed DELETE and treats only 204 No Content as success; any other code, or any
   * exception, leaves the request marked failed.
   */
  void onDeleteSignatureReceived(ConfigMessage fromCCP, RunnableRequest request) {
      boolean ok = false;
      request.setStatus(S3CommunicationDataHolder.STATUS.COMM_WITH_S3_IN_PROGRESS);
      Logger.info("S3: Received delete signature " + request.getFileType().fileName());
      request.setSignature(fromCCP.getFirstText());
      SignatureClient signClient = getSignatureClient();
      String url = request.buildSignedUrl(signClient.getSecretKey(), signClient.getAccessKey(),
          endpointUrl);
      try {
        HttpURLConnection con = (new HttpConnector(url)).openConnection();
        con.setRequestMethod(METHOD_DELETE);
        int responseCode = con.getResponseCode();
        Logger.info("S3: Response code during delete = " + responseCode);
        if (responseCode == HTTP_NO_CONTENT) {
          ok = true;
          request.setStatus(S3CommunicationDataHolder.STATUS.DONE);
          // The follow-up task runs only after the status is DONE; if the task throws, the catch
          // resets ok and the status ends as failed.
          if (request.getTask() != null) {
            request.getTask().run();
          }
        }
      } catch (Exception e) {
        Logger.logException("Failed to delete S3 file:" + request.getFileType().fileName(), e);
        ok = false; }
      if (!ok) request.setStatus(S3CommunicationDataHolder.STATUS.COMM_WITH_S3_FAILED);
  }


  //----------------------------------------
  
  /**
   * Produce a SHA-1 based string that has only letters a-p.
   */
  public static String toLetterDigest(String from) {
    try {
      byte[] fromBytes = from.getBytes();
      byte[] digest = sha1(fromBytes);
      String digestedName = "";
      for(int i=0; i<digest.length; i++) {
        digestedName += byteToLetters(digest[i]);
      }
      return digestedName;
    } catch (Exception e) {}
    return "_obfuscation_error_";
  }
  
  private static byte[] sha1(byte[] from) throws Exception { return digest2(from, "SHA-1"); }  
  /**
   * Returns the 16-byte MD5 digest that upload Base64-encodes into the object key.
   */
  public  static byte[] md5(byte[] from) throws Exception  { return digest2(from, "MD5"); }
  private static byte[] digest2(byte[] from,String algo) throws Exception {
       MessageDigest md  = null;
       return MessageDigest.getInstance(algo).digest(from);       
   }

  private static String byteToLetters(byte oneByte) {
      String dig = "";
      // Each nibble from 0 to 15 maps to a letter from 'a' to 'p', and the 0xF mask removes sign
      // extension: byte 0x3C gives "dm" and byte -1 gives "pp".
      int letter = 'a' + ((oneByte >> 4) & 0xF);
      dig += (char)letter;
      letter = 'a' + (oneByte & 0xF);
      dig += (char)letter;
      return dig;
  }

  /**
   * Return the key to IniFile to store the date of the last successful upload of 
   * this profile settings.
   */
  private String buildSettingsKey() {
    // Built with buildFileKey from the current login and role, so startDownload finds the entry
    // when it uses the same user and role.
    return buildFileKey(ClientContext.getInstance().getLoginInfo(), ClientContext.getInstance().getLoginState().getRole());
  }
    
  private String buildFileKey(LoginInfo login, LoginRole role) {
    return Logger.buildKey(role.getName(), login.getUser());
    }
  
 /**
  * Logs the letter digest of a fixed sample string at error level.
  */
 public static void main(String[] args) {
    Logger.error(toLetterDigest("abc")); 
 }
}
