package com.lge.sui.widget.list.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lge.sui.widget.list.SUIListItemConstant;

/**
 * Base for list item factories whose subclass sets the item attributes; childViews holds the
 * widget ids looked up on each item view.
 */
public abstract class SUIListFreeItemViewFactory extends SUIListItemViewFactory
implements SUIListItemConstant{
    
    /**
     * Constructor of SUIListFreeItemViewFactory
     * 
     * @param childViews id of widget on each item view of list
     */
    public SUIListFreeItemViewFactory(int[] childViews) { throw new RuntimeException("Stub!"); }
    
    /**
     * Create list item view and set adaptable layout and view attributes
     * 
     * @see SUIListItemViewFactory#createItemView(Context, ViewGroup, int, int)
     */
    @Override
    public View createItemView(Context context, ViewGroup parent, int layout, int mode) { throw new RuntimeException("Stub!"); }
    
    /**
     * Set view attributes of the list item view.
     * 
     * @param view list item view
     */
    protected abstract void setAttrOfItemView(View view);
}
