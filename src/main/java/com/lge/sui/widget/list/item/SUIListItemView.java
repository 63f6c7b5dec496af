package com.lge.sui.widget.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lge.sui.widget.list.SUIListItemConstant;

/**
 * Base for list item views: keeps the inflater, the item view, its layout mode, the child view ids
 * and the padding and icon sizes.
 */
public abstract class SUIListItemView implements SUIListItemConstant {
    
    /**
     * Constructor of SUIListItemView<br>
     * 
     * @param context 
     * @param parent list view
     * @param childViews
     * @param layout view layout used for list item
     */
    public SUIListItemView(Context context, ViewGroup parent, int[] childViews, int layout) { throw new RuntimeException("Stub!"); }
    
    /**
     * Constructor of SUIListItemView<br>
     * @param context
     * @param parent list view
     * @param childViews
     */
    public SUIListItemView(Context context, ViewGroup parent, int[] childViews) { throw new RuntimeException("Stub!"); }
    
    /**
     * Get the inflater of SUIListItemView
     * 
     * @return LayoutInflater
     */
    public LayoutInflater getInflater() { throw new RuntimeException("Stub!"); }
    
    /**
     * Get the list item view of SUIListItemView
     * 
     * @return view
     */
    public View getView() { throw new RuntimeException("Stub!"); }
    
    /**
     * Get the array of child views id in list item
     * 
     * @return array of child view's id
     */
    public int[] getChildViews() { throw new RuntimeException("Stub!"); }
    
    /**
     * Get the layout mode of the list item.
     * 
     * @return the layout mode.
     */
    public int getMode() { throw new RuntimeException("Stub!"); }
    
    /**
     * Set the layout mode of the list item.
     * @param layout the layout mode.
     */
    public void setMode(int layout) { throw new RuntimeException("Stub!"); }
    
    /**
     * Get the view of item icon
     * 
     * @param parent list view
     * @return item icon view
     */
    protected View getIconView(ViewGroup parent) { throw new RuntimeException("Stub!"); }
    
    /**
     * Get the view of item checkbox
     * 
     * @param parent list view
     * @return item checkbox view
     */
    protected View getCheckboxView(ViewGroup parent) { throw new RuntimeException("Stub!"); }
    
    /**
     * Create view for one line text
     * 
     * @param parent list view
     * @return One line text view
     */
    protected View getOneLineTextView(ViewGroup parent) { throw new RuntimeException("Stub!"); }
    
    /**
     * Create view for two line text
     * @param parent list view
     * @return Two line text view
     */
    protected View getTwoLineTextView(ViewGroup parent) { throw new RuntimeException("Stub!"); }
    
    /**
     * Create view for three line text
     * @param parent list view
     * @return Three line text view
     */
    protected View getThreeLineTextView(ViewGroup parent) { throw new RuntimeException("Stub!"); }
    
    /**
     * Create view for one line text and extra info
     *  
     * @param parent list view
     * @return One line text view and extra info
     */
    protected View getOneLineTextViewWithExtra(ViewGroup parent) { throw new RuntimeException("Stub!"); }
    
    /**
     * Create view for two line text and extra info
     * 
     * @param parent list view
     * @return Two line text view and extra info
     */
    protected View getTwoLineTextViewWithExtra(ViewGroup parent) { throw new RuntimeException("Stub!"); }
    
    /**
     * Create the list item view
     *
     * @param parent list view
     */
    protected abstract View getItemView(ViewGroup parent);
    
    /**
     * Get pixel from DIP
     * 
     * @param dip pixel
     * @return converted pixel
     */
    protected int getPixel(int dip) { throw new RuntimeException("Stub!"); }
    
    /**
     * Create view holder
     * 
     * @param view list item view
     * @param childViews the list of id on each item view
     */
    protected void createViewHolder(View view, int[] childViews) { throw new RuntimeException("Stub!"); }
    
    /**
     * View Holder for ListItemView.
     */
    public static class ViewHolder {
        /**
         * Constructor for the ViewHolder
         * 
         * @param view list item view
         * @param viewType id of child views on each item
         */
        public ViewHolder(View view, int[] viewType) { throw new RuntimeException("Stub!"); }
        
        /**
         * Get the array of list item view object.
         * 
         * @return array of list item view object
         */
        public View[] getHolder() { throw new RuntimeException("Stub!"); }
    }
 
    protected LayoutInflater mInflater;
    protected View mView;
    /**
     * The mode of layout.
     */
    protected int mMode;
    protected Context mContext;
    protected float mScale;
    // Padding definition value
    protected static final int DEFAULT_LEFT_PADDING_DIP = 10;
    /**
     * These sizes are in density-independent pixels; at a scale of 1.5, the 10 dip padding becomes
     * 15 px and the 32 dip icon becomes 48 px.
     */
    protected static final int DEFAULT_RIGHT_PADDING_DIP = 10;
    protected static final int DEFAULT_TOP_PADDING_DIP = 0;
    protected static final int DEFAULT_BOTTOM_PADDING_DIP = 0;
    /**
     * Choice lists start closer to the left edge, at 4 dip instead of the default 10, while the
     * right padding stays at 10.
     */
    protected static final int CHOICELIST_LEFT_PADDING_DIP = 4;
    protected static final int CHOICELIST_RIGHT_PADDING_DIP = 10;
    /**
     * Default icons are square, 32 by 32 dip.
     */
    protected static final int DEFAULT_ICON_WIDTH_DIP = 32;
    protected static final int DEFAULT_ICON_HEIGHT_DIP = 32;
    /**
     * The gaps from checkbox to text and from icon to text are both 10 dip.
     */
    protected static final int CHECKBOX_TEXT_GAP_DIP = 10;
    protected static final int ICON_TEXT_GAP_DIP = 10;
    
    /**
     * Starts as null, so anything that reads it before it is assigned must handle null.
     */
    protected int[] mChildViews = null;
    
    // Padding information
    protected int mLeftPadding;
    /**
     * Pixel counterparts of the padding and icon sizes, kept apart from the dip constants above.
     */
    protected int mRightPadding;
    protected int mTopPadding;
    protected int mBottomPadding;
    protected int mIconWidth;
    protected int mIconHeight;
}
