/*
 * Shows a payment detail screen as a BillingWebView inside the detail layout. initWebView creates
 * the web view, loads the billing page from makeUrl and adds it to this layout, so it must be
 * called after construction because the constructor adds nothing. The web view callbacks take no
 * action.
 */
package com.lge.lgworld.ui.comp;

import android.view.View;

import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.comp.data.DBDetailData;

public class DetailViewPayment extends NormalDetailLayout implements BillingWebView.OnWebViewClickListener {

    public BillingWebView m_oWebView;

    public DetailViewPayment(DetailViewActivity a_oActivity, DBDetailData oData) {
        super(a_oActivity, oData);
        m_oActivity = a_oActivity;
    }

    public void initWebView(){

        // Each call makes and adds a new web view, so calling twice stacks two views.
        m_oWebView=new BillingWebView(m_oActivity);
        m_oWebView.init(m_oActivity,makeUrl());

        addView(m_oWebView);
    }

    public View makeView() {
        return null;
    }

    public void subOverviewLayout() {

    }

    public void updateOverview() {

    }

    public void onClick(View v) {


    }

    @Override
    public void onWebViewClick(String aSResultCd, String aSResultMsg) {


    }

    @Override
    public void onWebViewClick() {


    }

    @Override
    public void onWebViewProgressCancel(boolean a_bIsBillingProgressing) {

    }

    // Builds the billing page URL with fixed user and application ids.
    private String makeUrl(){
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("http://store.example:6110");
        strBuf.append("/mobile/mobile.android.webview.RetrieveBillingMain.dev");
        strBuf.append("?usrSeq=").append("654321");
        strBuf.append("&applId=").append("000000000000001");
        // The return address is a path on the same server, so the query string ends in
        // "&returnUrl=/mobile/appstore...BillingEndCmd.dev".
        strBuf.append("&returnUrl=").append("/mobile/appstore.mobile.android.webview.cmd.BillingEndCmd.dev");

        return strBuf.toString();
    }
}
