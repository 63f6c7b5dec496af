/*
 * Declares an adapter subclass that takes an extra int[] of ids and overrides newView. Its
 * constructor and newView both throw RuntimeException.
 */
package com.lge.sui.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lge.sui.widget.list.item.SUIListItemViewFactory;

public class SUIListTableModelAdapterFreeLayout extends SUIListTableModelAdapter {
   public SUIListTableModelAdapterFreeLayout(Context context, SUIListTableModel model, int itemStyle, int[] ids) {
      // The superclass constructor throws, so construction ends at this super call.
      super((Context)null, (SUIListTableModel)null, 0, (SUIListItemViewFactory)null);
      throw new RuntimeException("Stub!");
   }

   @Override
   public View newView(Context context, SUIListItemViewFactory viewFactory, ViewGroup parent) {
      throw new RuntimeException("Stub!");
   }
}
