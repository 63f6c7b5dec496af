/*
 * Declares an Android BaseAdapter over a SUIListTableModel, with hooks to create item views
 * through a SUIListItemViewFactory, bind a row to a view, and plug in a ViewBinder. Every
 * constructor and method throws RuntimeException, so neither constructor ever assigns the
 * protected fields.
 */
package com.lge.sui.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.sui.widget.list.item.SUIListItemViewFactory;

import java.util.HashMap;

public class SUIListTableModelAdapter extends BaseAdapter {
   /**
    * These fields are protected so that subclasses such as SUIListTableModelAdapterFreeLayout can
    * reach the context, model, item style and view factory.
    */
   protected Context mContext;
   protected SUIListTableModel mModel;
   protected int mItemStyle;
   protected SUIListItemViewFactory mViewFactory;

   public SUIListTableModelAdapter(Context context, SUIListTableModel model, int itemStyle) {
      throw new RuntimeException("Stub!");
   }

   public SUIListTableModelAdapter(Context context, SUIListTableModel model, int itemStyle, SUIListItemViewFactory viewFactory) {
      throw new RuntimeException("Stub!");
   }

   public SUIListTableModel getModel() {
      throw new RuntimeException("Stub!");
   }

   public SUIListItemViewFactory getViewFactory() {
      throw new RuntimeException("Stub!");
   }

   public SUIMovableListView.DropListener getDropListener() {
      throw new RuntimeException("Stub!");
   }

   public SUIMovableListView.RemoveListener getRemoveListener() {
      throw new RuntimeException("Stub!");
   }

   @Override
   public int getCount() {
      throw new RuntimeException("Stub!");
   }

   @Override
   public Object getItem(int position) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public long getItemId(int position) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      throw new RuntimeException("Stub!");
   }

   /**
    * The method is public and non-final. SUIListTableModelAdapterFreeLayout overrides it but
    * leaves bindView as inherited.
    */
   public View newView(Context context, SUIListItemViewFactory viewFactory, ViewGroup parent) {
      throw new RuntimeException("Stub!");
   }

   public void bindView(Context context, int position, View view) {
      throw new RuntimeException("Stub!");
   }

   /**
    * Java picks between the int and String overloads at compile time, from the static type of the
    * argument.
    */
   public void setViewImage(ImageView view, int value) {
      throw new RuntimeException("Stub!");
   }

   public void setViewImage(ImageView view, String value) {
      throw new RuntimeException("Stub!");
   }

   public void setViewText(TextView view, String text) {
      throw new RuntimeException("Stub!");
   }

   public Filter getFilter() {
      throw new RuntimeException("Stub!");
   }

   public SUIListTableModelAdapter.ViewBinder getViewBinder() {
      throw new RuntimeException("Stub!");
   }

   public void setViewBinder(SUIListTableModelAdapter.ViewBinder viewBinder) {
      throw new RuntimeException("Stub!");
   }

   /**
    * Callback that receives a view, a whole row map and a column index, and returns a boolean.
    */
   public interface ViewBinder {
      boolean setViewValue(View view, HashMap<String, Object> rowData, int column);
   }
}
