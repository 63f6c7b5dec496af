// Stands in for the class Glide 4.8.0's annotation processor generates for the app's @GlideModule (NoMemoryCacheOptions).
package com.bumptech.glide;

import android.content.Context;

import com.lge.lgworld.glide.NoMemoryCacheOptions;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
	private final NoMemoryCacheOptions appGlideModule = new NoMemoryCacheOptions();

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		appGlideModule.applyOptions(context, builder);
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		appGlideModule.registerComponents(context, glide, registry);
	}

	@Override
	public boolean isManifestParsingEnabled() {
		return appGlideModule.isManifestParsingEnabled();
	}

	@Override
	public Set<Class<?>> getExcludedModuleClasses() {
		return Collections.emptySet();
	}

	@Override
	GeneratedRequestManagerFactory getRequestManagerFactory() {
		return new GeneratedRequestManagerFactory();
	}
}
