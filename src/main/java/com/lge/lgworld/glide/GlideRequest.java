/*
 * A RequestBuilder subclass whose option setters each replace requestOptions with a GlideOptions
 * that holds the current options plus one change, then return this for chaining. apply and load
 * only narrow the return type to GlideRequest.
 */
package com.lge.lgworld.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Package-private, so instances come from same-package code such as GlideRequests.as.
	 */
	GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide,requestManager,transcodeClass,context);
	}
	// Option changes are made on a GlideOptions copy of the current options.
	public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy v) {
		// If the mutable options are already a GlideOptions, they are changed directly. Otherwise
		// the current options are copied into a new GlideOptions, so later setters take the first
		// branch.
		requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions)).diskCacheStrategy(v);
		return this;
	}
	public GlideRequest<TranscodeType> override(int width, int height) {
		requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions)).override(width, height);
		return this;
	}
	public GlideRequest<TranscodeType> override(int size) {
		requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions)).override(size);
		return this;
	}
	public GlideRequest<TranscodeType> optionalFitCenter() {
		requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions)).optionalFitCenter();
		return this;
	}
	public GlideRequest<TranscodeType> dontTransform() {
		requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions)).dontTransform();
		return this;
	}
	@Override
	public GlideRequest<TranscodeType> apply(RequestOptions requestOptions) {
		// The cast holds because the base builder returns itself from apply.
		return (GlideRequest<TranscodeType>) super.apply(requestOptions);
	}
	@Override
	public GlideRequest<TranscodeType> load(String s) {
		return (GlideRequest<TranscodeType>) super.load(s);
	}
}
