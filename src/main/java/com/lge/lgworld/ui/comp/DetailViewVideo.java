/*
 * Fills the overview section of a video item's detail screen from a DBDetailData record.
 * subOverviewLayout does the setup: the download-cancel footer, a screenshot gallery that opens
 * DetailScreenshotActivity, the field labels, and row visibility, hiding version and showing play
 * time, protection and validity. updateOverview looks up the value views and statistics rows in
 * m_oDetailVideoLinearLayout, fills the description and notice block, and then calls
 * setOverViewData. setOverViewData writes category, provider, play time, size, version and the DRM
 * end date and draws the statistics. The last-updated row is hidden in all three of these methods,
 * so none of them shows it.
 */
package com.lge.lgworld.ui.comp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.ScreenshotViewParcelable;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.activity.DetailScreenshotActivity;
import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.comp.data.DBDetailData;

public class DetailViewVideo extends NormalDetailLayout {

	/**
	 * Last-updated row, hidden for videos each time a method below looks it up.
	 */
	LinearLayout 	m_oLastUpdatedLayout;
	/**
	 * The protection and validity rows are found from this layout rather than from
	 * m_oDetailVideoLinearLayout, and are made visible in subOverviewLayout.
	 */
	LinearLayout 	m_oProtectedLayout;
	TextView 		m_oProtectedTextView;
	LinearLayout 	m_oValidLayout;
	/**
	 * Receives the formatted DRM end date in setOverViewData.
	 */
	TextView 		m_oValidTextView;
	

	/**
	 * DetailViewVideo
	 * @param aOActivity
	 * @param oData
	 */
	public DetailViewVideo(DetailViewActivity aOActivity, DBDetailData oData) {
		super(aOActivity, oData);		
	}
	
	@Override
	public View makeView() {
		return null;
	}

	@Override
	public void updateOverview() {
		
		// setOverViewData writes into these view references, so this lookup has to come first.
		m_oCategoryInfoTextView = 	(TextView) m_oDetailVideoLinearLayout.findViewById(R.id.categoryText);
		m_oLastUpdatedTextView = 	(TextView) m_oDetailVideoLinearLayout.findViewById(R.id.lastUpdatedTextView);
		m_oDeveloperTextView = 		(TextView) m_oDetailVideoLinearLayout.findViewById(R.id.developerTextView);
		m_oPlayTimeValueTextView = 	(TextView) m_oDetailVideoLinearLayout.findViewById(R.id.playTimeTextView);
		m_oSizeTextView = 			(TextView) m_oDetailVideoLinearLayout.findViewById(R.id.sizeTextView);
		m_oVersionTextView = 		(TextView) m_oDetailVideoLinearLayout.findViewById(R.id.versionTextView);
		m_oLastUpdatedLayout = 		(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.lastUpdatedLayout);
		m_oLastUpdatedLayout.setVisibility(View.GONE);
		
		m_oProtectedLayout = 		(LinearLayout) findViewById(R.id.protectedLayout);
		m_oProtectedTextView = 		(TextView) findViewById(R.id.protectedTextView);
		m_oValidLayout = 			(LinearLayout) findViewById(R.id.validLayout);
		m_oValidTextView = 			(TextView) findViewById(R.id.validTextView);

		m_oGraphLayout =			(RelativeLayout) findViewById(R.id.graphLayout);
		
		m_oManStatsRelativeLayout = 	(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.manStatsLinearLayout);
		m_oWomanStatsRelativeLayout = 	(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.womanStatsLinearLayout);
		m_oTenStatsRelativeLayout = 	(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.tenStatsLinearLayout);
		m_oTwentyStatsRelativeLayout = 	(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.twentyStatsLinearLayout);
		m_oThirtyStatsRelativeLayout = 	(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.thirtyStatsLinearLayout);
		m_oFourtyStatsRelativeLayout = 	(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.fourtyStatsLinearLayout);
		m_oFifthyStatsRelativeLayout = 	(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.fifthyStatsLinearLayout);
		
		TextView m_oDescriptionTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.descriptionTextView);
		// The description row is shown only for a non-empty description, after
		// Utils.convertKeyword2Char converts it.
		if (!m_oData.m_sDescription.equals("")) {
			m_oDescriptionTextView.setText(Utils.convertKeyword2Char(m_oData.m_sDescription));
			m_oDescriptionTextView.setVisibility(View.VISIBLE);
		} else {
			m_oDescriptionTextView.setVisibility(View.GONE);
		}

