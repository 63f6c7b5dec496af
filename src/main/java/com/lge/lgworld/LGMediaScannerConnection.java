/*
 * A single shared MediaScannerConnection that scans queued files one at a time. start() appends a
 * file to a static queue and connects if needed. The static client scans the head of the queue on
 * connect. After each completion it removes the finished entry, then scans the next head or
 * disconnects once the queue is empty. All state is static: getInstance replaces the stored
 * context on every call but keeps the first connection, which was built with the first context.
 */
package com.lge.lgworld;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;

import com.lge.lgworld.lib.util.DebugPrint;

import java.util.ArrayList;

/*
 * LGMediaScannerConnection
 * Queues files to scan over one shared media scanner connection.
 * */
public class LGMediaScannerConnection extends MediaScannerConnection{
   static Context m_oLGMediaScannerContext = null;
   static LGMediaScannerConnection m_oLGMediaScannerConnection = null;
   /**
    * FIFO queue. The head is the file currently being scanned, and it stays in the queue until its
    * completion arrives.
    */
   static ArrayList<LGMedia> ar_MediaScannerList = new ArrayList<LGMedia>();
   
   public LGMediaScannerConnection(Context context, MediaScannerConnectionClient client) {
      super(context, client);
      LGMediaScannerConnection.m_oLGMediaScannerContext = context;
   }
   
   public static LGMediaScannerConnection getInstance(Context context){
      m_oLGMediaScannerContext = context;
      if (m_oLGMediaScannerConnection == null) {
         m_oLGMediaScannerConnection = new LGMediaScannerConnection(context, mScanClient);
      }
      return m_oLGMediaScannerConnection;
   }
   
   /**
    * If the connection is already open, the new entry waits until earlier scans complete. It is
    * picked up from the head in onScanCompleted.
    */
   public void start(String a_sPath, String a_sMimeType){
      LGMedia oLGMedia = new LGMedia(a_sPath, a_sMimeType, null);
      ar_MediaScannerList.add(oLGMedia);
      if(!isConnected()){
         connect();
      }
   }

   private static MediaScannerConnection.MediaScannerConnectionClient mScanClient =
         new MediaScannerConnection.MediaScannerConnectionClient() {
           public void onMediaScannerConnected() {
               if (ar_MediaScannerList.size() > 0) {
                  DebugPrint.print("LG_WORLD", 
                        "LGMediaScannerConnection :: ar_MediaScannerList.get("+ "0" 
                        + ").m_sPath="+ar_MediaScannerList.get(0).m_sPath 
                        + "; ar_MediaScannerList.get("+ "0" 
                        + ").m_sMimeType="+ar_MediaScannerList.get(0).m_sMimeType);
                  // Only the head is scanned here. The rest of the queue advances from
                  // onScanCompleted.
                  m_oLGMediaScannerConnection.scanFile(ar_MediaScannerList.get(0).m_sPath, ar_MediaScannerList.get(0).m_sMimeType);
               }
           }
           
           public void onScanCompleted(String path, Uri uri) {
              DebugPrint.print("LG_WORLD", "LGMediaScannerConnection :: path="+path+";uri="+uri);
              if(ar_MediaScannerList.size() > 0){
                // The completed path is matched against the queue. If no entry matches, the head
                // is removed instead so the queue still advances. For example, with [a, b],
                // completing "a" removes index 0 and scans b, and completing b empties the queue
                // and disconnects.
                int nFindnum = -1;
                for(int i=0; i < ar_MediaScannerList.size();i++){
                  if(ar_MediaScannerList.get(i).m_sPath.equals(path)){
                    nFindnum = i;
                    break;
                  }
                }
                if(nFindnum != -1){
                  ar_MediaScannerList.remove(nFindnum);
                  ar_MediaScannerList.trimToSize();
                } else {
                  ar_MediaScannerList.remove(0);
                }
                if (ar_MediaScannerList.size() > 0) {
                  m_oLGMediaScannerConnection.scanFile(ar_MediaScannerList.get(0).m_sPath, ar_MediaScannerList.get(0).m_sMimeType);
                } else {
                  m_oLGMediaScannerConnection.disconnect();
                }
              }
           }
       };
       
   class LGMedia{
      String m_sPath = "";
      String m_sMimeType = "";
      /**
       * start() always passes null here.
       */
      Handler m_oHandler;
      
      LGMedia(String a_sPath, String a_sMimeType, Handler a_oHandler){
         m_sPath = a_sPath;
         m_sMimeType = a_sMimeType;
         m_oHandler = a_oHandler;
      }
   }
}
