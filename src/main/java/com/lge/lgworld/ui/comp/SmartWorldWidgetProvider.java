/*
 * Refreshes a home-screen widget from a server bulletin of promotions, themes and fonts. An update
 * broadcast makes onReceive look up every instance of this provider and call onUpdate. When the
 * app id and server URL are set, onUpdate enqueues a request. Its callback builds one RemoteViews:
 * a promotion flipper whose rows WidgetViewService supplies from intent extras, plus theme and
 * font sections with thumbnails and click intents. The callback then pushes that view to all
 * instances. A null result, missing setup or thrown exception shows a default layout instead, and
 * a switched-off service shows an ended message.
 */
package com.lge.lgworld.ui.comp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.SmartBulletinInfos;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.glide.GlideApp;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.TextUtil;

public class SmartWorldWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "SmartWorldWidgetProvider";


    /* ------------------------------------------------------------------------ */
    /* ------------------------------AppWidgetProvider ------------------------- */
    /* ------------------------------------------------------------------------ */

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts to their callbacks. The branch
        // below also rebuilds every instance on an update action, whether or not ids came with the
        // intent.
        super.onReceive(context, intent);
        LogUtil.logInfo(TAG, "onReceive()");

        // Ids are read fresh from the manager rather than from the intent extras, so every placed
        // instance of this provider is refreshed, not just the ones named in the broadcast.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), SmartWorldWidgetProvider.class.getName());

            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }


    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtil.logInfo(TAG, "onUpdate()");
        // The final updates go through this component name, so every instance of the provider gets
        // the same views regardless of which ids were passed in.
        ComponentName thisWidget = new ComponentName(context, SmartWorldWidgetProvider.class);
        try {

            // This cast needs the application object to implement ComponentProvider. A
            // ClassCastException here is caught below and ends in the default layout.
            AppManager appManager = ((ComponentProvider) context.getApplicationContext()).getAppManager();

            // The remote fetch happens only when an app manager exists with a non-empty app id and
            // server URL. Otherwise the else branch shows the default layout straight away.
            Boolean isUpdate = (appManager != null && !TextUtil.isEmpty(appManager.getAppId()) && !TextUtil.isEmpty(appManager.getServerUrl()));

            if (isUpdate) {

                String path = "/store/apis/externalApi/smartBulletinApi/pmt?isShowAllType=Y";

                // The response body is parsed into SmartBulletinInfos, which is what the callback
                // below receives.
                final ApiRequest r = ApiRequest.forPath(path, SmartBulletinInfos.class);
                final RequestWrapper requestWrapper = new RequestWrapper(r);

                ((ComponentProvider) context.getApplicationContext()).getRequestQueue().enqueueWithCallback(requestWrapper, new ResultCallback<SmartBulletinInfos>() {

                    // The error argument is not inspected. Any non-null result is rendered, and a
                    // null result from any cause falls to the default layout.
                    @Override
                    public void onResult(SmartBulletinInfos result, Exception error) {
                        if (result != null) {

                            // Image paths from the server are relative, so each one is prefixed
                            // with the scheme and image host. For example, "/a/PID7/b.png" becomes
                            // the HTTP scheme plus the host plus "/a/PID7/b.png".
                            final String serverUrl = UrlScheme.HTTP + ServerUrl.getImageHost();
                            // A single RemoteViews collects every section and is pushed once at
                            // the end. Thumbnail targets also hold this same object.
                            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.smartbulletin_widget);

                            // A false service flag shows only the ended message; none of the
                            // promotion, theme or font data is applied.
                            if (result.isServiceFlag == false) {
                                showServiceEnded(context, appWidgetManager, thisWidget);

                            } else {

                                /* promotion*/
                                if (result.promotionInfos != null) {

                                    // With no promotion items, the flipper gets no adapter or
                                    // click template and keeps its layout default.
                                    if (result.promotionInfos.promotioniitems != null && result.promotionInfos.promotioniitems.size() > 0) {
                                        // Six parallel arrays share one index, so item i's image,
                                        // link, type, pid, title and colour all sit at position i.
                                        Intent svcIntent = new Intent(context, WidgetViewService.class);

                                        int count = result.promotionInfos.promotioniitems.size();

                                        String[] imageUrls = new String[count];
                                        String[] linkUrls = new String[count];
                                        String[] type = new String[count];
                                        String[] pid = new String[count];
                                        String[] title = new String[count];
                                        int[] color = new int[count];

                                        for (int i = 0; i < count; i++) {
                                            imageUrls[i] = serverUrl + result.promotionInfos.promotioniitems.get(i).imgUrl;
                                            linkUrls[i] = result.promotionInfos.promotioniitems.get(i).url;
                                            type[i] = result.promotionInfos.promotioniitems.get(i).type;
                                            pid[i] = result.promotionInfos.promotioniitems.get(i).pid;
                                            title[i] = result.promotionInfos.promotioniitems.get(i).title;
                                            color[i] = result.promotionInfos.promotioniitems.get(i).color;

                                        }

                                        // These extra keys must match those read in
                                        // PromotionViewsFactory's constructor, which indexes every
                                        // array by the "size" count.
                                        svcIntent.putExtra("image", imageUrls);
                                        svcIntent.putExtra("url", linkUrls);
                                        svcIntent.putExtra("size", count); // size
                                        svcIntent.putExtra("type", type);
                                        svcIntent.putExtra("pid", pid);
                                        svcIntent.putExtra("title", title);
                                        svcIntent.putExtra("color", color);

                                        // The flipper's rows come from WidgetViewService, which
                                        // receives this intent and its extras.
                                        rv.setRemoteAdapter(R.id.view_flipper, svcIntent);

                                        // This template supplies the action and target activity.
                                        // Each row adds its own extras through a fill-in intent
                                        // set in WidgetViewService.getViewAt.
                                        Intent clickIntent = new Intent("com.lge.lgworld.intent.action.VIEW");
                                        PendingIntent pendingMainIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        rv.setPendingIntentTemplate(R.id.view_flipper, pendingMainIntent);
                                    }
                                } // if (result.promotionInfos != null)


                                /*theme */
                                if (result.themeInfos != null && result.themeInfos.contents != null && result.themeInfos.contents.size() > 0) {

                                    // The section title and category come from the first content
                                    // item only, and are applied to the whole theme section.
                                    String categoryName = result.themeInfos.contents.get(0).category;
                                    if (categoryName != null) {
                                        rv.setTextViewText(R.id.hometheme_title, categoryName);
                                        //스크린리더 추가
                                        rv.setContentDescription(R.id.theme_preview1, categoryName + context.getString(R.string.lgsw_server_2015309));
                                        rv.setContentDescription(R.id.theme_preview2, categoryName + context.getString(R.string.lgsw_server_2015309));
                                    }

                                    String categoryId = result.themeInfos.contents.get(0).categoryId;
                                    // The icon is replaced only when the id is exactly "116"; any
                                    // other id leaves the layout's icon.
                                    if (categoryId != null && categoryId.equals("116")) {
                                        rv.setImageViewResource(R.id.hometheme_icon, R.drawable.category_s_hometheme);
                                    }


                                    if (categoryId != null) {
                                        setCategoryClickIntent(context, rv, R.id.hometheme_title, categoryId);
                                    }

                                    // The slot count caps the previews. With five contents, only
                                    // indexes 0 and 1 are filled and the loop breaks at 2.
                                    int[] themePreviewResIds = new int[]{R.id.theme_preview1, R.id.theme_preview2};

                                    for (int index = 0; index < result.themeInfos.contents.size(); index++) {
                                        if (index == themePreviewResIds.length) {
                                            break;
                                        }

                                        Contents content = result.themeInfos.contents.get(index);
                                        String thumbnailUrl = serverUrl + content.imgUrl;
                                        // The load is asynchronous. Glide pushes the bitmap to the
                                        // widget ids later, through its own target.
                                        loadThumbnailInto(context, rv, appWidgetIds, themePreviewResIds[index], thumbnailUrl);

                                        // An image path with no "PID" segment yields an empty pid,
                                        // which is still set on the click intent.
                                        String pid = extractPid(content.imgUrl);
                                        setDetailClickIntent(context, rv, themePreviewResIds[index], pid);
                                    }


                                } // if (result.themeInfos != null)


                                /*font*/
                                if (result.fontInfos != null && result.fontInfos.contents != null && result.fontInfos.contents.size() > 0) {

                                    // The font section mirrors the theme section, but has four
                                    // preview slots and no icon swap.
                                    String categoryName = result.fontInfos.contents.get(0).category;
                                    if (categoryName != null) {
                                        rv.setTextViewText(R.id.font_title, categoryName);
                                        //스크린리더 추가
                                        rv.setContentDescription(R.id.font_preview1, categoryName + context.getString(R.string.lgsw_server_2015309));
                                        rv.setContentDescription(R.id.font_preview2, categoryName + context.getString(R.string.lgsw_server_2015309));
                                        rv.setContentDescription(R.id.font_preview3, categoryName + context.getString(R.string.lgsw_server_2015309));
                                        rv.setContentDescription(R.id.font_preview4, categoryName + context.getString(R.string.lgsw_server_2015309));
                                    }


                                    String categoryId = result.fontInfos.contents.get(0).categoryId;
                                    if (categoryId != null) {
                                        setCategoryClickIntent(context, rv, R.id.font_title, categoryId);
                                    }

                                    // The theme section's array name is reused here for the four
                                    // font slots. For example, six font contents fill four slots,
                                    // and the loop stops at index 4.
                                    int[] themePreviewResIds = new int[]{R.id.font_preview1, R.id.font_preview2, R.id.font_preview3, R.id.font_preview4};

                                    for (int index = 0; index < result.fontInfos.contents.size(); index++) {
                                        if (index == themePreviewResIds.length) {
                                            break;
                                        }

                                        Contents content = result.fontInfos.contents.get(index);
                                        String thumbnailUrl = serverUrl + content.imgUrl;
                                        loadThumbnailInto(context, rv, appWidgetIds, themePreviewResIds[index], thumbnailUrl);

                                        String pid = extractPid(content.imgUrl);
                                        setDetailClickIntent(context, rv, themePreviewResIds[index], pid);

                                    }
                                } // if (result.fontInfos != null)


                                // Text, click intents and the flipper adapter take effect with
                                // this update. Thumbnails arrive separately as each Glide load
                                // completes.
                                appWidgetManager.updateAppWidget(thisWidget, rv);
                            }

                        } else {
                            // A null result lands here, so a failed request shows the default
                            // layout.
                            showDefaultWidget(context, appWidgetManager, thisWidget);
                        }
                    }
                });

            } else {
                showDefaultWidget(context, appWidgetManager, thisWidget);
            }
        } catch (Exception e) {

            // Any exception thrown while setting up or enqueuing the request falls back to the
            // default layout.
            e.printStackTrace();
            showDefaultWidget(context, appWidgetManager, thisWidget);
        }
    }


    /* ------------------------------------------------------------------------ */
    /* ------------------------------- private  functions  -------------------- */
    /* ------------------------------------------------------------------------ */

    private PendingIntent createViewPendingIntent(Context context) {
        // This is a plain launch with the custom VIEW action, no extras and request code 0.
        Intent clickIntent = new Intent("com.lge.lgworld.intent.action.VIEW");
        return PendingIntent.getActivity(context, 0, clickIntent, 0);
    }


    /**
     * Splits the path on "/" and returns the first segment that starts with "PID", with case
     * counting. For example, "/img/PID0001/t.png" gives "PID0001". A path with no such segment
     * returns "".
     */
    private String extractPid(String url) {

        final String PID_PREFIX = "PID";

        String tmp[] = url.split("/");
        for (String s : tmp) {
            if (s.startsWith(PID_PREFIX)) {
                return s;
            }
        }
        return "";
    }


    /**
     * Makes the whole default layout open the app, then resets the first-run setting. This runs
     * for a null result, for missing setup and for any caught exception.
     */
    private void showDefaultWidget(Context context, AppWidgetManager appWidgetManager, ComponentName thisWidget) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.smartbulletin_widget_default);
        PendingIntent pendingIntent = createViewPendingIntent(context);
        rv.setOnClickPendingIntent(R.id.widget_default, pendingIntent);
        appWidgetManager.updateAppWidget(thisWidget, rv);

        AppSettings.getInstance().resetFirstRun();

    } // private void showDefaultWidget()

    /**
     * Opens a category screen. The receiver extra selects the category handler, and CATEGORY_ID
     * carries the id.
     */
    private void setCategoryClickIntent(Context context, RemoteViews rv, int resId, String param) {
        Intent clickIntent = new Intent("com.lge.lgworld.intent.action.VIEW");
        clickIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_CATEGORY");
        clickIntent.putExtra("CATEGORY_ID", param);
        // Each view uses its resource id as the request code. PendingIntents that differ only in
        // extras count as the same one, so a shared request code would let FLAG_UPDATE_CURRENT
        // overwrite earlier views' extras.
        PendingIntent pendingMainIntent = PendingIntent.getActivity(context, resId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(resId, pendingMainIntent);
    }

    /**
     * Opens a detail screen for the pid in APP_PID, using the same per-view request code scheme as
     * the category intent.
     */
    private void setDetailClickIntent(Context context, RemoteViews rv, int resId, String param) {
        Intent clickIntent = new Intent("com.lge.lgworld.intent.action.VIEW");
        clickIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL");
        clickIntent.putExtra("APP_PID", param);
        PendingIntent pendingMainIntent = PendingIntent.getActivity(context, resId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(resId, pendingMainIntent);
    }


    /**
     * Loads one rounded thumbnail into a widget slot. Glide decodes it as a bitmap and its
     * AppWidgetTarget pushes the result to the given widget ids.
     */
    private void loadThumbnailInto(Context context, RemoteViews rv, int[] appWidgetIds, int resId, String thumbnailUrl) {

        final int roundCorner;
        AppWidgetTarget target;

        // If Glide rejects the target arguments, the error is logged and this slot keeps its
        // layout default, while the rest of the widget still renders.
        try {
            target = new AppWidgetTarget(context, resId, rv, appWidgetIds);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, e.getMessage());
            return;
        }

        // The corner radius comes from a dimension resource, converted to pixels for
        // RoundedCorners.
        roundCorner = context.getResources().getDimensionPixelSize(R.dimen.wiget_thumbnail_round_corner);

        GlideApp.getRequests(context).asBitmap().load(thumbnailUrl).apply(new RequestOptions().transforms(new Transformation[]{new RoundedCorners(roundCorner)})).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
    }

    /**
     * Widget Default Layout
     */
    private void showServiceEnded(Context context, AppWidgetManager appWidgetManager, ComponentName thisWidget) {
        // Unlike showDefaultWidget, this version replaces the text but attaches no click intent
        // and leaves the first-run setting alone.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.smartbulletin_widget_default);
        rv.setTextViewText(R.id.widget_default_text, context.getString(R.string.service_has_ended));
        appWidgetManager.updateAppWidget(thisWidget, rv);
    }
}
