/*
 * Base for the main drawer screens. setupMainLayout inflates an RTL or LTR main layout, installs
 * the toolbar as the action bar and calls the subclass's setupRtlLayout or setupLtrLayout. The
 * options menu hides its group while the drawer is open. Otherwise it sets the sign-in,
 * usage-history reset and cart items from account state and the drawer header items. Helpers find
 * drawer item names recursively, share plain text, and check whether the web view shows an event
 * or contest page.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.UrlParser;
import com.lge.lgworld.fc.data.json.DrawerHeaderAndFooterData;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.lib.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsDrawerActivity extends BaseActivity {
    protected DrawerLayout drawerLayout;
    protected WebView webView;
    protected RadioGroup tabGroup;
    protected LinearLayout drawerContentView;
    protected String currentCategory;
    protected TextView titleView;
    protected boolean sessionFlag = false;
    /**
     * Header and footer entries; hasMyCartItem scans their action types for myCartType.
     */
    protected List<DrawerHeaderAndFooterData> drawerHeaderItems = new ArrayList<DrawerHeaderAndFooterData>();
    /**
     * Action type strings matched against DrawerHeaderAndFooterData.getActionType(); matching is
     * exact and case-sensitive.
     */
    protected final String couponType = "coupon";
    protected final String myPageType = "mypage";
    protected final String myCartType = "mycartlist";
    protected final String wishlistType = "wishlist";

    /**
     * A null list, or entries with a null action type, count as having no cart item.
     */
    private boolean hasMyCartItem() {

        if (drawerHeaderItems == null) {
            return false;
        }

        for (DrawerHeaderAndFooterData data : drawerHeaderItems) {
            String actionType = data.getActionType();
            if (actionType != null && actionType.equals(myCartType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search in list order: each item's own code is checked before its sub-list, and
     * the first match wins. Returns "" for an empty or null code, a null list, or no match. A
     * match with an empty name inside a sub-list counts as no match, so the search moves on.
     */
    protected String findDrawerItemName(String mappingCode, List<NavigationDrawerItem> items) {
        if (TextUtils.isEmpty(mappingCode) || items == null) {
            return "";
        }

        for (NavigationDrawerItem item : items) {
            if (mappingCode.equals(item.getMappingCode())) {
                return item.getName();
            } else {
                if (item.getSubList() != null && !item.getSubList().isEmpty()) {
                    String result = findDrawerItemName(mappingCode, item.getSubList());
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onAccountUpdated(boolean isSigned) {
        // Only the collapsing toolbar's scroll behaviour changes; layouts without one are left
        // alone.
        super.onAccountUpdated(isSigned);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id
                .collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout
                    .getLayoutParams();
            // 21: scroll | enter always | snap, 3: scroll | exit until collapsed
            params.setScrollFlags(isSigned ? 21 : 3);
        }
    }

    protected void shareText(String text) {
        // Null or empty text starts nothing; otherwise a plain-text send intent is shown through a
        // chooser.
        if (text == null)
            return;

        if (text.equals("")) {
            return;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(share,
                getResources().getString(R.string.detailviewactivity_share)));
    }

    protected abstract void setupRtlLayout();

    protected abstract void setupLtrLayout();

    /**
     * Must run before anything uses toolbar or actionBar. titleView is assigned only in the RTL
     * branch and keeps its earlier value in LTR.
     */
    protected void setupMainLayout() {
        if (DeviceInfo.isRtlEnabled()) {
            setContentView(R.layout.lgappstoreactivity_main_rtol);
            toolbar = (Toolbar)findViewById(R.id.toolbar);
            toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            // 16: show custom view
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_main_rtl);
            titleView = (TextView) findViewById(R.id.text_title);
            setupRtlLayout();
        } else {
            setContentView(R.layout.lgappstoreactivity_main);
            toolbar = (Toolbar)findViewById(R.id.toolbar);
            toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            setupLtrLayout();
        }
        // Runs in both directions after the subclass hook, so it sees the views that hook set up.
        setupMarqueeTitle();
        actionBar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (skipLifecycle) {
            return super.onPrepareOptionsMenu(menu);
        }

        // Without a drawer layout or content view, the drawer counts as closed.
        boolean drawerOpen = false;

        if (drawerLayout != null && drawerContentView != null) {
            drawerOpen = drawerLayout.isDrawerOpen(drawerContentView);
        }
        // While the drawer is open, group 0 is hidden as a whole and the per-item rules below are
        // skipped.
        menu.setGroupVisible(0, !drawerOpen);

        if (!drawerOpen) {
            MenuItem item = menu.findItem(R.id.action_sign);
            if (item != null) {
                item.setTitle(accountManager.getSignMenuTitle(appContext));
                item.setVisible(!accountManager.isAccountLinked());
                // The sign item is also hidden on event, contest or inquiry pages and when the
                // user id is empty, overriding the linked-account rule.
                if (isEventOrContestPage() || accountManager.getUserId().length() == 0) {
                    item.setVisible(false);
                }
            }

            MenuItem resetItem = menu.findItem(R.id.action_reset_usage_history);
            if (resetItem != null) {
                // Reset is offered only to signed-out users who have usage history.
                resetItem.setVisible(!accountManager.isSignedIn()
                        && accountManager.hasUsageHistory());
            }
            MenuItem actoin_cart_market = menu.findItem(R.id.action_cart_market);
            if (actoin_cart_market != null) {
                boolean isVisible = accountManager.isSignedIn() && hasMyCartItem();
                actoin_cart_market.setVisible(isVisible);
            }
        }
        // Always true, so the menu is displayed.
        return true;
    }

    protected void onPrepare() {
        // Tabs are shown only when the drawer can show and no fragment is on the back stack;
        // nothing here hides them again.
        if (canShowDrawer() && tabGroup != null &&
                getSupportFragmentManager().getBackStackEntryCount() == 0) {
            tabGroup.setVisibility(View.VISIBLE);
        }
    }

    protected boolean canShowDrawer() {
        // The watch flag, the session flag and a live connection must all hold.
        return watchConnected && sessionFlag
                && watchConnection != null && watchConnection.isConnected();
    }

    /**
     * True when the URL's collectionType is "events" or its path has a "contest" or "inquiry"
     * segment. A null web view, or a URL that UrlParser rejects with IllegalArgumentException,
     * gives false.
     */
    protected boolean isEventOrContestPage() {
        if (webView != null) {
            String url = this.webView.getUrl();
            try {
                UrlParser parser = new UrlParser(url);
                if (!"events".equals(parser.getParam("collectionType"))
                        && !parser.hasSegment("contest") && !parser.hasSegment("inquiry")) {
                    return false;
                }
                return true;
            } catch (IllegalArgumentException ex) {
                return false;
            }
        }

        return false;
    }
}
