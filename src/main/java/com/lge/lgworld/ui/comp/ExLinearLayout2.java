/*
 * LinearLayout that decides, during a drag, whether to take touch events away from its children.
 * Each move is classified by the total distance covered since the last ACTION_DOWN. A mostly
 * horizontal drag is intercepted, so the children stop getting the gesture. A vertical drag, or
 * one with equal distances, is passed on to the children. Down and every other action except move
 * and cancel are left to the LinearLayout default.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lge.lgworld.lib.util.DebugPrint;

public class ExLinearLayout2 extends LinearLayout {

	private boolean m_bIsRightLeftMove = false;
	private boolean m_bIsUpDownMove = false;
	
    private float mLastTouchX;
    private float mLastTouchY;
    private float mStartTouchX;
    private float mStartTouchY;
    private float mPosX;
    private float mPosY;

    
	public ExLinearLayout2(Context a_oContext) {
        super(a_oContext);
    }

	public ExLinearLayout2(Context a_oContext, AttributeSet a_oAttributeSet) {
        super(a_oContext, a_oAttributeSet);
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent a_oMotionEvent) {

        final int action     = a_oMotionEvent.getAction();
        final float x        = a_oMotionEvent.getX();
        final float y        = a_oMotionEvent.getY();

        // Starts as true. ACTION_CANCEL keeps this value and returns it.
        boolean  bIsHandled = true;

        switch (action) {
            // The start point is recorded before falling into the default branch, so later moves
            // are measured from here.
            case MotionEvent.ACTION_DOWN: {
                mLastTouchX = x;
                mLastTouchY = y;
                mStartTouchX = x;
                mStartTouchY = y;

                // falls through to the default handling
            }

            default:
            	bIsHandled = super.onInterceptTouchEvent(a_oMotionEvent);
            	break;

            // x and y are this view's local coordinates. Each move also updates the last-touch
            // point and the running mPosX/mPosY.
            case MotionEvent.ACTION_MOVE: {

                final float dx   = x - mLastTouchX;
                final float dy   = y - mLastTouchY;

                mPosX   += dx;
                mPosY   += dy;

                mLastTouchX = x;
                mLastTouchY = y;
				// The comparison uses the total offset from the down point, not the last step.
				// From (0,0) to (30,10), 10 < 30 counts as horizontal and the method returns true.
				// Equal offsets fall to the vertical branch because the test is strict.
				if(Math.abs(mLastTouchY - mStartTouchY) < Math.abs(mLastTouchX - mStartTouchX)) {
                	m_bIsRightLeftMove = true;
					m_bIsUpDownMove = false;
                }
                else {
                	m_bIsRightLeftMove = false;
					m_bIsUpDownMove = true;
                	// Returning false leaves the move with the children.
                	bIsHandled = false;
                }
				
				DebugPrint.print("LG_WORLD", "ExScrollView m_bIsRightLeftMove : " + m_bIsRightLeftMove);
				DebugPrint.print("LG_WORLD", "ExScrollView m_bIsUpDownMove : " + m_bIsUpDownMove);
                break;
            }

            case MotionEvent.ACTION_CANCEL :
                break;
        }       
        return bIsHandled;
    }
	
}
