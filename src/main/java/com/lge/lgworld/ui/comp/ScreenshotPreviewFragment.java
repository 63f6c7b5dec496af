/*
 * Builds the preview area of a detail screen. When the first app's type is "T" it shows the
 * inherited ringtone player; otherwise it shows a scrolling row of screenshots, with a video tile
 * in front when the preview is a YOUTUBE link and the country code is not CN. The row is built
 * right-to-left when the layout direction is RTL. Each screenshot gets a ScreenshotHolder stored
 * as its view tag, and images are loaded through the host activity with ScreenshotImageSettings
 * carrying the sizes read in onAttach. A tap opens the screenshot viewer at that image or opens
 * the video link. clearPreview followed by loadPreview rebuilds the row.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.lib.util.ScreenshotViewParcelable;
import com.lge.lgworld.lib.util.ScreenshotImageSettings;
import com.lge.lgworld.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotPreviewFragment extends RingtoneFragment implements View.OnClickListener, ScreenshotImageSettings.Listener {

    /**
     * Pixel sizes read from resources in onAttach and copied into every ScreenshotImageSettings.
     */
    private int previewHeight;
    private int previewWidth;
    private int previewLongWidth;
    /**
     * index is the screenshot's order among added screenshots, which becomes the viewer's starting
     * position; path is its image URL.
     */
    class ScreenshotHolder {
        RelativeLayout layout;
        ImageView screenshotImage;
        ImageView defaultImage;
        Bitmap bitmap;
        String path;
        int index;
    }
    /**
     * The video preview's area and link, set when the preview has a video. The video opens
     * outside this screen, so player stays null and there is nothing to pause.
     */
    public View playerArea;
    public String videoUrl;
    public MediaPlayer player;
    /**
     * Set by the host before clearPreview and loadPreview.
     */
    public boolean reloadRequested;
    /**
     * Holders in the order they were added; onClick builds the viewer's path list from it, so its
     * order must match each holder's index.
     */
    private List<ScreenshotHolder> items = new ArrayList<ScreenshotHolder>();
    /**
     * Left-to-right build. When the video tile is shown, screenshot 0 is skipped here and used as
     * the tile's thumbnail, and the remaining images are inserted one slot later. Example: a video
     * and screenshots [a, b, "", c] give video, b (order 0), c (order 1); without a video the
     * result is a, b, c with orders 0, 1, 2. Empty URLs never get a tile.
     */
    private void addPreviews(final ViewGroup vg) {

        int maxIndex = contentInfo.screenshots.size();
        boolean isVideoPreviewAdded = false;
        int index = 1;
        int orderIndex = 0;
        if (!TextUtil.isEmpty(contentInfo.preview.type) && "YOUTUBE".equalsIgnoreCase(contentInfo.preview.type) && !AppSettings.getInstance().getCountryCode().equalsIgnoreCase("CN")
                && !TextUtil.isEmpty(contentInfo.preview.url)) {
            addVideoPreview(vg, orderIndex);
            isVideoPreviewAdded = true;
        } else if (!contentInfo.screenshots.isEmpty() && !TextUtil.isEmpty(contentInfo.screenshots.get(0))) {
            addScreenshot(vg, contentInfo.screenshots.get(0), orderIndex++, false);
        }
        // the first screenshot is either shown above or serves as the video thumbnail
        for (int i = index; i < maxIndex; i++) {
            if (!TextUtil.isEmpty(contentInfo.screenshots.get(i))) {
                addScreenshot(vg, contentInfo.screenshots.get(i), orderIndex++, isVideoPreviewAdded);
            }
        }
    }

    private void addVideoPreview(final ViewGroup vg, final int index) {
        playerArea = inflater.inflate(R.layout.detail_preview_video, null);
        videoUrl = contentInfo.preview.url;
        // The URL travels as the view tag, and onClick reads it back from there.
        playerArea.setTag(R.id.resource_tag, videoUrl);
        playerArea.setOnClickListener(this);
        playerArea.findViewById(R.id.youtubeLayout).setVisibility(View.VISIBLE);
        vg.addView(playerArea, index);
    }

    private void addScreenshot(final ViewGroup vg, final String url, final int index, boolean isVideoPreviewAdded) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.detail_preview_image, null);
        // orderIndex counts screenshots only, so with a video in front the view position is
        // shifted by one, while the holder index stays aligned with items.
        vg.addView(rl, isVideoPreviewAdded ? index + 1 : index);
        ScreenshotHolder s = new ScreenshotHolder();
        s.index = index;
        s.layout = rl;
        s.bitmap = null;
        s.defaultImage = (ImageView) rl.findViewById(R.id.screenshotDefaultImageView);
        s.screenshotImage = (ImageView) rl.findViewById(R.id.screenshotImageView);
        s.path = url;
        items.add(s);
        rl.setTag(R.id.resource_tag, s);
        rl.setOnClickListener(this);
    }

    /**
     * RTL build: screenshots from last down to 1 come first, then the video or screenshot 0, so
     * with END gravity the first item ends up at the right edge. Example: [a, b, c] with no video
     * adds c, b, a with orders 0, 1, 2, and items matches that order.
     */
    private void addPreviewsReversed(final ViewGroup vg) {

        int maxIndex = contentInfo.screenshots.size() - 1;
        int index = maxIndex;
        int orderIndex = 0;

        for (int i = index; i > 0; i--) {
            if (!TextUtil.isEmpty(contentInfo.screenshots.get(i))) {
                addScreenshot(vg, contentInfo.screenshots.get(i), orderIndex++, false);
            }
        }
        if (!TextUtil.isEmpty(contentInfo.preview.type) &&
                "YOUTUBE".equalsIgnoreCase(contentInfo.preview.type) && !AppSettings.getInstance().getCountryCode().equalsIgnoreCase("CN")
                && !TextUtil.isEmpty(contentInfo.preview.url)) {
            addVideoPreview(vg, orderIndex++);
        } else if (!contentInfo.screenshots.isEmpty() && !TextUtil.isEmpty(contentInfo.screenshots.get(0))) {
            addScreenshot(vg, contentInfo.screenshots.get(0), orderIndex++, false);
        }
    }

    /**
     * The video thumbnail always uses screenshot 0 and its settings get no mode. Each screenshot's
     * placeholder image is hidden before its load is requested.
     */
    private void loadScreenshots() {

        if (this.playerArea != null) {
            ImageView thumbnailView = (ImageView) this.playerArea.findViewById(R.id.screenshotImageView);
            if (thumbnailView != null && !contentInfo.screenshots.isEmpty()) {
                ScreenshotImageSettings s = createImageSettings();
                thumbnailView.setTag(R.id.resource_tag, s);
                activity.loadImage(contentInfo.screenshots.get(0), thumbnailView);
            }
        }

        for (int i = 0, olen = items.size(); i < olen; i++) {
            ScreenshotImageSettings s = createImageSettings();
            ScreenshotHolder p = items.get(i);
            p.defaultImage.setVisibility(View.INVISIBLE);
            // Each image's ScreenshotImageSettings travels as the view tag, with mode set to its position in
            // items.
            s.mode = i;
            p.screenshotImage.setTag(R.id.resource_tag, s);
            activity.loadImage(p.path, p.screenshotImage);
        }
    }

    private ScreenshotImageSettings createImageSettings() {
        ScreenshotImageSettings s = new ScreenshotImageSettings();
        s.autoScroll = false;
        s.listener = this;
        // Sizes are stored in the order height, long width, width.
        s.sizes[0] = previewHeight;
        s.sizes[1] = previewLongWidth;
        s.sizes[2] = previewWidth;
        return s;
    }

    /**
     * Content is built only while contentArea has exactly one child. Once loadPreview adds its
     * view the count is higher, so later calls only replace contentInfo.
     */
    public void setDetailContent(final DetailContentInfo c) {
        if (c == null) {
            return;
        }
        this.contentInfo = c;
        getView().findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
        if (this.contentArea.getChildCount() == 1) {
            loadPreview();
        }

    }

    /**
     * Requires contentInfo to be set. items is cleared so a rebuild does not append to the old
     * holders.
     */
    public void loadPreview() {

        if (contentInfo.contents.apps == null) {
            return;
        }
        items.clear();
        if ("T".equals(contentInfo.contents.apps.get(0).type)) {
            this.addRingtoneView();
        } else {
            LinearLayout l = (LinearLayout) inflater.inflate(R.layout.detail_preview_scroll, null);
            contentArea.addView(l);
            ViewGroup vg = (ViewGroup) l.findViewById(R.id.scrollContents);

            // ViewCompat supplies the layout direction so RTL can be checked the same way on all
            // supported versions.
            int layoutDirection = ViewCompat.getLayoutDirection(contentArea);
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                l.setGravity(Gravity.END);
                addPreviewsReversed(vg);
            } else {
                addPreviews(vg);
            }
            loadScreenshots();
        }
    }

    /**
     * Drops the built preview and keeps the first child, so the next loadPreview builds it again.
     */
    public void clearPreview() {
        // Keeps only child 0, so contentArea again has exactly one child and setDetailContent or
        // loadPreview will build again.
        contentArea.removeViews(1, contentArea.getChildCount() - 1);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Resources are read after super.onAttach, once the fragment is attached.
        Resources resources = getResources();
        previewHeight = resources.getDimensionPixelSize(R.dimen.detail_preview_height);
        previewWidth = resources.getDimensionPixelSize(R.dimen.detail_preview_width);
        previewLongWidth = resources.getDimensionPixelSize(R.dimen.detail_preview_long_width);
    }

    @Override
    public void onClick(View v) {
        Callback.onClick_ENTER(v);
        final int id = v.getId();
        // Dispatches on the id of the tapped root view: screenshot tiles open the viewer with
        // every path at the tapped holder's index, and the video tile opens its tagged URL.
        if (id == R.id.detail_preview_image) {
            if (v.getTag(R.id.resource_tag) instanceof ScreenshotHolder) {
                ScreenshotHolder  s = (ScreenshotHolder) v.getTag(R.id.resource_tag);
                ArrayList<String> temp = new ArrayList<String>();
                for(int i = 0; i < items.size(); i++) {
                    temp.add(items.get(i).path);
                }
                ScreenshotViewParcelable p = new ScreenshotViewParcelable(temp, s.index);
                this.activity.openScreenshots(p);
            }
        } else if (id == R.id.detail_preview_video) {
                Object o = v.getTag(R.id.resource_tag);
                if (o instanceof String) {
                    String url = (String) o;
                    activity.openYoutube(url);
                }
        }
        Callback.onClick_EXIT();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (ContentDetailView) getActivity();
        stateProvider = ((ComponentProvider) getActivity()).getAppManager();
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.detail_preview_fragment, container, false);
        contentArea = (LinearLayout) v.findViewById(R.id.detailPreviewContentArea);
        return v;
    }

    @Override
    public void onDestroy() {
        // Holders and host references are released before the superclass teardown.
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        activity = null;
        context = null;
        super.onDestroy();
    }

}
