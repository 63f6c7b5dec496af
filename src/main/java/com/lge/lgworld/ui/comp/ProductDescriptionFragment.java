/*
 * Shows a collapsible description section whose content is chosen by the fragment's tag:
 * "fDelivery" shows shipping text, "fADesc" shows accessory HTML plus web or image content, and
 * any other tag shows the app description with its link and a child DetailInfoFragment.
 * onCreateView inflates the left-to-right or right-to-left layout and calls initViews to look up
 * views, while setDetailContent stores the data and rebinds an existing view without looking them
 * up again. Each bind path returns early while detailInfo is null, so nothing is filled until
 * setDetailContent supplies data. Tapping the title toggles the section and updateExpandButton
 * keeps the arrow in step with its visibility.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.SdkVersion;

import java.util.ArrayList;

public class ProductDescriptionFragment extends Fragment{
    /**
     * The host activity, cast in onCreateView; it receives the description URL when the link is
     * tapped.
     */
    private ContentDetailView listener;
    private DetailInfoFragment detailInfoFragment;

    private DetailContentInfo detailInfo = null;

    private TextView descTitleText = null;
    private RelativeLayout descTitleArea = null;
    private ImageView descExpandButton = null;

    private LinearLayout appDescArea;
    private TextView appDescText;

    private RelativeLayout layoutLink;
    private TextView appLink;
    private TextView refundPolicyText;
    private TextView refundPolicyStoreText;

    private LinearLayout accDescArea = null;
    private TextView accDescText = null;
    private WebView accDescWebView = null;

    private ImageLoader imageLoader = null;

    /**
     * Twenty image slots filled by findDescImages in item order; slot i shows thumbnail i, so at
     * most twenty thumbnails appear.
     */
    private ArrayList<ImageView> descImageViews = new ArrayList<ImageView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With inflated true the views are looked up in a freshly inflated tree and both areas start
     * hidden; with false only the data is rebound onto the views already found.
     */
    private void initViews(View rootView, boolean inflated) {

        if (inflated) {
            descTitleArea = (RelativeLayout) rootView.findViewById(R.id.descTitleArea);
            descTitleText = (TextView) rootView.findViewById(R.id.descTitleText);
            descExpandButton = (ImageView) rootView.findViewById(R.id.descExpandBtn);
            detailInfoFragment = (DetailInfoFragment)
                    getChildFragmentManager().findFragmentById(R.id.detailInfo);

            appDescArea = (LinearLayout) rootView.findViewById(R.id.app_desc_area);
            appDescText = (TextView) rootView.findViewById(R.id.app_desc_text);
            refundPolicyText = (TextView) rootView.findViewById(R.id.refund_policy_text);
            refundPolicyStoreText = (TextView) rootView.findViewById(R.id.refund_policy_store_text);
            layoutLink = (RelativeLayout) rootView.findViewById(R.id.layout_link);
            appLink = (TextView) rootView.findViewById(R.id.app_link);

            accDescArea = (LinearLayout) rootView.findViewById(R.id.acc_desc_area);
            accDescText = (TextView) rootView.findViewById(R.id.acc_desc_text);
            // The previous WebView is destroyed before its reference is replaced by the one in the
            // new tree.
            if (accDescWebView != null) {
                accDescWebView.destroy();
            }
            accDescWebView = (WebView) rootView.findViewById(R.id.acc_desc_webview);

            findDescImages(rootView);

            appDescArea.setVisibility(View.GONE);
            accDescArea.setVisibility(View.GONE);
        }
        bindDescription();

    }

    /**
     * Reveals the app area and fills the child info fragment, the plain description text and, when
     * present, the link.
     */
    private void showAppDescription() {
    	if (detailInfo == null) {
    		return;
    	}
        appDescArea.setVisibility(View.VISIBLE);
        //check if RTL layout is needed
        if (SdkVersion.apiAtLeast17 && ViewCompat.getLayoutDirection(appDescArea)
                 == View.LAYOUT_DIRECTION_RTL) {
            appDescText.setGravity(Gravity.START);
            appDescText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        //bind app information.
        detailInfoFragment.setContentInfo(detailInfo);
        appDescText.setText(detailInfo.description);
        // The link row appears only for a non-empty URL; the underline spans the full length of
        // the text.
        if (detailInfo.descriptionUrl != null && !"".equals(detailInfo.descriptionUrl)) {
            SpannableString str = new SpannableString(detailInfo.descriptionUrl);
            str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
            layoutLink.setVisibility(View.VISIBLE);
            appLink.setVisibility(View.VISIBLE);
            appLink.setText(str);
            appLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    // detailInfo is read at tap time, so a later setDetailContent changes which
                    // URL is opened.
                    listener.onUrlUpdated(detailInfo.descriptionUrl, false);
                    Callback.onClick_EXIT();
                }
            });
        }
    }
    /**
     * Fills the section according to the tag, which must be set because getTag() is dereferenced;
     * the title listener installed at the end replaces any previous one on each rebind.
     */
    private void bindDescription() {
    	if (detailInfo == null) {
    		return;
    	}
        boolean isAccDesc = getTag().equals("fADesc");

        // shipping info
        if (getTag().equals("fDelivery")) {
            descTitleText.setText(getString(R.string.acc_shipping_info));
            // Shipping text is shown only when present; otherwise the area keeps its current
            // visibility.
            if (detailInfo.cs.desc != null) {
                accDescText.setVisibility(View.VISIBLE);
                accDescArea.setVisibility(View.VISIBLE);
                accDescText.setText(Html.fromHtml("" + detailInfo.cs.desc));
            }
        } else {
            descTitleText.setText(getString(R.string.product_description_new));
            // Every non-shipping tag reveals the accessory area, including the app-description
            // case.
            accDescArea.setVisibility(View.VISIBLE);
            if (detailInfo.description != null) {
                if (isAccDesc) {
                    accDescText.setVisibility(View.VISIBLE);
                    accDescText.setText(Html.fromHtml("" + detailInfo.description));
                } else {
                    showAppDescription();
                }
            }
            // Refund policy goes to the store text for accessories and to the regular text
            // otherwise.
            if (detailInfo.refundPolicy != null) {
                if (isAccDesc) {
                    refundPolicyStoreText.setVisibility(View.VISIBLE);
                    refundPolicyStoreText.setText(Html.fromHtml("" + detailInfo.refundPolicy));
                } else {
                    refundPolicyText.setVisibility(View.VISIBLE);
                    refundPolicyText.setText(Html.fromHtml("" + detailInfo.refundPolicy));
                }
            }

            // Accessory content loads as soon as data is bound, not only on expanding.
            if (isAccDesc) {
                loadWebContent();
            }
        }
        updateExpandButton();

        descTitleArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                // "fPDesc" toggles the app area; other tags toggle the accessory area, where
                // collapsing an accessory description hides the web view and image slots and
                // expanding loads the content again.
                if (getTag().equals("fPDesc")) {
                    if (appDescArea.getVisibility() == View.VISIBLE) {
                        appDescArea.setVisibility(View.GONE);
                    } else {
                        appDescArea.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 접기(Collapsed)
                    if (accDescArea.getVisibility()  == View.VISIBLE) {
                        accDescArea.setVisibility(View.GONE);
                        if (getTag().equals("fADesc")) {
                            hideDescImages();
                        }
                    } else {
                     // 펼치기(Expanded)
                        accDescArea.setVisibility(View.VISIBLE);
                        if (getTag().equals("fADesc")) {
                            loadWebContent();
                        }
                    }
                }
                // Run after the toggle so the arrow reflects the new visibility.
                updateExpandButton();
                Callback.onClick_EXIT();
            }
        });
    }

    private void findDescImages(View rootView) {
        // Cleared first so a re-inflated view does not append a second set of slots after the
        // first twenty.
        descImageViews.clear();
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item1));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item2));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item3));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item4));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item5));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item6));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item7));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item8));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item9));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item10));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item11));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item12));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item13));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item14));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item15));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item16));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item17));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item18));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item19));
        descImageViews.add((ImageView) rootView.findViewById(R.id.desc_image_item20));
    }

    /**
     * Only hides; the slots and web view become visible again when loadWebContent runs.
     */
    private void hideDescImages() {
        accDescWebView.setVisibility(View.GONE);
        for (ImageView descImage : descImageViews) {
            descImage.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one source: an HTML link loads into the web view with caching off; several
     * thumbnails go into the image slots; a single thumbnail loads into the web view; no
     * thumbnails or an empty list load nothing.
     */
    private void loadWebContent() {
        // load Html Contents
        if (detailInfo.contents.isHtmlLink && detailInfo.contents.htmlUrl != null) {
            if (TestConfig.logEnabled) {
                Toast.makeText(getActivity(), "Link Type", Toast.LENGTH_SHORT).show();
            }
            accDescWebView.setVisibility(View.VISIBLE);
            accDescWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            accDescWebView.loadUrl(detailInfo.contents.htmlUrl);
        } 
        // load Image Contents
        else if (detailInfo.thumbnails != null) {
            if (TestConfig.logEnabled) {
                Toast.makeText(getActivity(), "Image Type", Toast.LENGTH_SHORT).show();
           }
            // With 25 thumbnails the loop stops at the twentieth slot and the rest are skipped; it
            // returns before the web view settings because the web view is not used here.
            if (detailInfo.thumbnails.size() > 1) {
                for (int i = 0; i < detailInfo.thumbnails.size() && i < descImageViews.size(); i++) {
                    ImageView imageView = descImageViews.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    imageLoader.loadThumbnail(
                            detailInfo.thumbnails.get(i), imageView);
                }
                return;
            } 
            else if (detailInfo.thumbnails.size() == 1) {
                String thumbnail = detailInfo.thumbnails.get(0);
                // A thumbnail without the HTTP prefix anywhere in it is treated as a path and
                // prefixed with the scheme and image host.
                if (!thumbnail.contains(UrlScheme.HTTP.getPrefix())) {
                    thumbnail = UrlScheme.HTTP + ServerUrl.getImageHost() + thumbnail;
                }
                accDescWebView.setVisibility(View.VISIBLE);
                accDescWebView.loadUrl(thumbnail);
            } 
            else {
                return;
            }
        } 
        else {
            return;
        }
        // Reached only by the two web view paths; the wide viewport with overview mode scales the
        // page to fit the view's width.
        accDescWebView.setHorizontalScrollBarEnabled(false);
        accDescWebView.getSettings().setUseWideViewPort(true);
        accDescWebView.getSettings().setLoadWithOverviewMode(true);
    }

    private void updateExpandButton(){
        // The "fPDesc" tag watches the app area and every other tag the accessory area; a visible
        // area shows the up arrow, a hidden one the down arrow.
        boolean isAppDesc = getTag().equals("fPDesc");
        boolean isViewVisible = isAppDesc
                ? appDescArea.getVisibility() == View.VISIBLE
                : accDescArea.getVisibility() == View.VISIBLE;
        descExpandButton.setBackgroundResource(isViewVisible
                ? R.drawable.btn_review_expand_up_selector
                : R.drawable.btn_review_expand_down_selector);
    }

    /**
     * If the view already exists the data is rebound onto it at once; otherwise binding waits for
     * onCreateView. The loader given here is what the multi-thumbnail path uses.
     */
    public void setDetailContent(DetailContentInfo info, ImageLoader imageLoader) {
        this.detailInfo = info;
        this.imageLoader = imageLoader;
        View root = getView();
        if (root!=null){
            initViews(root, false);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement ContentDetailView, or this cast throws.
        listener = (ContentDetailView) getActivity();
        // The right-to-left layout is chosen when the device reports RTL enabled.
        View rootView = inflater.inflate(DeviceInfo.isRtlEnabled()
                ? R.layout.detail_description_phone_fragment_rtol
                : R.layout.detail_description_phone_fragment, container, false);
        initViews(rootView, true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy keeps initViews from destroying it a second time.
        if (accDescWebView != null) {
            accDescWebView.destroy();
            accDescWebView = null;
        }
        super.onDestroy();
    }

}
