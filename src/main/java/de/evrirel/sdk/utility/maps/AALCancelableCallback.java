package de.evrirel.sdk.utility.maps;

/**
 * Callback of the backend method.
 */
public interface AALCancelableCallback {
    
  /**
   * Called when the animation completes normally.
   */
  public void onFinish();
  
  /**
   * Called if the animation is cancelled before it completes normally.
   */
  public void onCancel();
}
