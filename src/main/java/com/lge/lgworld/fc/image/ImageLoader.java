/*
 * Implements the framework ImageLoader interface on top of Glide, through GlideApp, as a single
 * shared instance. getInstance rebinds that instance to the caller's Context on every call, and
 * every later request uses whichever context was stored last. Each load variant returns silently
 * on an empty URL or a missing view, turns a URL without an http or https prefix into one on the
 * image host, logs it, then builds a Glide request with its own sizing and caching options.
 * loadWithPlaceholder also renders a RenderScript-blurred copy of the bitmap into a second view.
 */
package com.lge.lgworld.fc.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.glide.GlideApp;
import com.lge.lgworld.lib.util.LogUtil;

import java.io.ByteArrayOutputStream;

public class ImageLoader implements com.lge.lgworld.framework.ImageLoader {

    public static final String TAG2 = "a";

    /**
     * Overwritten by every getInstance call. The loadWithPlaceholder callback reads this field
     * when the bitmap arrives, not when the request was made.
     */
    private Context context;

    private static ImageLoader INSTANCE = new ImageLoader();

    public static final synchronized ImageLoader getInstance(Context context) {
        INSTANCE.setContext(context);
        return INSTANCE;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void clearCache() {
        // Clears only Glide's memory cache. Files in the disk cache stay.
        GlideApp.getGlide(context).clearMemory();
    }

    @Override
    public void load(Object urlObject, ImageView imageView) {
        // A non-String argument throws ClassCastException here.
        String url = (String) urlObject;

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // A url containing either prefix anywhere is used as is. Anything else is treated as a path
        // on the image host.
        if (!url.contains(UrlScheme.HTTP.getPrefix()) && !url.contains(UrlScheme.HTTPS.getPrefix())){
            url = UrlScheme.HTTP + ServerUrl.getImageHost() + url;
        }

        LogUtil.logDebug(TAG2,"path=" + url);

        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded resource on disk.
        GlideApp.getRequests(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .optionalFitCenter()
                .into(imageView);
    }

    /**
     * @param width     Original Resource Width, 0보다 커야 함(0 이하인 경우, 기본 load()함수로 대체)
     * @param height    Original Resource height, 0보다 커야 함(0 이하인 경우, 기본 load()함수로 대체)
     */
    @Override
    public void loadWithSize(Object urlObject, ImageView imageView, int width, int height) {

        // Both sizes must be positive. For example, width 300 with height 0 falls back to load
        // with no size override.
        if (width > 0 && height > 0) {
            loadResized((String) urlObject, imageView, width, height);
        } else {
            load((String) urlObject, imageView);
        }
    }

    @Override
    public void loadWithPlaceholder(Object urlObject, final ImageView placeHolderImageView, final ImageView imageView) {

        String url = (String) urlObject;

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (placeHolderImageView == null) {
            return;
        }

        if (!url.contains(UrlScheme.HTTP.getPrefix()) && !url.contains(UrlScheme.HTTPS.getPrefix())){
            url = UrlScheme.HTTP + ServerUrl.getImageHost() + url;
        }

        LogUtil.logDebug(TAG2,"path=" + url);

        // SimpleTarget's no-argument constructor asks for the original size. No disk cache
        // strategy is set here, so Glide's default applies.
        GlideApp.getRequests(context)
                .asBitmap()
                .load(url)
                .optionalFitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // The sharp bitmap goes to imageView and the blurred copy to
                        // placeholderImageView. A null resource leaves both views unchanged.
                        if (resource != null) {
                            placeHolderImageView.setImageBitmap(blurBitmap(context, resource));
                            imageView.setImageBitmap(resource);
                        }

                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmap(Context context, Bitmap bitmap) {

        Bitmap blurredBitmap = bitmap;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The PNG round trip produces a separate ARGB_8888 bitmap, so the blur writes into the
            // copy while the original in imageView stays sharp.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapByteArray = stream.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            blurredBitmap = BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length, options);

            RenderScript rs = RenderScript.create(context);

            Allocation overlayAlloc = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation outAlloc = Allocation.createTyped(rs, overlayAlloc.getType());

            // U8_4 matches ARGB_8888's four bytes per pixel. ScriptIntrinsicBlur accepts radii up
            // to 25, so 5f is in range.
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            theIntrinsic.setRadius(5f);

            theIntrinsic.setInput(overlayAlloc);
            theIntrinsic.forEach(outAlloc);

            outAlloc.copyTo(blurredBitmap);

            // A new RenderScript context and set of allocations are created and released on every
            // call.
            theIntrinsic.destroy();
            outAlloc.destroy();
            overlayAlloc.destroy();
            rs.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return blurredBitmap;
    }

    /**
     * @param width     Original Resource Width, 0보다 커야함
     * @param height    Original Resource height, 0보다 커야함
     */
    public void loadResized(String url, ImageView imageView, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (!url.contains(UrlScheme.HTTP.getPrefix()) && !url.contains(UrlScheme.HTTPS.getPrefix())) {
            url = UrlScheme.HTTP + ServerUrl.getImageHost() + url;
        }

        LogUtil.logDebug(TAG2,"path=" + url);

        GlideApp.getRequests(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .optionalFitCenter()
                .into(imageView);
    }

    @Override
    public void setPauseWork(boolean pause) {
        if (pause) {
            // Pausing or resuming applies to the request manager of the currently stored context.
            GlideApp.getRequests(context).pauseRequests();
        } else {
            GlideApp.getRequests(context).resumeRequests();
        }
    }

    @Override
    public void loadThumbnail(Object urlObject, ImageView imageView) {
        String url = (String) urlObject;

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (!url.contains(UrlScheme.HTTP.getPrefix()) && !url.contains(UrlScheme.HTTPS.getPrefix())){
            url = UrlScheme.HTTP + ServerUrl.getImageHost() + url;
        }

        LogUtil.logDebug(TAG2,"path=" + url);

        // Same options as loadResized, with the override fixed at the original size.
        GlideApp.getRequests(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL) // 원본 사이즈
                .optionalFitCenter()
                .into(imageView);
    }
}
