package com.lge.lgworld.fc.image;

import android.content.Context;

import com.a.a.c.b.b.d;
import com.a.a.c.b.b.g;
import com.a.a.c.b_2;
import com.a.a.e.c;
import com.a.a.e_2;
import com.a.a.f_2;
import com.a.a.j;
import com.lge.lgworld.lib.util.LogUtil;

/**
 * Glide 라이브러리 글로벌 설정 클래스
 */
public class GlideModuleSetting implements c {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * Computed once at class load from the heap limit; for example, a 256 MB limit gives about
     * 18,790,482 bytes.
     */
    private static final int RAM_CACHE_MAX_SIZE = Math.round(0.07f * Runtime.getRuntime().maxMemory()); // 전체 메모리 크기 * 7%
    public static final String DISK_CACHE_DIRECTORY_NAME = "image_cache";

    public GlideModuleSetting() {
        super();
    }

    @Override
    public void applyOptions(Context context, f_2 builder) {
        builder.a(b_2.PREFER_ARGB_8888);
        LogUtil.logDebug("glide", "glide ram cache max size : "+RAM_CACHE_MAX_SIZE);
        builder.a(new g(RAM_CACHE_MAX_SIZE));
        // The disk cache directory lives under the app's internal files directory.
        builder.a(new d(context.getFilesDir().getAbsolutePath(), DISK_CACHE_DIRECTORY_NAME, DEFAULT_DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, e_2 glide, j registry) {

    }
}
