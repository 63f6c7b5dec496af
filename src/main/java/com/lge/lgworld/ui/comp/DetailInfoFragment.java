/*
 * Shows details of the first app in a content entry: age grade, file size, update date, version
 * and, for DRM apps, a download end date, in a layout chosen for text direction. setContentInfo
 * stores the entry and binds it to the fragment's view, and bindAppInfo fills it before calling
 * bindDownloadLayer and bindDrmEndDate. Each value gets a colon prefix from resources when the
 * language is RTL on API 19+, or when the device is not in RTL mode.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.TextUtil;

import java.util.Locale;

public class DetailInfoFragment extends Fragment {


    /**
     * Null until setContentInfo is called; only apps.get(0) is ever shown.
     */
    private DetailContentInfo detailContent = null;


    private void bindAppInfo(final View view) {

        // Nothing is bound without content or with an empty app list, so the views keep their
        // layout text.
        if (detailContent == null || detailContent.contents.apps == null || detailContent.contents.apps.isEmpty()) {
            return;
        }

        // An empty size is read as 0. A non-numeric size throws NumberFormatException out of this
        // method, since only the date is formatted inside try.
        String sizeFormatted = LgWorldStorageUtil.formatFileSize(Long.parseLong(TextUtils.isEmpty(detailContent.contents.apps.get(0).file.size) ? "0" : detailContent.contents.apps.get(0).file.size));
        String dateFormatted;
        try {
            String date = TextUtil.trimOrDefault(detailContent.contents.apps.get(0).updateDate, "");
            // If formatting fails, the raw updateDate is shown instead.
            dateFormatted = LgWorldStorageUtil.formatDotDate(date);
        } catch (Exception e) {
            dateFormatted = detailContent.contents.apps.get(0).updateDate;
        }

        String grade;
        // "L+" or "ALL" in any letter case shows the all-ages text; anything else, such as "12",
        // is put into the year-grade format string.
        if (detailContent.contents.apps.get(0).grade.equalsIgnoreCase("L+") || detailContent.contents.apps.get(0).grade.equalsIgnoreCase("ALL")) {
            grade = getString(R.string.year_grade_all);
        } else {
            grade = String.format(getString(R.string.year_grade_year), detailContent.contents.apps.get(0).grade);
        }

        String version = detailContent.contents.apps.get(0).versionName;

        // For an RTL language on API 19+, all four values get the colon string in front.
        if (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage()) && SdkVersion.apiAtLeast19) {

            grade = getString(R.string.detailactivity_colon) + grade;
            dateFormatted = getString(R.string.detailactivity_colon) + dateFormatted;

            // Hebrew and Kurdish: wrap the size in left-to-right embedding marks
            if ("iw".equals(Locale.getDefault().getLanguage()) || ("ku".equals(Locale.getDefault().getLanguage()))) {
                sizeFormatted = getString(R.string.detailactivity_colon) + "\u202a" + sizeFormatted + "\u202c";
            } else {
                sizeFormatted = getString(R.string.detailactivity_colon) + sizeFormatted;
            }

            version = getString(R.string.detailactivity_colon) + version;

        } else {

            // Otherwise the colon is added only when the device is not in RTL mode, so RTL devices
            // below API 19 show bare values.
            if (!DeviceInfo.isRtlEnabled()) {
                grade = getString(R.string.detailactivity_colon) + grade;
                dateFormatted = getString(R.string.detailactivity_colon) + dateFormatted;
                sizeFormatted = getString(R.string.detailactivity_colon) + sizeFormatted;
                version = getString(R.string.detailactivity_colon) + version;
            }
        }

        ((TextView) view.findViewById(R.id.app_grade)).setText(grade);
        ((TextView) view.findViewById(R.id.app_size)).setText(sizeFormatted);
        ((TextView) view.findViewById(R.id.app_update_date)).setText(dateFormatted);

        View versionLayout= view.findViewById(R.id.detail_version_layer);
        if(TextUtil.isEmpty(detailContent.contents.apps.get(0).versionName)){
            // INVISIBLE keeps the row's space, so the rows below stay in place when there is no
            // version.
            versionLayout.setVisibility(View.INVISIBLE);
        }else{
            versionLayout.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.app_version)).setText(version);
        }
        bindDownloadLayer(view);
        bindDrmEndDate(view);

    }

    private void bindDownloadLayer(final View view) {
        View downloadLayout = view.findViewById(R.id.downloadDateLayer);

        if (detailContent.contents.apps.get(0).drm.isUse) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the row and its space for non-DRM apps.
            downloadLayout.setVisibility(View.GONE);
        }
    }

    private void bindDrmEndDate(final View view) {

        TextView downloadDateTextView = (TextView) view.findViewById(R.id.app_download_date);

        // Only a resumed fragment showing a DRM app gets the date; otherwise the text view keeps
        // what it had.
        if (detailContent.contents.apps.get(0).drm.isUse && isResumed()) {

            String formattedEndDate;
            try {

                formattedEndDate = LgWorldStorageUtil.formatDotDate(detailContent.contents.apps.get(0).drm.end);

            } catch (Exception e) {
                formattedEndDate = detailContent.contents.apps.get(0).drm.end;
            }

            // Same colon rules as bindAppInfo, but without the left-to-right marks used for the
            // size.
            if (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage()) && SdkVersion.apiAtLeast19) {
                formattedEndDate = getString(R.string.detailactivity_colon) + formattedEndDate;

            } else {

                if (!DeviceInfo.isRtlEnabled()) {
                    formattedEndDate = getString(R.string.detailactivity_colon) + formattedEndDate;
                }

            }

            downloadDateTextView.setText(formattedEndDate);

        }

    }


    // 상세 정보 설정.
    public void setContentInfo(DetailContentInfo detail) {
        // Call this only after onCreateView: getView() is null before that, and bindAppInfo
        // dereferences it whenever the entry has an app.
        this.detailContent = detail;
        bindAppInfo(getView());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int rootId = R.layout.detail_app_info_fragment;

        // RTL devices get a mirrored layout.
        if (DeviceInfo.isRightToLeft()) {
            rootId = R.layout.detail_app_info_fragment_rtol;
        }

        return inflater.inflate(rootId, container, false);
    }
}
