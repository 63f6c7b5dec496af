/*
 * PreferenceActivity that gains an AppCompat action bar by routing content views, menu inflation,
 * the title, configuration and lifecycle calls through a lazily created AppCompatDelegate.
 * onCreate installs the delegate's view factory before the framework onCreate and then asks for
 * permissions. Only when that call returns false does it lock the orientation and style the action
 * bar. The home button acts as back, and the options menu itself is suppressed.
 */
package com.lge.lgworld.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.permission.PermissionRequester;

public abstract class ActionBarPreferenceActivity extends PreferenceActivity {
    protected android.support.v7.app.ActionBar actionBar;
    private android.support.v7.app.AppCompatDelegate appCompatDelegate;
    /**
     * Holds PermissionRequester's result; true makes onCreate return before the orientation and
     * action bar are set.
     */
    protected boolean permissionsGranted = false;

    /**
     * Requires the delegate to provide an action bar. RTL uses a custom layout; LTR shows the up
     * arrow without the home icon.
     */
    private void setupActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setHomeActionContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        actionBar.setElevation(0f);
        if (DeviceInfo.isRtlEnabled()) {
            // 16: show custom view
            actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_rtl);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed before super.onCreate inflates anything, or AppCompat
        // widgets are not substituted.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // setSystemUiVisibility replaces the whole flag set with just the light-status-bar flag.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        permissionsGranted = PermissionRequester.requestPermissions(this);
        if (permissionsGranted) {
            return;
        }
        // Tablets may rotate freely; phones are locked to portrait.
        if (DeviceInfo.isTabletMode()) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        // Home acts as back; other items go to the framework. The exit instrumentation call runs
        // on both paths before returning.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            Callback.onOptionsItemSelected_EXIT();
            return true;
        } else {
            boolean ovlSelected = super.onOptionsItemSelected(item);
            Callback.onOptionsItemSelected_EXIT();
            return ovlSelected;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is displayed, for subclasses too unless they
        // override this.
        return false;
    }

    private android.support.v7.app.AppCompatDelegate getDelegate() {
        // Created once on first use, with no callback, and shared by every routed call afterwards.
        if (appCompatDelegate == null) {
            appCompatDelegate = android.support.v7.app.AppCompatDelegate.create(this, null);
        }
        return appCompatDelegate;
    }

    public android.support.v7.app.ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate is destroyed after the framework's onDestroy.
        getDelegate().onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView forms and addContentView go through the delegate, so content
        // sits below its action bar.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void invalidateOptionsMenu() {
        // Invalidation goes to the delegate, which owns the action bar menu.
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }
}
