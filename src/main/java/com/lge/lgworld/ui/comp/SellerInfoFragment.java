/*
 * Shows a product's seller information in one of two layouts chosen in onCreateView. When the
 * configured country code matches Korea's and the host reports the phone store type, the layout
 * holds links for seller info, inquiry, homepage, terms, privacy policy and content reporting.
 * Otherwise it lists the seller's name and contact rows plus an inquiry button. setContent, called
 * by the host once the view exists, repeats the same test to choose bindPolicyLinks or
 * bindSellerDetails, so the two checks must stay in step. Seller info, inquiries and reports go to
 * the host activity, which must implement ContentDetailView; plain URLs open in an external
 * viewer.
 */
package com.lge.lgworld.ui.comp;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.TextUtil;

import java.util.Locale;

public class SellerInfoFragment extends Fragment implements View.OnClickListener {

	private DetailContentInfo contentInfo;
	/**
	 * The host activity, cast in onCreateView and cleared in onDestroy; setContent and the click
	 * handler call into it.
	 */
	private ContentDetailView sellerCallback;

	private TextView sellerInfo, sellerQna;
	private LinearLayout visitWebpageLayout;
	private TextView visitWebpage;
	private LinearLayout termsOfUseLayout;
	private TextView termsOfUse;
	private LinearLayout privacyPolicyLayout;
	private TextView privacyPolicy;
	private LinearLayout inappropriateContentLayout;
	private TextView inappropriateContent;

	/**
	 * Runs only for the general layout: the inquiry label is relabelled for accessories, hidden
	 * for registered users, and otherwise selected and made clickable.
	 */
	private void bindQna(View v) {
		sellerQna = (TextView) v.findViewById(R.id.sellerQna);
		// The fragment arguments must carry PRODUCT_TYPE as an InstallSource.
		InstallSource productType = (InstallSource) getArguments()
				.getSerializable("PRODUCT_TYPE");
		if (productType == InstallSource.ACCESSORY) {
			sellerQna.setText(R.string.detail_seller_qna_product);
		}
		ComponentProvider cp = ((ComponentProvider) (getActivity()
				.getApplicationContext()));
		AppManager am = cp.getAppManager();

		if (am.isRegistered()) {
			sellerQna.setVisibility(View.GONE);
		} else {
			sellerQna.setSelected(true);
			sellerQna.setOnClickListener(this);
		}

	}

