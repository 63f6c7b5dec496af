/*
 * A ViewPager that takes no touches unless its adapter is an
 * AbsDetailPhoneActivity.ThumbnailPagerAdapter whose getRealCount is above zero. With no adapter,
 * a zero count or any exception, such as a failed cast, both touch methods return false and the
 * pager cannot be swiped.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lge.lgworld.ui.activity.AbsDetailPhoneActivity;

public class PreViewViewPager extends ViewPager {

    public PreViewViewPager(Context context) {
        super(context);
    }

    public PreViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Any other adapter type throws ClassCastException here, which the catch turns into
            // false.
            AbsDetailPhoneActivity.ThumbnailPagerAdapter adapter = (AbsDetailPhoneActivity.ThumbnailPagerAdapter) this
                    .getAdapter();
            if(adapter != null){
                if(adapter.getRealCount() == 0){
                    return false;
                }
            }else{
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            AbsDetailPhoneActivity.ThumbnailPagerAdapter adapter = (AbsDetailPhoneActivity.ThumbnailPagerAdapter) this
                    .getAdapter();
            if(adapter != null){
                // This is the same gate as in onInterceptTouchEvent, so a touch delivered straight
                // to the pager also cannot page it while it is empty.
                if(adapter.getRealCount() == 0){
                    return false;
                }
            }else{
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return super.onTouchEvent(ev);
    }

}
