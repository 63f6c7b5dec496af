/*
 * Shows a detail thumbnail and leaves the image loading to the hosting activity. onCreateView
 * binds the ImageView and asks the host to fill it, and setContentInfo asks again when non-null
 * info arrives.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.DetailContentInfo;

public class DetailThumbnailFragment extends Fragment {

    private ImageView thumbnailImage;
    private ContentDetailView host = null;
    private DetailContentInfo contentInfo;

    private void bindViews(View rootView) {
        thumbnailImage = (ImageView) rootView.findViewById(R.id.leftImageView);
    }

    /**
     * Null info is stored and causes no reload; any other info makes the host load into the same
     * image view again.
     */
    public void setContentInfo(DetailContentInfo info, boolean wish) {
        this.contentInfo = info;

        if (this.contentInfo == null) {
            return;
        }
        host.loadThumbnail(thumbnailImage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getActivity().isFinishing()) {
            return null;
        }
        this.host = (ContentDetailView) getActivity();

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.detail_thumbnail_fragment, container, false);

        bindViews(rootView);
        // The image is loaded once at creation, so it can appear before any call to
        // setContentInfo.
        host.loadThumbnail(thumbnailImage);

        return rootView;
    }
}
