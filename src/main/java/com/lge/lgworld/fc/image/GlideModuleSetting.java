/*
 * Sets Glide's global defaults: images decode as ARGB_8888, a memory LRU cache is sized from the
 * VM heap limit, and a 50 MiB disk LRU cache lives in an "image_cache" folder under the app's
 * files directory. registerComponents adds nothing to the registry.
 */
package com.lge.lgworld.fc.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.lge.lgworld.lib.util.LogUtil;

/**
 * Glide 라이브러리 글로벌 설정 클래스
 */
public class GlideModuleSetting implements GlideModule {

    private static final int DEFAULT_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * Computed once, at class load. Example: a 256 MiB max heap (268435456 bytes) times 0.07 gives
     * 18790481.92, rounded to 18790482 bytes.
     */
    private static final int RAM_CACHE_MAX_SIZE = Math.round(0.07f * Runtime.getRuntime().maxMemory()); // 전체 메모리 크기 * 7%
    public static final String DISK_CACHE_DIRECTORY_NAME = "image_cache";

    public GlideModuleSetting() {
        super();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        LogUtil.logDebug("glide", "glide ram cache max size : "+RAM_CACHE_MAX_SIZE);
        builder.setMemoryCache(new LruResourceCache(RAM_CACHE_MAX_SIZE));
        // The cache sits under getFilesDir(), not the cache directory, and is capped at
        // DEFAULT_DISK_CACHE_SIZE bytes.
        builder.setDiskCache(new DiskLruCacheFactory(context.getFilesDir().getAbsolutePath(), DISK_CACHE_DIRECTORY_NAME, DEFAULT_DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
