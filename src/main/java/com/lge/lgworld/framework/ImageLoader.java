/*
 * Contract for loading images into an ImageView, with plain, thumbnail, placeholder and fixed-size
 * variants, plus cache clearing and a switch that pauses loading work.
 */
package com.lge.lgworld.framework;

import android.widget.ImageView;

public interface ImageLoader {
    public static final String TAG = "h";

    void clearCache();

    void load(Object urlObject, ImageView imageView);

    void loadThumbnail(Object urlObject, ImageView imageView);

    void loadWithPlaceholder(Object obj, ImageView placeHolderImageView, ImageView imageView);

    void loadWithSize(Object obj, ImageView imageView, int width, int height);

    void setPauseWork(boolean pause);
}
