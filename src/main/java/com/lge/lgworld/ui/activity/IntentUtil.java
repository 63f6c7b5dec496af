/*
 * Builds the Intents that open the store's activities: my apps, billing, search, main and default
 * apps list. It also turns incoming deep links (Uris, Intents and ApiResponse items) into jump
 * extras or RequestParams. createIntentFromUri stores an "lgworld.receiver" value, and
 * createMainIntent maps a value like that to a JUMP_TYPE through toJumpType while copying all
 * other extras onto the main activity intent. The RequestParams builders pick country code KR or
 * JP from which parameter names or host prefix appear, then fill either a DETAIL or a CATEGORY
 * request. Every member is static and keeps no state.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lge.lgworld.fc.data.ApiResponse;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.TextUtil;

import java.util.Locale;

/**
 * Intent 생성에 사용하는 Utility 클래스
 */
public class IntentUtil {

    /**
     * A watch store opens the watch activity and always marks one tab: DETAIL_UPDATE for tab 0,
     * DETAIL_WISH for any other value. A phone store marks only tab 0.
     */
    public static Intent createMyAppIntent(Context context, int selectTab, DeviceType storeType) {
        Intent intent = new Intent();
        if (DeviceType.WATCH == storeType) {
            intent.setClassName(context, ActivityName.MY_APP_ACTIVTY.getClassName());
            intent.putExtra(selectTab == 0 ? "DETAIL_UPDATE" : "DETAIL_WISH", true);
        } else {
            intent.setClassName(context, ActivityName.MY_APP_PHONE_ACTIVTY.getClassName());
            if (selectTab == 0) {
                intent.putExtra("DETAIL_UPDATE", true);
            }
        }
        // Any non-WATCH storeType, null included, is sent as PHONE.
        intent.putExtra("STORE_TYPE", DeviceType.WATCH == storeType ? storeType : DeviceType.PHONE);
        intent.putExtra("ACTION_TYPE", "CA");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * 결제를 위한 Activity Intent 생성
     */
    public static Intent createCommonBillingIntent(Context context, int type, String url, DeviceType storeType) {
        // storeType is passed through as given, null included, and the title is always empty.
        Intent actionIntent = new Intent();
        actionIntent.setClassName(context, ActivityName.COMMON_BILLING_ACTIVITY.getClassName());
        actionIntent.putExtra("INTENT_BIILING_TYPE", type);
        actionIntent.putExtra("INTENT_TITLE", "");
        actionIntent.putExtra("INTENT_LOAD_URL", url);
        actionIntent.putExtra("STORE_TYPE", storeType);
        return actionIntent;
    }

    /**
     * 검색으로 이동을 위한 Activity Intent 생성
     */
    public static Intent createSearchIntent(Context context, Intent jumpIntent) {
        // A null jumpIntent or an empty keyword leaves the plain search URL with no query.
        Intent intent = new Intent();
        intent.setClassName(context, ActivityName.WEBVIEW_ACTIVITY.getClassName());
        String url = "/store/webview/products/search/retrieveSearchList.dev";
        if (jumpIntent != null) {
            String keyword = jumpIntent.getStringExtra("SEARCH_KEYWORD");
            if (!TextUtils.isEmpty(keyword)) {
                // Every "# " (hash plus space) is removed before URL-encoding; for example "# red
                // shoes" becomes keyword=red%20shoes.
                keyword = Uri.encode(keyword.replaceAll("\\# ", ""));
                url = "/store/webview/products/search/retrieveSearchList.dev?keyword=" + keyword;
            }
        }
        intent.putExtra("INTENT_LOAD_URL", url);
        intent.putExtra("INTENT_TAG", 1536);
        intent.putExtra("INTENT_ACTIONBAR_VISIBLE", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * MainActivity 이동을 위한 Activity Intent 생성
     */
    public static Intent createMainIntent(Context context, Intent jumpIntent, boolean singleTop) {
        // jumpIntent is dereferenced without a check, so it must not be null.
        Intent intent = new Intent();
        intent.setClassName(context, ActivityName.MAIN_ACTIVTY.getClassName());
        // An unknown or missing receiver maps to null, and then no JUMP_TYPE or related extras are
        // added below.
        String jumpType = toJumpType(jumpIntent.getStringExtra("lgworld.receiver"));
        if (jumpIntent.getExtras() != null) {
            // All incoming extras are copied first, so the values put below override copied ones
            // with the same key.
            intent.putExtras(jumpIntent.getExtras());
        }
        if (jumpType != null) {
            intent.putExtra("JUMP_TYPE", jumpType);
            if (jumpType.equalsIgnoreCase("JUMP_CATAGORY")) {
                String actionType = jumpIntent.getStringExtra("ACTION_TYPE");
                // A category jump without ACTION_TYPE defaults to "CA".
                intent.putExtra("ACTION_TYPE", TextUtils.isEmpty(actionType) ? "CA" : actionType);
            }

            if (jumpType.equalsIgnoreCase("JUMP_GET_COUPON_PAGE") || jumpType.equalsIgnoreCase("JUMP_GET_COUPON_DETAIL")) {
                if (TextUtil.isEmpty(jumpIntent.getStringExtra("COUPON_URL")) && jumpIntent.getStringExtra("URL") != null) {
                    Uri uri = Uri.parse(jumpIntent.getStringExtra("URL"));
                    intent.putExtra("URL", uri.getQueryParameter("url"));
                    intent.putExtra("COUPON_URL", uri.getQueryParameter("couponUrl"));
                    intent.putExtra("productType", uri.getQueryParameter("productType"));
                }
            }
        }

        // "ex" is used only if neither the copied extras nor the steps above supplied a from
        // value.
        if (intent.getStringExtra("from") == null) {
            intent.putExtra("from", "ex");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        return intent;
    }

    /**
     * @param keyword 검색어
     */
    public static Intent createSearchKeywordIntent(Context context, String keyword) {
        // Wraps the keyword in a throwaway intent so createSearchIntent applies the same cleanup
        // and encoding.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("SEARCH_KEYWORD", keyword);
        }

        return createSearchIntent(context, intent);
    }

    /**
     * Default 앱 리스트 생성 Intent
     */
    public static Intent createDefaultAppsListIntent(Context context, boolean isUpdate) {
        Intent intent = new Intent();
        intent.setClassName(context, ActivityName.WATCH_DEFAULT_APPS_LIST_ACTIVITY.getClassName());
        if (isUpdate) {
            intent.putExtra("DETAIL_UPDATE", true);
        }
        return intent;
    }

    /**
     * ApiResponse 객체를 이용한 Intent 생성
     */
    public static Intent createIntentFromItem(ApiResponse item) {
        // from is always "ex". A count of zero or less returns an intent with only that extra.
        Intent intent = new Intent();
        intent.putExtra("from", "ex");
        try {
            if (item.getCount() > 0) {
                // An application id takes priority over a category id. Link type "C" gives
                // JUMP_CATAGORY and any other value gives JUMP_COLLECTION.
                if (item.getApplicationId() != null && !"".equals(item.getApplicationId())) {
                    //그냥 상세로 가는경우
                    intent.putExtra("JUMP_TYPE", "JUMP_DETAIL");
                    intent.putExtra("APPLICATION_ID", item.getApplicationId());
                } else if (item.getCategoryId() != null && !"".equals(item.getCategoryId())) {
                    //컬랙션이나 카테고리리스트로 가는 경우
                    intent.putExtra("JUMP_TYPE",
                            item.getLinkType() != null && "C".equals(item.getLinkType()) ? "JUMP_CATAGORY" : "JUMP_COLLECTION");
                    intent.putExtra("CATEGORY_ID", item.getCategoryId());
                    intent.putExtra("CATEGORY_NAME", item.getCategoryName());
                    intent.putExtra("CATEGORY_LIST_TP_CODE", item.getCategoryListTpCode());
                    intent.putExtra("IS_CATEGORY", item.getIsCategory());
                } else {//이상한 경우
                    // When the item has neither id, the intent still goes to detail, using the
                    // literal APPLICATION_ID "NoContents".
                    intent.putExtra("JUMP_TYPE", "JUMP_DETAIL");
                    intent.putExtra("APPLICATION_ID", "NoContents");
                }
            }

        } catch (Exception e) {
            // Any exception, including from a null item, is logged, and the intent is returned
            // with the extras set so far.
            LogUtil.logError("IntentUtil", "Exception : " + e.getMessage());
        }

        return intent;
    }

    /**
     * Returns null unless at least one of the four id extras is non-empty. Priority order:
     * productID (JP), then prdtId (KR), then CategoryID (JP), then catCode (KR).
     */
    public static RequestParams buildParamsFromIntent(Intent intent) {
        RequestParams params = new RequestParams();
        boolean hasParam = hasAnyValue(intent.getStringExtra("productID"),
                intent.getStringExtra("prdtId"),
                intent.getStringExtra("CategoryID"),
                intent.getStringExtra("catCode"));

        if (hasParam) {
            if (intent.getStringExtra("productID") != null || intent.getStringExtra("prdtId") != null) {
                if (intent.getStringExtra("productID") != null) { // jp
                    params.setParam("countryCode", Locale.JAPAN.getCountry());
                    params.setParam("prdtId", intent.getStringExtra("productID"));
                } else {
                    params.setParam("countryCode", Locale.KOREA.getCountry());
                    params.setParam("prdtId", intent.getStringExtra("prdtId"));
                }
                params.setParam("dataType", "DETAIL");
            } else {
                if (intent.getStringExtra("CategoryID") != null) {
                    params.setParam("countryCode", Locale.JAPAN.getCountry());
                    params.setParam("categoryCode", intent.getStringExtra("CategoryID"));
                } else {
                    params.setParam("countryCode", Locale.KOREA.getCountry());
                    params.setParam("categoryCode", intent.getStringExtra("catCode"));
                    params.setParam("categoryName", intent.getStringExtra("catName"));
                    params.setParam("categoryListTpCode", intent.getStringExtra("catListTpCode"));
                    // A missing isCategory extra counts as true and is stored as the string "true"
                    // or "false".
                    params.setParam("isCategory", String.valueOf(intent.getBooleanExtra("isCategory", true)));
                }
                params.setParam("dataType", "CATEGORY");
            }

            return params;
        }

        return null;
    }

    /**
     * A product request is chosen when i or queryContentId is present. A host starting with "kr"
     * selects KR and reads i; any other host selects JP and reads queryContentId.
     */
    public static RequestParams buildParamsFromUri(Uri uri) {
        RequestParams params = new RequestParams();
        String key = null;
        if (uri.getQueryParameter("i") != null
                || uri.getQueryParameter("queryContentId") != null) {
            boolean isKOR = uri.getHost().startsWith(Locale.KOREA.getCountry().toLowerCase());
            if (isKOR) {
                params.setParam("countryCode", Locale.KOREA.getCountry());
                key = "i";
            } else {
                params.setParam("countryCode", Locale.JAPAN.getCountry());
                key = "queryContentId";
            }
            params.setParam("prdtId", uri.getQueryParameter(key));
            params.setParam("dataType", "DETAIL");
        } else {
            // For category requests, a KR host with c maps c to categoryCode. A KR host without c
            // copies catCode, catName and catListTpCode and puts the isCategory query value under
            // isCategory. Any other host maps queryCategoryId to categoryCode.
            String categoryKey = null;
            if (uri.getHost().startsWith(Locale.KOREA.getCountry().toLowerCase())) {
                params.setParam("countryCode", Locale.KOREA.getCountry());
                if (uri.getQueryParameter("c") != null) {
                    key = "categoryCode";
                    categoryKey = "c";
                } else {
                    params.setParam("categoryCode", uri.getQueryParameter("catCode"));
                    params.setParam("categoryName", uri.getQueryParameter("catName"));
                    params.setParam("categoryListTpCode", uri.getQueryParameter("catListTpCode"));
                    key = categoryKey = "isCategory";
                }

            } else {
                params.setParam("countryCode", Locale.JAPAN.getCountry());
                key = "categoryCode";
                categoryKey = "queryCategoryId";
            }
            // key is the param name and categoryKey the query name chosen above; for example host
            // "kr.x" with ?c=100 gives categoryCode=100, countryCode KR.
            params.setParam(key, uri.getQueryParameter(categoryKey));
            params.setParam("dataType", "CATEGORY");
        }
        return params;
    }

    public static String getDataQueryParameter(Intent intent, String parameter) {
        // Returns null when the intent carries no data Uri.
        if (intent.getData() == null) {
            return null;
        }
        return intent.getData().getQueryParameter(parameter);
    }


    /**
     * LG World Action Target을 JUMP TYPE으로 변경
     */
    private static String toJumpType(String actionTarget) {
        // Matching is case-sensitive; a null or unlisted target returns null.
        if ("LGSW_INVOKE_CATEGORY".equals(actionTarget)) {
            return "JUMP_CATAGORY";
        } else if ("LGSW_INVOKE_COLLECTION".equals(actionTarget)) {
            return "JUMP_COLLECTION";
        } else if ("LGSW_INVOKE_DETAIL".equals(actionTarget)) {
            return "JUMP_DETAIL";
        } else if ("LGSW_INVOKE_EVENT".equals(actionTarget)) {
            return "JUMP_EVENT";
        } else if ("LGSW_INVOKE_SEARCH".equals(actionTarget)) {
            return "JUMP_SEARCH";
        } else if ("LGSW_INVOKE_CART".equals(actionTarget)) {
            return "JUMP_CART";
        } else if ("LGSW_INVOKE_SETTING".equals(actionTarget)) {
            return "JUMP_SETTING";
        } else if ("LGSW_INVOKE_GET_COUPON_DETAIL".equals(actionTarget)) {
            return "JUMP_GET_COUPON_DETAIL";
        } else if ("LGSW_INVOKE_GET_COUPON_PAGE".equals(actionTarget)) {
            return "JUMP_GET_COUPON_PAGE";
        }


        return null;
    }

    public static boolean hasQueryParameter(Uri uri, String key) {
        // True only when the parameter is present and non-empty.
        return uri.getQueryParameter(key) != null && !"".equals(uri.getQueryParameter(key));
    }

    // 한쪽이라도 값을 가지고 있으면 true
    private static boolean hasAnyValue(String... params) {
        // Returns at the first non-null, non-empty value; no arguments gives false.
        for (String param : params) {
            if (param != null && param.length() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 결제를 위한 Activity Intent 생성
     */
    public static Intent createBillingIntent(Context context, String detailUrl) {
        Intent actionIntent = new Intent();
        actionIntent.setClassName(context, ActivityName.BILLING_ACTIVITY.getClassName());
        actionIntent.putExtra("INTENT_LOAD_URL", detailUrl);
        actionIntent.putExtra("INTENT_BIILING_TYPE", 2);
        return actionIntent;
    }

    /**
     * Precedence: applicationId, then pid, then k, then lgworld.receiver, then categoryCode, and
     * otherwise an event jump. Only the pid and k branches set JUMP_TYPE; applicationId sets
     * APP_PID alone.
     */
    public static Intent createIntentFromUri(Uri uri) {
        Intent intent = new Intent();
        String actionTarget;
        String extraKey;
        intent.putExtra("from", "ex");
        //앱상세 정보의 APPLICATION_ID 가 넘어왔을경우
        if (IntentUtil.hasQueryParameter(uri, "applicationId")) {
            actionTarget = "LGSW_INVOKE_DETAIL";
            extraKey = "APP_PID";
            intent.putExtra(extraKey, uri.getQueryParameter("applicationId"));
        }
        //앱상세정보의 pid가 넘어왔을경우
        else if (IntentUtil.hasQueryParameter(uri, "pid")) {
            actionTarget = "LGSW_INVOKE_DETAIL";
            extraKey = "PRODUCT_ID";
            intent.putExtra("JUMP_TYPE", "JUMP_DETAIL");
            intent.putExtra(extraKey, uri.getQueryParameter("pid"));
        }
        else if (IntentUtil.hasQueryParameter(uri, "k")) {
            actionTarget = "LGSW_INVOKE_DETAIL";
            extraKey = "PRODUCT_ID";
            intent.putExtra("JUMP_TYPE", "JUMP_DETAIL");
            intent.putExtra(extraKey, uri.getQueryParameter("k"));
        } else {
            if (IntentUtil.hasQueryParameter(uri, "lgworld.receiver")) {
                // The receiver value is kept as given. Only setting and coupon targets (matched
                // case-insensitively) add a JUMP_TYPE; other targets pass through as the receiver
                // extra alone.
                actionTarget = uri.getQueryParameter("lgworld.receiver");
                if (actionTarget.equalsIgnoreCase("LGSW_INVOKE_SETTING")) {
                    intent.putExtra("JUMP_TYPE", "JUMP_SETTING");
                }
                else if (actionTarget.equalsIgnoreCase("LGSW_INVOKE_GET_COUPON_DETAIL") || actionTarget.equalsIgnoreCase("LGSW_INVOKE_GET_COUPON_PAGE")) {
                    String jumpType = actionTarget.equalsIgnoreCase("LGSW_INVOKE_GET_COUPON_PAGE") ? "JUMP_GET_COUPON_PAGE" : "JUMP_GET_COUPON_DETAIL";
                    intent.putExtra("JUMP_TYPE", jumpType);
                    intent.putExtra("URL", uri.getQueryParameter("url"));
                    intent.putExtra("COUPON_URL", uri.getQueryParameter("couponUrl"));
                    intent.putExtra("productType", uri.getQueryParameter("productType"));
                }
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("categoryCode"))) {
                actionTarget = "LGSW_INVOKE_CATEGORY";
                extraKey = "CATEGORY_ID";
                intent.putExtra(extraKey, uri.getQueryParameter("categoryCode"));
                intent.putExtra("CATEGORY_NAME", uri.getQueryParameter("categoryName"));
            } else { //이벤트 만들어서 처리
                // With no recognised parameter, the whole Uri becomes the event URL with
                // ACTION_TYPE "WA".
                actionTarget = "LGSW_INVOKE_EVENT";
                intent.putExtra("URL", uri.toString());
                intent.putExtra("ACTION_TYPE", "WA");
            }
        }

        // Every branch above assigns actionTarget, so it is always set here.
        intent.putExtra("lgworld.receiver", actionTarget);
        return intent;
    }
}
