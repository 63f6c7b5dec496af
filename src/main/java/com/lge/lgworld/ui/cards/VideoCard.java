/*
 * Shows a video thumbnail card whose click opens the first content's link in a video player.
 * findViews hides the shared header views and inflates a left-to-right or right-to-left body into
 * the root. bindData loads the thumbnail, sets the title and wires the click. bindExtras reloads
 * the thumbnail without the size. Activities are started from the context kept in findViews.
 */
package com.lge.lgworld.ui.cards;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogUtil;

public class VideoCard extends RecommendCardHolder {
    private ImageView image;
    private ImageView imageClick;
    private TextView videoTitle;

    /**
     * Set in findViews and read by the click handler, so findViews must run before any click.
     */
    private Context context;

    public VideoCard(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    @Override
    public void reset() {}

    @Override
    public void findViews(Context context, ViewGroup viewGroup) {
        this.context = context;
        rootView.setTag(R.id.resource_tag, this);

        // The header title, its text and the more-info view are hidden and the root is made
        // non-clickable, so only the thumbnail's click target responds.
        rootView.findViewById(R.id.recommend_area_title).setVisibility(View.GONE);
        rootView.findViewById(R.id.recommend_area_title_text).setVisibility(View.GONE);
        rootView.findViewById(R.id.more_info).setVisibility(View.GONE);
        rootView.setClickable(false);

        int layout = R.layout.b03_card_layout;
        if (DeviceInfo.isRtlEnabled()) {
            layout = R.layout.b03_card_layout_rtol;
        }
        recommendRoot = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        ((ViewGroup) rootView).addView(recommendRoot);

        image = (ImageView) recommendRoot.findViewById(R.id.image);
        imageClick = (ImageView) recommendRoot.findViewById(R.id.image_click);
        videoTitle = (TextView) recommendRoot.findViewById(R.id.video_title);
    }

    @Override
    public void bindData(ImageLoader loader, int position, Context context, final Cards cards) {
        if (!TextUtils.isEmpty(cards.contents.get(0).imgUrl)) {
            int height = context.getResources().getDimensionPixelSize(R.dimen.b03_card_height);
            loadImageSized(loader, cards.contents.get(0).imgUrl, image, 0, height);
        }

        // An empty title hides the view; otherwise it is set and made visible, so a title hidden
        // on an earlier bind appears again.
        if (TextUtils.isEmpty(cards.title)) {
            videoTitle.setVisibility(View.GONE);
        } else {
            videoTitle.setText(cards.title);
            videoTitle.setVisibility(View.VISIBLE);
        }

        imageClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the first content has no link or an empty URL.
                if (cards.contents.get(0).link != null && !TextUtils.isEmpty(cards.contents.get(0).link.url)) {
                    try {
                        Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                        videoIntent.setData(Uri.parse(cards.contents.get(0).link.url));
                        // The first attempt targets the YouTube app and asks it for fullscreen
                        // playback.
                        videoIntent.setPackage("com.google.android.youtube");
                        videoIntent.putExtra("force_fullscreen", true);
                        videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        // NEW_TASK is required when starting an activity from a non-activity
                        // context, and CLEAR_TASK only takes effect together with it.
                        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        VideoCard.this.context.startActivity(videoIntent);
                    } catch (ActivityNotFoundException e1) {
                        // With no handler in that package, the same URL is retried with any app
                        // that can view it, using the same flags.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(cards.contents.get(0).link.url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            VideoCard.this.context.startActivity(intent);
                        } catch (ActivityNotFoundException e2) {
                            // If no app can view the URL at all, a dialog reports it.
                            DialogUtil.showActivityNotFound(VideoCard.this.context);
                        }
                    }
                }
            }
        });
        imageClick.setContentDescription(cards.title);
    }

    @Override
    public void bindExtras(ImageLoader loader, Cards cards) {
        loadImage(loader, cards.contents.get(0).imgUrl, image);
    }
}
