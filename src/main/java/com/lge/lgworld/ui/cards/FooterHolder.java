package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.HomeInfo.Footer;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.PromotionListener;

public class FooterHolder extends BaseContentsHolder<Footer> implements View.OnClickListener {
    private View     noticeArea;
    private View     noticeFooter;
    private View     loadingArea;
    private WebView  noticeWebView;
    private TextView noticeTitle;
    private TextView noticeSummary;
    private TextView button01;
    private TextView button02;
    private TextView button03;
    private TextView button04;
    private TextView companyText;

    public FooterHolder(View findStoreBtnLayout) {
        super(findStoreBtnLayout);
        rootView = findStoreBtnLayout;
    }

    @Override
    public void reset() {
    }

    @Override
    public void findViews(Context context, ViewGroup parent) {

        // The country here comes from AppSettings, while bindItem reads it from the app manager.
        // Notice views are bound only when the code equals Locale.KOREA's country "KR". Otherwise
        // the notice and the third button are hidden, and their fields stay null.
        String countryCode = AppSettings.getInstance().getCountryCode();

        if (java.util.Locale.KOREA.getCountry().equals(countryCode)) {
            noticeFooter = rootView.findViewById(R.id.footer_notice);
            noticeWebView = (WebView) rootView.findViewById(R.id.notice_detail);
            noticeTitle = (TextView) rootView.findViewById(R.id.notice_title);
            noticeSummary = (TextView) rootView.findViewById(R.id.notice_summary);
            button03 = (TextView) rootView.findViewById(R.id.footer_button_03);
            button04 = (TextView) rootView.findViewById(R.id.footer_button_04);

        } else {
            rootView.findViewById(R.id.footer_notice).setVisibility(View.GONE);
            rootView.findViewById(R.id.footer_button_03).setVisibility(View.GONE);
        }

        button01 = (TextView) rootView.findViewById(R.id.footer_button_01);
        button02 = (TextView) rootView.findViewById(R.id.footer_button_02);
        companyText = (TextView) rootView.findViewById(R.id.footer_company);

        loadingArea = rootView.findViewById(R.id.footer_loading_area);
        noticeArea = rootView.findViewById(R.id.footer_notice_area);
    }

    @Override
    public void bindItem(ImageLoader imageLoader, int type, Context context, Footer footer) {

        // A null footer means there is no data yet: show the loading area and stop.
        if (footer == null) {
            loadingArea.setVisibility(View.VISIBLE);
            noticeArea.setVisibility(View.GONE);
            return;
        }

        loadingArea.setVisibility(View.GONE);
        noticeArea.setVisibility(View.VISIBLE);


        // Expects at least one link. A second link is optional, and its button is hidden when that
        // link is absent.
        button01.setText(buildLinkText(footer.links.get(0).title, footer.links.get(0).url));
        button01.setMovementMethod(LinkMovementMethod.getInstance());

        if (footer.links.size() > 1) {
            button02.setText(buildLinkText(footer.links.get(1).title, footer.links.get(1).url));
            button02.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            button02.setVisibility(View.GONE);
        }

        // Requires the application context to implement ComponentProvider. On the Korean path,
        // loadNoticeDetail expects four links.
        ComponentProvider cp = (ComponentProvider) context.getApplicationContext();
        String countryCode = cp.getAppManager().getCountry();

        if (java.util.Locale.KOREA.getCountry().equals(countryCode)) {
            loadNoticeDetail(context, footer, countryCode);
        }

        companyText.setText(footer.copyright);
    }

    @Override
    public void bindEmpty(ImageLoader imageLoader, Footer footer) {
    }

    /**
     * Loads the notice page as the server base URL plus footer.link. It then fills the title, the
     * summary and buttons 03 and 04 from links 2 and 3, so footer.links needs at least four
     * entries here. Returns early when findViews did not bind the WebView, which happens when the
     * country is not Korea.
     */
    private void loadNoticeDetail(final Context context, final Footer footer, String countryCode) {

        String url = ServerUrl.buildServerUrl(countryCode);
        if (noticeWebView == null) {
            return;
        }
        try {
            noticeWebView.loadUrl(url + footer.link);
        } catch (NullPointerException e) {
            LogUtil.logError("LG_WORLD", e.getMessage());
            noticeWebView.loadUrl("https://kr.store.example/store/webview/custom/main/retrieveMainSellerInfo.dev?countryCode=KR&languageCode=KO&deviceType=P");
        }

        noticeWebView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = noticeWebView.getSettings();
        // With the wide viewport off, the page lays out at the WebView's own width.
        settings.setUseWideViewPort(false);

        noticeTitle.setText(footer.title);
        noticeSummary.setText(footer.description);

        button03.setText(buildLinkText(footer.links.get(2).title, footer.links.get(2).url));
        button03.setMovementMethod(LinkMovementMethod.getInstance());
        button03.setVisibility(View.VISIBLE);

        String title = footer.links.get(3).title;
        SpannableString content = new SpannableString(title);
        // Button 04 is underlined by hand and handled by a click listener rather than a link span.
        // When the context is a PromotionListener, a tap opens links.get(3) with its urlTitle and
        // "WEB"; otherwise the tap does nothing.
        content.setSpan(new UnderlineSpan(), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        button04.setText(content);
        button04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                if (context instanceof PromotionListener) {
                    ((PromotionListener) context).openWebPage(footer.links.get(3).url, footer.links.get(3).urlTitle, "WEB");
                }
                Callback.onClick_EXIT();
            }
        });
        button04.setVisibility(View.VISIBLE);

        // Tag 1 marks the notice as collapsed. onClick reads and flips this tag, so it must be set
        // before the listener can fire.
        noticeFooter.setTag(R.id.resource_tag, 1);
        noticeFooter.setOnClickListener(this);
        noticeFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Callback.onClick_ENTER and onClick_EXIT bracket this handler, as they do in the button
        // 04 listener.
        Callback.onClick_ENTER(v);
        switch (v.getId()) {
            case R.id.footer_notice:
                ImageView arrowButton = (ImageView) v.findViewById(R.id.arrow_button);
                // A tag of 1 expands the notice: the arrow points up, the WebView is shown and the
                // tag becomes 0. Any other tag collapses it back to 1.
                if ((Integer) v.getTag(R.id.resource_tag) == 1) {
                    arrowButton.setImageResource(R.drawable.btn_review_expand_up_selector);
                    noticeWebView.setVisibility(View.VISIBLE);
                    v.setTag(R.id.resource_tag, 0);

                } else {
                    arrowButton.setImageResource(R.drawable.btn_review_expand_down_selector);
                    noticeWebView.setVisibility(View.GONE);
                    v.setTag(R.id.resource_tag, 1);
                }
                break;
        }
        Callback.onClick_EXIT();
    }
}
