/*
 * Supplies fallback notice UI settings: the app's own icon and label from its ApplicationInfo, no
 * per-permission message, the stock NoticeUIActivity as the screen to launch, and no permission
 * that needs disclosure.
 */
package com.lge.support.noticeui;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DefaultNoticeUIConfig implements NoticeUIConfig, NoticeUiProvider {
    @Override
    public Drawable getIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    @Override
    public CharSequence getMessage(Context context, String permission) {
        return null;
    }

    @Override
    public CharSequence getLabel(Context context, String[] permission) {
        // The permission array is ignored; whatever is asked, the result is the app's own label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    @Override
    public Class<? extends NoticeUIActivity> getActivityClass() {
        return NoticeUIActivity.class;
    }

    /**
     * Because this returns false, hasAllPermissions treats every permission as
     * satisfied with this config.
     */
    @Override
    public boolean needsDisclosure(String permission) {
        return false;
    }
}
