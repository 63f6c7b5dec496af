/*
 * Fills the overview part of an app's detail screen from a DBDetailData record, on top of the
 * shared NormalDetailLayout. updateOverview binds the text views and the statistics layouts and
 * sets the description and notice text. It then calls setOverViewData, which writes category,
 * date, developer, size and version and draws the statistics; that method needs those views bound
 * first. subOverviewLayout sets the static labels, the screenshot gallery and the cancel-download
 * footer.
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

public class DetailViewApp extends NormalDetailLayout {
	
	public DetailViewApp(DetailViewActivity a_oActivity, DBDetailData a_oData){
		super(a_oActivity, a_oData);
	}

	@Override
	public void updateOverview(){
		
		m_oCategoryInfoTextView = (TextView)m_oDetailOverviewLinearLayout.findViewById(R.id.categoryText);
		
		m_oLastUpdatedTextView = (TextView)m_oDetailOverviewLinearLayout.findViewById(R.id.lastUpdatedTextView);
		
		m_oDeveloperTextView = (TextView)m_oDetailOverviewLinearLayout.findViewById(R.id.developerTextView);
		
		m_oSizeTextView = (TextView)m_oDetailOverviewLinearLayout.findViewById(R.id.sizeTextView);
		m_oVersionTextView = (TextView)m_oDetailOverviewLinearLayout.findViewById(R.id.versionTextView);
		m_oGraphLayout = (RelativeLayout)findViewById(R.id.graphLayout);
		
		m_oManStatsRelativeLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.manStatsLinearLayout);
		m_oWomanStatsRelativeLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.womanStatsLinearLayout);
		m_oTenStatsRelativeLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.tenStatsLinearLayout);
		m_oTwentyStatsRelativeLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.twentyStatsLinearLayout);
		m_oThirtyStatsRelativeLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.thirtyStatsLinearLayout);
		m_oFourtyStatsRelativeLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.fourtyStatsLinearLayout);
		m_oFifthyStatsRelativeLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.fifthyStatsLinearLayout);
		
		TextView m_oDescriptionTextView = (TextView)m_oDetailOverviewLinearLayout.findViewById(R.id.descriptionTextView);
		
		// An empty description hides the view. m_sDescription must not be null, since equals is
		// called on it.
		if(!m_oData.m_sDescription.equals("")){
			m_oDescriptionTextView.setText(Utils.convertKeyword2Char(m_oData.m_sDescription));
			m_oDescriptionTextView.setVisibility(View.VISIBLE);
		}
		else
			m_oDescriptionTextView.setVisibility(View.GONE);
		
		
		TextView m_oNotiTitleTextView = (TextView)m_oDetailOverviewLinearLayout.findViewById(R.id.notititleTextView);
		TextView m_oNotiDescTextView = (TextView)m_oDetailOverviewLinearLayout.findViewById(R.id.notidescTextView);
		
		// The notice is hidden when it has no title or when the price reads FREE in any letter
		// case. Otherwise its three description parts are shown on separate lines.
		if(m_oData.m_sNotiTitle.equals("") || m_oData.m_sViewPrice.equalsIgnoreCase("FREE")){
			m_oNotiTitleTextView.setVisibility(View.GONE);
			m_oNotiDescTextView.setVisibility(View.GONE);
		}
		else{
			m_oNotiTitleTextView.setText(Utils.convertKeyword2Char(m_oData.m_sNotiTitle));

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
	public void setOverViewData(){
		String category = m_oData.m_sCategory;
		m_oCategoryInfoTextView.setText(category);
		
		String updateDate = m_oData.m_sUpdatedate;
		updateDate = Utils.dateToFormat(m_oActivity, updateDate);
		m_oLastUpdatedTextView.setText(updateDate);
		
		String developer = StringUtil.nullCheck(m_oData.m_sCo);
		m_oDeveloperTextView.setText(developer);
		
		// Play time is written only for app type "V".
		if(m_oData.m_sApptype.equals("V"))
			m_oPlayTimeValueTextView.setText(StringUtil.nullCheck(m_oData.m_sPlaytime));
		
		if(!m_oData.m_sFilesize.equals("")){
			// An unparsable size leaves 0, which ends in the last branch and shows "0 KB".
			long nFileSize = 0;
			try{
				nFileSize = Long.parseLong(m_oData.m_sFilesize);
			}catch(Exception e){}
	
			// Division is done on longs, so the KB value is truncated before it becomes a float.
			// Example: 1,572,864 bytes gives 1536 KB, then 1.5, shown as MB. 300,000 bytes gives
			// 292 KB. Below 1024 bytes, the byte count itself is printed with the KB suffix.
			float fileSizeKB = nFileSize / 1024;
			if (fileSizeKB >= 1) {
				float fFileSizeMB = fileSizeKB / 1024;
				if (fFileSizeMB >= 1) {
					m_oSizeTextView.setText(Utils.patternized(fFileSizeMB) + " MB");
				} else {
					m_oSizeTextView.setText(Utils.patternized(fileSizeKB) + " KB");
				}
			} else {
				m_oSizeTextView.setText(Long.toString(nFileSize) + " KB");
			}
		}
		
		m_oVersionTextView.setText(Utils.checkVersionFormat(m_oData.m_sVersion));
		// 통계 그래프
		boolean isVideo = false; 
		// Two tabs means not video; any other tab count draws the video statistics.
		if(tabCount == 2){
			isVideo = false;
		}else
			isVideo = true;
		setOverviewStatistics(isVideo);
	}
	
	@Override
	public void subOverviewLayout(){
		
		// The footer is looked up in the activity, not in the overview layout. Tapping it asks the
		// activity to cancel this app's download.
		m_oCancelLinearLayout = (LinearLayout)m_oActivity.findViewById(R.id.cancelLinearLayout);

		m_oCancelFooterTextView = (TextView) m_oCancelLinearLayout.findViewById(R.id.actionTextView);
		m_oCancelFooterTextView.setText(m_oActivity.getString(R.string.button_string_cancel));
		m_oCancelFooterTextView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				m_oActivity.requestDownloadCancelApp(m_oData.m_sAppid);
			}
			
		});
		
		gallery = (ExGallery)m_oDetailOverviewLinearLayout.findViewById(R.id.gallery);
		// Alpha 1.0 keeps unselected screenshots at full opacity instead of dimming them.
		gallery.setUnselectedAlpha(1.0f);
		oImageAdapter = new NormalDetailLayout.ImageAdapter(m_oActivity);
		gallery.setAdapter(oImageAdapter);
		TextView oCategoryLabelTextView = (TextView) m_oDetailOverviewLinearLayout.findViewById(R.id.categoryLabel);
		oCategoryLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_category));
		TextView oUpdatedLabelTextView = (TextView) m_oDetailOverviewLinearLayout.findViewById(R.id.updatedLabel);
		oUpdatedLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_last_updated));
		TextView oDeveloperLabelTextView = (TextView) m_oDetailOverviewLinearLayout.findViewById(R.id.makerLabelTextView);
		oDeveloperLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_developer));
		TextView oSizeLabelTextView = (TextView) m_oDetailOverviewLinearLayout.findViewById(R.id.sizeLabel);
		oSizeLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_size));
		
		LinearLayout oVersionLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.versionLayout);
		// The version row is made visible here, so its label and value appear for apps.
		oVersionLayout.setVisibility(View.VISIBLE);
		TextView oVersionLabelTextView = (TextView) m_oDetailOverviewLinearLayout.findViewById(R.id.versionLabel);
		oVersionLabelTextView.setText(m_oActivity.getString(R.string.detailviewactivity_version));

		m_oAddToWishListTextView = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.addToWishListTextView);
		m_oShareTextView = (TextView) m_oDetailOverviewLinearLayout.findViewById(R.id.shareTextView);

		m_oReportProblemLinearLayout = (LinearLayout) m_oDetailOverviewLinearLayout.findViewById(R.id.reportProblemLinearLayout);
	}
	
	@Override
	public View makeView()
	  {
	    return null;
	  }

	@Override
	public void onClick(View v) {
		
	}
}
