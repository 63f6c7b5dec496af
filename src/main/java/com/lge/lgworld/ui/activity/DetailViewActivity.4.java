package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.DetailViewApp;
import com.lge.lgworld.ui.comp.DetailViewInstalled;
import com.lge.lgworld.ui.comp.DetailViewRingtone;
import com.lge.lgworld.ui.comp.DetailViewVideo;
import com.lge.lgworld.ui.comp.DetailViewWallpaper;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.list.DBReviewListData;
import com.lge.lgworld.ui.language.LGHalfButton;
import com.lge.lgworld.ui.language.LGObserverList;
import java.util.ArrayList;

/**
 * Detail screen activity. Covers the layout setup for the normal, downloaded and
 * installed states, the download button and progress handling, the rating display,
 * and the review data parsing.
 */
public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
		ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener
{
	private Context 			m_oContext;  
	private boolean 					m_bLGSpecial;
	public boolean downloaded_flag;
	public boolean receiver_status;
	private boolean							m_bRetryRequest = false;
	
	
	private ImageView[] 			m_oRatingImageViews;
	private int[]       			m_aRatingImageViewId;
	
	public  ArrayList<String> 		a_oThumbImgUrl;
	
	private ImageView m_oThumbImageView;
	private TextView m_oTitleTextView;
	private LinearLayout m_oCategoryLayout;
	private TextView m_oCategoryTextView; 
	private ImageView m_oAgeIcon;
	private RelativeLayout m_oScoreLayout;
	private RelativeLayout m_oPiceButton;
	private TextView m_oDownPriceText;
	private RelativeLayout		m_oTitleLayout;
	
	private NormalDetailLayout m_oSubLayout = null;
	private LinearLayout m_oLoadingInitProgressLinearLayout;
	private TextView m_oDownloadPercentTextView;
	private TextView m_oDownloadKBTextView;
	private ImageView m_oRightImageButton;
	private DBReviewListData oReviewListData;
	
	private LinearLayout		m_oDetailMainLayout;
	private LinearLayout		m_oDownloadProgressInfo;
	private ProgressBar 		m_oDownloadProgressBar;
	public LGHalfButton		 	m_oLeftFooterTextView;
	public LGHalfButton 		m_oRightFooterTextView;
	private DBDetailData 		m_oDetailData = null;
	private String 				m_sAId = "";
	/**
	 * Passed to initNormalLayout each time the normal layout is built.
	 */
	private int 				m_nTabNum = 3;  
	LGObserverList 				m_aObserverList;  
	private RelativeLayout 		m_oTitleVideoLayout;
	BillingWebView 				m_oBillingWebView;
	
	private int DOWNLOAD_STATE_NORMAL;
	
	private void initLayoutVals()
	{
		m_oLoadingInitProgressLinearLayout = (LinearLayout)findViewById(R.id.loadingProgressLinearLayout);
		m_oDownloadProgressInfo = (LinearLayout)findViewById(R.id.downloadProgressInfo);
		m_oDownloadProgressBar = (ProgressBar)findViewById(R.id.downloadProgressBar);
		m_oDownloadPercentTextView = (TextView)findViewById(R.id.downloadPercentTextView);
		m_oDownloadKBTextView = (TextView)findViewById(R.id.downloadKBTextView);
		m_oRightImageButton = (ImageView)findViewById(R.id.rightImageButton);
		
		m_oPiceButton = (RelativeLayout)findViewById(R.id.detailPriceBtn);
		m_oDownPriceText = (TextView)findViewById(R.id.detailPriceText);
		m_oTitleLayout = (RelativeLayout)findViewById(R.id.title_normal);
		m_oTitleVideoLayout = (RelativeLayout)findViewById(R.id.title_video);
		
		m_oTitleTextView = (TextView)findViewById(R.id.titleTextView);
		m_oCategoryLayout = (LinearLayout)findViewById(R.id.categoryLayout);
		m_oCategoryTextView = (TextView)findViewById(R.id.categoryTextView);
		m_oAgeIcon = (ImageView)findViewById(R.id.grade_icon);
		m_oScoreLayout = (RelativeLayout)findViewById(R.id.scoreLinearLayout);		
	}
	
	
	private void inputSubLayout(DBDetailData a_oDetailData) 
	{
		// An unknown type (-1) leaves m_oSubLayout as it was. The caller then adds the previous
		// sub layout again, or nothing if it is still null.
		switch(getSubLayoutType())
		{
		case 1:
			m_oSubLayout = null;
			m_oSubLayout = new DetailViewApp(this, a_oDetailData); 
			break;			
		case 2:
			m_oSubLayout = null;
			m_oSubLayout = new DetailViewRingtone(this, a_oDetailData);
			break;			
		case 3: 
			m_oSubLayout = null;
			m_oSubLayout = new DetailViewWallpaper(this, a_oDetailData);
			break;				
		case 4:
			m_oSubLayout = null;
			m_oSubLayout = new DetailViewVideo(this, a_oDetailData);
			break;
		default:
			break;			
		}			
	}
	  
	/**
	 * Returns 0 for the normal layout and 1 for the downloaded layout. It gives 1 only when
	 * m_sDownload is "Y", downloaded_flag is false, the button state is 1 and receiver_status is
	 * false. Any other m_sDownload value gives 0. m_oDetailData must be non-null.
	 */
	public int checkState()
	{
		int a_nState = 0;
			
		DebugPrint.print("LG_WORLD", "checkState :: m_oDetailData.m_sDownload="+m_oDetailData.m_sDownload+";"+"downloaded_flag="+downloaded_flag+";"+"receiver_status="+receiver_status);
		
		// "N" also clears downloaded_flag, so a later "Y" re-evaluates the button state instead of
		// forcing the normal layout.
		if (m_oDetailData.m_sDownload.equals("N"))
		{ 
			downloaded_flag = false;
			a_nState = 0;
		}
		else if (m_oDetailData.m_sDownload.equals("Y"))
		{
			if (downloaded_flag == true)
			{ 
				a_nState = 0;
			}
			else
			{
				int btnState = Utils.getDownloadButtonState(m_oContext, m_oDetailData.m_sDownload, m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid);
				if (btnState == 1)
				{
					if (receiver_status == true)
					{ 
						a_nState = 0;  
					}
					else
					{
						a_nState = 1;
					}
				}
				else if (btnState == 2)
				{  
					a_nState = 0;
				}
				else
				{
					downloaded_flag = false;
					a_nState = 0;
				}
			}
		}
		
		if(a_nState == 0)
			DebugPrint.print("LG_WORLD", ">>> Detailview checkState == NORMAL");
		else
			DebugPrint.print("LG_WORLD", ">>> Detailview checkState == DOWNLOADED");
		
		return a_nState;
	}

	private void setLayout() 
	{
		int a_nState  = checkState();
		
		switch (a_nState) 
		{
		case 0:
			setNormalLayout();
			break;
		case 1:
			setDownloadedLayout();
			break;

		default:
			break;
		}
	} 
	  
	private void setNormalLayout()
	{
		if(m_oDetailMainLayout == null)
			m_oDetailMainLayout = (LinearLayout)findViewById(R.id.detailMainLayout);
		
		// While a billing web view exists, the existing children are kept and the new sub layout
		// is appended after them.
		int childCnt = m_oDetailMainLayout.getChildCount();
		if(childCnt > 0) 
		{
			if(m_oBillingWebView == null) 
				m_oDetailMainLayout.removeAllViews();			
		} 
			
		setTopLayout();
		
		inputSubLayout(m_oDetailData);

		if (m_oSubLayout != null)
		{
			m_oSubLayout.initNormalLayout(m_nTabNum);
			m_oDetailMainLayout.addView(m_oSubLayout);
		}
	}
	
	/**
	 * Maps app type A, T, W and V to 1 through 4. Anything else gives -1.
	 */
	private int getSubLayoutType()
	{
		int type = -1;
		
		if(m_oDetailData.m_sApptype.equals("A"))
		{
			type = 1;
		}
		else if(m_oDetailData.m_sApptype.equals("T"))
		{
			type = 2;
		}
		else if(m_oDetailData.m_sApptype.equals("W"))
		{
			type = 3;
		}
		else if(m_oDetailData.m_sApptype.equals("V"))
		{
			type = 4;
		}
		
		return type;
	}

	
	private void setTopLayout()
	{ 
		if(m_oDetailData != null)
		{
			// Only one title layout is visible at a time, and the thumbnail view is taken from
			// that one. Later image requests therefore fill the visible layout.
			if(m_oDetailData.m_sApptype.equals("V"))
			{
				m_oTitleVideoLayout.setVisibility(View.VISIBLE);
				m_oTitleLayout.setVisibility(View.GONE);
				
				m_oThumbImageView = (ImageView)m_oTitleVideoLayout.findViewById(R.id.leftImageView);
				ImageView o3dIcon = (ImageView)m_oTitleVideoLayout.findViewById(R.id.icon_3d);
				
				if(m_oDetailData.m_sGenre.equals("Z02")) 
					o3dIcon.setVisibility(View.VISIBLE);
				else 
					o3dIcon.setVisibility(View.GONE);
			}
			else
			{
				m_oTitleLayout.setVisibility(View.VISIBLE);
				m_oTitleVideoLayout.setVisibility(View.GONE);
				
				m_oThumbImageView = (ImageView)m_oTitleLayout.findViewById(R.id.leftImageView);
				ImageView o3dIcon = (ImageView)m_oTitleLayout.findViewById(R.id.icon_3d);
				ImageView o3DIconConverter = (ImageView)findViewById(R.id.icon_3d_converter);
				ImageView hd_Icon = (ImageView)findViewById(R.id.icon_hd);
			
				// Preload "T" wins over genre Z01, so the converter icon and the 3D icon never
				// show together.
				if(m_oDetailData.m_sPreload.equals("T"))
				{
					o3DIconConverter.setVisibility(View.VISIBLE);
					o3dIcon.setVisibility(View.GONE);
				}
				else if(m_oDetailData.m_sGenre.equals("Z01")) 
				{
					o3dIcon.setVisibility(View.VISIBLE);
					o3DIconConverter.setVisibility(View.GONE);
				}
				else
				{
					o3dIcon.setVisibility(View.GONE);
					o3DIconConverter.setVisibility(View.GONE);
				}
				
				if(m_oDetailData.m_sGenre.equals("H01"))		// HD 화질
					hd_Icon.setVisibility(View.VISIBLE);
				else
					hd_Icon.setVisibility(View.GONE);
			}
			
			// The rating views must be looked up before setLayoutCurrentState, which sets their
			// visibility and rating icons.
			for(int i=0;i<5;++i)
				m_oRatingImageViews[i] =(ImageView)findViewById(m_aRatingImageViewId[i]);	

			m_oTitleTextView.setSelected(true);
			if(m_oDetailData.m_sTitle != null)
				m_oTitleTextView.setText(StringUtil.nullCheck(m_oDetailData.m_sTitle));
			
			setLayoutCurrentState();
				
			String imgUrl = m_oDetailData.m_sImgurl1;
	
			imgUrl = StringUtil.nullCheck(imgUrl);
			// The list is cleared on every call, so at most one thumbnail URL is requested. An
			// empty image path sends no request.
			a_oThumbImgUrl.clear();
			if(!imgUrl.equals(""))
			{
				a_oThumbImgUrl.add("http://" + Utils.getPrimaryImgDomain() + imgUrl);
			}
			
			if(a_oThumbImgUrl.size() > 0)
			{
				requestImage(6, 1, a_oThumbImgUrl);
			}		
		}
		else
		{
			m_oRightImageButton.setVisibility(View.INVISIBLE);
		}
	} 

	private void setLayoutCurrentState() 
	{
		DebugPrint.print("LG_WORLD", ">>> Detailview setLayoutCurrentState");
		
		int maxVal = 0;
		
		int downloadButtonstate = Utils.getDownloadButtonState(m_oContext, m_oDetailData.m_sDownload, m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid);
		
		// A package that is downloaded but not installed takes priority over every other state. It
		// shows a full bar and button 13, and it skips the category, age and rating setup below.
		if(Utils.isDownloadNotInstalled(m_oContext, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sVersionCode))
		{
			maxVal = m_oDownloadProgressBar.getMax();
			setProgressBar(true, maxVal, getString(R.string.notification_download_completed));
			setDownloadButton(13);
			setCancelButtonLayout(false);
		}
		else
		{
			// State 3 never makes the category or rating views visible here. It only leaves them
			// as they were.
			if(downloadButtonstate != 3)
			{  
				DebugPrint.print("LG_WORLD", "setLayoutCurrentState = m_oCategoryLayout VISIBLE");
				m_oCategoryLayout.setVisibility(View.VISIBLE);   
			}

			if(m_oDetailData.m_sCo !=null) 
				m_oCategoryTextView.setText(m_oDetailData.m_sCo);
			 
			if (setAgeLimit())  
			{
				m_oAgeIcon.setVisibility(View.VISIBLE); 
			}   
			else
			{ 
				m_oAgeIcon.setVisibility(View.GONE);   
			}  
			  
			if (m_bLGSpecial == true) 
			{ 
				for(int i=0;i<5;++i)
				{
					m_oRatingImageViews[i].setVisibility(View.GONE); 
				}
			}    
			else 
			{    
				for(int i=0;i<5;++i) 
				{
					if(downloadButtonstate != 3)
						m_oRatingImageViews[i].setVisibility(View.VISIBLE); 
				}
				setRating();
			}
			// Logged-out users always get the normal button, whatever the download state is.
			if(LGPreference.getInstance().getLoginStatus() == true) 
			{   
				DebugPrint.print("LG_WORLD", ">>> Detailview nButtonState: "+downloadButtonstate);
				DebugPrint.print("LG_WORLD", ">>> Detailview m_oDetailData.m_sDownload: "+m_oDetailData.m_sDownload);
				
				if(downloadButtonstate == 2)
				{
					setDownloadButton(16);
				}
				else if(downloadButtonstate != 1 && downloaded_flag == false)
				{
					if(downloadButtonstate == 3)
					{
						// States 0 and 1 show a waiting bar at position 0. Other states keep the
						// bar unchanged but still show button 2 with cancel.
						if(Utils.getDownloadState(m_sAId) == 1 
								|| Utils.getDownloadState(m_sAId) == 0)
						{
							maxVal = 0;
							setProgressBar(true, maxVal, getString(R.string.msg_download_condition_waiting));
						}
						setDownloadButton(2);
						setCancelButtonLayout(true); 
					}
					else if(downloadButtonstate == 4)
					{
						setDownloadButton(11);
						setCancelButtonLayout(true);
						setProgressBar(true, getDownloadPos(m_sAId), getString(R.string.msg_download_condition_paused));
					}
					else if(downloadButtonstate == 5)
					{
						setDownloadButton(17);
						setCancelButtonLayout(true);
						setProgressBar(true, getDownloadPos(m_sAId), getString(R.string.msg_download_condition_paused_wifionly));
					}
					else if (LGApplication.g_nDownloadState==2 && (Utils.getDownloadState(m_sAId) == 1 || Utils.getDownloadState(m_sAId) == 11))
					{
						if(Utils.getDownloadState(m_sAId) == 11)
							setProgressBar(true, getDownloadPos(m_sAId), getString(R.string.msg_download_condition_paused));
						else						
							setProgressBar(true, 0, getString(R.string.msg_download_condition_paused));
						setDownloadButton(11);
						setCancelButtonLayout(true); 
					}
					else 
					{  
						setDownloadButton(DOWNLOAD_STATE_NORMAL);
						setCancelButtonLayout(false);
					}  
				}
				else 
				{ 
					setDownloadButton(10); 
					setCancelButtonLayout(false);
				} 
			}  
			else 
			{					
				setDownloadButton(DOWNLOAD_STATE_NORMAL);
			} 
		}
	}  
	
	/**
	 * True only for an order flag of exactly "Y".
	 */
	private boolean getAlreadyPaid()
	{
		boolean bFlag = false;
		if(m_oDetailData.m_sOrderflag.equals("Y"))
			bFlag = true;
		return bFlag;
	}

	private void setRating()
	{
		String sRating = m_oDetailData.m_sRating;
		
		sRating = StringUtil.nullCheck(sRating);
		
		if(sRating.equals(""))
		{
			return;
		}

		final int f = 1;
		float fRating = 0;
		int nRating = 0;
		float fPointValue = 0;
		int i = 0;
		
		try 
		{
			fRating = Float.parseFloat(sRating);
		} 
		catch (Exception e) 
		{ 

		}

		// The cast binds before the division, so nRating is the whole part and fPointValue the
		// fraction. For "3.5" that gives three full icons, index 3 half and index 4 empty. A
		// rating that fails to parse stays 0 and shows all five empty.
		nRating = (int)fRating/f;
		fPointValue = fRating % f;

		for(i=0;i<nRating;i++)
		{
			m_oRatingImageViews[i].setBackgroundResource(R.drawable.icon_rating_1);
		}
		
		for(i=nRating;i<5;i++)
		{
			m_oRatingImageViews[i].setBackgroundResource(R.drawable.icon_rating_0);
		}
		
		// The half icon overwrites the empty icon that the loop above set at index nRating, so
		// this must run after that loop.
		if(fPointValue > 0 && fPointValue < 1)
		{
			m_oRatingImageViews[nRating].setBackgroundResource(R.drawable.icon_rating_half);
		}
	}
	
	private void setDownloadedLayout()
	{
		DebugPrint.print("LG_WORLD", ">>> Detailview setDownloadedLayout");
		setTopLayout();	

		if(Utils.getDownloadButtonState(m_oContext, "Y", m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid)== 2)
		{
			setDownloadButton(16);
		}
		else
		{
			setDownloadButton(10);
		}

		setProgressBar(false, 0, "");
		if(m_oDetailMainLayout == null)
			m_oDetailMainLayout = (LinearLayout)findViewById(R.id.detailMainLayout);
		// Unlike the normal layout, this always clears the main layout, even when a billing web
		// view exists.
		m_oDetailMainLayout.removeAllViews();
		
		m_oSubLayout = new DetailViewInstalled(this, m_oDetailData); 
		m_oSubLayout.initInstalledLayout();

		m_oDetailMainLayout.addView(m_oSubLayout);
		
		if (m_oSubLayout.m_oMoreDetailTextView != null)
		{ 
			m_oSubLayout.m_oMoreDetailTextView.setText(getString(R.string.detailviewactivity_view_content_info));
			m_oSubLayout.m_oMoreDetailTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideSoftInputWindow(m_oSubLayout.m_oReviewEditText);
					more_detail_button();
				}
			});	
			
			int nMaxWidth = 0;
			int nStringWidth = 0;
			Display display = getWindowManager().getDefaultDisplay();
			  
			// The label is measured at 16 and shrunk to 12 if it is wider than half the screen
			// minus 18dip. On a 720px display at density 2 the limit is 360 - 36 = 324px.
			nMaxWidth = ((display.getWidth()/2) - Utils.dipToPixel(this, 18.0f));
			nStringWidth = (Utils.dipToPixel(((Activity)m_oContext), StringUtil.measureText(m_oSubLayout.m_oMoreDetailTextView.getText().toString(), m_oSubLayout.m_oMoreDetailTextView.getTypeface(), 16.0f)));
			
			if (nMaxWidth < nStringWidth)
			{
				m_oSubLayout.m_oMoreDetailTextView.setTextSize(12.0f);
			} 
			else
			{			
				m_oSubLayout.m_oMoreDetailTextView.setTextSize(16.0f);
			}
		}
		requestReviewData(m_sAId, 1, 10, 33);
	}
	
	/**
	 * The cancel row is shown only when asked for and while no loading view is visible. Otherwise
	 * it is hidden. This does nothing if there is no sub layout or no cancel row.
	 */
	private void setCancelButtonLayout(boolean a_bShow)
	{
		DebugPrint.print("LG_WORLD", "DetailViewActivity :: setCancelButtonLayout="+a_bShow);
		if(m_oSubLayout != null && m_oSubLayout.m_oCancelLinearLayout != null)
		{
			if(a_bShow == true && getLoadingViewVisible() == false)	// visible이 아닐때만 동작
				m_oSubLayout.m_oCancelLinearLayout.setVisibility(View.VISIBLE);
			else
				m_oSubLayout.m_oCancelLinearLayout.setVisibility(View.GONE);
		}
	}
	
	private void setInstalledBottomLayout()
	{		
		m_oSubLayout.setBottomLayout();
		
		// The footers must be copied from the sub layout before the type-specific setup, which
		// works on these fields.
		m_oLeftFooterTextView = m_oSubLayout.m_oLeftFooterTextView;
		m_oRightFooterTextView = m_oSubLayout.m_oRightFooterTextView;
		if(m_oDetailData.m_sApptype.equals("") == false && m_oDetailData.m_sApptype.equals("T") == true)
		{
			setInstalledBottomRingtone();
		}
		else if(m_oDetailData.m_sApptype.equals("") == false && m_oDetailData.m_sApptype.equals("W") == true)
		{
			setInstalledBottomWallpaper();
		}
		else if(m_oDetailData.m_sApptype.equals("") == false && m_oDetailData.m_sApptype.equals("A") == true)
		{
			setInstalledBottomApp();
		}
		else if(m_oDetailData.m_sApptype.equals("") == false && m_oDetailData.m_sApptype.equals("V") == true)
		{
			setInstalledBottomVideo();
		}
		
		// The footers are registered and then notified at once, so their text is refreshed as soon
		// as the bottom layout is built.
		m_aObserverList.registerObserver(m_oLeftFooterTextView);
		m_aObserverList.registerObserver(m_oRightFooterTextView);
		m_aObserverList.notifyObservers(); 
	} 

	private void setReviewData(XMLData a_oXMLData)
	{
		DebugPrint.print("LG_WORLD", ">>> Detailview setReviewData");
		
		oReviewListData = null;
		
		try 
		{
			m_oSubLayout.m_sWriteFlag = a_oXMLData.get("writeflag").trim();
			m_oSubLayout.m_sMyReviewDesc = a_oXMLData.get("description").trim();
			m_oSubLayout.setMyRatingScore(a_oXMLData.get("score").trim());
			m_oSubLayout.m_sRegDate = a_oXMLData.get("regdate").trim();
			
			// When m_bShow_more is false the list restarts for a fresh first page. When it is true
			// the new items are appended to the ones already loaded.
			if (m_oSubLayout.m_bShow_more == false)
			{
				if (m_oSubLayout.m_alReviewDataList != null)
				{
					m_oSubLayout.m_alReviewDataList.clear();
				}
				else
				{ 
					m_oSubLayout.m_alReviewDataList = new ArrayList<DBReviewListData>(); 
				}
			}
	 
			// The more-flag is consumed here, so the next response replaces the list unless the
			// flag is set again.
			m_oSubLayout.m_bShow_more = false; 
			m_oSubLayout.m_bShowMore = a_oXMLData.get("lastflag").trim();
			DebugPrint.print("LG_WORLD", ">>> lastflag : "+m_oSubLayout.m_bShowMore);
			
			// A retried request always replaces the list, even when it was loading more.
			if (m_bRetryRequest == true)
			{ 
				m_oSubLayout.m_alReviewDataList.clear();
				m_bRetryRequest = false;
			}
			
			a_oXMLData.setList("item");
			
			int nReviewsSize = a_oXMLData.size();
			m_oSubLayout.m_nReviewCurrentCount  = nReviewsSize;
			
			if(m_oSubLayout.m_nReviewCurrentCount > 0) 
			{   
				// This array holds only the items of this response, while m_alReviewDataList can
				// hold items from earlier responses as well.
				m_oDetailData.m_oReviewListData = new DBReviewListData[nReviewsSize];
			
				for(int i=0 ;i<nReviewsSize;i++)
				{
					m_oDetailData.m_oReviewListData[i] = new DBReviewListData();
					oReviewListData = m_oDetailData.m_oReviewListData[i];
					
					// The index counts from 0 within this response, not within the accumulated
					// list.
					oReviewListData.m_nIndex = i;
					oReviewListData.m_sNo =  a_oXMLData.get(i,"no").trim(); 
					oReviewListData.m_sSeqid = a_oXMLData.get(i,"seqid").trim();

					oReviewListData.m_sTitle = a_oXMLData.get(i,"title").trim();
					oReviewListData.m_sDescription =  a_oXMLData.get(i,"description").trim();
					oReviewListData.m_sScore = a_oXMLData.get(i,"score").trim();
					oReviewListData.m_sRegUser = a_oXMLData.get(i,"reguser").trim();
					oReviewListData.m_sRegDate = a_oXMLData.get(i,"regdate").trim();
					m_oSubLayout.m_alReviewDataList.add(oReviewListData);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

}
