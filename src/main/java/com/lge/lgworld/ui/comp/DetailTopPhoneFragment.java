/*
 * Fills the top block of a content detail page. onCreateView needs the activity to implement
 * ContentDetailView, ListPagingCallback and ComponentProvider; it inflates the right-to-left or
 * left-to-right layout and caches the child views in findViews. bindContentInfo then sets the
 * title and, depending on the fragment tag, either the accessory layout (subtitle and
 * delivery/certification line) or the app layout (seller, age-grade icon and, in the watch store,
 * device icons). The purchase button goes through actionHandler and dataManager, and onDestroy
 * dismisses the dialogs held in dialogs4.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.Locale;

public class DetailTopPhoneFragment extends DetailDownloadBaseFragment {
    private ImageView gradeIcon;
    private TextView titleView;
    private TextView categoryView;
    private View phoneImage;
    private View watchImage;

    /**
     * Comes from the activity's ComponentProvider; it decides whether free items count as
     * purchased and whether a purchase is allowed.
     */
    AppManager dataManager;
    private LinearLayout accInfoIconLayout;
    private TextView priceText;
    private Button purchaseButton;
    Bundle arguments;
    private View rootView;
    /**
     * onDestroy dismisses any of these dialogs that are still showing and then empties the list.
     */
    protected ArrayList<AlertDialog> dialogs4;
    /**
     * Both callbacks are set in onCreateView and cleared in onDestroy; the click listener and
     * bindContentInfo dereference them.
     */
    private ContentDetailView activityCallback;
    private ListPagingCallback actionHandler;

    public DetailTopPhoneFragment() {
        this.activityCallback = null;
        this.actionHandler = null;
        this.rootView = null;
        this.dialogs4 = new ArrayList();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.arguments = this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // While the activity is finishing, no view is inflated and findViews never runs.
        // bindContentInfo and the click listener rely on the fields it sets.
        if (this.getActivity().isFinishing()) {
            return null;
        }
        // These casts throw ClassCastException if the activity lacks the interface.
        this.activityCallback = (ContentDetailView) this.getActivity();
        this.actionHandler = (ListPagingCallback) this.getActivity();
        this.dataManager = ((ComponentProvider) this.getActivity()).getAppManager();
        this.rootView = inflater.inflate(
                (DeviceInfo.isRtlEnabled() ? R.layout.detail_top_phone_fragment_rtol : R.layout.detail_top_phone_fragment),
                container, false);
        this.findViews();
        return this.rootView;
    }

    public void onDestroy() {
        if (this.dialogs4 != null) {
            for (AlertDialog dialog : this.dialogs4) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            this.dialogs4.clear();
        }
        this.activityCallback = null;
        this.actionHandler = null;
        super.onDestroy();
    }

    @Override
    public void bindContentInfo(DetailContentInfo contentInfo, boolean orinImageCallImage) {
        this.contentInfo = contentInfo;
        if (this.contentInfo == null) {
            LogUtil.logInfo("LG_WORLD", "mDetailData is null");
            return;
        }
        LogUtil.logInfo("LG_WORLD", "mDetailData.m_sTitle=" + this.contentInfo.contents.title);
        if (this.contentInfo.contents.title != null) {
            // The title is trimmed and reused as the accessibility description.
            this.titleView.setText(TextUtil.toStringOrEmpty((CharSequence) this.contentInfo.contents.title).trim());
            this.titleView.setContentDescription(TextUtil.toStringOrEmpty((CharSequence) this.contentInfo.contents.title).trim());
        }
        // The tag "fATop" selects the accessory branch: subtitle, price line, hidden grade icon
        // and the accessory info layout are shown.
        if (this.getTag().equals("fATop")) {
            this.categoryView.setText(TextUtil.toStringOrEmpty((CharSequence) this.contentInfo.contents.subTitle));
            this.categoryView.setContentDescription(TextUtil.toStringOrEmpty((CharSequence) this.contentInfo.contents.subTitle));
            this.bindPriceInfo(this.contentInfo);
            this.gradeIcon.setVisibility(View.GONE);
            this.accInfoIconLayout.setVisibility(View.VISIBLE);
        } else {
            this.categoryView.setText(TextUtil.toStringOrEmpty((CharSequence) this.contentInfo.contents.seller.name));
            this.categoryView.setContentDescription(TextUtil.toStringOrEmpty((CharSequence) this.contentInfo.contents.seller.name));
            // When treatFreeAsPurchased is true and the price type is "FREE", isPurchased is
            // forced to true; otherwise it keeps its value. This changes the shared contents
            // object.
            this.contentInfo.contents.isPurchased = this.dataManager.treatFreeAsPurchased() && "FREE".equals(this.contentInfo.contents.price.type) ? true : this.contentInfo.contents.isPurchased;
            if (this.contentInfo.contents.apps != null && !this.contentInfo.contents.apps.isEmpty() && this.contentInfo.contents.apps.get(0) != null) {
                LogUtil.logInfo("LG_WORLD", "mDetailData.m_sApptype is " + this.contentInfo.contents.apps.get(0).type);
            }
            this.updateGradeIcon();
            this.accInfoIconLayout.setVisibility(View.GONE);
            // Device icons are bound only in the watch store; in other stores their visibility
            // stays as the layout set it.
            if (this.activityCallback.getStoreType() == DeviceType.WATCH && this.contentInfo.contents != null) {
                this.bindDeviceIcons(this.contentInfo.contents);
            }
        }
    }

    /**
     * Builds priceText from coloured spans. A delivery price of exactly "0" or "0.00" adds the
     * free-shipping text and sets deliveryFlag; any other value, such as "0.0" or "1.00", clears
     * the text. A productType matching one of the two codes (ignoring case) appends a
     * certification label, preceded by the grey " | " separator only when the free-shipping text
     * is already there. For example, price "0" with the first code gives free shipping |
     * certified, while price "2.50" with the second code gives the licensed label alone.
     */
    private void bindPriceInfo(DetailContentInfo contentInfo) {
        boolean deliveryFlag = false;
        int deliveryColor;
        String deliveryText;
        Spannable spannable;
        if (contentInfo.cs.delivery.price != null && ("0".equals(this.contentInfo.cs.delivery.price) || "0.00".equals(this.contentInfo.cs.delivery.price))) {
            deliveryFlag = true;
            deliveryText = this.getString(R.string.free_shipping);
            spannable = new SpannableString(deliveryText);
            deliveryColor = this.getResources().getColor(R.color.detail_free_delivery_text_color);
            spannable.setSpan(new ForegroundColorSpan(deliveryColor), 0, spannable.length(), 33);
            this.priceText.setText(spannable);
        } else {
            this.priceText.setText("");
        }
        if (contentInfo.contents.productType != null) {
            spannable = new SpannableString(" | ");
            deliveryColor = this.getResources().getColor(R.color.color_cccccc);
            spannable.setSpan(new ForegroundColorSpan(deliveryColor), 0, spannable.length(), 33);
            if (contentInfo.contents.productType.equalsIgnoreCase("LG")) {
                deliveryText = this.getString(R.string.LG_certified);
                SpannableString newString = new SpannableString(deliveryText);
                deliveryColor = this.getResources().getColor(R.color.detail_lg_original_text_color);
                newString.setSpan(new ForegroundColorSpan(deliveryColor), 0, newString.length(), 33);
                if (deliveryFlag) {
                    this.priceText.append(spannable);
                }
                this.priceText.append(newString);
            } else if (contentInfo.contents.productType.equalsIgnoreCase("LC")) {
                // For the second code, the Korean country code selects a separate label string.
                if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode())) {
                    deliveryText = this.getString(R.string.for_LG);
                } else {
                    deliveryText = this.getString(R.string.LG_licensed);
                }
                SpannableString newString = new SpannableString(deliveryText);
                deliveryColor = this.getResources().getColor(R.color.detail_lg_license_text_color);
                newString.setSpan(new ForegroundColorSpan(deliveryColor), 0, newString.length(), 33);
                if (deliveryFlag) {
                    this.priceText.append(spannable);
                }
                this.priceText.append(newString);
            }
        }
    }

    /**
     * Shows an age-grade icon only when isAgeRestricted is true. For country "BR", a certified
     * item gets the drawable for the first app's grade, and an uncertified item gets icon_level
     * only for grade "18". For Korea img31 is used, and for every other country img28. A
     * non-restricted item gets INVISIBLE, which keeps the icon's space in the layout.
     */
    private void updateGradeIcon() {
        if (this.isAgeRestricted()) {
            int gradeResId = -1;
            boolean isBRCountry = "BR".equals(AppSettings.getInstance().getCountryCode());
            if (isBRCountry) {
                try {
                    if (this.contentInfo.contents.isCertified) {
                        gradeResId = ViewUtil.getSimboloDrawable(this.contentInfo.contents.apps.get(0).grade);
                    } else if (!this.contentInfo.contents.isCertified && "18".equals(this.contentInfo.contents.apps.get(0).grade)) {
                        gradeResId = R.drawable.icon_level;
                    }
                } catch (IndexOutOfBoundsException e) {
                    // A missing first app or grade is logged and leaves gradeResId at -1.
                    LogUtil.logError("DetailTopPhoneFragment", e.getMessage());
                } catch (NullPointerException e) {
                    LogUtil.logError("DetailTopPhoneFragment", e.getMessage());
                }
            } else if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode())) {
                gradeResId = R.drawable.img31;
            } else {
                gradeResId = R.drawable.img28;
            }
            // -1 means no icon was found, for example an uncertified BR item with grade "12";
            // returning here leaves the icon's visibility unchanged.
            if (gradeResId == -1) {
                return;
            }
            this.gradeIcon.setBackgroundResource(gradeResId);
            this.gradeIcon.setVisibility(View.VISIBLE);
        } else {
            this.gradeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both icons are hidden first, so a null or empty app list shows neither. More than one app
     * shows both phone and watch icons. A single app of type "A" or "G" shows the phone icon; any
     * other type, including a null one (which becomes an empty string), shows the watch icon.
     */
    private void bindDeviceIcons(Contents contentInfo) {
        this.phoneImage.setVisibility(View.GONE);
        this.watchImage.setVisibility(View.GONE);
        if (contentInfo != null && contentInfo.apps != null && !contentInfo.apps.isEmpty()) {
            View deviceIcon = null;
            if (contentInfo.apps.size() > 1) {
                this.phoneImage.setVisibility(View.VISIBLE);
                deviceIcon = this.watchImage;
            } else {
                switch (TextUtil.toStringOrEmpty((CharSequence) contentInfo.apps.get(0).type)) {
                    case "A":
                    case "G":
                        deviceIcon = this.phoneImage;
                        break;
                    default:
                        deviceIcon = this.watchImage;
                        break;
                }
            }
            deviceIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before bindContentInfo, which writes to these fields; it also registers the
     * purchase listener.
     */
    private void findViews() {
        this.titleView = (TextView) this.rootView.findViewById(R.id.titleTextView);
        this.categoryView = (TextView) this.rootView.findViewById(R.id.categoryTextView);
        this.gradeIcon = (ImageView) this.rootView.findViewById(R.id.grade_icon);
        this.phoneImage = this.rootView.findViewById(R.id.phoneImage);
        this.watchImage = this.rootView.findViewById(R.id.watchImage);
        this.accInfoIconLayout = (LinearLayout) this.rootView.findViewById(R.id.acc_info_icon_layout);
        this.priceText = (TextView) this.rootView.findViewById(R.id.acc_top_title_info_text);
        this.purchaseButton = (Button) this.rootView.findViewById(R.id.acc_purchase_btn);
        this.purchaseButton.setOnClickListener(this.purchaseClickListener);
    }

    /**
     * Does nothing unless a purchase is available. Otherwise it records the request and then
     * either starts the purchase or tells the activity that purchase is not allowed.
     * Callback.onClick_ENTER and onClick_EXIT bracket every click.
     */
    private View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            Callback.onClick_ENTER(view);
            if (DetailTopPhoneFragment.this.actionHandler.isPurchaseAvailable()) {
                DetailTopPhoneFragment.this.actionHandler.setPurchaseRequested(true);
                if (DetailTopPhoneFragment.this.dataManager.isPurchaseAllowed()) {
                    DetailTopPhoneFragment.this.actionHandler.startPurchase();
                } else {
                    DetailTopPhoneFragment.this.activityCallback.onPurchaseNotAllowed();
                }
            }

            Callback.onClick_EXIT();
        }
    };
}
