/*
 * Keeps a TabHost and a ViewPager on the same position and serves the pages as fragments that are
 * created lazily per tab entry. The constructor registers this adapter as the tab-change listener,
 * the pager adapter and the page-change listener. Selecting a page moves the tab and, unless the
 * host is MyAppsListActivity, asks the page's fragment to load data. Changing the tab moves the
 * page and restyles every tab label.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.ui.activity.MyAppsListActivity;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentStatePagerAdapter
  implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener
{
  private final Context context;
  private final TabHost tabHost;
  private final ArrayList<TabFragmentAdapter.TabEntry> tabs = new ArrayList<>();
  private final ViewPager viewPager;

  public TabFragmentAdapter(FragmentActivity activity, TabHost tabHost, ViewPager viewPager)
  {
    this(activity, tabHost, viewPager, activity.getSupportFragmentManager());
  }

  public TabFragmentAdapter(FragmentActivity context, TabHost tabHost, ViewPager viewPager, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.context = context;
    this.tabHost = tabHost;
    this.viewPager = viewPager;
    this.tabHost.setOnTabChangedListener(this);
    this.viewPager.setAdapter(this);
    this.viewPager.setOnPageChangeListener(this);
    // Keeps three pages on each side of the current one attached.
    this.viewPager.setOffscreenPageLimit(3);
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  /**
   * The TabHost shows only empty views; the real content is the pager fragment at the same index.
   * The entry is added and the pager is notified before TabHost.addTab, because adding the first
   * tab makes TabHost select it and call onTabChanged, which reads getCount and moves the pager.
   */
  public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle arguments)
  {
    tabSpec.setContent(new EmptyTabContentFactory(this.context));

    TabFragmentAdapter.TabEntry tabEntry = new TabFragmentAdapter.TabEntry(fragmentClass, arguments);
    this.tabs.add(tabEntry);
    notifyDataSetChanged();

    this.tabHost.addTab(tabSpec);
  }

  @Override
  public int getCount()
  {
    return this.tabs.size();
  }

  @Override
  public void onPageSelected(int position)
  {
    TabWidget tabWidget = this.tabHost.getTabWidget();
    // Saves the current setting so it can be restored after the switch.
    int focusability = tabWidget.getDescendantFocusability();
    // Block descendant focus while switching tabs
    tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    this.tabHost.setCurrentTab(position);
    this.viewPager.setCurrentItem(position);
    // Restoring the saved value limits the focus block to the tab switch.
    tabWidget.setDescendantFocusability(focusability);
    // The check compares simple class names, so any context class named MyAppsListActivity skips
    // the load.
    if (!this.context.getClass().getSimpleName().equals(MyAppsListActivity.class.getSimpleName()))
    {
      // Null until getItem has created the fragment. The instanceof check then skips loading.
      Fragment fragment = getFragment(position);
      if ((fragment instanceof BaseContentFragment))
        ((BaseContentFragment)fragment).loadData();
    }
  }

  @Override
  public Fragment getItem(int position)
  {
    TabEntry tabEntry = this.tabs.get(position);
    // The fragment is cached in the entry so that getFragment and onPageSelected can reach the
    // instance later.
    if (tabEntry.fragment == null)
      tabEntry.fragment = Fragment.instantiate(this.context, tabEntry.fragmentClass.getName(), tabEntry.arguments);
    return tabEntry.fragment;
  }

  /**
   * The entries are cleared and the pager notified before the tabs are removed, so getCount is
   * already zero if a tab callback runs.
   */
  public void clearTabs()
  {
    this.tabs.clear();
    notifyDataSetChanged();
    this.tabHost.clearAllTabs();
  }

  public Fragment getFragment(int position)
  {
    // Returns null before getItem has run for this position; a position outside the list throws.
    return this.tabs.get(position).fragment;
  }

  @Override
  public void onTabChanged(String tabId)
  {
    // Bolds the current tab's title and marks its selector view selected, resetting all other
    // tabs. Every tab view must contain tabTitleTextView and tabSelectorImage, or this throws.
    int currentTab = this.tabHost.getCurrentTab();
    this.viewPager.setCurrentItem(currentTab);
    for (int j = 0; j < getCount(); j++)
    {
      ((TextView)this.tabHost.getTabWidget().getChildTabViewAt(j).findViewById(R.id.tabTitleTextView)).setTypeface(j == currentTab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      View selectorView = this.tabHost.getTabWidget().getChildTabViewAt(j).findViewById(R.id.tabSelectorImage);
      selectorView.setSelected(j == currentTab);
    }
  }

  /**
   * Gives the TabHost a blank, zero-size view for each tab, because the pages are shown by the
   * ViewPager.
   */
  static class EmptyTabContentFactory
    implements TabHost.TabContentFactory
  {
    private final Context context;

    public EmptyTabContentFactory(Context context)
    {
      this.context = context;
    }

    @Override
    public View createTabContent(String tag)
    {
      View view = new View(this.context);
      view.setMinimumWidth(0);
      view.setMinimumHeight(0);
      return view;
    }
  }

  /**
   * Holds one tab's fragment class and arguments, plus the instance once getItem has created it.
   */
  static final class TabEntry
  {
    private final Bundle arguments;
    private Fragment fragment;
    private final Class<?> fragmentClass;

    TabEntry(Class<?> fragmentClass, Bundle arguments)
    {
      this.fragmentClass = fragmentClass;
      this.arguments = arguments;
    }
  }
}
