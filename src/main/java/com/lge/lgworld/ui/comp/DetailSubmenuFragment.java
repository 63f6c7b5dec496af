/*
 * A detail-screen submenu with a wish button and a share button, both of which pass their clicks
 * to the hosting activity as a ContentDetailView. onCreateView captures that host and binds the
 * views. enableButtons and disableButtons then switch the wish button between a full look and a
 * dimmed look, and setContentInfo sets its selected state from the content's isWish flag. The
 * host, the views and the saved background exist only once onCreateView has returned a view.
 */
package com.lge.lgworld.ui.comp;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.data.json.DetailContentInfo;

public class DetailSubmenuFragment extends Fragment {

    private LinearLayout wishButton;
    private Drawable wishBackground;
    private DetailContentInfo contentInfo;
    private LinearLayout shareButton;
    private ContentDetailView host = null;
    private ImageView wishImage;
    private TextView wishText;

    /**
     * The flag passed to the host is always true, whatever the button's selected state; Callback
     * enter and exit calls wrap the handler.
     */
    private View.OnClickListener wishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Callback.onClick_ENTER(v);
            host.onWishClick(true);
            Callback.onClick_EXIT();
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Callback.onClick_ENTER(v);
            host.shareApp();
            Callback.onClick_EXIT();
        }
    };

    /**
     * Wires both listeners and hides the wish button in limited mode. It also keeps the wish
     * image's background Drawable so that enable and disable calls can change its alpha. Calling
     * enableButtons at the end makes the submenu start enabled.
     */
    private void bindViews(View rootView) {
        wishButton = (LinearLayout) rootView.findViewById(R.id.detail_submenu_wish);
        wishImage = (ImageView) rootView.findViewById(R.id.wish_img);
        wishText = (TextView) rootView.findViewById(R.id.wish_text);
        shareButton = (LinearLayout) rootView.findViewById(R.id.detail_submenu_share);

        wishButton.setOnClickListener(this.wishClickListener);
        shareButton.setOnClickListener(this.shareClickListener);

        if (((ComponentProvider) getActivity().getApplicationContext()).getAppManager().isLimitedMode()) {
            wishButton.setVisibility(View.GONE);
        }

        wishBackground = wishImage.getBackground();
        
        this.enableButtons();
    }

    public void disableButtons() {
        if (wishButton != null) {
            // An alpha of 70 out of 255 dims the wish icon to about 27% opacity; the null check
            // turns this into a no-op until the views are bound.
            wishBackground.setAlpha(70);
            wishButton.setBackgroundColor(getResources().getColor(R.color.color_b2ffffff));
            wishText.setTextColor(getResources().getColor(R.color.color_b28a8f95));
            wishButton.setEnabled(false);
        }
    }

    /**
     * A null info is stored but leaves the button's selected state as it was; otherwise selection
     * follows isWish.
     */
    public void setContentInfo(DetailContentInfo info, boolean showWish) {
        this.contentInfo = info;

        if (this.contentInfo == null) {
            return;
        }

        this.wishButton.setSelected(this.contentInfo.isWish);
    }

    public void enableButtons() {
        if (wishButton != null) {
            wishBackground.setAlpha(255);
            wishText.setTextColor(getResources().getColor(R.color.color_8a8f95));
            wishButton.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            wishButton.setEnabled(true);
        }
    }

    /**
     * Returns false both before the views are bound and after disableButtons.
     */
    public boolean isSubmenuEnabled() {
        if (wishButton != null && wishButton.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the activity is finishing no view is returned, so the host, the listeners and the
        // button fields all stay unset.
        if (getActivity().isFinishing()) {
            return null;
        }
        // The hosting activity must implement ContentDetailView, or this cast throws
        // ClassCastException.
        this.host = (ContentDetailView) getActivity();

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.detail_submenu_fragment, container, false);

        bindViews(rootView);

        return rootView;
    }

}