		TextView m_oNotiTitleTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.notititleTextView);
		TextView m_oNotiDescTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.notidescTextView);
		// The notice is hidden when it has no title or when the display price equals "FREE"
		// ignoring case; the != false comparison yields the boolean itself.
		if (m_oData.m_sNotiTitle.equals("") || m_oData.m_sViewPrice.equalsIgnoreCase("FREE") != false) {
			m_oNotiTitleTextView.setVisibility(View.GONE);
			m_oNotiDescTextView.setVisibility(View.GONE);
		} else {
			m_oNotiTitleTextView.setText(Utils.convertKeyword2Char(m_oData.m_sNotiTitle));
			// The three notice description parts are joined with a newline between each, so an
			// empty part still leaves its blank line.
			m_oNotiDescTextView.setText(Utils.convertKeyword2Char(m_oData.m_sNotiDesc_01));
			m_oNotiDescTextView.append("\n");
			m_oNotiDescTextView.append(Utils.convertKeyword2Char(m_oData.m_sNotiDesc_02));
			m_oNotiDescTextView.append("\n");
			m_oNotiDescTextView.append(Utils.convertKeyword2Char(m_oData.m_sNotiDesc_03));

			m_oNotiTitleTextView.setVisibility(View.VISIBLE);
			m_oNotiDescTextView.setVisibility(View.VISIBLE);
		}
		
		setOverViewData();
	}
	
	@Override
	public void setOverViewData() {
		String category = m_oData.m_sCategory;
		m_oCategoryInfoTextView.setText(category);
		
		// The last-updated row is looked up and hidden again here, so a direct call to this method
		// also keeps it hidden.
		m_oLastUpdatedLayout = 		(LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.lastUpdatedLayout);
		m_oLastUpdatedLayout.setVisibility(View.GONE);
		
		String developer = StringUtil.nullCheck(m_oData.m_sCo);
		m_oDeveloperTextView.setText(developer);
		
		if (m_oData.m_sApptype.equals("V")) {
			m_oPlayTimeValueTextView.setText(StringUtil.nullCheck(m_oData.m_sPlaytime));
		}
		
		// Integer division by 1024 happens first, so 3,145,728 bytes becomes 3072 KB and then
		// patternized(3.0) with " MB". 2,048 bytes becomes 2 KB. Anything below 1024 bytes, or a
		// failed parse that leaves 0, shows as the raw number with a KB suffix.
		if (!m_oData.m_sFilesize.equals("")) {
			long nFileSize = 0;
			try {
				nFileSize = Long.parseLong(m_oData.m_sFilesize);			
			} catch (Exception e) {
			}

			float fFileSizeKB = nFileSize / 1024;
			if (fFileSizeKB >= 1) {
				float fFileSizeMB = fFileSizeKB / 1024;
				if (fFileSizeMB >= 1) {
					m_oSizeTextView.setText(Utils.patternized(fFileSizeMB) + " MB");
				} else {
					m_oSizeTextView.setText(Utils.patternized(fFileSizeKB) + " KB");
				}
			} else {
				m_oSizeTextView.setText(Long.toString(nFileSize) + " KB");
			}
		}

		// The version text is still set even though subOverviewLayout hides the version row.
		m_oVersionTextView.setText(Utils.checkVersionFormat(m_oData.m_sVersion));

		// The DRM end date is passed to the formatter even when it is empty, unlike the ringtone
		// last-updated date.
		String drmenddate = StringUtil.nullCheck(m_oData.m_sDrmenddate);
		drmenddate = Utils.dateToFormat(m_oActivity, drmenddate);
		m_oValidTextView.setText(drmenddate);
		
		if (tabCount == 2) {
			setOverviewStatistics(false);			
		} else {
			setOverviewStatistics(true);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void subOverviewLayout() {
		
		// The cancel footer is found from this layout as a whole, and tapping its text asks the
		// activity to cancel the download of this app id.
		m_oCancelLinearLayout = (LinearLayout) findViewById(R.id.cancelLinearLayout);
		m_oCancelFooterTextView = (TextView) m_oCancelLinearLayout.findViewById(R.id.actionTextView);
		m_oCancelFooterTextView.setText(m_oActivity.getString(R.string.button_string_cancel));
		m_oCancelFooterTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_oActivity.requestDownloadCancelApp(m_oData.m_sAppid);
			}
		});

		gallery = (ExGallery) m_oDetailVideoLinearLayout.findViewById(R.id.gallery);
		// An unselected alpha of 1.0 keeps gallery items that are not selected fully opaque.
		gallery.setUnselectedAlpha((float) 1.0);
 
		oImageAdapter = new ImageAdapter(m_oActivity);
		gallery.setAdapter(oImageAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// One parcelable is created on the first tap and reused afterwards. Its list and
				// position are refreshed on every tap, so it carries the current screenshots and
				// the tapped index.
				if (m_imageViewParcelable == null) {					
					m_imageViewParcelable = new ScreenshotViewParcelable(m_screenshotList, position);					
				}

				m_imageViewParcelable.m_dataList = m_screenshotList;
				m_imageViewParcelable.m_nPosition = position;
				
				// The screenshot viewer receives true under "isBeingArrImageView" and the
				// parcelable under "arrImageView".
				Intent intent = new Intent(m_oActivity, DetailScreenshotActivity.class);
				intent.putExtra("isBeingArrImageView", true);
				intent.putExtra("arrImageView", m_imageViewParcelable);
				m_oActivity.startActivity(intent);
			}
		});
				
		m_oLastUpdatedLayout = (LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.lastUpdatedLayout);
		m_oLastUpdatedLayout.setVisibility(View.GONE);
		
		// 상세 설명
		TextView oCategoryLabelTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.categoryLabel);
		oCategoryLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_category));
		// For videos the maker row is labelled with the provider string.
		TextView oDeveloperLabelTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.makerLabelTextView);
		oDeveloperLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_provider));		
		TextView oSizeLabelTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.sizeLabel);
		oSizeLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_size));	

		LinearLayout oVersionLayout = (LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.versionLayout);
		// The version row is hidden and the play-time row shown, the reverse of the ringtone
		// layout.
		oVersionLayout.setVisibility(View.GONE);
		LinearLayout oPlayTimeLayout = (LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.play_time_linear);
		oPlayTimeLayout.setVisibility(View.VISIBLE);
		TextView oPlayTimeTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.playTime);
		oPlayTimeTextView.setText(m_oActivity.getString(R.string.detailviewactivity_playtime));	
		
		m_oProtectedLayout = (LinearLayout) findViewById(R.id.protectedLayout);
		m_oProtectedLayout.setVisibility(View.VISIBLE);
		m_oValidLayout = (LinearLayout) findViewById(R.id.validLayout);
		m_oValidLayout.setVisibility(View.VISIBLE);

		// The until label is replaced only when this string contains a colon, so "A: B" gives "A";
		// without a colon the label keeps its layout text.
		String drm_valid_until = m_oActivity.getString(R.string.detail_drm_valid_until);

		// The label shows only the text before the colon
		if (drm_valid_until.contains(":")) {
			TextView oUntilLabelTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.untilLabel);
			oUntilLabelTextView.setText(drm_valid_until.substring(0,drm_valid_until.indexOf(":")));
		}
	
		// 아래부분
		m_oAddToWishListTextView = (LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.addToWishListTextView);
		// These footer action views go into inherited fields used outside this method.
		m_oShareTextView = (TextView) m_oDetailVideoLinearLayout.findViewById(R.id.shareTextView);
		m_oReportProblemLinearLayout = (LinearLayout) m_oDetailVideoLinearLayout.findViewById(R.id.reportProblemLinearLayout);
	}
}
