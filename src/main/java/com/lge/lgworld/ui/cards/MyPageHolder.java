/*
 * Shows one My Page entry as a title and a count.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.MyPage;
import com.lge.lgworld.fc.download.request.InstallSource;

public class MyPageHolder extends BaseItemHolder<MyPage> {
    private TextView mainTitle;
    private TextView mainCount;

    public MyPageHolder(Context context, View rootView) {
        super(context, rootView);
        this.context = context;
        this.mainTitle = (TextView) rootView.findViewById(R.id.MainTitle);
        this.mainCount = (TextView) rootView.findViewById(R.id.MainCount);
    }

    @Override
    public void bind(ImageLoader imageLoader, InstallSource installSource, Context context, MyPage item) {
        // A null item leaves both views showing whatever they held before.
        if (item != null) {
            mainTitle.setText(item.name);
            // Items whose actionType is "credit" get an empty count. Every other item shows its
            // cnt string.
            if (!TextUtils.isEmpty(item.actionType) && "credit".equals(item.actionType)) {
                mainCount.setText("");
            } else {
                mainCount.setText(item.cnt);
            }
        }
    }
}
