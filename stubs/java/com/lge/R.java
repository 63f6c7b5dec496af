// Stands in for LG's framework resources (com.lge.R): the styleables the LG action bar reads, in its index order, over the support library's and the platform's matching attributes.
package com.lge;

public final class R {
	public static final class styleable {
		public static final int[] AppBarLayout = {android.R.attr.background, android.R.attr.touchscreenBlocksFocus, android.R.attr.keyboardNavigationCluster, android.support.design.R.attr.elevation, android.support.design.R.attr.expanded, android.support.design.R.attr.toolbarId};
		public static final int[] AppBarLayout_Layout = {android.support.design.R.attr.layout_scrollFlags, android.support.design.R.attr.layout_scrollInterpolator};
		public static final int[] CollapsingTextHelper = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor};
		public static final int[] ScrollingViewBehavior_Layout = {android.support.design.R.attr.behavior_overlapTop};
	}
}
