/*
 * Fills the wallpaper version of the detail screen from the DBDetailData held in m_oData, working
 * on view fields inherited from NormalDetailLayout. updateOverview looks up the overview text
 * views and statistic rows inside m_oDetailWellpaperLinearLayout, shows or hides the description
 * and notice blocks, and then calls setOverViewData. setOverViewData writes category, date,
 * developer, size and version into those views, so it depends on updateOverview having looked them
 * up first. subOverviewLayout wires the cancel button to the activity's download-cancel request,
 * sets the info labels and hides the version row. makeView and onClick add nothing for this type.
 */
package com.lge.lgworld.ui.comp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.comp.data.DBDetailData;

/**
 * 기존 구현되어있는 상세화면 Layout wallpaper type 만 사용
 */
public class DetailViewWallpaper extends NormalDetailLayout {

	public DetailViewWallpaper(DetailViewActivity a_oActivity, DBDetailData oData) {
		super(a_oActivity, oData);
	}

	/** detail overview layout 셋팅 **/
	@Override
	public void updateOverview() {

		m_oCategoryInfoTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.categoryText);
		m_oLastUpdatedTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.lastUpdatedTextView);
		m_oDeveloperTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.developerTextView);
		m_oSizeTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.sizeTextView);
		m_oVersionTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.versionTextView);

		// Unlike its neighbours, the graph layout is found through this layout's own findViewById
		// rather than through the wallpaper layout.
		m_oGraphLayout = (RelativeLayout) findViewById(R.id.graphLayout);
		m_oManStatsRelativeLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.manStatsLinearLayout);
		m_oWomanStatsRelativeLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.womanStatsLinearLayout);
		m_oTenStatsRelativeLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.tenStatsLinearLayout);
		m_oTwentyStatsRelativeLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.twentyStatsLinearLayout);
		m_oThirtyStatsRelativeLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.thirtyStatsLinearLayout);
		m_oFourtyStatsRelativeLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.fourtyStatsLinearLayout);
		m_oFifthyStatsRelativeLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.fifthyStatsLinearLayout);

		// description
		TextView m_oDescriptionTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.descriptionTextView);
		// m_sDescription must be non-null here. An empty description hides the view so no blank
		// block is left on screen.
		if (!m_oData.m_sDescription.equals("")) {
			m_oDescriptionTextView.setText(Utils.convertKeyword2Char(m_oData.m_sDescription));
			m_oDescriptionTextView.setVisibility(View.VISIBLE);
		} else {
			m_oDescriptionTextView.setVisibility(View.GONE);
		}
		// description end

		TextView m_oNotiTitleTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.notititleTextView);
		TextView m_oNotiDescTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.notidescTextView);
		// The notice appears only when it has a title and the price text is not "FREE" in any
		// letter case. Its three description parts are joined with newlines, so an empty part
		// still leaves a blank line.
		if (!m_oData.m_sNotiTitle.equals("") && !m_oData.m_sViewPrice.equalsIgnoreCase("FREE")) {
			m_oNotiTitleTextView.setText(Utils.convertKeyword2Char(m_oData.m_sNotiTitle));
			m_oNotiDescTextView.setText(Utils.convertKeyword2Char(m_oData.m_sNotiDesc_01));
			m_oNotiDescTextView.append("\n");
			m_oNotiDescTextView.append(Utils.convertKeyword2Char(m_oData.m_sNotiDesc_02));
			m_oNotiDescTextView.append("\n");
			m_oNotiDescTextView.append(Utils.convertKeyword2Char(m_oData.m_sNotiDesc_03));
			m_oNotiTitleTextView.setVisibility(View.VISIBLE);
			m_oNotiDescTextView.setVisibility(View.VISIBLE);
		} else {
			m_oNotiTitleTextView.setVisibility(View.GONE);
			m_oNotiDescTextView.setVisibility(View.GONE);
		}

		// data셋팅
		setOverViewData();

	}

	@Override
	public void setOverViewData() {
		/** category info **/
		String category = m_oData.m_sCategory;
		m_oCategoryInfoTextView.setText(category);

		/** last updated **/
		String updateDate = m_oData.m_sUpdatedate;

		updateDate = Utils.dateToFormat(m_oActivity, updateDate);

		m_oLastUpdatedTextView.setText(updateDate);

		/** developer **/
		String developer = m_oData.m_sCo;
		developer = StringUtil.nullCheck(developer);
		m_oDeveloperTextView.setText(developer);

		/** play time info for movie **/
		if (m_oData.m_sApptype.equals("V")) {
			// The play time is written only for app type "V". This view is not looked up in
			// updateOverview.
			m_oPlayTimeValueTextView.setText(StringUtil.nullCheck(m_oData.m_sPlaytime));
		}

		/** filesize **/
		if (!m_oData.m_sFilesize.equals("")) {
			// If parsing fails, nFileSize stays 0 and the size still shows as a KB value.
			long nFileSize = 0;

			try {
				nFileSize = Long.parseLong(m_oData.m_sFilesize);
			} catch (Exception e) {

			}
			// The division is integer division done before the float conversion, so fractional KB
			// are dropped: 1536 bytes gives 1 KB, not 1.5.
			float fileSizeKB = nFileSize / 1024;

			// kb, mb 체크
			if (fileSizeKB >= 1) {
				// This division is in float, so MB keeps its fraction: 1,572,864 bytes → 1536 KB →
				// 1.5 MB. At 1,048,575 bytes the result is 1023 KB, which stays below 1 MB and is
				// shown in KB.
				float fFileSizeMB = fileSizeKB / 1024;

				if (fFileSizeMB >= 1) m_oSizeTextView.setText(Utils.patternized(fFileSizeMB) + " MB");
				else
					m_oSizeTextView.setText(Utils.patternized(fileSizeKB) + " KB");
			} else {
				m_oSizeTextView.setText(Long.toString(nFileSize) + " KB");
			}

		}

		/** version **/
		m_oVersionTextView.setText(Utils.checkVersionFormat(m_oData.m_sVersion));

		/** graph **/
		boolean isGraphShow = (tabCount == 2) ? false : true;

		// The statistics graph is shown for every tab count except 2.
		setOverviewStatistics(isGraphShow);

	}

	/** download 취소 및 info label 설정 **/
	@Override
	public void subOverviewLayout() {
		// download 취소
		m_oCancelLinearLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.cancelLinearLayout);
		// The action text is searched inside the cancel layout, so the lookup returns that
		// layout's own actionTextView.
		m_oCancelFooterTextView = (TextView) m_oCancelLinearLayout.findViewById(R.id.actionTextView);
		m_oCancelFooterTextView.setText(m_oActivity.getString(R.string.button_string_cancel));
		m_oCancelFooterTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// m_oData is read when the click happens, so the request uses the app id held at
				// that moment.
				m_oActivity.requestDownloadCancelApp(m_oData.m_sAppid);
			}
		});

		// info label text 설정
		TextView oCategoryLabelTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.categoryLabel);
		oCategoryLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_category));

		TextView oUpdatedLabelTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.updatedLabel);
		oUpdatedLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_last_updated));

		TextView oDeveloperLabelTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.makerLabelTextView);
		oDeveloperLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_provider));

		TextView oSizeLabelTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.sizeLabel);
		oSizeLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_size));
		
		LinearLayout oVersionLinearLayou  = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.versionLayout);
		// The version row is hidden for wallpapers, although setOverViewData still writes text
		// into the version view.
		oVersionLinearLayou.setVisibility(View.GONE);

		// These views are only stored in inherited fields; this class does nothing further with
		// them.
		m_oAddToWishListTextView = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.addToWishListTextView);
		m_oShareTextView = (TextView) m_oDetailWellpaperLinearLayout.findViewById(R.id.shareTextView);
		m_oReportProblemLinearLayout = (LinearLayout) m_oDetailWellpaperLinearLayout.findViewById(R.id.reportProblemLinearLayout);
	}

	@Override
	public View makeView() {

		// No separate view is built for this type; callers receive null.
		return null;
	}

	@Override
	public void onClick(View v) {

	}

}
