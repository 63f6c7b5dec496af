/*
 * Declares a metadata holder with twelve public StringBuffer fields, int-keyed getData and setData
 * methods, and getDataList returning an int array. The public constructor throws RuntimeException;
 * DrmContent.getMetaData is the other declared source of this type.
 */
package com.lge.lgdrm;

public final class DrmContentMetaData {
  public DrmContentMetaData() { throw new RuntimeException("Stub!"); }
  
  public int[] getDataList() { throw new RuntimeException("Stub!"); }
  
  public java.lang.String getData(int metaData) { throw new RuntimeException("Stub!"); }
  
  public int setData(int metaData, String stringData) { throw new RuntimeException("Stub!"); }
  
  /**
   * Public, mutable StringBuffer fields with no initializer, separate from getData and setData,
   * whose bodies throw.
   */
  public java.lang.StringBuffer album;
  
  public java.lang.StringBuffer author;
  
  public java.lang.StringBuffer category;
  
  public java.lang.StringBuffer copyRight;
  
  public java.lang.StringBuffer coverURI;
  
  public java.lang.StringBuffer description;
  
  public java.lang.StringBuffer lyricsURI;
  
  public java.lang.StringBuffer performer;
  
  public java.lang.StringBuffer recordingYear;
  
  public java.lang.StringBuffer title;
  
  public java.lang.StringBuffer trackNumber;
  
  public java.lang.StringBuffer classification;
}
