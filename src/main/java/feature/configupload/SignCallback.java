package feature.configupload;

/**
 * For each request at most one of these is called, since the client removes the callback before
 * calling it.
 */
public interface SignCallback {
  /**
   * Called by client when CCP has responded
   */
  void onSuccess(ConfigMessage message);
    
  /**
   * Called by client in response to error event
   */
  void onFailure(String errorMessage);
}
