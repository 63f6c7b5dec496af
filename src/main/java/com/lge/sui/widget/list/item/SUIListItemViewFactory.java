package com.lge.sui.widget.list.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lge.sui.widget.list.SUIListItemConstant;

/**
 * Base factory that builds one list item view for a layout; the subclass override calls the fourth
 * argument mode, not position.
 */
public class SUIListItemViewFactory implements SUIListItemConstant {
   
    /**
     * Constructor of SUIListItemViewFactory.
     */
    public SUIListItemViewFactory() { throw new RuntimeException("Stub!"); }
    
    /**
     * Create list item view and set layout
     * @param context {@link Context}
     * @param parent list
     * @param layout layout
     * @param position the position of item
     * @return list item view
     */
    public View createItemView(Context context, ViewGroup parent, int layout, int position) { throw new RuntimeException("Stub!"); }
    
    //Array of id of child view
    protected static final int[] sOneLineChildViews = null;
    protected static final int[] sTwoLineChildViews = null;
    protected static final int[] sThreeLineChildViews = null;
    /**
     * Icon variants cover one to three lines; extra-info variants exist only for one and two
     * lines, like the two WithExtra view builders.
     */
    protected static final int[] sIconOneLineChildViews = null;
    protected static final int[] sIconTwoLineChildViews = null;
    protected static final int[] sIconThreeLineChildViews = null;
    protected static final int[] sExtraOneLineChildViews = null;
    protected static final int[] sExtraTwoLineChildViews = null;
    protected static final int[] sExtraIconOneLineChildViews = null;
    protected static final int[] sExtraIconTwoLineChildViews = null;
}
