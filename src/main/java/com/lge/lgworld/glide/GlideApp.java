package com.lge.lgworld.glide;

import android.content.Context;

import com.a.a.e_2;

public final class GlideApp {
	public static com.a.a.e_2 getGlide(Context context) {
		return e_2.a(context);
	}
	public static GlideRequests getRequests(Context context) {
		return (GlideRequests) e_2.b(context);
	}
}
