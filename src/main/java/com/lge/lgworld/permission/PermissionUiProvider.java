package com.lge.lgworld.permission;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Supplies what RequestPermissionsActivity shows; it travels to the activity as an intent extra.
 */
public interface PermissionUiProvider extends Serializable {

    Class<?> getActivityClass();

    Drawable getAppIcon(Context context);

    CharSequence getAppName(Context context, String[] permissions);

    /**
     * Returns null to use the standard text built from getReason.
     */
    CharSequence getCustomMessage(Context context, String[] permissions);

    CharSequence getReason(Context context, String[] permissions);
}
