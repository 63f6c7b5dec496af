/*
 * A settings row that shows or removes an arrow icon according to a flag fixed at construction,
 * with its layout chosen by the device's text direction.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DeviceInfo;

public class ArrowPreference extends Preference {

    private boolean showArrow = false;

    public ArrowPreference(Context context, boolean showArrow) {
        super(context);
        this.showArrow = showArrow;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        ImageView imageView = ((ImageView) view.findViewById(R.id.arrow));
        if (imageView != null) {
            // The arrow is looked up by id on every bind, and a layout without that view is left
            // untouched.
            imageView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // This must be set before super.onCreateView, which inflates whichever layout resource is
        // current at that moment; the RTL variant is used when DeviceInfo reports right-to-left.
        setLayoutResource(DeviceInfo.isRightToLeft() ? R.layout.settings_preference_item_rtol
                : R.layout.settings_preference_item);

        return super.onCreateView(parent);
    }

}
