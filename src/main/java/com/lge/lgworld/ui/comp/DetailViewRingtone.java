/*
 * Fills the overview section of a ringtone item's detail screen from a DBDetailData record.
 * subOverviewLayout wires the preview play and stop buttons, the download-cancel footer, the fixed
 * field labels and the footer action views, and shows the ringtone row only for a logged-in user.
 * updateOverview looks up the value text views and statistics rows in
 * m_oDetailRingtoneLinearLayout and then calls setOverViewData. setOverViewData writes category,
 * date, artist, size and version into those views and draws the statistics, so it must run after
 * that lookup.
 */
package com.lge.lgworld.ui.comp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.comp.data.DBDetailData;

public class DetailViewRingtone extends NormalDetailLayout {

	/**
	 * DetailViewRingtone
	 * @param a_oActivity
	 * @param oData
	 */
	public DetailViewRingtone(DetailViewActivity a_oActivity, DBDetailData oData) {
		
		super(a_oActivity, oData);
	}

	@Override
	public View makeView() {
		return null;
	}
	
	@Override
	public void updateOverview() {
		
		// When the ringtone layout is absent the lookups are skipped, but setOverViewData is still
		// called below and uses whatever view fields are already set.
		if (m_oDetailRingtoneLinearLayout != null) {
			m_oCategoryInfoTextView = 	(TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.categoryText);
			m_oLastUpdatedTextView = 	(TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.lastUpdatedTextView);
			m_oDeveloperTextView = 		(TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.developerTextView);
			m_oSizeTextView = 			(TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.sizeTextView);
			m_oVersionTextView = 		(TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.versionTextView);
			
			// The graph container is searched from this layout as a whole rather than from the
			// ringtone sub-layout.
			m_oGraphLayout = (RelativeLayout) findViewById(R.id.graphLayout);
			
			m_oManStatsRelativeLayout = 	(LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.manStatsLinearLayout);
			m_oWomanStatsRelativeLayout = 	(LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.womanStatsLinearLayout);
			m_oTenStatsRelativeLayout = 	(LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.tenStatsLinearLayout);
			m_oTwentyStatsRelativeLayout = 	(LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.twentyStatsLinearLayout);
			m_oThirtyStatsRelativeLayout = 	(LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.thirtyStatsLinearLayout);
			m_oFourtyStatsRelativeLayout = 	(LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.fourtyStatsLinearLayout);
			m_oFifthyStatsRelativeLayout = 	(LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.fifthyStatsLinearLayout);			
		}
		
		setOverViewData();
	}
	
