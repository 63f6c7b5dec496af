/*
 * An ImageView that clears its Glide request when it is detached from a window, a behaviour
 * AspectRatioImageView inherits; setImageDrawable only passes through.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

	/**
	 * Set by every constructor and read only on detach, to reach the application context.
	 */
	private Context context = null;

	public RecyclingImageView(Context context) {
		super(context);
		this.context = context;
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RecyclingImageView(Context context, AttributeSet attrs,
									 int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * @see android.widget.ImageView#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		// This clears the view's Glide request with the application context, before super's detach runs.
		com.lge.lgworld.glide.GlideApp.getRequests(context.getApplicationContext()).clear(RecyclingImageView.this);
		// The Glide request is cleared before the base detach, so no load is still aimed at this
		// view when it leaves the window.
		super.onDetachedFromWindow();
	}

	/**
	 * @see android.widget.ImageView#setImageDrawable(Drawable)
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}
}
