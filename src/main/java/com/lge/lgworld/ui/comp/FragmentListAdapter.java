/*
 * Supplies a pager with fragments that are registered in order through addFragment. Each fragment
 * is created lazily from its class and arguments the first time getItem asks for its position, and
 * is then kept in its entry for reuse. getExistingFragment reads that cached instance without
 * creating one. getPageTitle returns the title given when the fragment was registered.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter
{
  private Context context;
  private final ArrayList<FragmentListAdapter.FragmentEntry> fragments = new ArrayList<>();

  public FragmentListAdapter(FragmentManager fragmentManager, Context context)
  {
    super(fragmentManager);
    this.context = context;
  }

  @Override
  public Fragment getItem(int position)
  {
    FragmentEntry fragmentEntry = this.fragments.get(position);
    // The fragment is instantiated only once per entry, so later calls for this position return
    // the same instance.
    if (fragmentEntry.fragment == null)
      fragmentEntry.fragment = Fragment.instantiate(this.context, fragmentEntry.fragmentClass.getName(), fragmentEntry.arguments);
    return fragmentEntry.fragment;
  }

  public void addFragment(Class<?> fragmentClass, Bundle arguments, String title)
  {
    FragmentListAdapter.FragmentEntry fragmentEntry = new FragmentListAdapter.FragmentEntry(fragmentClass, arguments,title);
    this.fragments.add(fragmentEntry);
  }

  @Override
  public int getCount()
  {
    return this.fragments.size();
  }

  public Fragment getExistingFragment(int position)
  {
    // A position past the end yields null instead of throwing, and so does a registered position
    // whose fragment getItem has not yet built.
    if (this.fragments.size() <= position)
      return null;
    return this.fragments.get(position).fragment;
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    return this.fragments.get(position).title;
  }

  /**
   * Holds one page's class, arguments and title, plus the fragment instance once getItem has
   * created it.
   */
  static final class FragmentEntry
  {
    private Fragment fragment;
    private final Class<?> fragmentClass;
    private final Bundle arguments;
    private String title;

    FragmentEntry(Class<?> fragmentClass, Bundle arguments, String title)
    {
      this.fragmentClass = fragmentClass;
      this.arguments = arguments;
      this.title = title;
    }
  }
}
