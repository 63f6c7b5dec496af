/*
 * Renders one drawer row from a NavigationDrawerItem, choosing among a section title, a category
 * group and a category child by the item's type code. The layout for the current text direction is
 * inflated into this view on the first bind only, and later binds reuse the same child views. Each
 * bind only makes the matching section visible and never hides the others.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.lib.util.DeviceInfo;

public class NavigationDrawerItemView extends FrameLayout {

    private LayoutInflater inflater;
    private NavigationDrawerItem item;
    private Context context;

    public NavigationDrawerItemView(Context context, NavigationDrawerItem item) {
        super(context);
        this.context = context;
        this.item = item;
    }

    /**
     * Draw drawer slide bar
     */
    public void bind(Boolean slideBttonClicked) {
    	
        if (null == inflater) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(DeviceInfo.isRtlEnabled()) {
                inflater.inflate(R.layout.list_slidebar_block_rtl, this, true);
            } else {
                inflater.inflate(R.layout.list_slidebar_block, this, true);
            }
        }
        
        LinearLayout sectionTitle = (LinearLayout) findViewById(R.id.section_title);
        LinearLayout categoryGroup = (LinearLayout) findViewById(R.id.category_group);
        LinearLayout categoryChild = (LinearLayout) findViewById(R.id.category_child);
               
        // Type codes are compared case-insensitively, and a type matching none of the three codes
        // leaves every section as inflated. A section title is shown only for a non-null,
        // non-empty name.
        if (item.getType().equalsIgnoreCase("01")) {
        	if (item.getName() != null && !"".equals(item.getName())) {
        		sectionTitle.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_index)).setText(item.getName());
        	}
        } 
        else if (item.getType().equalsIgnoreCase("02")) {
            categoryGroup.setVisibility(View.VISIBLE);
            TextView textView = (TextView)findViewById(R.id.tv_group);
            ImageView ivExpndable = (ImageView)findViewById(R.id.iv_expandable);

            textView.setText(item.getName());
            
            // A selected group is highlighted only when it has no children; groups with children
            // get the expand icon instead.
            if(item.getSelected()&&!item.getHaveChild()){
            	findViewById(R.id.category_group_background).setBackgroundDrawable(context.getResources().getDrawable(R.color.color_de2677));
            	textView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            	textView.setSelected(true);
            }
            
            if(item.getHaveChild()){ 
            	ivExpndable.setVisibility(View.VISIBLE);
            	// This Boolean is unboxed here, so the argument must not be null for an item with
            	// children. True gives the minus icon and the darker divider; false gives the plus
            	// icon and the lighter one.
            	if(slideBttonClicked){
            		ivExpndable.setImageResource(R.drawable.set_minus);
            		findViewById(R.id.group_divider).setBackgroundColor(getResources().getColor(R.color.color_888888));
            	}
            	else{
            		ivExpndable.setImageResource(R.drawable.set_plus);
            		findViewById(R.id.group_divider).setBackgroundColor(getResources().getColor(R.color.color_dddddd));
            	}
            }
        } 
        else if (item.getType().equalsIgnoreCase("03")) {
            categoryChild.setVisibility(View.VISIBLE);
            TextView textView = (TextView)findViewById(R.id.tv_child);
            textView.setText(item.getName());
            
            // Children are highlighted on selection alone, with no check for children.
            if(item.getSelected()){
            	findViewById(R.id.category_child_background).setBackgroundDrawable(context.getResources().getDrawable(R.color.color_de2677));
            	textView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            }
        }
    }
}
