package feature.configupload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import jconnection.ClientConnection;

import jutils.Logger;

/**
 * Class purpose: responsible for requesting the signed data 
 * which allows to perform file operations such as upload, download and delete on the S3 server.
 */
public final class SignatureClient {

  private String accessKey;
  private String secretKey;
  private String sessionToken;
  private final Map pendingCallbacks = new ConcurrentHashMap();

  /**
   * Ids start at 1 and are unique per client; the response carries the id back to find its
   * callback.
   */
  private final AtomicInteger requestCounter = new AtomicInteger();
  
  public void setAccessKey(String accessKey) { 
    this.accessKey = accessKey;
  }

  public void setSecretKey(String secretKey) {
    this.secretKey = secretKey;
  }
  
  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  public String getAccessKey() {
    return accessKey;
  }
  
  public String getSecretKey() {
    return secretKey;
  }
  
  public String getSessionToken() {
    return sessionToken;
  }
  
  /**
   * Return true if has access key and secret key.
   */
  public boolean hasCredentials() {
    // The session token is not required for this check.
    return Logger.isNotEmpty(accessKey) && Logger.isNotEmpty(secretKey);
  }

  public void copyCredentialsFrom(SignatureClient source) {
    accessKey = source.getAccessKey();
    secretKey = source.getSecretKey();
    sessionToken = source.getSessionToken();    
  } 

  /**
   * Sends a signing request to CCP with the given callback to deliver the message.
   * If error, returns false.
   */
  public boolean sendSignRequest(ClientConnection connection, String urlSuffix, SignCallback callback) {
    boolean success = false;
    Integer requestId = requestCounter.incrementAndGet();
    ConfigMessage message = new ConfigMessage(urlSuffix, requestId.intValue());
    try {
      // Registered before sending, so a response arriving quickly still finds its callback.
      pendingCallbacks.put(requestId, callback);
      if (connection.send(message)) {
        success = true;
      } else {
        // A refused send removes the callback without calling onFailure; the caller learns of it
        // only from the false result.
        this.removePendingCallback(requestId);
      }
    }
    catch (Throwable error) {
      Logger.logException("Error sending fix sign message", error);
      // A thrown error calls onFailure and the method still returns false.
      callback.onFailure(error.getMessage());
      this.removePendingCallback(requestId);
    }
    return success;
  }
  
  /**
   * Processes the response that came to us from the server with calculated sign
   */
  public void handleSignResponse(ConfigMessage message) {
    // Removing first means each callback runs at most once; a repeated or unknown id only logs a
    // warning.
    SignCallback callback = this.removePendingCallback(Integer.valueOf(message.getNumber()));        
    if (callback != null) {
      // A non-empty second text carries the signing error from CCP.
      if (Logger.isNotEmpty(message.getSecondText())) {
        Logger.error("Failed to sign S3 request:"+message.getSecondText());
        callback.onFailure(message.getSecondText());
      }
      else {
        callback.onSuccess(message);
      }
    }
    else {
      Logger.warning("Received unsolicited sign response for request id " + message.getNumber());
    }
  }

  
  private SignCallback removePendingCallback(Integer requestId) {
    return (SignCallback) pendingCallbacks.remove(requestId);
  }
}
