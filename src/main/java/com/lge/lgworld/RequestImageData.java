package com.lge.lgworld;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class RequestImageData {
   private ArrayList<String> m_alRequestUrl;
   private Bitmap m_oImage;

   public RequestImageData(ArrayList<String> a_alRequestUrl){
      this.m_alRequestUrl = a_alRequestUrl;
   }

   /**
    * get request Url
    * 
    * @return URL information
    */
   public ArrayList<String> getRequestUrl() {
      return m_alRequestUrl;
   }

   /**
    * set request Url
    * 
    * @param a_alRequestUrl  URL information
    */
   public void setRequestUrl(ArrayList<String> a_alRequestUrl) {
      this.m_alRequestUrl = a_alRequestUrl;
   }

   /**
    * get Image
    * 
    * @return Bitmap Image
    */
   public Bitmap getImg() {
      return m_oImage;
   }

   /**
    * set Image
    * 
    * @param m_oImage Bitmap Image
    */
   public void setImg(Bitmap m_oImage) {
      this.m_oImage = m_oImage;
   }
}
