/*
 * Shows a category list screen: onCreate reads the launching intent's extras into fields, sets up
 * the action bar title, then packs those fields into a Bundle for a content fragment placed in the
 * container view. The store type starts as phone and switches to watch when the URL contains the
 * watch device name. Phone gets a CategoryFragment and watch a HomeTabFragment. readIntentExtras
 * must run before setupTitle and buildFragmentArguments, since both read the fields it fills.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.comp.CategoryFragment;
import com.lge.lgworld.ui.comp.HomeTabFragment;

public class CategoryListActivity extends BaseActivity {

    private String categoryId;
    private String actionType;
    private String title;
    private String url;
    private Fragment contentFragment;

    /**
     * Only readIntentExtras changes this, and only to WATCH, so anything but a matching URL keeps
     * PHONE.
     */
    private DeviceType storeType = DeviceType.PHONE;

    /**
     * Copies the intent-derived fields into a new Bundle; url and categoryId go in as read and may
     * be null, while storeType is stored as a Serializable enum value.
     */
    private Bundle buildFragmentArguments() {
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("CATEGORY_ID", categoryId);
        args.putSerializable("STORE_TYPE", storeType);
        args.putString("ACTION_TYPE", actionType);
        return args;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("CATEGORY_ID");
        actionType = intent.getStringExtra("ACTION_TYPE");
        // A missing or empty action type falls back to "CA", and a missing title becomes "", so
        // the title views never receive null.
        if (TextUtils.isEmpty(actionType)) {
            actionType = "CA";
        }

        title = intent.getStringExtra("TITLE");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        url = intent.getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            // This is a substring test, so the watch name anywhere in the URL selects WATCH.
            if (url.contains(DeviceType.WATCH.getName())) {
                storeType = DeviceType.WATCH;
            }
        }
    }

    /**
     * Sets up the action bar title; RTL layouts use a custom view with a search button.
     */
    private void setupTitle() {
        if (DeviceInfo.isRtlEnabled()) {
            actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_with_search_rtl);

            TextView topCateText = (TextView) findViewById(R.id.topCateText);

            topCateText.setText(title);
            topCateText.setContentDescription(title);
            topCateText.setSelected(true);

            // In the custom RTL bar the logo area acts as the back button.
            findViewById(R.id.topLogoLinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            findViewById(R.id.topSearchButtonLong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch();
                }
            });
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes at once and does not pop the fragment back stack, so the entry added in
        // onCreate is not unwound one step at a time.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class sets skipLifecycle, no layout, title or fragment is set up.
        if (skipLifecycle) {
            return;
        }
        setContentView(R.layout.act_category);
        readIntentExtras();
        setupTitle();
        Bundle args = buildFragmentArguments();
        contentFragment = storeType == DeviceType.PHONE ? CategoryFragment.newInstance(args) : HomeTabFragment
                .newInstance(args);
        contentFragment.setArguments(args);
        android.support.v4.app.FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.container, contentFragment);
        // A back stack entry is added only when the transaction allows it.
        if (beginTransaction.isAddToBackStackAllowed()) {
            beginTransaction.addToBackStack((String) null);
        }
        beginTransaction.commit();
    }
}
