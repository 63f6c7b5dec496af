/*
 * Builds and shows a spinner-style AlertDialog from an inflated layout, and registers every dialog
 * it creates in a list the caller passes in, so a group of progress dialogs is shown one at a time
 * and closed together. Only a dialog added to an empty list is shown. Later dialogs are added to
 * the list without being shown. Dismissing any dialog, or calling dismiss(), dismisses every
 * dialog in the list and then clears the list. A cancel listener has to be set before
 * displayProgressDialog is called for it to be attached.
 */
package com.lge.lgworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.Utils;

import java.util.ArrayList;

/**
 * This class for Progress Dialog
 */
public class BasicProgressDialog {
   private Context m_oContext = null;
   private ArrayList<AlertDialog> m_alProgressDialogList = null;

   AlertDialog.Builder m_oBasicProgressBuilder = null;
   AlertDialog m_oBasicProgressDialog = null;
   
   /**
    * Shared by every dialog this instance creates, so dismissing the visible dialog also dismisses
    * the dialogs added behind it and empties the list.
    */
   DialogInterface.OnDismissListener m_oOnDismissListener = new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface arg0) {
    	  BasicProgressDialog.dismissAll(m_alProgressDialogList);
      }
   };
   
   /**
    * The list is kept by reference and owned by the caller. Another instance given the same list
    * joins the same show-one, dismiss-all group.
    */
   public BasicProgressDialog(Context a_oContext, ArrayList<AlertDialog> a_alProgressDialogList){
      this.m_oContext = a_oContext;
      this.m_alProgressDialogList = a_alProgressDialogList;
      
      if(m_oBasicProgressBuilder == null){
         m_oBasicProgressBuilder = new AlertDialog.Builder(m_oContext);
      }
   }

   /**
    * create BasicProgressDialog
    * 
    * @param dialogMessage
    *           set ProgressDialog message
    */
   public void displayProgressDialog(String dialogMessage) {
      displayProgressDialog(dialogMessage, false);
   }

   /**
    * create BasicProgressDialog
    * 
    * @param dialogMessage
    *           set ProgressDialog message
    * @param bCanceled
    *           true: can be canceld by key_back_button / false: can't be
    *           canceld by key_back_button
    */
   public void displayProgressDialog(String dialogMessage, final boolean bCanceled) {
      if(m_oBasicProgressBuilder == null){
         m_oBasicProgressBuilder = new AlertDialog.Builder(m_oContext);
      }
      
      LayoutInflater inflater = (LayoutInflater) m_oContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      
      View progressView = null;
      
      // API levels above HONEYCOMB_MR2 (13) get the white layout, and older levels get the default
      // one.
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
    	  progressView = inflater.inflate(
    	          R.layout.basic_progress_dialog_white, null);  
      }else{
    	  progressView = inflater.inflate(
    	          R.layout.basic_progress_dialog, null);
      }
      
      TextView messageTextView = (TextView) progressView
            .findViewById(R.id.dialogTitleTextView);
      messageTextView.setText(dialogMessage);

      // The builder is reused across calls and keeps its earlier settings. The cancel listener is
      // only replaced when bCanceled is true.
      m_oBasicProgressBuilder.setCancelable(bCanceled);
      if (bCanceled) {
         // Holds whatever setOnProgressCancelListener stored before this call, which is null if it
         // was never called.
         m_oBasicProgressBuilder.setOnCancelListener(m_CalcelListener);
      }
      m_oBasicProgressBuilder.setView(progressView);
      
      Utils.switchMessageTextAlignment(messageTextView, dialogMessage);
      
      m_oBasicProgressDialog = m_oBasicProgressBuilder.create();

      // Only dismisses when the dialog was made cancelable. Returning false lets the dialog's
      // default key handling run as well.
      m_oBasicProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

         @Override
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (bCanceled && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
               dialog.dismiss();
            }
            return false;
         }
      });

      m_oBasicProgressDialog
            .setOnDismissListener(m_oOnDismissListener);

      // A non-empty list means an earlier dialog is already in the group, so the new one is only
      // appended. For example, the first call with an empty list shows dialog A, and a second call
      // appends B unshown, giving size 2.
      if (m_alProgressDialogList.size() > 0) {
         m_alProgressDialogList.add(m_oBasicProgressDialog);
      }else{
         /**
          * add AlertDialog into List
          */
         m_alProgressDialogList.add(m_oBasicProgressDialog);
         // If the context's window can no longer host a dialog, show() throws. The exception is
         // only logged, and the dialog stays in the list.
         try{
            m_oBasicProgressDialog.show();
         }catch(WindowManager.BadTokenException e){
            DebugPrint.print("LG_WORLD", "BadTokenException()");
         }
      }

   }

   /**
    * to dismiss
    */
   public void dismiss() {
      dismissAll(m_alProgressDialogList);
   }

   /**
    * Takes the size once before the loop, dismisses each entry in index order, then clears the
    * list. An empty list is simply cleared.
    */
   private static void dismissAll(ArrayList<AlertDialog> dialogList) {

      DebugPrint.print("LG_WORLD",
            "[Before Dismissing] dialogList size is " + dialogList.size()
                  + " @@@@@");

      if (dialogList.size() > 0) {
         int nDialogListCnt = dialogList.size();

         for (int i = 0; i < nDialogListCnt; i++) {
            dialogList
                  .get(i)
                  .dismiss();
            DebugPrint.print("LG_WORLD",
                  "[In Dismissing] Dialog Spinner is Dismissed @@@@@@@@");
         }

         dialogList.clear();

         DebugPrint.print("LG_WORLD", "[After Dismissing] dialogList size is "
               + dialogList.size() + " @@@@@");
      } else {
         dialogList.clear();
      }
   }

   /**
    * interface for ProgressDialog can be Canceld
    */
   public interface OnProgressCancelListener {
      public void onProgressCancel();
   }

   /**
    * add listener can be interfaced when dialog can be Canceld
    * 
    */
   public void setOnProgressCancelListener(
         DialogInterface.OnCancelListener a_onCancelListener) {
      // Only affects dialogs created by later displayProgressDialog(…, true) calls. Dialogs that
      // already exist keep the listener they were built with.
      m_CalcelListener = a_onCancelListener;
   }

   private DialogInterface.OnCancelListener m_CalcelListener = null;

}
