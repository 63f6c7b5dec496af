/*
 * Sets outline and elevation animation on a view through ViewOutlineProvider and
 * StateListAnimator, both added in Lollipop. One helper gives the view a rectangular outline from
 * its bounds. Another loads the animator named by the stateListAnimator attribute of the view's
 * XML or style. The third builds a default animator that changes elevation with drawable state.
 */
package com.lge.lgdynamicactionbarex;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline and elevation helpers for AppBarLayout from Lollipop on. The design library's own
 * ViewUtilsLollipop is package-private.
 */
class ViewUtilsLollipop {

    /**
     * Attribute array for obtainStyledAttributes; index 0 of the TypedArray is stateListAnimator.
     */
    private static final int[] STATE_LIST_ANIM_ATTRS = new int[] {android.R.attr.stateListAnimator};

    static void setBoundsViewOutlineProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    static void setStateListAnimatorFromAttrs(View view, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        final Context context = view.getContext();
        final TypedArray a = context.obtainStyledAttributes(attrs, STATE_LIST_ANIM_ATTRS,
                defStyleAttr, defStyleRes);
        try {
            // When the attribute is absent, the view keeps its current animator; the finally block
            // recycles the TypedArray even if loading fails.
            if (a.hasValue(0)) {
                StateListAnimator sla = AnimatorInflater.loadStateListAnimator(context,
                        a.getResourceId(0, 0));
                view.setStateListAnimator(sla);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * No elevation while the bar is collapsible but not collapsed, the given elevation otherwise;
     * the states are the two that AppBarLayout.onCreateDrawableState adds.
     */
    static void setDefaultAppBarLayoutStateListAnimator(final View view, final float elevation) {
        final int dur = view.getResources()
                .getInteger(android.support.design.R.integer.app_bar_elevation_anim_duration);

        final StateListAnimator sla = new StateListAnimator();

        // State sets are tried in order and the first match wins, so this more specific set must
        // come before the enabled-only one.
        sla.addState(new int[]{android.R.attr.enabled, 33620050, -33620049},
                ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(dur));

        sla.addState(new int[]{android.R.attr.enabled},
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(dur));

        // An empty set matches any state left over, such as disabled, and drops elevation to 0 at
        // once.
        sla.addState(new int[0],
                ObjectAnimator.ofFloat(view, "elevation", 0).setDuration(0));

        view.setStateListAnimator(sla);
    }
}