	/**
	 * Used only with the Korean phone layout, whose views onCreateView stored in the fields; the v
	 * parameter is not read.
	 */
	private void bindPolicyLinks(View v, DetailContentInfo detailInfo) {
		InstallSource productType = (InstallSource) getArguments()
				.getSerializable("PRODUCT_TYPE");

		// Accessories hide the terms, privacy and report rows and wire only the remaining three
		// links; other products wire all six, showing terms and privacy only when the seller
		// supplies them.
		if (productType == InstallSource.ACCESSORY) {

			termsOfUseLayout.setVisibility(View.GONE);
			privacyPolicyLayout.setVisibility(View.GONE);
			inappropriateContentLayout.setVisibility(View.GONE);

			sellerInfo.setOnClickListener(this);
			sellerQna.setOnClickListener(this);
			visitWebpage.setOnClickListener(this);

		} else {

			sellerInfo.setOnClickListener(this);
			sellerQna.setOnClickListener(this);
			visitWebpage.setOnClickListener(this);
			termsOfUse.setOnClickListener(this);
			privacyPolicy.setOnClickListener(this);
			inappropriateContent.setOnClickListener(this);

			if (TextUtil.isEmpty(detailInfo.contents.seller.servicePolicy)) {
				termsOfUseLayout.setVisibility(View.GONE);
			} else {
				termsOfUseLayout.setVisibility(View.VISIBLE);
			}

			if (TextUtil.isEmpty(detailInfo.contents.seller.privacyPolicy)) {
				privacyPolicyLayout.setVisibility(View.GONE);
			} else {
				privacyPolicyLayout.setVisibility(View.VISIBLE);
			}
		}

		// The homepage row depends only on serviceHomepage, for both product types.
		if (TextUtil.isEmpty(detailInfo.contents.seller.serviceHomepage)) {
			visitWebpageLayout.setVisibility(View.GONE);
		} else {
			visitWebpageLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Used with the general layout; each contact row is shown, and its text set, only when the
	 * matching seller field is non-empty.
	 */
	private void bindSellerDetails(View v, DetailContentInfo contentsInfo) {
		TextView name = (TextView) v.findViewById(R.id.sellerNameText);
		name.setText(contentsInfo.contents.seller.name);

		View representation_layer = v.findViewById(R.id.sellerRepresentationLayer);
		View business_number_layer = v.findViewById(R.id.sellerBusinessNumberLayer);
		View phone_layer = v.findViewById(R.id.sellerPhoneLayer);
		View email_layer = v.findViewById(R.id.sellerEmailLayer);
		View addr_layer = v.findViewById(R.id.sellerAddrLayer);
		View homepage_layer = v.findViewById(R.id.homePageLayer);

		// The representative and business-number rows are always hidden in this layout.
		representation_layer.findViewById(R.id.sellerRepresentationLayer)
				.setVisibility(View.GONE);
		business_number_layer.findViewById(R.id.sellerBusinessNumberLayer)
				.setVisibility(View.GONE);
		
		if (TextUtil.isEmpty(contentsInfo.contents.seller.tel)) {
			phone_layer.setVisibility(View.GONE);
		} else {
			phone_layer.setVisibility(View.VISIBLE);
			TextView number = (TextView) v.findViewById(R.id.sellerPhoneText);
			number.setText(contentsInfo.contents.seller.tel);
		}

		if (TextUtil.isEmpty(contentsInfo.contents.seller.email)) {
			email_layer.setVisibility(View.GONE);
		} else {
			email_layer.setVisibility(View.VISIBLE);
			TextView number = (TextView) v.findViewById(R.id.sellerEmailText);
			number.setText(contentsInfo.contents.seller.email);
		}

		if (TextUtil.isEmpty(contentsInfo.contents.seller.address)) {
			addr_layer.setVisibility(View.GONE);
		} else {
			addr_layer.setVisibility(View.VISIBLE);
			TextView number = (TextView) v.findViewById(R.id.sellerAddrText);
			number.setText(contentsInfo.contents.seller.address);
		}

		if (TextUtil.isEmpty(contentsInfo.contents.seller.homepage)) {
			homepage_layer.setVisibility(View.GONE);
		} else {
			homepage_layer.setVisibility(View.VISIBLE);
			TextView number = (TextView) v.findViewById(R.id.homePageText);
			number.setText(contentsInfo.contents.seller.homepage);
		}

	}

	public void highlightQna() {
		// sellerQna must already be bound by onCreateView.
		TextUtil.enableMarquee(sellerQna);
	}

	/**
	 * Needs the view and sellerCallback, so it must run after onCreateView; a null content is
	 * stored as null, which turns later clicks into no-ops.
	 */
	public void setContent(DetailContentInfo content) {
		this.contentInfo = content;
		View view = getView();
		if (contentInfo != null) {
			if (AppSettings.getInstance().getCountryCode()
					.equalsIgnoreCase(Locale.KOREA.getCountry())
					&& sellerCallback.getStoreType() == DeviceType.PHONE) {
				bindPolicyLinks(view, contentInfo);
			} else {
				bindSellerDetails(view, contentInfo);
			}
		}
	}

	public void openUrl(String url) {
		if (!(url.startsWith("http://") || url.startsWith("https://"))) {
			url = "http://" + url;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Callback.onClick_ENTER(v);
		// Clicks before setContent has supplied content do nothing, but the exit callback still
		// runs so each enter call is paired.
		if (contentInfo == null) {
			Callback.onClick_EXIT();
			return;
		}

		String url = null;
		switch (v.getId()) {
			case R.id.sellerInfo:
				sellerCallback.showSellerInfo(contentInfo.contents.seller.sellerInfo);
				break;
			case R.id.sellerQna:
				sellerCallback.onInquiryClicked();
				break;
			case R.id.visitWebpage:
				url = contentInfo.contents.seller.serviceHomepage;
				openUrl(url);
				break;
			case R.id.termsOfUse:
				url = contentInfo.contents.seller.servicePolicy;
				openUrl(url);
				break;
			case R.id.privacyPolicy:
				url = contentInfo.contents.seller.privacyPolicy;
				openUrl(url);
				break;
			case R.id.inappropriateContent:
				// The report link goes to the host with the flag set to true instead of opening
				// externally.
				sellerCallback
						.onUrlUpdated(contentInfo.contents.seller.reportInfo, true);
				break;
		}
		Callback.onClick_EXIT();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sellerCallback = (ContentDetailView) getActivity();
		View v;

		// The Korean phone store gets the link layout; on a tablet in portrait the tablet variant
		// is used instead.
		if (AppSettings.getInstance().getCountryCode().equalsIgnoreCase(Locale.KOREA.getCountry())
				&& sellerCallback.getStoreType() == DeviceType.PHONE) {
			int layoutId = R.layout.detail_seller_info_fragment_kr;
			if (DeviceInfo.isTablet()) {
				int orientation = getResources().getConfiguration().orientation;
				// for Tablet
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					layoutId = R.layout.detail_seller_info_fragment_tablet;
				}
			}
			v = inflater.inflate(layoutId, container, false);
			sellerInfo = (TextView) v.findViewById(R.id.sellerInfo);
			sellerQna = (TextView) v.findViewById(R.id.sellerQna);
			visitWebpageLayout = (LinearLayout) v
					.findViewById(R.id.visitWebpageLayout);
			visitWebpage = (TextView) v.findViewById(R.id.visitWebpage);
			termsOfUseLayout = (LinearLayout) v
					.findViewById(R.id.termsOfUseLayout);
			termsOfUse = (TextView) v.findViewById(R.id.termsOfUse);
			privacyPolicyLayout = (LinearLayout) v
					.findViewById(R.id.privacyPolicyLayout);
			privacyPolicy = (TextView) v.findViewById(R.id.privacyPolicy);
			inappropriateContentLayout = (LinearLayout) v
					.findViewById(R.id.inappropriateContentLayout);
			inappropriateContent = (TextView) v
					.findViewById(R.id.inappropriateContent);

		} else {

			int layoutResId = R.layout.detail_seller_info_fragment;

			if (DeviceInfo.isRtlEnabled()) {
				layoutResId = R.layout.detail_seller_info_fragment_rtol;
			}
			v = inflater.inflate(layoutResId, container, false);
			// In the Korean layout the inquiry label is wired later by bindPolicyLinks instead.
			bindQna(v);
		}

		return v;
	}

	@Override
	public void onDestroy() {
		// Releases the host activity; a later setContent or click would then reach a null
		// callback.
		sellerCallback = null;
		super.onDestroy();
	}
}
