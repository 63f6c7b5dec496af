/*
 * Shows the description text of a DetailContentInfo, using a right-to-left layout when DeviceInfo
 * reports RTL. Content can arrive before or after the view exists. setDetailContent stores it and
 * binds right away only when a view is present, and onCreateView binds whatever was stored
 * earlier. An empty description hides the section, and the fragment removes itself when it is
 * resumed.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.TextUtil;

public class DescriptionFragment extends Fragment {


    private DetailContentInfo detailContent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A finishing activity gets no view, so nothing is inflated or bound.
        if (getActivity().isFinishing()) {
            return null;
        }

        int resId = DeviceInfo.isRtlEnabled()? R.layout.detail_description_fragment_rtol :R.layout.detail_description_fragment;
        View view = inflater.inflate(resId, container, false);

        bindDescription(view);
        return view;
    }

    public void setDetailContent(DetailContentInfo detailContent) {
        this.detailContent = detailContent;
        View view  = getView();
        if(view != null)
        {
            bindDescription(view);
        }
    }

    private void bindDescription(View rootView)
    {
        // With no content nothing is changed; setDetailContent binds later if the view exists by
        // then.
        if(detailContent != null) {
            View descriptionLayout = rootView.findViewById(R.id.appDescLayout);
            if (TextUtil.isEmpty(detailContent.description)) {
                descriptionLayout.setVisibility(View.GONE);
                // Empty content bound from onCreateView arrives before the fragment is resumed, so
                // the section is only hidden; later updates made while resumed remove the whole
                // fragment.
                if(isResumed() )
                {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
            } else {
                // ViewCompat layout direction 1 is right-to-left; on API 17 and later the text is
                // then aligned to the start.
                if(SdkVersion.apiAtLeast17 && android.support.v4.view.ViewCompat.getLayoutDirection( descriptionLayout ) == 1)
                {
                    ((TextView)rootView.findViewById(R.id.app_desc)).setGravity(Gravity.START);
                    ((TextView)rootView.findViewById(R.id.app_desc)).setTextDirection(4); // View.TEXT_DIRECTION_RTL
                }
                descriptionLayout.setVisibility(View.VISIBLE);
                ((TextView)rootView.findViewById(R.id.app_desc)).setText(detailContent.description);
            }
        }
    }
}
