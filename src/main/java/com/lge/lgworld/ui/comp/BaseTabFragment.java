/*
 * Base for tabbed list screens. onCreateView inflates the home_fragment layout once and shows the
 * progress overlay. onViewCreated sets the store type and title, and calls loadData only when the
 * RECREATED argument is true. A subclass's loadData fetches tab definitions, assigns tabs and
 * calls setupTabs, which copies the tab names, builds the TabHost and pager adapter, and hides the
 * overlay. Each tab's type picks its fragment class, while its arguments come from the subclass's
 * buildArgsForIndex or buildArgsForUrl. tabs and TAB_NAMES are shared state that is reversed
 * together for right-to-left languages, so their indices keep matching.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.fc.data.json.item.Tab;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.view.CustomViewPager;
import com.lge.lgworld.ui.view.TabItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseTabFragment extends ListFragment {

    /**
     * Read from the RECREATED argument in onCreateView; onViewCreated calls loadData only when it
     * is true.
     */
    protected boolean recreated;

    /**
     * pager2 and tabHost2 stay null until initTabHost runs, which is why setSwipeEnabled and
     * getCurrentTabFragment check them before use.
     */
    private CustomViewPager pager2;
    private TabHost tabHost2;
    private TabFragmentAdapter tabsAdapter;
    protected List<NavigationDrawerItem> navigationItems;

    private TabItemView[] mTabIndicators;

    /**
     * Assigned by the subclass before setupTabs; initTabHost may reverse this list in place, so
     * later index lookups use the displayed order.
     */
    protected List<Tab> tabs;
    private RelativeLayout progressLayout;

    /**
     * Taken from the activity in onCreateView, so the host activity must implement
     * ComponentProvider.
     */
    RequestQueue dataManager;
    /**
     * Kept across view recreation: it is inflated only once and detached from its old parent in
     * onDestroyView so it can be returned again.
     */
    private View rootView;

    protected DeviceType storeType;

    private int TAB_COUNT = 0;

    private ArrayList<String> TAB_NAMES = new ArrayList<String>();

    /**
     * A null argument clears the list; otherwise the items are appended to a lazily created list,
     * and duplicates are kept.
     */
    public void addNavigationItems(List<NavigationDrawerItem> items) {
        if (items == null) {
            navigationItems = null;
            return;
        }
        if (navigationItems == null) {
            navigationItems = new ArrayList<NavigationDrawerItem>();
        }
        navigationItems.addAll(items);
    }

    public void setSwipeEnabled(boolean enabled) {
        if (pager2 != null) {
            pager2.setViewSwipe(enabled);
        }
    }

    public abstract void loadData();

    private void collectTabNames() {
        // tabs must be non-null here; setupTabs calls this only after its null check.
        TAB_COUNT = tabs.size();
        LogUtil.logInfo("LG_WORLD",
                this.getClass().getName() + ": getTabData() TAB_COUNT=" + TAB_COUNT);
        TAB_NAMES.clear();
        for (int i = 0; i < TAB_COUNT; i++) {
            TAB_NAMES.add(tabs.get(i).name);
        }
    }

    /**
     * Compares each tab's type with tabType and selects the matching index; the loop does not stop
     * at a match, so when two tabs share a type the later index stays selected.
     */
    public void selectTab(String tabType) {
        if (tabType == null || tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).type.equals(tabType)) {
                tabHost2.setCurrentTab(i);
            }
        }
    }

    protected abstract void initStoreType();

    protected abstract Bundle buildArgsForUrl(String url, String tag, int seq);

    protected abstract Bundle buildArgsForIndex(int index, InstallSource installSource);

    /**
     * With null tabs the TabHost is left unbuilt and only the progress overlay is hidden.
     */
    protected void setupTabs() {
        if (this.tabs != null) {
            collectTabNames();
            initTabHost();
        }
        hideProgress();
    }

    protected void initTabHost() {
        tabHost2 = (TabHost) rootView.findViewById(R.id.tabhost2);
        tabHost2.setup();
        // Snapshot of the count that collectTabNames stored; it sizes the indicator and spec
        // arrays.
        int tabCount = TAB_COUNT;

        pager2 = (CustomViewPager) rootView.findViewById(R.id.pager2);
        tabsAdapter = new TabsPagerAdapter(getActivity(), tabHost2, pager2,
                getChildFragmentManager());
        mTabIndicators = new TabItemView[tabCount];
        TabHost.TabSpec tab[] = new TabHost.TabSpec[tabCount];

        // Clears the new adapter before any addTab call.
        tabsAdapter.clearTabs();
        // right-to-left languages show the tabs in reverse order
        if (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage()) && SdkVersion.apiAtLeast11) {
            // Both lists are reversed together so that TAB_NAMES.get(i) still names tabs.get(i);
            // tabs A, B, C become C, B, A.
            Collections.reverse(tabs);
            Collections.reverse(TAB_NAMES);
        }
        for (int i = 0; i < tabCount; i++) {
            tab[i] = tabHost2.newTabSpec(TAB_NAMES.get(i));
            // Each indicator receives its position and the total count along with its label.
            mTabIndicators[i] = new TabItemView(getActivity(), TAB_NAMES.get(i), i, tabCount);

            tab[i].setIndicator(mTabIndicators[i]);

            // HO shows the home cards. PO and MN are app product lists, and AC is the
            // accessory product list. Any other type opens its url in a WebFragment with its
            // seqNo.
            if (TextUtils.equals(tabs.get(i).type, "HO")) {
                tabsAdapter.addTab(tab[i], HomeCardsFragment.class,
                        buildArgsForIndex(i, InstallSource.APP));
            } else if (TextUtils.equals(tabs.get(i).type, "PO")) {
                tabsAdapter.addTab(tab[i], ProductTabFragment.class,
                        buildArgsForIndex(i, InstallSource.APP));
            } else if (TextUtils.equals(tabs.get(i).type, "MN")) {
                tabsAdapter.addTab(tab[i], ProductTabFragment.class,
                        buildArgsForIndex(i, InstallSource.APP));
            } else if (TextUtils.equals(tabs.get(i).type, "AC")) {
                tabsAdapter.addTab(tab[i], ProductTabFragment.class,
                        buildArgsForIndex(i, InstallSource.ACCESSORY));
            } else {
                String url = tabs.get(i).url;
                int gid = tabs.get(i).seqNo;
                // The tab type is passed as the tag and seqNo as the sequence value; the subclass
                // decides the bundle keys.
                Bundle args = buildArgsForUrl(url,
                        tabs.get(i).type, gid);
                tabsAdapter.addTab(tab[i], WebFragment.class, args);
            }
        }

        // In left-to-right mode the first tab is selected. In right-to-left mode the last index is
        // selected, which after the reversal is the original first tab: with 4 tabs, currentTab is
        // 3.
        int currentTab = 0;
        if (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage()) && SdkVersion.apiAtLeast11) {
            currentTab = tabCount - 1;
        }
        tabHost2.setCurrentTab(currentTab);
    }

    /**
     * Turns a tab type into a SortOrder name: "PO" gives TOP, "MN" gives NEW and "AC" gives
     * ACCESSORY. Any other type, such as "HO", gives null.
     */
    protected String mapTabType(String reqodrkey) {
        SortOrder ret = null;
        switch (reqodrkey) {
            case "PO":
                ret = SortOrder.TOP;
                break;
            case "MN":
                ret = SortOrder.NEW;
                break;
            case "AC":
                ret = SortOrder.ACCESSORY;
                break;
            default:
                break;
        }
        return ret != null ? ret.name() : null;
    }

    protected boolean isActivityInvalid() {
        // true when this fragment or its activity is going away
        if (SdkVersion.apiAtLeast11 && this.isRemoving()) {
            return true;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        if (SdkVersion.apiAtLeast17) {
            if (activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    protected void showProgress() {
        if (progressLayout != null) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    public List<NavigationDrawerItem> getNavigationItems() {
        return this.navigationItems;
    }

    /**
     * Returns the adapter's fragment at the TabHost's current index, or null before the tabs are
     * built.
     */
    public Fragment getCurrentTabFragment() {
        if (tabsAdapter != null && tabHost2 != null) {
            return tabsAdapter.getFragment(tabHost2.getCurrentTab());
        }
        return null;
    }

    /**
     * Sets the app name on both the activity and, when present, the support action bar.
     */
    public void setActionBarTitle() {
        Activity activity = (Activity) getActivity();
        activity.setTitle(R.string.app_name);

        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.app_name);
            }
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // In right-to-left mode the list scrollbar is moved to the left before the superclass
        // finishes setup.
        if (DeviceInfo.isRtlEnabled() && SdkVersion.apiAtLeast11) {
            this.getListView().setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments must be non-null here; HomeFragment.newInstance always sets a bundle
        // carrying RECREATED.
        recreated = args.getBoolean("RECREATED", false);

        dataManager = ((ComponentProvider) getActivity()).getRequestQueue();
        if (rootView == null) {
            // Inflated without attaching; the container adds the returned view.
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
        }
        this.progressLayout = (RelativeLayout) rootView.findViewById(R.id.ProgressViewLayout2);
        // The overlay stays visible until setupTabs calls hideProgress.
        showProgress();

        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so rootView is detached here to let onCreateView hand
        // the same view to a new container.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initStoreType runs before loadData, so a subclass can rely on storeType when it loads.
        this.initStoreType();
        setActionBarTitle();
        if (recreated) {
            loadData();
        }
    }
}
