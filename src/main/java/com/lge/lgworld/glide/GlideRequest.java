package com.lge.lgworld.glide;

import android.content.Context;

import com.a.a.c.b.i;
import com.a.a.e_2;
import com.a.a.g.g;
import com.a.a.k;
import com.a.a.l;

public class GlideRequest<TranscodeType> extends k<TranscodeType> implements Cloneable {
	GlideRequest(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide,requestManager,transcodeClass,context);
	}
	@Override
	public k a(g requestOptions) {
		return applyOptions(requestOptions);
	}
	@Override
	public k a(Object o) {
		return load(o);
	}
	@Override
	public k a(String s) {
		return load(s);
	}
	// Option changes are made on a GlideOptions copy of the current options.
	public GlideRequest<TranscodeType> placeholder(int v) {
		b = (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b)).placeholderResId(v);
		return this;
	}
	public GlideRequest<TranscodeType> diskCacheStrategyRequest(i v) {
		b = (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b)).diskCacheStrategyOption(v);
		return this;
	}
	@Override
	public k b() {
		return copyRequest();
	}
	@SuppressWarnings("unchecked")
	public GlideRequest<TranscodeType> applyOptions(g requestOptions) {
		return ((GlideRequest<TranscodeType>) super.a(requestOptions));
	}
	@SuppressWarnings("unchecked")
	public GlideRequest<TranscodeType> load(Object o) {
		return ((GlideRequest<TranscodeType>) super.a(o));
	}
	@SuppressWarnings("unchecked")
	public GlideRequest<TranscodeType> load(String s) {
		return ((GlideRequest<TranscodeType>) super.a(s));
	}
	public GlideRequest<TranscodeType> dontTransform() {
		b = (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b)).dontTransform();
		return this;
	}
	public GlideRequest<TranscodeType> overrideSize(int width, int height) {
		b = (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b)).overrideSize(width, height);
		return this;
	}
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Override
	public Object clone() {
		return copyRequest();
	}
	public GlideRequest<TranscodeType> optionalFitCenter() {
		b = (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b)).optionalFitCenter();
		return this;
	}
	@SuppressWarnings("unchecked")
	public GlideRequest<TranscodeType> copyRequest() {
		return ((GlideRequest<TranscodeType>) super.b());
	}
}
