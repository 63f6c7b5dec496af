/*
 * Sets the button text on seller-style app cards, choosing install, update, apply or open from the
 * first app's type, its install status and a license-store check.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.LicenseStore;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.lib.util.DeviceInfo;

public class AppUpdateButtonHolder
extends SellerItemHolder {
    public AppUpdateButtonHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void bindPrice(Contents contents) {
        String type = contents.apps.get(0).type;
        boolean installed = ContentsInstallChecker.isContentInstalled(this.context, type, contents.apps.get(0).name, contents.id, contents.categoryId);
        this.downloadPriceView.setText(this.context.getResources().getString(R.string.install));
        this.downloadPriceView.setTextAppearance(this.context, R.style.general_list_price);
        if (installed) {
            if ("I".equals(type)) {
                // The application context must implement ComponentProvider, or this cast throws
                // ClassCastException.
                LicenseStore licenseStore = ((ComponentProvider)this.context.getApplicationContext()).getLicenseStore();
                // Without a license-store key for the package name, the install label stays.
                if (licenseStore.hasKey(contents.apps.get(0).name)) {
                    if (licenseStore.putValue(contents.apps.get(0).name, contents.apps.get(0).iVersion)) {
                        this.downloadPriceView.setText(this.context.getResources().getString(R.string.button_string_update));
                    } else if ("216".equals(contents.categoryId)) {
                        this.downloadPriceView.setText(this.context.getResources().getString(R.string.apply));
                    } else {
                        this.downloadPriceView.setText(this.context.getResources().getString(R.string.download_menu_open));
                    }
                }
            } else if ("T".equals(type)) {
                // T content shows installed in the light style on a T platform and apply on any
                // other; W shows apply, and every other type keeps the install label.
                if (DeviceInfo.getPlatformType().equals("T")) {
                    this.downloadPriceView.setText(R.string.sp_installed_NORMAL);
                    this.downloadPriceView.setTextAppearance(this.context, R.style.general_list2_light_normal);
                } else {
                    this.downloadPriceView.setText(R.string.apply);
                }
            } else if ("W".equals(type)) {
                this.downloadPriceView.setText(R.string.apply);
            }
        }
        this.downloadPriceView.setVisibility(View.VISIBLE);
    }
}
