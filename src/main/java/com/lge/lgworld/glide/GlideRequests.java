package com.lge.lgworld.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.d.h;
import com.a.a.d.m;
import com.a.a.e_2;
import com.a.a.g.g;
import com.a.a.k;
import com.a.a.l;

public class GlideRequests extends l {
	public GlideRequests(e_2 glide, h lifecycle, m requestManagerTreeNode, Context context) {
		super(glide,lifecycle,requestManagerTreeNode,context);
	}
	@Override
	public k a(Class resourceClass) {
		return asType(resourceClass);
	}
	@Override
	public k a(String string) {
		return load(string);
	}
	@Override
	protected void a(g defaultOptions) {
		super.a(!(defaultOptions instanceof GlideOptions) ? new GlideOptions().applyOptions(defaultOptions) : defaultOptions);
	}
	@SuppressWarnings("unchecked")
	public GlideRequest<Drawable> load(String string) {
		return ((GlideRequest) super.a(string));
	}
	public <ResourceType> GlideRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
		return new GlideRequest<>(a, this, resourceClass, b);
	}
	@Override
	public k f() {
		return asBitmap();
	}
	@Override
	public k g() {
		return asDrawable();
	}
	@SuppressWarnings("unchecked")
	public GlideRequest<Bitmap> asBitmap() {
		return ((GlideRequest) super.f());
	}
	@SuppressWarnings("unchecked")
	public GlideRequest<Drawable> asDrawable() {
		return ((GlideRequest) super.g());
	}
}
