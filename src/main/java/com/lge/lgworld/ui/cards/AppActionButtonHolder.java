/*
 * Sets the install button's text and style on an app card from the first app's type and whether
 * ContentsInstallChecker finds it installed.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;

public class AppActionButtonHolder
extends GenreIconItemHolder {
    public AppActionButtonHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void bindPrice(Contents contents) {
        // Only the first entry of contents.apps is read, so that list must be non-empty.
        String type = contents.apps.get(0).type;
        boolean installed = ContentsInstallChecker.isContentInstalled(this.context, type, contents.apps.get(0).name, contents.id, contents.categoryId);
        // The install label in the price style is the default; only installed content replaces it,
        // and installed content whose type is not A, V, T, W or D keeps it.
        this.downloadPriceView.setText(this.context.getResources().getString(R.string.install));
        this.downloadPriceView.setTextAppearance(this.context, R.style.general_list_price);
        if (installed) {
            if ("A".equals(type)) {
                // Apps that isLauncherApp accepts show open; others show installed in the light
                // style.
                if (LgWorldStorageUtil.isLauncherApp(this.context, contents.apps.get(0).name)) {
                    this.downloadPriceView.setText(R.string.download_menu_open);
                } else {
                    this.downloadPriceView.setText(R.string.sp_installed_NORMAL);
                    this.downloadPriceView.setTextAppearance(this.context, R.style.general_list2_light_normal);
                }
            } else if ("V".equals(type)) {
                this.downloadPriceView.setText(R.string.download_menu_open);
            } else if ("T".equals(type)) {
                // Category 122 shows open on any platform; other T content shows installed on a T
                // platform and apply on any other.
                if (!"122".equalsIgnoreCase(contents.categoryId)) {
                    if (DeviceInfo.getPlatformType().equals("T")) {
                        this.downloadPriceView.setText(R.string.sp_installed_NORMAL);
                        this.downloadPriceView.setTextAppearance(this.context, R.style.general_list2_light_normal);
                    } else {
                        this.downloadPriceView.setText(R.string.apply);
                    }
                } else {
                    this.downloadPriceView.setText(R.string.download_menu_open);
                }
            } else {
                if ("W".equals(type)) {
                    this.downloadPriceView.setText(R.string.apply);
                }
                if ("D".equals(type)) {
                    // D content shows the date-time label in the China region and installed
                    // elsewhere.
                    if (!LgWorldStorageUtil.isChinaRegion(contents.categoryId)) {
                        this.downloadPriceView.setText(R.string.sp_installed_NORMAL);
                        this.downloadPriceView.setTextAppearance(this.context, R.style.general_list2_light_normal);
                    } else {
                        this.downloadPriceView.setText(R.string.date_time_set);
                    }
                }
            }
        }
        this.downloadPriceView.setVisibility(View.VISIBLE);
    }
}
