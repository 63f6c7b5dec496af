/*
 * Shows each DBZone3dData entry as a row inflated from a layout resource passed by the caller, and
 * sets an icon and a title where that layout has those views. The count follows the list's current
 * size, and each item and id is just its position.
 */
package com.lge.lgworld.ui.comp.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;

import java.util.ArrayList;

public class Zone3dAdapter extends BaseAdapter {
  private Context m_oContext = null;
  private ArrayList<DBZone3dData> m_alDBZone3dData = null;
  private int m_nLayout = 0;

  public Zone3dAdapter(Context a_oContext, int a_nLayout, ArrayList<DBZone3dData> a_alDBZone3dData) {
    m_oContext = a_oContext;
    m_nLayout = a_nLayout;
    m_alDBZone3dData = a_alDBZone3dData;
  }

  @Override
  public int getCount() {
    return m_alDBZone3dData.size();
  }

  @Override
  public Object getItem(int a_nPosition) {
    return a_nPosition;
  }

  @Override
  public long getItemId(int a_nPosition) {
    return a_nPosition;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    DBZone3dData oDBZone3dData = m_alDBZone3dData.get(position);

    LayoutInflater inflate = LayoutInflater.from(m_oContext);
    // A new row is inflated on every call and convertView is not used. Passing the parent with
    // attach false gives the row layout params from the parent.
    View oCustomView = inflate.inflate(m_nLayout, parent, false);
    ImageView oIcon = (ImageView) oCustomView.findViewById(R.id.menuDetailImage);
    TextView sTitle = (TextView) oCustomView.findViewById(R.id.menuDetailTitle);
    if (oIcon != null) {
      // Icon type 1 shows the bitmap from the data; any other value sets the image resource id.
      if (oDBZone3dData.getIconType() == 1) {
        oIcon.setImageBitmap(oDBZone3dData.getIconBitmap());
      }
      else {
        oIcon.setImageResource(oDBZone3dData.getIconRes());
      }
    }
    if (sTitle != null) {
      sTitle.setText(oDBZone3dData.getName());
    }
    return oCustomView;
  }
}
