/*
 * Read side of an HTTP result: headers, raw body, body as a stream and any captured exception.
 */
package com.lge.lgworld.fc.download;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

public abstract interface Response
{
  public abstract Map<String, List<String>> getHeaders();

  public abstract Object getBody();

  public abstract ByteArrayInputStream getBodyStream();

  public abstract Exception getException();

}
