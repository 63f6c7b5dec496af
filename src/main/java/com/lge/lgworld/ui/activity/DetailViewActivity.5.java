package com.lge.lgworld.ui.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.language.LGHalfButton;
import java.util.ArrayList;

/**
 * Detail screen for one item. The footer buttons change role by content type (ringtone, wallpaper,
 * app, video) through the setInstalledBottom methods.
 */
public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener
{
    private boolean m_bRetryRequest;
    private String m_sAId = "";

    public boolean downloaded_flag;

    public String m_sDownloadedPreviewRingtoneFilepath;

    public LGHalfButton m_oLeftFooterTextView;
    public LGHalfButton m_oRightFooterTextView;
    private TextView m_oRingtoneTextView;
    private TextView m_oWallpaperTextView;

    private NormalDetailLayout m_oSubLayout = null;
    private DBDetailData m_oDetailData = null;

    private Context m_oContext;

    private Boolean install_flag;

    private void uninstall_click(int a_DownoadType)
    {

        DebugPrint.print("LG_WORLD", "uninstall_click" +
                    " a_DownoadType: " + a_DownoadType +
                    " m_sWriteFlag: " + m_oSubLayout.m_sWriteFlag);
        // The flag is cleared before the uninstall call and finish, so it is already false while
        // the activity closes.
        downloaded_flag = false;
        Utils.uninstallApp(a_DownoadType, getApplicationContext(), m_sAId, m_oDetailData.m_sRegPackagename);
        finish();
    }

    private void setInstalledBottomRingtone()
    {
        m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_delete));
        m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ringtone_delete_button();
            }
        });
        m_oRightFooterTextView.setBackgroundResource(R.drawable.btn_white2_selector);
        m_oRightFooterTextView.setClickable(true);

        // The left footer button itself becomes the ringtone button; the field is an alias, not a
        // new view.
        m_oRingtoneTextView = m_oLeftFooterTextView;
        m_oRingtoneTextView.setText(getString(R.string.downloaddetailactivity_set_as_ringtone));
        m_oRingtoneTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                set_as_ringtone_button();
            }
        });
        m_oRingtoneTextView.setBackgroundResource(R.drawable.btn_white2_selector);
        m_oRingtoneTextView.setClickable(true);

        String selection = "_display_name like ?";
        String ringtoneId = (String) Utils.getRingtoneInfo(this, m_oDetailData.m_sAppid, selection).get("RINGTONE_ID");
        StringUtil.nullCheck(ringtoneId).trim();
    }

    private void setInstalledBottomWallpaper()
    {
        m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_delete));
        m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                wallpaper_delete_button();
            }
        });
        m_oRightFooterTextView.setBackgroundResource(R.drawable.btn_white2_selector);
        m_oRightFooterTextView.setClickable(true);

        // The left footer button itself becomes the wallpaper button; the field is an alias, not a
        // new view.
        m_oWallpaperTextView = m_oLeftFooterTextView;
        m_oWallpaperTextView.setText(getString(R.string.downloaddetailactivity_set_as_wallpaper));
        m_oWallpaperTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                set_as_wallpaper_button();
            }
        });
        m_oWallpaperTextView.setBackgroundResource(R.drawable.btn_white2_selector);
        m_oWallpaperTextView.setClickable(true);

        String selection = "title = ?";

        String wallpaperId = (String) Utils.getWallPaperInfo(this, m_sAId, selection).get("WALLPAPER_ID");
        StringUtil.nullCheck(wallpaperId).trim();
    }

    private void setInstalledBottomApp()
    {
        // For a widget, the left button is disabled before the labels are assigned. On API 14 and
        // later that disables Uninstall; on older versions it disables Run.
        if (Utils.isWidget(m_oContext, m_oDetailData.m_sRegPackagename))
        {
            m_oLeftFooterTextView.setEnabled(false);
        }

        // API 14 and later put Run on the right and Uninstall on the left; older versions swap
        // them.
        if (Build.VERSION.SDK_INT > 13)
        {
            m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_run));
            m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app_run_button();
                }
            });

            m_oLeftFooterTextView.setText(getString(R.string.downloaddetailactivity_uninstall));
            m_oLeftFooterTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app_delete_button();
                }
            });
        }
        else
        {
            m_oLeftFooterTextView.setText(getString(R.string.downloaddetailactivity_run));
            m_oLeftFooterTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app_run_button();
                }
            });

            m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_uninstall));
            m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app_delete_button();
                }
            });
        }
    }

    private void setInstalledBottomVideo()
    {
        m_oLeftFooterTextView.setText(getString(R.string.downloaddetailactivity_play));
        m_oLeftFooterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                video_view_button();
            }
        });
        m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_delete));
        m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                videoDeleteButton();
            }
        });
    }

    private void setDataOverview(XMLData a_oXMLData, int a_nRequestApi, int a_nRequestTabIndex)
    {
        DebugPrint.print("LG_WORLD", ">>> Detailview setDataOverview");
        int nTempCode = 900;
        ArrayList<String> a_oImgUrl = new ArrayList<String>();
        try
        {
            // A missing or non-numeric code leaves the default of 900, so such a response is
            // handled as a success.
            nTempCode = Integer.parseInt(a_oXMLData.get("code").trim());
        }
        catch (Exception e)
        {

        }
        if( nTempCode == 900 )
        {
            m_oDetailData = null;
            m_oDetailData = new DBDetailData(a_oXMLData, install_flag);

            // Any download entry for this id whose m_nDownloadingApiType is 1 sets the wish flag
            // to "Y". Several matches give the same result.
            for( DownloadInfo info : LGApplication.g_alDownloadInfo )
            {
                if( m_sAId.equals(info.m_sId) && info.m_nDownloadingApiType == 1 )
                {
                    m_oDetailData.m_sWishFlag = "Y";
                }
            }

            setLayout();
            int nState = checkState();

            // The overview is filled whenever the user is logged out. When logged in, it is filled
            // unless checkState returns 1. The list passed here is always empty.
            if( LGPreference.getInstance().getLoginStatus() == true )
            {
                if( nState != 1 )
                {
                    if( m_oSubLayout != null )
                    {
                        m_oSubLayout.setOverviewLayout(a_oImgUrl);
                        m_oSubLayout.updateOverview();
                    }
                }
            }
            else
            {
                if( m_oSubLayout != null )
                {
                    m_oSubLayout.setOverviewLayout(a_oImgUrl);
                    m_oSubLayout.updateOverview();
                }
            }

            // Screenshots are requested only when m_sDownload is "N" and the state is 0. Null or
            // empty URLs are skipped, so three filled slots out of five give a list of three in
            // slot order.
            if( m_oDetailData.m_sDownload.equalsIgnoreCase("N") && nState == 0 )
            {
                ArrayList<String> oImgUrl = new ArrayList<String>();
                if( m_oDetailData.m_sImgurl1 != null ){ if( !m_oDetailData.m_sImgurl1.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl1); } }
                if( m_oDetailData.m_sImgurl2 != null ){ if( !m_oDetailData.m_sImgurl2.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl2); } }
                if( m_oDetailData.m_sImgurl3 != null ){ if( !m_oDetailData.m_sImgurl3.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl3); } }
                if( m_oDetailData.m_sImgurl4 != null ){ if( !m_oDetailData.m_sImgurl4.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl4); } }
                if( m_oDetailData.m_sImgurl5 != null ){ if( !m_oDetailData.m_sImgurl5.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl5); } }

                ImageRequest(oImgUrl);
            }

            // Only the 900 branch calls setLoadingView and setLayoutCurrentState; the 300 and
            // other branches do not.
            setLoadingView(false);
            setLayoutCurrentState();
        }
        else if( nTempCode == 300 )
        {
            DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
            // Only the positive button closes the activity; any other dismissal keeps it open.
            dialogUtil.doShowMessage("", getString(R.string.network_errmsg_service_isnot_available), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if( which == DialogInterface.BUTTON_POSITIVE )
                    {
                        finish();
                    }
                }
            });
        }
        else
        {
            // The code is appended with no separator, so a code of 500 gives the message "Unknown
            // Response500".
            LGException oException = new LGException(998, "Unknown Response" + nTempCode);
            popupException(oException, a_nRequestApi, a_nRequestTabIndex);
        }
    }

    private void review_default_paser(XMLData a_oXMLData, int a_nRequestTabIndex)
    {
        // This runs outside the try, so an exception from reading the review data is not caught
        // here.
        setReviewData(a_oXMLData);
        try
        {
            // Tab index 2 hides the spinner early, 3 does nothing extra, and 33 may rebuild the
            // bottom buttons. The update below runs for all of them.
            if( a_nRequestTabIndex == 2 )
            {
                m_oSubLayout.m_oLoadingReviewProgressLinearLayout.setVisibility(View.GONE);
            }
            else if( a_nRequestTabIndex == 3 )
            {
            }
            else if( a_nRequestTabIndex == 33 )
            {
                // The bottom layout is rebuilt when logged in, or else when checkState is not 1
                // and m_sDownload is not "Y".
                if( LGPreference.getInstance().getLoginStatus() == true
                        || ( checkState() != 1 && m_oSubLayout.m_oData.m_sDownload.equals("Y") == false ) )
                {
                    setInstalledBottomLayout();
                }
            }
            m_oSubLayout.updateReview(m_oSubLayout.m_alReviewDataList);
            m_oSubLayout.m_oLoadingReviewProgressLinearLayout.setVisibility(View.GONE);
            hideSoftInputWindow(m_oSubLayout.m_oReviewEditText);
        }
        catch (Exception e)
        {
            // Any failure, including a null sub-layout, is printed and dropped, so the review view
            // may be left partly updated.
            e.printStackTrace();
        }
    }

    private void appdetail_related(XMLData a_oXMLData)
    {
        ArrayList<String> a_oImgUrl = new ArrayList<String>();

        try
        {
            m_oSubLayout.setRelatedLayout();
            // Selects the "item" elements so that size and the indexed get calls below read the
            // related entries.
            a_oXMLData.setList("item");
            int nRelatedSize = a_oXMLData.size();

            if( nRelatedSize > 0 )
            {
                a_oImgUrl.clear();
                // The array is sized to the item count, and entries are numbered from 1.
                m_oDetailData.m_oRelatedListData = new DBAvailableData[nRelatedSize];
                for( int i = 0 ; i < nRelatedSize ; i++ )
                {
                    m_oDetailData.m_oRelatedListData[i] = new DBAvailableData();
                    DBAvailableData oRelatedListData = m_oDetailData.m_oRelatedListData[i];
                    oRelatedListData.setAppNumber(i + 1);
                    oRelatedListData.setIsAppNumbering(false);
                    oRelatedListData.setId(StringUtil.nullCheck(a_oXMLData.get(i, "appid").trim()));
                    oRelatedListData.setTitle(StringUtil.nullCheck(a_oXMLData.get(i, "title").trim()));
                    oRelatedListData.setCorpInfo(StringUtil.nullCheck(a_oXMLData.get(i, "co").trim()));
                    oRelatedListData.setCategoryName(StringUtil.nullCheck(a_oXMLData.get(i, "category").trim()));
                    oRelatedListData.setGenre(StringUtil.nullCheck(a_oXMLData.get(i, "genrecode").trim()));
                    oRelatedListData.setImgUrl(StringUtil.nullCheck(a_oXMLData.get(i, "imgurl").trim()));
                    float nRating = 0;
                    try
                    {
                        // A missing or malformed rating stays 0.
                        nRating = Float.parseFloat(StringUtil.nullCheck(a_oXMLData.get(i, "rating").trim()));
                    }
                    catch(Exception e)
                    {
                    }
                    oRelatedListData.setRating(nRating);
                    oRelatedListData.setViewPrice(a_oXMLData.get(i, "viewprice").trim());
                    oRelatedListData.setYearGrade(StringUtil.nullCheck(a_oXMLData.get(i, "yeargrade").trim()));
                    oRelatedListData.setCurrency(StringUtil.nullCheck(a_oXMLData.get(i, "currency").trim()));
                    oRelatedListData.setMaxStandardPrice(a_oXMLData.get(i, "maxstandardprice").trim());
                    oRelatedListData.setMinStandardPrice(a_oXMLData.get(i, "minstandardprice").trim());
                    oRelatedListData.setMaxSettlePrice(a_oXMLData.get(i, "maxsettleprice").trim());
                    oRelatedListData.setMinSettlePrice(a_oXMLData.get(i, "minsettleprice").trim());

                    String imgUrl = oRelatedListData.getImgUrl();
                    imgUrl = StringUtil.nullCheck(imgUrl);
                    // Items without an image add no URL, so this list can be shorter than the
                    // related list and its positions need not match.
                    if( !imgUrl.equals("") )
                    {
                        a_oImgUrl.add("http://" + Utils.getPrimaryImgDomain() + imgUrl);
                    }

                    // Entries are appended to the existing list, not a new one.
                    m_oSubLayout.m_alRelatedDataList.add(oRelatedListData);
                }
            }
            else
            {
                // Zero items shows the no-item view with index 2; the loading view is still hidden
                // below.
                m_oSubLayout.showNoItemInfoView( 2 );
            }

            // Reached only if every item parsed. An exception above skips this and the update, and
            // the entries added so far stay in the list.
            m_oSubLayout.m_oLoadingRelatedProgressLinearLayout.setVisibility(View.GONE);
            m_oSubLayout.updateRelated(a_oXMLData, a_oImgUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void req_login(XMLData a_oXMLData, int a_nRequestTabIndex)
    {
        // Only the response for tab index 1002 is handled; any other index returns with no effect.
        if( a_nRequestTabIndex == 1002 )
        {
            // Starts at 0, so an unreadable code falls through to the final branch and opens
            // sign-in.
            int nTempCode = 0;

            try
            {
                nTempCode = Integer.parseInt(a_oXMLData.get("code").trim());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if( nTempCode == 900 ) // success
            {
                QueryString oQueryString = new QueryString();
                String useq = LGApplication.g_oUserData.m_sUseq;
                // A null user sequence is replaced by an empty string, so useq is never null when
                // put into the query.
                if( useq == null || useq.equals("") )
                {
                    useq = "";
                }
                else
                {
                    useq = LGApplication.g_oUserData.m_sUseq;
                }
                oQueryString.put("useq", useq);

                oQueryString.put("id", "" + m_sAId);
                // On success, requests API 13 for tab 4 with the user sequence and this item id.
                requestPage(13, 4, oQueryString);
            }
            else if( nTempCode == 400 )
            {
                // Code 400 clears every stored credential, the user data and the login status
                // before the dialog appears, so dismissing the dialog still leaves the user logged
                // out.
                LGPreference preference = LGPreference.getInstance();
                preference.setUserId("");
                preference.setUserPw("");
                preference.setUserIDPwSHA512("");
                preference.setUserPwSHA512("");
                preference.setUserPwAES("");
                preference.setUserPwLength(0);

                Utils.deleteUserData();
                preference.setLoginStatus(false);

                if( m_oSubLayout != null )
                {
                    m_oSubLayout.stopRingTone(true);
                }

                DialogUtil dialogUtil = new DialogUtil(this,m_alPopUpList);
                dialogUtil.doShowMessage("", getResources().getString(R.string.signin_device_not_suppoted), new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            // Sign-in opens only on the positive button.
                            Intent aIntent = new Intent(DetailViewActivity.this, SignInActivity.class);
                            startActivity(aIntent);
                        }
                    }
                });
            }
            else
            {
                // Any other code opens sign-in at once, and the ringtone preview is stopped after
                // the activity starts.
                Intent aIntent = new Intent(this, SignInActivity.class);
                startActivity(aIntent);
                if( m_oSubLayout != null )
                {
                    m_oSubLayout.stopRingTone(true);
                }
            }
        }
    }

    private void temp_ringtone_play(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestTabIndex)
    {
        boolean a_bResult = false;

        ImageButton m_oPlayImageButton = null;
        ImageButton m_oStopImageButton = null;

        // The play and stop buttons stay null when the sub-layout or its ringtone layout is
        // absent, and each use below checks for null.
        if( m_oSubLayout != null )
        {
            if( m_oSubLayout.m_oDetailRingtoneLinearLayout != null )
            {
                m_oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);
                m_oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout.findViewById(R.id.stopImageButton);
            }
        }

        // While the activity is finishing, an exception falls through to the else branch. There a
        // null XMLData is caught by the try, the code stays 0 and nothing else happens.
        if( a_oException != null && !isFinishing() )
        {
            // On error both buttons are restored and made clickable, so the preview can be tried
            // again.
            if( m_oPlayImageButton != null )
            {
                m_oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
                m_oPlayImageButton.setClickable(true);
            }

            if( m_oStopImageButton != null )
            {
                m_oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
                m_oStopImageButton.setClickable(true);
                m_oStopImageButton.setEnabled(true);
            }

            popupException(a_oException, a_nRequestApi, a_nRequestTabIndex);
        }
        else
        {
            String code = "";
            try
            {
                code = a_oXMLData.get("code").trim();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            int nCode = 0;
            try
            {
                nCode = Integer.parseInt(code);
            }
            catch(Exception e)
            {
            }
            // Only code 900 counts as a finished preview download. Anything else, including an
            // unreadable code, leaves the controls as they are.
            if( nCode == 900 )
            {
                a_bResult = true;
            }
            if( a_bResult == true )
            {
                if( !isFinishing() )
                {
                    if( m_oSubLayout != null )
                    {
                        if( m_oSubLayout.m_oDetailRingtoneLinearLayout != null )
                        {
                            // When a force-stop was requested during the download, the file is not
                            // played. The state is reset to not downloaded with player status -1,
                            // and the flag is cleared so the next download plays normally.
                            if( m_oSubLayout.m_bForceStopRingtonePreview == true )
                            {
                                m_oSubLayout.m_bIsRingtonePreviewDownloaded = false;
                                m_oSubLayout.m_nStatusMediaPlayer = -1;
                                m_oSubLayout.m_bIsRingtoneStoppedClicked = true;
                                m_oSubLayout.m_bForceStopRingtonePreview = false;

                                ImageButton oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);
                                ImageButton oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout.findViewById(R.id.stopImageButton);
                                if( oPlayImageButton != null )
                                {
                                    oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
                                    oPlayImageButton.setClickable(true);
                                }

                                if( oStopImageButton != null )
                                {
                                    oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
                                    oStopImageButton.setClickable(true);
                                    oStopImageButton.setEnabled(true);
                                }

                                // The player is stopped before it is released, then nulled so a
                                // later successful download builds a new one.
                                if( m_oSubLayout.m_oMediaPlayer != null )
                                {
                                    m_oSubLayout.m_oMediaPlayer.stop();
                                    m_oSubLayout.m_oMediaPlayer.release();
                                    m_oSubLayout.m_oMediaPlayer = null;
                                }

                                if( m_oSubLayout.m_oRingToneProgressBar != null )
                                {
                                    m_oSubLayout.m_oRingToneProgressBar.setProgress(0);
                                }
                            }
                            else
                            {
                                m_oSubLayout.m_bIsRingtonePreviewDownloaded = true;

                                if( m_oPlayImageButton != null )
                                {
                                    m_oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
                                    m_oPlayImageButton.setClickable(true);
                                }

                                if( m_oStopImageButton != null )
                                {
                                    m_oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
                                    m_oStopImageButton.setClickable(true);
                                    m_oStopImageButton.setEnabled(true);
                                }

                                // The placeholder bar is hidden and the real progress bar shown
                                // once the preview file exists.
                                if( m_oSubLayout.m_oRingToneDummyProgressBar != null )
                                {
                                    m_oSubLayout.m_oRingToneDummyProgressBar.setVisibility(View.GONE);
                                }

                                if( m_oSubLayout.m_oRingToneProgressBar != null )
                                {
                                    m_oSubLayout.m_oRingToneProgressBar.setVisibility(View.VISIBLE);
                                }

                                // An existing player is kept. Only a missing one is built from the
                                // "temp_ringtone" path, which is also recorded in
                                // m_sDownloadedPreviewRingtoneFilepath.
                                if( m_oSubLayout.m_oMediaPlayer == null )
                                {
                                    m_sDownloadedPreviewRingtoneFilepath = "temp_ringtone";
                                    m_oSubLayout.initMediaPlayer(m_sDownloadedPreviewRingtoneFilepath);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void type_rating(XMLData a_oXMLData, int a_nRequestApi, int a_nRequestTabIndex)
    {
        // Only the response for tab index 6 is handled.
        if( a_nRequestTabIndex == 6 )
        {
            // 1. close the progress spinner
            closeProgressSpinner();

            String code = "";
            try
            {
                code = a_oXMLData.get("code").trim();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }

            // 2. code 900 is success
            try
            {
                // A non-numeric code throws here and is caught below, so neither the error popup
                // nor a review reload happens.
                int nTempCode = Integer.parseInt(code);
                if( nTempCode != 900 )
                {
                    popupErrorCode(a_oXMLData, a_nRequestApi, a_nRequestTabIndex);
                }
                else
                {
                    if( m_oSubLayout != null )
                    {
                        // With reviews already counted, the whole list is reloaded as one page:
                        // page 1, sized to the total count. A total of 12 with write flag "I"
                        // becomes 13, so 13 reviews are requested.
                        if( m_oSubLayout.m_alReviewDataList != null && m_oSubLayout.m_nReviewTotalCount > 0 )
                        {
                            if( m_oSubLayout.m_sWriteFlag.equals("I") )
                            {
                                m_oSubLayout.m_nReviewTotalCount++;
                            }
                            // Set only on this path; the request at 10 per page below leaves it
                            // unchanged.
                            m_bRetryRequest = true;
                            requestReviewData(m_sAId, 1, m_oSubLayout.m_nReviewTotalCount, 2);
                        }
                        else
                        {
                            // With no reviews counted, the current page is requested at 10 per
                            // page.
                            requestReviewData(m_sAId, m_oSubLayout.m_nReviewPage, 10, 2);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
