/*
 * Declares a Thread subclass built from a DrmDldRequest plus either a DrmObjectSession or a file
 * name and MIME type, with or without a Handler. It defines error and status code constants. All
 * constructors, run and setUserConfirm throw RuntimeException.
 */
package com.lge.lgdrm;

public final class DrmDldClient extends java.lang.Thread {
  /**
   * The only protected constructor and the only one without a Handler; both public constructors
   * take one.
   */
  protected DrmDldClient(DrmObjectSession objSession, DrmDldRequest request, android.content.Context context) { throw new RuntimeException("Stub!"); }
  
  public DrmDldClient(DrmObjectSession objSession, DrmDldRequest request, android.os.Handler uiHandler, android.content.Context context) { throw new RuntimeException("Stub!"); }
  
  public DrmDldClient(DrmDldRequest request, java.lang.String filename, java.lang.String mimetype, android.os.Handler uiHandler, android.content.Context context) { throw new RuntimeException("Stub!"); }
  
  /**
   * Overrides Thread.run, so start() would execute this body on the new thread, where it throws
   * RuntimeException.
   */
  public void run() { throw new RuntimeException("Stub!"); }
  
  public void setUserConfirm(boolean userConfirm) { throw new RuntimeException("Stub!"); }
  
  /**
   * Error codes 0 through 7 overlap the status codes 0 through 3 below, so an int alone does not
   * show which set it belongs to.
   */
  public static final int ERROR_NONE = 0;
  
  public static final int ERROR_INTERNAL = 1;
  
  public static final int ERROR_HTTP_404 = 2;
  
  public static final int ERROR_CONNECT = 3;
  
  public static final int ERROR_RO_CORRUPTED = 4;
  
  public static final int ERROR_OUT_OF_STORAGE = 5;
  
  public static final int ERROR_MIME_MISMATCHED = 6;
  
  public static final int ERROR_INTERRUPTED = 7;
  
  public static final int STATUS_SUCCESS = 0;
  
  public static final int STATUS_GET_CONFIRM = 1;
  
  public static final int STATUS_PROGRESS = 2;
  
  public static final int STATUS_ERROR = 3;
  
  /**
   * An inner class rather than a static one, so creating one needs an enclosing DrmDldClient
   * instance; its constructor throws, so the three public fields are never filled.
   */
  public class FailInfo {
    public int errorCode;
    public java.lang.String errorMsg;
    public java.lang.String redirectURL;
    public FailInfo(int errCode, java.lang.String errString, java.lang.String url) { throw new RuntimeException("Stub!"); }
  }

}
