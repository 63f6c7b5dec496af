/*
 * Plain holder for query parameters in private fields. The no-argument constructor leaves mode at
 * -1 and the other fields null, while the full constructor fills every field and sets mode to 2.
 */
package com.lge.lgworld.fc.database;

import android.net.Uri;

public class QueryRequest {

  private int mode = -1;
  
  private Uri uri;
  
  private String selection;
  
  private String[] selectionArgs;
  
  private String orderBy;
  
  private String limit;

  public QueryRequest() {
    
  }
  
  public QueryRequest(Uri uri, String selection, String[] selectionArgs, String orderBy, String limit) {
    this.mode = 2;
    this.uri = uri;
    this.selection = selection;
    this.selectionArgs = selectionArgs;
    this.orderBy = orderBy;
    this.limit = limit;
  }
  
}
