/*
 * Supplies the notice UI's content: the default icon, the app name as the label, and a description
 * chosen per permission.
 */
package com.lge.lgworld.permission;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lge.lgworld.R;
import com.lge.support.noticeui.DefaultNoticeUIConfig;

public class PermissionNoticeProvider
extends DefaultNoticeUIConfig {
    public PermissionNoticeProvider() {
    }

    @Override
    public Drawable getIcon(Context context) {
        return super.getIcon(context);
    }

    @Override
    public CharSequence getMessage(Context context, String permission) {
        // Only READ_PHONE_STATE, compared case-insensitively, gets the phone-state text; every
        // other permission, the storage ones included, gets the storage text.
        int messageId = "android.permission.READ_PHONE_STATE".equalsIgnoreCase(permission) ? R.string.use_phone_state_permission_desc : R.string.use_storage_permission_desc;
        return context.getString(messageId);
    }

    @Override
    public CharSequence getLabel(Context context, String[] permissions) {
        return context.getString(R.string.app_name);
    }

    @Override
    public boolean needsDisclosure(String permission) {
        // Always true, so every ungranted permission counts as needing disclosure.
        return true;
    }
}
