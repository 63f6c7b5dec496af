/*
 * Static shortcuts to the Glide singleton and to a context's request manager, cast to
 * GlideRequests.
 */
package com.lge.lgworld.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideApp {
	public static Glide getGlide(Context context) {
		return Glide.get(context);
	}
	public static GlideRequests getRequests(Context context) {
		return (GlideRequests) Glide.with(context);
	}
}
