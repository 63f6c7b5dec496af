/*
 * Feeds a list of DBHdZoneData items to an Android AdapterView, building one row per item from the
 * layout resource given at construction. The list is held by reference, so changes to it show once
 * notifyDataSetChanged is called.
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

/** 
 * HDZone을 구성하는 Adapter
 */
public class HDZoneAdapter extends BaseAdapter {
    private Context                     m_oContext = null;
    private ArrayList<DBHdZoneData>     m_alDBHdZoneData = null;
    
    private int                         m_nLayout = 0;
    
    public HDZoneAdapter(Context a_oContext, int a_nLayout, ArrayList<DBHdZoneData> a_alDBHdZoneData) {
        m_oContext = a_oContext;
        m_nLayout = a_nLayout;
        m_alDBHdZoneData = a_alDBHdZoneData;
    }
    
    public int getCount() {
        return m_alDBHdZoneData.size();
    }

    public Object getItem(int a_nPosition) {
        // Returns the position itself, boxed as an Integer, rather than the DBHdZoneData at that
        // position.
        return a_nPosition;
    }

    public long getItemId(int a_nPosition) {
        return a_nPosition;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final DBHdZoneData  oDBHdZoneData  = m_alDBHdZoneData.get(position);
        LayoutInflater      oInflater   = LayoutInflater.from(m_oContext);  
        // Inflates with the parent for layout parameters but does not attach, because the
        // AdapterView adds the returned row itself. Each call inflates a new row.
        View oCustomView = oInflater.inflate(m_nLayout, parent, false);
    
        ImageView   oIcon   = (ImageView) oCustomView.findViewById(R.id.menuDetailImage);
        TextView    sTitle  = (TextView) oCustomView.findViewById(R.id.menuDetailTitle);
        
        // The null checks let the same adapter work with layouts that lack the image view or the
        // title view.
        if( oIcon != null ) {
            // 1: Bitmap 아이콘, 그 외: 리소스 아이콘
            if( oDBHdZoneData.getIconType() == 1 ) {
                oIcon.setImageBitmap(oDBHdZoneData.getIconBitmap());
            } else {
                oIcon.setImageResource(oDBHdZoneData.getIconRes());
            }
        }
                
        if( sTitle != null ) {
            sTitle.setText(oDBHdZoneData.getName());
        }
    
        return oCustomView;
    }
}
