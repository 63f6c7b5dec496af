/*
 * A RequestManager subclass that makes every request builder a GlideRequest and every default
 * option set a GlideOptions. That lets the casts in load and asBitmap, and GlideRequest's
 * instanceof checks, see these subclasses.
 */
package com.lge.lgworld.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
	public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
		super(glide,lifecycle,requestManagerTreeNode,context);
	}
	@Override
	public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
		// Glide builds load and asBitmap requests through as, so both come back as GlideRequest.
		return new GlideRequest<>(glide, this, resourceClass, context);
	}
	@Override
	protected void setRequestOptions(RequestOptions defaultOptions) {
		// Defaults that are not already GlideOptions are copied into a new GlideOptions before
		// being stored.
		super.setRequestOptions(!(defaultOptions instanceof GlideOptions) ? new GlideOptions().apply(defaultOptions) : defaultOptions);
	}
	@Override
	public GlideRequest<Drawable> load(String string) {
		return (GlideRequest<Drawable>) super.load(string);
	}
	@Override
	public GlideRequest<Bitmap> asBitmap() {
		return (GlideRequest<Bitmap>) super.asBitmap();
	}
}
