package com.lge.lgworld.framework;

import android.widget.ImageView;

public interface ImageLoader {
    public static final String TAG = "h";

    void clearCache();

    void load(Object obj, ImageView imageView);

    void loadThumbnail(Object obj, ImageView imageView);

    void loadWithPlaceholder(Object obj, ImageView imageView, ImageView imageView2);

    void loadWithSize(Object obj, ImageView imageView, int i, int i2);

    void setPauseWork(boolean pause);
}
