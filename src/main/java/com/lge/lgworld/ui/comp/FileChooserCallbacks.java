/*
 * Declares two setters that hand an implementer a webkit ValueCallback, to report either one
 * chosen Uri or an array of Uris.
 */
package com.lge.lgworld.ui.comp;

import android.net.Uri;
import android.webkit.ValueCallback;

public abstract interface FileChooserCallbacks
{
  public abstract void setSingleUploadCallback(ValueCallback<Uri> callback);

  public abstract void setMultiUploadCallback(ValueCallback<Uri[]> callback);
}
