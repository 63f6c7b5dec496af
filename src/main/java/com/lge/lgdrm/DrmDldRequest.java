/*
 * Declares a mutable request record with four public fields: a request type, an HTTP method code,
 * a URL and a data byte array. It also defines int constants for the types and methods, and six
 * SOAP action strings. The public constructor throws RuntimeException.
 */
package com.lge.lgdrm;

public final class DrmDldRequest {
  public DrmDldRequest() { throw new RuntimeException("Stub!"); }
  
  /**
   * Request types run from 1 to 11 with no gaps and no zero, so a requestType field left at its
   * default of 0 matches none of them.
   */
  public static final int REQ_ROAP = 1;
  
  public static final int REQ_CLKSYNCPET = 2;
  
  public static final int REQ_CLKSYNC = 3;
  
  public static final int REQ_LICENSE_ACQ = 4;
  
  public static final int REQ_LICENSE_ACK = 5;
  
  public static final int REQ_JOINDOMAIN = 6;
  
  public static final int REQ_LEAVEDOMAIN = 7;
  
  public static final int REQ_METERING = 8;
  
  public static final int REQ_METERCERT = 9;
  
  public static final int REQ_ALBUMART = 10;
  
  public static final int REQ_CNTDWN = 11;
  
  /**
   * 16 and 32 are single bits above the largest request type, 11, so no method code equals any
   * request code.
   */
  public static final int HTTP_GET = 16;
  
  public static final int HTTP_POST = 32;
  
  /**
   * The six SOAP strings share one schema URI prefix and differ only in the final action name.
   */
  public static final java.lang.String SOAP_JOINDOMAIN = "http://schemas.microsoft.com/DRM/2007/03/protocols/JoinDomain";
  
  public static final java.lang.String SOAP_LEAVEDOMAIN = "http://schemas.microsoft.com/DRM/2007/03/protocols/LeaveDomain";
  
  public static final java.lang.String SOAP_METERING = "http://schemas.microsoft.com/DRM/2007/03/protocols/ProcessMeteringData";
  
  public static final java.lang.String SOAP_METERCERT = "http://schemas.microsoft.com/DRM/2007/03/protocols/GetMeteringCertificate";
  
  public static final java.lang.String SOAP_LIC_ACQ = "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense";
  
  public static final java.lang.String SOAP_LIC_ACK = "http://schemas.microsoft.com/DRM/2007/03/protocols/AcknowledgeLicense";
  
  public int requestType;
  
  /**
   * Defaults to 0, which is neither HTTP_GET nor HTTP_POST.
   */
  public int httpMethod;
  
  public java.lang.String url;
  
  public byte[] data;
}
