/*
 * Registers an app-level Glide module whose only change is to turn off manifest module parsing.
 */
package com.lge.lgworld.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class NoMemoryCacheOptions extends AppGlideModule {
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
