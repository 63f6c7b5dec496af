/*
 * Base RecyclerView holder that gives each card and list item a do-nothing binding chain and
 * shared helpers: a link builder, image loading that skips blank URLs or missing views, and item
 * opening that picks an external URL, a web popup or a detail screen. The constructor leaves
 * rootView unset, so each subclass assigns it. openContents relies on that view's context being an
 * ActivityView.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lge.lgworld.framework.ActivityView;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;

public abstract class BaseContentsHolder<T> extends RecyclerView.ViewHolder
    implements HolderBinder<T>
{
    /**
     * Set by subclasses; openContents casts its context to ActivityView, so a holder attached to
     * any other context fails with ClassCastException.
     */
    protected View rootView;

    public BaseContentsHolder(View itemView)
    {
        super(itemView);
    }

    /**
     * Each holder overrides one step of this chain: bind runs bindData, bindCard and then bindItem;
     * bind without a position runs refresh, bindExtras, updateCard and then bindEmpty.
     */
    public void bind(ImageLoader loader, int type, Context context, T item)
    {
        bindData(loader, type, context, item);
    }

    public void bind(ImageLoader loader, T item)
    {
        refresh(loader, item);
    }

    public void bindData(ImageLoader loader, int type, Context context, T item)
    {
        bindCard(loader, type, context, item);
    }

    public void refresh(ImageLoader loader, T item)
    {
        bindExtras(loader, item);
    }

    public void bindCard(ImageLoader loader, int type, Context context, T item)
    {
        bindItem(loader, type, context, item);
    }

    public void bindExtras(ImageLoader loader, T item)
    {
        updateCard(loader, item);
    }

    public void bindItem(ImageLoader loader, int type, Context context, T item)
    {
    }

    public void updateCard(ImageLoader loader, T item)
    {
        bindEmpty(loader, item);
    }

    public void bindEmpty(ImageLoader loader, T item)
    {
    }

    protected Spanned buildLinkText(String text, String url)
    {
        // Text and url go into the markup unchanged; for text More and url /a the anchor's visible
        // text is a space followed by More.
        String html = "<a href=\"" + new StringBuilder(url) + "\"> " + text + "</a>";
        return Html.fromHtml(html);
    }

    protected void openDefault(Contents data)
    {
        // Uses -1 as the request code; ContentsItemHolder passes its own fixed code instead.
        openContents(data, -1);
    }

    protected void openContents(Contents contents, int requestCode)
    {
        // The first app's type is read below, so a missing or empty apps list, like a missing
        // link, opens nothing.
        if (contents == null || contents.apps == null || contents.apps.isEmpty()) {
            return;
        }

        if (contents.link == null) {
            return;
        }

        // "G" and "L" type apps open their own link
        if ("G".equalsIgnoreCase(contents.apps.get(0).type)
            || "L".equalsIgnoreCase(contents.apps.get(0).type)
            ) {
            ActivityView activity = (ActivityView) rootView.getContext();
            activity.openExternalUrl(contents.link.url);
            return;
        }

        // An item the phone does not support never reaches the detail screen; it shows a web popup
        // whose relative path ends with the first app's id.
        if(!contents.isPhoneSupportYN) {
            String phoneNotSupportUrl = "/store/webview/bill/purchase/retrieveNotPhoneSuppory.dev?applId="
                + contents.apps.get(0).appId;

            ((ActivityView) rootView.getContext()).showWebPopup(phoneNotSupportUrl);
            return;
        }

        ActivityView activity = (ActivityView) rootView.getContext();
        // In the normal case the item's summary bundle opens the detail screen, and requestCode is
        // passed through for the result.
        Bundle bundle = contents.makeBundleWithSimpleInfo();
        activity.openDetailForResult(bundle, requestCode);
    }

    protected void loadImageSized(ImageLoader loader, String url, ImageView ivResource, int width,
        int height)
    {
        // Blank URLs and absent views return early, so the loader is only called when both are
        // present.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (ivResource == null) {
            return;
        }
        loader.loadWithSize(url, ivResource, width, height);
    }

    protected void loadImage(ImageLoader loader, String url, ImageView ivResource) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (ivResource == null) {
            return;
        }

        loader.load(url, ivResource);
    }
}
