package com.lge.lgworld.ui.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

/**
 * Detail screen for a single item. Network results come back through onPostThread, and images
 * through onPostImgThread.
 */
public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener {
    private ImageView m_oThumbImageView;
    protected Bitmap app_bitmap;

    private NormalDetailLayout m_oSubLayout = null;
    private DBDetailData m_oDetailData = null;
    /**
     * The item id is used in every detail, review and download request. Request 63 can replace it.
     */
    private String m_sAId = "";

    /**
     * Cleared when the network warning is dismissed.
     */
    private boolean download_btn_flag;
    private boolean m_bPayProtect;

    private Context m_oContext;
    BillingWebView m_oBillingWebView;

    private void type_wish_add(XMLData a_oXMLData) {
        closeProgressSpinner();
        
        String msg = "";
        int nCode = 0;
        
        try {
            String code = a_oXMLData.get("code").trim();

            msg = a_oXMLData.get("msg").trim();
            nCode = Integer.parseInt(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The wish flag becomes "Y" for every response, before the code is checked.
        m_oSubLayout.m_oData.m_sWishFlag = "Y";

        // A code that could not be parsed stays 0 and reaches errorAddwishList with whatever
        // message was read, possibly "".
        if (nCode == 900) {
            DialogUtil aDialogUtil = new DialogUtil (this, m_alPopUpList);
            aDialogUtil.doShowMessage("",
                    getString(R.string.dlg_msg_save_wish_list),
                    getString(R.string.button_string_ok),
                    getString(R.string.sp_CANCEL_NORMAL),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface a_oDialog, int a_nWhich) {
                            Intent aIntent = new Intent(DetailViewActivity.this, MyAppsListActivity.class);
                            aIntent.putExtra("DETAIL_WISH", true);
                            startActivity(aIntent);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface a_oDialog, int a_nWhich) {
                            if (m_oSubLayout != null && m_oSubLayout.m_oAddToWishListTextView != null) {

                                    wishAdd_cancelBtn();
                            }
                        }
                    }
                );
        } else if (nCode == 102) {
            if (m_oSubLayout != null) {
                // Code 102 re-enables the wish button so the user can try again after the
                // exceed-limit message.
                m_oSubLayout.m_oAddToWishListTextView.setEnabled(true);
            }
            DialogUtil aDialogUtil = new DialogUtil(this, m_alPopUpList);
            aDialogUtil.doShowMessage("",
                    getString(R.string.dlg_msg_exceed_wish_list),
                    getString(R.string.button_string_ok),
                    getString(R.string.sp_CANCEL_NORMAL),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface a_oDialog, int a_nWhich) {
                            Intent aIntent = new Intent(DetailViewActivity.this, MyAppsListActivity.class);
                            aIntent.putExtra("DETAIL_WISH", true);
                            startActivity(aIntent);
                        }
                    },
                    null
                );

        } else {
            errorAddwishList(nCode, msg);
       }
    }
    
    private void errorAddwishList(int code, String msg){
        String sMsg = msg;
        switch (code) {
        // Only 404 swaps in a local string; every other code shows the server's message as it is.
        case 404:
            sMsg = getString(R.string.toast_msg_404_error);
            break;
            
        default:
            break;
        }
        Utils.setToast(this, sMsg);
    }
    
    private void wishAdd_cancelBtn(){
        // Only type "T" returns to the overview layout on cancel.
        if (m_oSubLayout != null && m_oDetailData.m_sApptype.equals("T")) {
            m_oSubLayout.subOverviewLayout();
        }
    }

    /**
     * Every async response comes here, keyed by request id and tab index.
     */
    @Override
    // When async reponse success or fail, then call here
    public void onPostThread(final XMLData a_oXMLData,
            final Exception a_oException, int a_nRequestApi, int a_nRequestTabIndex) {
        DebugPrint.print("LG_WORLD", ">>> Detailview onPostThread a_oException: " + a_oException);
        DebugPrint.print("LG_WORLD", ">>> Detailview onPostThread a_nRequestApi: " + a_nRequestApi);

            // Responses that arrive while the activity is finishing are dropped, so no dialog or
            // view update touches a closing screen.
            if (isFinishing())
                return;

            // Exception
            if (a_oException != null) {
                if ( a_oException instanceof LGException ){
                    // With the download state at 2, error types 990 and 1011 also refresh the
                    // layout before the error popup.
                    if (LGApplication.g_nDownloadState == 2) {
                        if ( ((LGException)a_oException).getErrorType() == 990
                            || ((LGException)a_oException).getErrorType() == 1011 ) {
                            setLayoutCurrentState();
                        }
                    }
                }
                // The write lock for request 22 is released even on failure, so the user can send
                // again.
                if (a_nRequestApi == 22) {
                    m_oSubLayout.m_bWritable = true;
                }

                popupException(a_oException, a_nRequestApi, a_nRequestTabIndex);
            } else {
                if (a_oXMLData != null) {
                    if (a_nRequestApi == 11) {
                        if (a_nRequestTabIndex == 1002) {
                            req_login(a_oXMLData, a_nRequestTabIndex);
                        } else {
                            // A missing or unparsable code stays at -1 and falls through to the
                            // sign-in failure dialog.
                            int resCode = -1;
                            try {
                                resCode = Integer.parseInt(a_oXMLData.get("code").trim());
                            } catch (Exception e) {
                                // skip
                            }

                            closeProgressSpinner();
                            if (resCode == 900) {
                                Utils.setAccountInfo(a_oXMLData);

                                // Setting the name of country and language
                                String sCountryCode = LGPreference.getInstance().getUserCountryCode();
                                String sLanguageCode = LGPreference.getInstance().getUserLanguageCode();

                                for (int i = 0; i < LGApplication.g_alCountryList.size(); i++) {
                                    // Both the country code and the language code must match. If
                                    // nothing matches, the stored names stay as they were; if
                                    // several match, the last one wins.
                                    if ( (LGApplication.g_alCountryList.get(i).m_sCountryCode.equals(sCountryCode)) && (LGApplication.g_alCountryList.get(i).m_sLanguageCode.equals(sLanguageCode)) ){
                                        LGPreference.getInstance().setUserCountryName(LGApplication.g_alCountryList.get(i).m_sCountryName);
                                        LGPreference.getInstance().setUserLanguageName(LGApplication.g_alCountryList.get(i).m_sLanguageName);
                                    }
                                }
                                LGPreference.getInstance().setUserData(a_oXMLData);
                                LGPreference.getInstance().setLoginStatus(true);
                                // Login state and user data are stored before the password-confirm
                                // page loads.
                                loadURL_ConfirmPW();
                                return ;
                            } else {
                                String sTmp = getString(R.string.signin_auth_failed);
                                showSignInDialog(sTmp);
                            }
                        }

                    } else {
                        if (a_nRequestApi == 6) {
                            setDataOverview(a_oXMLData, a_nRequestApi, a_nRequestTabIndex);
                        } else if (a_nRequestApi == 16) {
                            review_default_paser(a_oXMLData, a_nRequestTabIndex);
                        }else if (a_nRequestApi == 17){
                            appdetail_related(a_oXMLData);
                        } else if (a_nRequestApi == 13 && a_nRequestTabIndex == 4) {
                            temp_ringtone_play(a_oXMLData, a_oException, a_nRequestApi, a_nRequestTabIndex);
                        } else if (a_nRequestApi == 22) {
                            try {
                                String sCode = a_oXMLData.get("code").trim();
                                int nCode = Integer.parseInt(sCode);
                                // The lock is released only after the code parses; if reading the
                                // code throws, the exception is swallowed and m_bWritable keeps
                                // its previous value.
                                m_oSubLayout.m_bWritable = true;

                                closeProgressSpinner();

                                if (nCode == 900) {
                                    Utils.setToast(this, getString(R.string.dlg_msg_sent_success));
                                    // On success the review list is requested again so the new
                                    // review shows.
                                    requestReviewData(m_sAId, 1, 10, 3);
                                }
                            } catch (Exception e) {
                            }
                        } else if (a_nRequestApi == 19) {
                            // The write lock is released before the rating result is handled.
                            m_oSubLayout.m_bWritable = true;
                            type_rating(a_oXMLData, a_nRequestApi, a_nRequestTabIndex);
                        } else if (a_nRequestApi == 24) {
                            type_wish_add(a_oXMLData);
                        } else if ( a_nRequestApi == 63) {
                            try {
                                String sCode = a_oXMLData.get("code").trim();
                                int nCode = Integer.parseInt(sCode);
                                String msgCountry = "";

                                // Codes 300 and 304 show the server message and close this screen
                                // on OK. Any other code does nothing here.
                                switch ( nCode ) {
                                    case 900: {
                                        a_oXMLData.setList("item");
                                        int count = a_oXMLData.size();
                                        for ( int i = 0; i < count; i++ ) {
                                            String sCountryCode = a_oXMLData.get(i, "countryCode");
                                            String sAid         = a_oXMLData.get(i, "aid");

                                            // Only items whose country code matches the user's
                                            // country are used. Each match moves m_sAId and sends
                                            // its own detail request, so with several matches
                                            // m_sAId ends on the last one. With no match nothing
                                            // is requested.
                                            if ( sCountryCode.equals(LGPreference.getInstance().getUserCountryCode()) ) {
                                                QueryString queryString = new QueryString();
                                                m_sAId = sAid;
                                                queryString.put("id",  m_sAId);

                                                requestPage(6, 1, queryString);
                                            }
                                        }
                                        break;

                                    }

                                    case 300: {
                                        DebugPrint.trace("LG_WORLD", a_oXMLData.get("msg"));

                                        DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
                                        oDialog.doShowMessage(a_oXMLData.get("msg"),
                                                "",
                                                getString(R.string.button_string_ok),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }
                                        );

                                        break;
                                    }

                                    case 304:
                                        {
                                        DebugPrint.trace("LG_WORLD", a_oXMLData.get("msg"));
                                        a_oXMLData.setList("item");
                                        int count = a_oXMLData.size();
                                        // The country codes are joined with ", " and no separator
                                        // after the last, so codes A, B and C give "A, B, C".
                                        for ( int i = 0; i < count; i++ ) {
                                            sCode = a_oXMLData.get(i, "countryCode");
                                            msgCountry += sCode;
                                            if ( i < count - 1 )
                                                msgCountry += ", ";
                                            DebugPrint.trace("LG_WORLD", a_oXMLData.get(i, sCode));
                                        }

                                        DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
                                        oDialog.doShowMessage(a_oXMLData.get("msg"),
                                                msgCountry,
                                                getString(R.string.button_string_ok),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }
                                        );
                                        break;
                                    }
                                }

                            } catch ( Exception e ) {

                            }
                        }

                        // Every successful response except request 11 ends by hiding the loading
                        // view.
                        this.setLoadingView(false);
                    }
                }
            }

    }

    @Override
    public void onPostImgThread(final Bitmap a_oImage, final LGException a_oException, int a_nRequestApi, int a_nRequestApiType, int a_nIndex) {
        DebugPrint.print("LG_WORLD", ">>> Detailview onPostImgThread a_oImage: " + a_oImage);
        DebugPrint.print("LG_WORLD", ">>> Detailview onPostImgThread a_oException: " + a_oException);

        // An image that arrives before the detail data is parsed is dropped, and the detail page
        // for m_sAId is requested again.
        if (m_oDetailData == null) {
            QueryString qString = new QueryString();
            qString.put("id", m_sAId);
            requestPage(6, 1, qString);
        } else if (a_oImage == null) {
            DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
            return;
        } else {
            // The sub layout is built lazily on the first image once detail data exists.
            if (m_oDetailData != null && m_oSubLayout == null) {
                inputSubLayout(m_oDetailData);
            }
            if (a_nRequestApi == 17) {
                if (a_nRequestApiType == 4){
                    if (m_oSubLayout != null && m_oSubLayout.m_alRelatedDataList != null){
    
                    }
                    if (m_oSubLayout != null && m_oSubLayout.m_oDetailRelatedLinearLayout != null){
                        ListView oRelatedListView = (ListView) m_oSubLayout.m_oDetailRelatedLinearLayout.findViewById(R.id.relatedListView);
                        int nCurrentTop = oRelatedListView.getFirstVisiblePosition();
                        int nCurrentBottom = oRelatedListView.getLastVisiblePosition();
                        // Icons for rows off screen are dropped, because those rows have no child
                        // view to update.
                        if (a_nIndex >= nCurrentTop && a_nIndex <= nCurrentBottom) {
                            // Row positions are absolute but getChildAt counts only the rows on
                            // screen, so the index is shifted by the first visible position and
                            // the header count. For example, first visible 5, index 7 and one
                            // header gives child 3.
                            FrameLayout oBlockLayout = (FrameLayout) oRelatedListView.getChildAt(a_nIndex - nCurrentTop + oRelatedListView.getHeaderViewsCount());
                            boolean bVideo = false;
                            // Genre "Z02" rows use the video icon view.
                            if (m_oSubLayout != null && m_oSubLayout.m_alRelatedDataList != null && m_oSubLayout.m_alRelatedDataList.get(a_nIndex).getGenre().equals("Z02")) {
                                bVideo = true;
                            }
                            ImageView oMainIcon;
                            if (bVideo) oMainIcon = (ImageView) oBlockLayout.findViewById(R.id.MainIcon_video);
                            else oMainIcon = (ImageView) oBlockLayout.findViewById(R.id.MainIcon);
    
                            // Both exceptions and out-of-memory errors while setting the bitmap
                            // leave the icon empty instead of crashing.
                            try {
                                oMainIcon.setImageBitmap(a_oImage);
                            } catch (Exception e) {
                                oMainIcon.setImageBitmap(null);
                            } catch (OutOfMemoryError e) {
                                oMainIcon.setImageBitmap(null);
                            }
                        }
                    }
                }
            } else if (a_nRequestApi == 6 && a_nRequestApiType == 1) {
                // A failed thumbnail load clears the thumbnail, but only when the sub layout
                // already exists.
                if (a_oException != null) {
                    if (m_oSubLayout != null) {
                        m_oThumbImageView.setImageDrawable(null);
                    }
                    return ;
                }
                // Index 0 is the app thumbnail and 2 to 4 fill screenshot slots 0 to 2. Index 1
                // and any other index are ignored.
                switch (a_nIndex) {
                    case 0: {
                        // The thumbnail bitmap is kept in app_bitmap even when there is no view to
                        // show it in.
                        app_bitmap = a_oImage;
                        if ((m_oThumbImageView != null)) {
                            m_oThumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            try {
                                m_oThumbImageView.setImageBitmap(app_bitmap);
                            } catch (Exception e) {
                                m_oThumbImageView.setImageBitmap(null);
                            } catch (OutOfMemoryError e) {
                                m_oThumbImageView.setImageBitmap(null);
                            }
                        }

                        break;
                    }
                    case 2: {
                        if (m_oSubLayout != null) {
                            m_oSubLayout.m_aScreenshotBitmapDrawable[0] = a_oImage;
                            if (m_oSubLayout.oImageAdapter != null)
                                m_oSubLayout.oImageAdapter.notifyDataSetChanged();
                            // Each screenshot slot broadcasts its own action so the matching
                            // expanded view can refresh.
                            Intent aTmpIntent = new Intent();
                            aTmpIntent.setAction( "ui.comp.screenshotExpand1" );
                            m_oContext.sendBroadcast( aTmpIntent );

                        }
                        break;
                    }
                    case 3: {
                        if ((m_oSubLayout != null)) {
                            m_oSubLayout.m_aScreenshotBitmapDrawable[1] = a_oImage;
                            if (m_oSubLayout.oImageAdapter != null)
                                m_oSubLayout.oImageAdapter.notifyDataSetChanged();
                            Intent aTmpIntent = new Intent();
                            aTmpIntent.setAction( "ui.comp.screenshotExpand2" );
                            m_oContext.sendBroadcast( aTmpIntent );

                        }
                        break;
                    }
                    case 4 : {
                        if (m_oSubLayout != null) {
                            m_oSubLayout.m_aScreenshotBitmapDrawable[2] = a_oImage;
                            if (m_oSubLayout.oImageAdapter != null)
                                m_oSubLayout.oImageAdapter.notifyDataSetChanged();
                            Intent aTmpIntent = new Intent();
                            aTmpIntent.setAction( "ui.comp.screenshotExpand3" );
                            m_oContext.sendBroadcast( aTmpIntent );
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Start app's downloading
     */
    private void startDownload(boolean bDownload) {

        int nState = Utils.chkPriceState(m_oDetailData.m_sOrderflag, m_oDetailData.m_sViewPrice);

        DebugPrint.print("LG_WORLD", "============>>>>>>>>>>>>            startDownload - bDownload : " + bDownload + ", nState : " + nState + ", m_bPayProtect : " + m_bPayProtect);

        // Required to Pay.
        if (!bDownload && nState == 2 && (! m_bPayProtect) ) {
            int nErr = Utils.checkConnectivity(m_oContext);
            // A connectivity result of 0 gets the network warning. OK clears download_btn_flag,
            // and the button is set to state 4.
            if (nErr == 0) {
                final DialogUtil oErrPopup = new DialogUtil(m_oContext, m_alPopUpList);
                oErrPopup.doShowMessage(
                    getString(R.string.msg_dialog_network_connection_warning),
                    getString(R.string.network_errmsg_err),
                    getString(R.string.button_string_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            download_btn_flag = false;
                        }
                    }
                );
                setDownloadButton(4);
            } else {
                // Nothing happens while a billing web view is already present. Without a US zip
                // code, the zip entry screen opens first under request code 1005.
                if (m_oBillingWebView == null) {
                    if ( ! existUSZipCode()) {
                        startActivityForResult(new Intent(DetailViewActivity.this, ZipCodeActivity.class), 1005);
                    } else {
                        setPaymentLayout();
                    }
                }
            }
        }
        else {
            DebugPrint.print("LG_WORLD", "============>>>>>>>>>>>>            startDownload");
            long nFileSize = 0;
            try {
                nFileSize = Long.parseLong(m_oDetailData.m_sFilesize);
                DebugPrint.print("LG_WORLD", "+++fileFullSize: " + nFileSize);
            } catch (Exception e) {
                // A missing or bad file size is passed to the memory check as 0.
                nFileSize = 0;
            }
            int nMemoryState = chkMemory(DetailViewActivity.this, nFileSize, m_oDetailData.m_sApptype, 2);

            // Do this if have memory.
            if ((nMemoryState == 0)
                    || (nMemoryState == 1)) {

                final QueryString oQueryString = new QueryString();
                oQueryString.put("useq", LGApplication.g_oUserData.m_sUseq);
                // Price state 2 sends type "P", states 1 and 3 send "R" and state 0 sends "F". Any
                // other state sends no type.
                switch (nState) {
                    case 2: {
                        oQueryString.put("type", "P");
                        break;
                    }
                    case 1:
                    case 3: {
                        oQueryString.put("type", "R");
                        break;
                    }
                    case 0: {
                        oQueryString.put("type", "F");
                        break;
                    }
                }
                oQueryString.put("id", m_sAId + "");
                String filePath = "";
                int downType = 0;
                if (m_oDetailData.m_sApptype.equals("W")) {
                    filePath = Utils.makeFilePath(m_oContext, 1, m_sAId, m_oDetailData.m_sApptype);
                    downType = 1;
                } else if (m_oDetailData.m_sApptype.equals("T")) {
                    filePath = Utils.makeFilePath(m_oContext, 1, m_sAId, m_oDetailData.m_sApptype);
                    downType = 2;
                } else if (m_oDetailData.m_sApptype.equals("V")) {
                    filePath = Utils.makeFilePath(m_oContext, 1, m_sAId, m_oDetailData.m_sApptype);
                    downType = 3;
                } else {
                    filePath = Utils.makeFilePath(m_oContext, 1, m_sAId, m_oDetailData.m_sApptype);
                    filePath += ".tmp";
                }
                // for notify when download complete --- wish or detail
                int nDownloadingApiType = 0;
                // The wish flag picks the completion notice: 1 for a wish item, 0 for the detail
                // screen.
                if (m_oDetailData.m_sWishFlag.equalsIgnoreCase("Y")) {
                    nDownloadingApiType = 1;
                }

                // No download starts unless the sub layout exists.
                if (m_oSubLayout != null) {
                    DownloadInfo di = null;
                    // Genre "Z02" sets both trailing flags, "Z01" and "H01" set only the first,
                    // and any other genre sets neither.
                    if (m_oDetailData.m_sGenre.equals("Z02")) {
                        di = new DownloadInfo(filePath,
                            13, m_oDetailData.m_sTitle, m_sAId,
                            oQueryString, downType, nDownloadingApiType,
                            Utils.parseDetailDataToDBMyAppsData(m_oDetailData), true, true);
                    } else if (m_oDetailData.m_sGenre.equals("Z01")) {
                        di = new DownloadInfo(filePath,
                            13, m_oDetailData.m_sTitle, m_sAId,
                            oQueryString, downType, nDownloadingApiType,
                            Utils.parseDetailDataToDBMyAppsData(m_oDetailData), true, false);
                    } else if (m_oDetailData.m_sGenre.equals("H01")) {
                        di = new DownloadInfo(filePath,
                            13, m_oDetailData.m_sTitle, m_sAId,
                            oQueryString, downType, nDownloadingApiType,
                            Utils.parseDetailDataToDBMyAppsData(m_oDetailData), true, false);
                    } else {
                        di = new DownloadInfo(filePath,
                            13, m_oDetailData.m_sTitle, m_sAId,
                            oQueryString, downType, nDownloadingApiType,
                            Utils.parseDetailDataToDBMyAppsData(m_oDetailData), false, false);
                    }
                    // paused state and wifi-only not paused --> popup
                    if (LGApplication.g_nDownloadState == 2 && checkWifiOnlyPauseState() == false) {
                        pausedRetryOkCancelPopUp(m_sAId, di);
                    } else {
                        requestDownloadApp(di);

                        setDownloadButton(2);
                        setProgressBar(true, 0,
                                getString(R.string.myappslistactivity_download_condition_waiting));
                        setCancelButtonLayout(true);
                    }

                    // Any ringtone preview stops in both cases.
                    m_oSubLayout.stopRingTone(true);
                }
            }
        }
    }
}
