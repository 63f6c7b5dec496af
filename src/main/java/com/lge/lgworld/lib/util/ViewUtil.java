/*
 * View helpers for sizing grid columns from the display width, mapping content-rating strings to
 * drawables, reporting display size and tearing down view hierarchies. recycleViewById finds a
 * view and clears its listeners, drawables and tags through clearViewListeners, and for containers
 * clearViewTree walks the tree depth-first and then removes every child. Most teardown steps
 * swallow their own exceptions so one failure does not stop the rest.
 */
package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lge.lgworld.R;

public class ViewUtil {

    public static int computeColumnWidth(Context a_oContext, int a_nColumnCount) {
    	
        // This dimension is the result when no default display is available.
        int result = (int) a_oContext.getResources().getDimension(R.dimen.contents_list_image_width);

        if (a_oContext != null) {
        	            	
            WindowManager lm = (WindowManager) a_oContext.getSystemService(Context.WINDOW_SERVICE);
            Display d = lm.getDefaultDisplay();

            if (d != null) {
            	int nWidth = d.getWidth();
            	
            	// In landscape the three-column layout shares the screen with the left detail pane.
            	if(a_nColumnCount == 3) {
            		if(a_oContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            			nWidth -= (int) a_oContext.getResources().getDimension(R.dimen.tablet_detail_left_layout_width);
            		}
            	}
            	
                // Integer math: a 1080 px portrait screen, 3 columns and an 8 px margin give 1080
                // / 3 − 8 × 3 = 360 − 24 = 336.
                result = nWidth / a_nColumnCount - (int) a_oContext.getResources().getDimension(R.dimen.contents_list_margin_width) * a_nColumnCount;
            }
        } 
        

        return result;
    }
    

    /**
     * Only "L+" and the numbers 10, 12, 14, 16 and 18 map to drawables; null, empty, non-numeric
     * or other numbers give -1, e.g. "14" gives simbolo_14 and "13" gives -1.
     */
    public static int getSimboloDrawable(String a_strContentRating) {
        int result = -1;
        if (a_strContentRating == null) {
            return result;
        }
        if ("".equals(a_strContentRating)) {
            return result;
        }
        int n = -1;

        if ("L+".equals(a_strContentRating)) {
            return R.drawable.simbolo_l;
        } else {
            try {
                // parseInt accepts leading zeros, so "012" maps like "12".
                n = Integer.parseInt(a_strContentRating);
            } catch (NumberFormatException e) {
                return result;
            }
        }

        switch (n) {
        case 10:
            result = R.drawable.simbolo_10;
            break;
        case 12:
            result = R.drawable.simbolo_12;
            break;
        case 14:
            result = R.drawable.simbolo_14;
            break;
        case 16:
            result = R.drawable.simbolo_16;
            break;
        case 18:
            result = R.drawable.simbolo_18;
            break;
        default:
            result = -1;
            break;
        }
        return result;
    }

    public static String getDisplaySize(Context a_oContext) {
        String result = "";

        if (a_oContext != null) {
            WindowManager wm = (WindowManager) a_oContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            if (display != null) {
                int w = display.getWidth();
                int h = display.getHeight();

                // Always report the shorter side first.
                if (w > h) {
                    int temp = h;
                    h = w;
                    w = temp;
                }
                // A 1920×1080 landscape display gives "1080x1920"; a null context leaves the
                // result empty.
                result = w + "x" + h;
            }
        } else {
            LogUtil.logError("LG_WORLD", "!! a_oContext is null");
        }
        LogUtil.logInfo("LG_WORLD", "_______(SYSTEM)DISPLAY  : " + result);
        return result;
    }

    /**
     * An id with no view does nothing; any exception during teardown is swallowed, leaving the
     * hierarchy cleared only up to that point.
     */
    public static void recycleViewById(Activity a_oActivity, int a_nViewID) {

        try {
            View w_oView = a_oActivity.findViewById(a_nViewID);
            if (w_oView != null) {
                clearViewListeners(w_oView);
                if (w_oView instanceof ViewGroup) {
                    clearViewTree((ViewGroup) w_oView);
                }
            }
        } catch (Exception e) {
        }

    }

    public static void setVisibility(View a_oView, int a_nVisibility) {
        a_oView.setVisibility(a_nVisibility);
    }

    public static void showToast(Context a_oContext, String a_strMessage) {
        Toast.makeText(a_oContext, a_strMessage, Toast.LENGTH_SHORT).show();
    }

    static void clearViewTree(ViewGroup a_oViewGroup) {

        // Each child is cleared and, if it is a group, emptied recursively before this group's
        // removeAllViews, so the child count read here stays valid through the loop.
        int w_nChildCount = a_oViewGroup.getChildCount();

        for (int i = 0; i < w_nChildCount; i++) {
            View w_oChildView = a_oViewGroup.getChildAt(i);
            clearViewListeners(w_oChildView);
            if (w_oChildView instanceof ViewGroup) {
                clearViewTree((ViewGroup) w_oChildView);
            }
        }
        try {
            a_oViewGroup.removeAllViews();
        } catch (Exception e) {
        }
    }

    static void clearViewListeners(View a_oView) {

        try {
            a_oView.setOnClickListener(null);
        } catch (Exception e) {
        }

        try {
            a_oView.setOnCreateContextMenuListener(null);
        } catch (Exception e) {
        }

        try {
            a_oView.setOnFocusChangeListener(null);
        } catch (Exception e) {
        }

        try {
            a_oView.setOnKeyListener(null);
        } catch (Exception e) {
        }

        try {
            a_oView.setOnLongClickListener(null);
        } catch (Exception e) {
        }

        try {
            a_oView.setOnClickListener(null);
        } catch (Exception e) {
        }

        try {
            a_oView.setTouchDelegate(null);
        } catch (Exception e) {
        }

        // Detaching the background's callback stops the drawable from referring back to the view
        // for invalidation.
        Drawable w_oBgDrawable = a_oView.getBackground();

        if (w_oBgDrawable != null) {
            try {
                w_oBgDrawable.setCallback(null);
            } catch (Exception e) {
            }
        }

        if (a_oView instanceof ImageView) {
            ImageView w_oImg = (ImageView) a_oView;

            Drawable drawable = w_oImg.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                // The bitmap behind an ImageView's BitmapDrawable is recycled, so no other view
                // may still draw it, or drawing it fails.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                    Bitmap bmp = bmpDrawable.getBitmap();

                    try {
                        bmp.recycle();
                    } catch (Exception e) {
                    }
                }
            }
            // Clearing the image after recycling keeps this view from drawing the recycled bitmap.
            w_oImg.setImageDrawable(null);
        }

        try {
            a_oView.setBackgroundDrawable(null);
        } catch (Exception e) {
        }

        try {
            a_oView.setAnimation(null);
        } catch (Exception e) {
        }

        try {
            a_oView.setContentDescription(null);
        } catch (Exception e) {
        }
        try {
            // Both the default tag and the tag stored under R.id.resource_tag are cleared.
            a_oView.setTag(null);
            a_oView.setTag(R.id.resource_tag, null);
            
        } catch (Exception e) {
        }

 
    }
}