	@Override
	public void setOverViewData() {
		String category = m_oData.m_sCategory;
		m_oCategoryInfoTextView.setText(category);
		// Only a non-empty date is passed to Utils.dateToFormat; an empty one is set as blank
		// text.
		String updateDate = StringUtil.nullCheck(m_oData.m_sUpdatedate);
		if(!"".equals(updateDate)) {
			updateDate = Utils.dateToFormat(m_oActivity, updateDate);
		}
		m_oLastUpdatedTextView.setText(updateDate);
		String developer = StringUtil.nullCheck(m_oData.m_sCo);
		m_oDeveloperTextView.setText(developer);
		
		// Play time is written only for items whose app type is "V", and m_oPlayTimeValueTextView
		// is not looked up in this class.
		if (m_oData.m_sApptype.equals("V")) {
			m_oPlayTimeValueTextView.setText(StringUtil.nullCheck(m_oData.m_sPlaytime));
		}
		
		if (!m_oData.m_sFilesize.equals("")) {
			// A size that fails to parse stays 0 and is shown as "0 KB".
			long nFileSize = 0;
			try {
				nFileSize = Long.parseLong(m_oData.m_sFilesize);			
			} catch (Exception e) {
			}		
			
			// The division is done in long arithmetic before widening, so the KB value loses its
			// fraction: 1,572,864 bytes gives 1536 KB and then 1.5 MB, while 1,500 bytes gives 1
			// KB.
			float fFileSizeKB = nFileSize / 1024;
			if (fFileSizeKB >= 1) {
				float fFileSizeMB = fFileSizeKB / 1024;
				if (fFileSizeMB >= 1) {
					m_oSizeTextView.setText(Utils.patternized(fFileSizeMB) + " MB");
				} else {
					m_oSizeTextView.setText(Utils.patternized(fFileSizeKB) + " KB");
				}
			} else {
				// Below 1024 bytes the raw byte count is printed with the KB suffix, so 512 bytes
				// reads "512 KB".
				m_oSizeTextView.setText(Long.toString(nFileSize) + " KB");
			}
		}

		m_oVersionTextView.setText(Utils.checkVersionFormat(m_oData.m_sVersion));

		// With exactly two tabs the statistics are drawn with false, and any other tab count
		// passes true.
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
		
		m_oRingToneLinearLayout = (LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.ringToneLinearLayout);
		
		// The play button starts the preview through the inherited preview_play_button.
		ImageButton oPlayImageButton = (ImageButton) m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);
		oPlayImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DebugPrint.print("LG_WORLD", "m_oRingToneLinearLayout click~~~");
				preview_play_button();
			}
		});
				
		ImageButton oStopImageButton = (ImageButton) m_oDetailRingtoneLinearLayout.findViewById(R.id.stopImageButton);
		oStopImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preview_stop_button();
			}
		});
		
		// The stop button starts disabled and unclickable, and nothing in this class enables it
		// again.
		oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
		oStopImageButton.setEnabled(false);
		oStopImageButton.setClickable(false);
		
		m_oCancelLinearLayout = (LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.cancelLinearLayout);
		m_oCancelFooterTextView = (TextView) m_oCancelLinearLayout.findViewById(R.id.actionTextView);
		m_oCancelFooterTextView.setText(m_oActivity.getString(R.string.button_string_cancel));
		// Cancelling passes the item's app id to the activity's download-cancel request.
		m_oCancelFooterTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_oActivity.requestDownloadCancelApp(m_oData.m_sAppid);
			}
		});

		// 상세 설명
		TextView oCategoryLabelTextView = (TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.categoryLabel);
		oCategoryLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_category));
		TextView oUpdatedLabelTextView = (TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.updatedLabel);
		oUpdatedLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_last_updated));
		TextView oDeveloperLabelTextView = (TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.makerLabelTextView);
		// For ringtones the maker row is labelled with the artist string.
		oDeveloperLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_artist));
		TextView oSizeLabelTextView = (TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.sizeLabel);
		oSizeLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_size));
		
		LinearLayout oVersionLayout = (LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.versionLayout);
		// The version row is made visible here, and setOverViewData fills its value.
		oVersionLayout.setVisibility(View.VISIBLE);
		TextView oVersionLabelTextView = (TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.versionLabel);
		oVersionLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_version));

		// 아래부분
		m_oAddToWishListTextView = (LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.addToWishListTextView);
		m_oShareTextView = (TextView) m_oDetailRingtoneLinearLayout.findViewById(R.id.shareTextView);
		m_oReportProblemLinearLayout = (LinearLayout) m_oDetailRingtoneLinearLayout.findViewById(R.id.reportProblemLinearLayout);
		
		// Both the dummy and the real ringtone progress bars are kept in inherited fields for use
		// outside this method.
		m_oRingToneDummyProgressBar = (ProgressBar) m_oDetailRingtoneLinearLayout.findViewById(R.id.ringToneDummyProgressBar);
		m_oRingToneProgressBar = (ProgressBar) m_oDetailRingtoneLinearLayout.findViewById(R.id.ringToneProgressBar);
		
		// The ringtone play row keeps the visibility set in its layout unless the user is logged
		// in.
		if(LGPreference.getInstance().getLoginStatus()){
			m_oRingToneLinearLayout.setVisibility(View.VISIBLE);
		}
	}
}
