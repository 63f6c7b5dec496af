package com.lge.support.noticeui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * What the notice screen shows for the calling app: its icon and label, a message per permission,
 * and which permissions need disclosure. It travels to the notice activity as an intent extra.
 */
public interface NoticeUiProvider extends Serializable {
    Drawable getIcon(Context context);

    CharSequence getMessage(Context context, String permission);

    CharSequence getLabel(Context context, String[] permission);

    Class<? extends NoticeUIActivity> getActivityClass();

    boolean needsDisclosure(String permission);
}
