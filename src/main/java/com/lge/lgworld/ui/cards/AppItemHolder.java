/*
 * Binds an app card through the genre-icon holder and then adds its download state.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;

import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.request.InstallSource;

public class AppItemHolder
extends GenreIconItemHolder {
    public AppItemHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bind(ImageLoader imageLoader, InstallSource installSource, Context context, Contents contents) {
        super.bind(imageLoader, installSource, context, contents);
        // Runs after super.bind, so any view both calls touch ends up with the download state.
        this.bindDownloadState(contents);
    }
}
