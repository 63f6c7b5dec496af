package com.lge.lgworld.fc.api;

import android.content.Context;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.data.ApiResponse;
import com.lge.lgworld.fc.data.ApiResult;
import com.lge.lgworld.fc.data.DomainConfig;
import com.lge.lgworld.fc.data.ResponseHolder;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.ApiPath;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.fc.data.json.AppIdInfo;
import com.lge.lgworld.fc.data.json.AuthTokenInfo;
import com.lge.lgworld.fc.data.json.CategoryListInfo;
import com.lge.lgworld.fc.data.json.CdnUrl;
import com.lge.lgworld.fc.data.json.CoconutResponseData;
import com.lge.lgworld.fc.data.json.CountryInfos;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.DownloadUrlInfos;
import com.lge.lgworld.fc.data.json.DummyJson;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.lge.lgworld.fc.data.json.LicenseUrl;
import com.lge.lgworld.fc.data.json.ModelsInfo;
import com.lge.lgworld.fc.data.json.MyPageInfo;
import com.lge.lgworld.fc.data.json.NavigationDrawerInfos;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.ProvisionInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.data.json.ReviewInfo;
import com.lge.lgworld.fc.data.json.ReviewRegiResult;
import com.lge.lgworld.fc.data.json.States;
import com.lge.lgworld.fc.data.json.StockInfo;
import com.lge.lgworld.fc.data.json.TabInfos;
import com.lge.lgworld.fc.data.json.TagInfos;
import com.lge.lgworld.fc.data.json.ThemePreview;
import com.lge.lgworld.fc.data.json.StringTriple;
import com.lge.lgworld.lib.util.ErrorInfo;

import java.net.MalformedURLException;
import java.util.Map;

public enum StoreApi implements ApiRequest {

    /**
     * Argument order is group, code, format, scheme, method, path, response type. OLD-group paths
     * are sent exactly as written, with no "/store/apis" prefix.
     */
    OLD_INTERFACE_MAPPING(ApiPath.OLD, 25, DataFormat.XML, UrlScheme.HTTPS, HttpMethod.GET,
            "/mobile/APIs/LGWC/System/getIntentMappingInfo", ApiResponse.class),

    /**
     * ROAP trigger 요청
     */
    REQ_ROAP_TRIGGER(ApiPath.OLD, 44, DataFormat.XML, UrlScheme.HTTPS, HttpMethod.POST,
            "/mobile/APIs/LGWC/System/getRoIssueRequestInfo", ApiResult.class),

    /**
     * Provision check API <br>
     * url : /provision <br>
     * method POST
     */
    PROVISION(ApiPath.CLIENT, 101, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/provision", ProvisionInfo.class),

    UPDATE_CLIENT(ApiPath.CLIENT, 102, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/apps/files", DummyJson.class),

    /**
     * Event 정보 조회<br>
     * url : /events, <br>
     * method : POST
     */
    PHONECLIENT_EVENT(ApiPath.CLIENT, 103, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/events", ResponseMessage.class),

    /**
     * Navigation Drawer 정보 획득<br>
     * url : /slidebar <br>
     * method : GET
     */
    NAVIGATION_DRAWER(ApiPath.CLIENT, 104, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/%s/slidebar", NavigationDrawerInfos.class),

    /**
     * EIC notice 조회 <br>
     * method POST
     */
    EIC_NOTICE(ApiPath.OLD, 105, DataFormat.XML, UrlScheme.HTTPS, HttpMethod.POST,
            "uk.appstore.example/storemaintenance.xml", ResponseHolder.class),

    /**
     * KIC notice 조회 <br>
     * method POST
     */
    KIC_NOTICE(ApiPath.OLD, 105, DataFormat.XML, UrlScheme.HTTPS, HttpMethod.POST,
            "au.appstore.example/storemaintenance.xml", ResponseHolder.class),

    /**
     * event를 조회하는 API<br>
     * url : /events <br>
     * method : GET
     */
    PHONECLIENT_EVENT_INQUIRY(ApiPath.CLIENT, 106, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/events", EventInfo.class),

    /**
     * 응답 메시지만 옴 <br>
     * url : /events/init <br>
     * method : GET
     */
    PHONECLIENT_EVENT_INIT(ApiPath.CLIENT, 106, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/events/init", ResponseMessage.class),

    /**
     * 상세 정보 조회 <br>
     * method : GET
     */
    DETAIL_INFO(ApiPath.PRODUCT, 105, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/%s/%s/%s", DetailContentInfo.class),

    /**
     * category별 tab정보 조회 <br>
     * url : /tabs <br>
     * method : GET
     */
    TAB_INFO(ApiPath.PRODUCT, 106, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/%s/tabs/%s", TabInfos.class),

    /**
     * category별 태그정보 조회 <br>
     * url : /tags <br>
     * method : GET
     */
    TAG_INFO(ApiPath.PRODUCT, 107, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/%s/tags/%s", TagInfos.class),

    /**
     * 리뷰 정보 조회 <br>
     * url: /reviews <br>
     * method: GET
     */
    REVIEW_INFO(ApiPath.PRODUCT, 112, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/%s/%s/reviews", ReviewInfo.class),

    /**
     * 위시리스트 삭제 <br>
     * url: /wishes <br>
     * method: DELETE
     */
    WISH_DEL(ApiPath.PRODUCT, 119, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.DELETE,
            "/%s/wishes/%s", ResponseMessage.class),

    /**
     * 위시리스트 추가 <br>
     * url: /wishes <br>
     * method: POST
     */
    WISH_ADD(ApiPath.PRODUCT, 120, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/wishes/%s", ResponseMessage.class),

    /**
     * 재고 조회 <br>
     * url: /stocks <br>
     * method: POST
     */
    STOCK_INQUIRY(ApiPath.PRODUCT, 120, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/stocks/%s", StockInfo.class),

    /**
     * 권한 획득 CHECK <br>
     * method: POST
     */
    DOWNLOAD_APP_CDN(ApiPath.PRODUCT, 202, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "", Boolean.class),

    /**
     * CDN URL 획득 <br>
     * url: /{category}/apps/cdn/urls <br>
     * method: POST
     */
    CDN_URL(ApiPath.PRODUCT, 203, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/apps/cdn/urls", CdnUrl.class),

    /**
     * APP ID 조회<br>
     * url: /apps/intents/{...} <br>
     * method: GET
     */
    APP_ID(ApiPath.PRODUCT, 211, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/apps/intents/%s", AppIdInfo.class),

    /**
     * DOWNLOAD OTP URL 획득 <br>
     * url: {category }/apps/urls <br>
     * method : POST
     */
    DOWNLOAD_OTP_URL(ApiPath.PRODUCT, 214, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/apps/urls", DownloadUrlInfos.class),

    /**
     * theme preview info  <br>
     * url: {category }/previews <br>
     * method : GET
     */
    THEME_PREVIEW(ApiPath.PRODUCT, 216, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/%s/previews", ThemePreview.class),

    /**
     * 다운로드 취소 API <br>
     * url: /{category }/apps/update/deletion <br>
     * method : POST
     */
    CANCEL_DOWNLOAD(ApiPath.PRODUCT, 218, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/apps/update/deletion", ResponseMessage.class),

    /**
     * 리뷰 신규/수정 <br>
     * url: {category }/{contentId}/reviewRegistration <br>
     * method : POST
     */
    REVIEW_REGISTRATION(ApiPath.PRODUCT, 219, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/%s/reviewRegistration", ReviewRegiResult.class),

    /**
     * 리뷰 삭제<br>
     * url: {category }/{contentId}/reviewDeletion<br>
     * method : POST
     */
    REVIEW_DELETION(ApiPath.PRODUCT, 220, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/%s/reviewDeletion", ResponseMessage.class),

    /**
     * 장바구니 담기 <br>
     * url: {category }/cartRegistration <br>
     * method : POST
     */
    CART_REGISTRATION(ApiPath.PRODUCT, 222, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/cartRegistration", ResponseMessage.class),

    /**
     * DOWNLOAD APP 획득 <br>
     * url: {category }/apps/files <br>
     * method : POST
     */
    DOWNLOAD_APP(ApiPath.PRODUCT, 13, DataFormat.XML, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/apps/files", ApiResult.class),

    /**
     * DOWNLOAD RINGTONE <br>
     * url: {category }/apps/files <br>
     * method : POST
     */
    DOWNLOAD_RINGTONE(ApiPath.PRODUCT, 13, DataFormat.RINGTONE, UrlScheme.HTTPS, HttpMethod.POST,
            "/%s/apps/files", Boolean.class),

    /**
     * 구매 리스트 정보를 조회하는 API <br>
     * url: {category }/purchases <br>
     * method : GET
     */
    PURCHASES_LIST(ApiPath.PRODUCT, 219, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/%s/purchases", ProductListInfo.class),

    /**
     * Watch Default App 리스트 조회
     * url: /watch/preloads/200 <br>
     * method : GET
     */
    WATCH_DEFAULT_APP_LIST(ApiPath.PRODUCT, 220, DataFormat.JSON, UrlScheme.HTTP, HttpMethod.GET,
            "/watch/preloads/200", ProductListInfo.class),

    /**
     * 국가 정보를 응답한다.
     */
    COUNTRIES(ApiPath.INFORMATION, 102, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/countries", CountryInfos.class),

    /**
     * 인App mapping 조회 <br>
     * url: /inapp/mapping/{...}/{...}/
     */
    OLD_KR_INAPP_MAPPING(ApiPath.INFORMATION, 105, DataFormat.JSON, UrlScheme.HTTPS
            , HttpMethod.GET, "/inapp/mapping/%s/%s/", StringTriple.class),

    STATES(ApiPath.INFORMATION, 110, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/states", States.class),

    /**
     * mobile server의 domain 정보를 요청
     */
    URL_INFO(ApiPath.OLD, 112, DataFormat.XML, UrlScheme.HTTPS, HttpMethod.GET,
            "/mobile/APIs/LGWC/System/getUrlInfo", DomainConfig.class),

    /**
     * Model Name을 이용한 Model ID 리스트 조회 <br>
     * url: /{models} <br>
     * method: GET
     */
    MODEL_INFO(ApiPath.INFORMATION, 119, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/models/%s", ModelsInfo.class),

    /**
     * Model ID 리스트 조회 <br>
     * url: /models/store <br>
     * method: GET
     */
    MODEL_INFO_NO_CATEGORY_ID(ApiPath.INFORMATION, 119, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/models/store", ModelsInfo.class),

    /**
     * 마이페이지 정보를 조회하는 API <br>
     * url: /phone/mypage <br>
     * method : GET
     */
    MY_PAGE(ApiPath.INFORMATION, 121, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/phone/mypage", MyPageInfo.class),

    /**
     * 카테고리 정보 조회 <br>
     * url: /categorylist <br>
     * method : GET
     */
    CATEGORY_INFO(ApiPath.INFORMATION, 122, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/categorylist", CategoryListInfo.class),

    /**
     * Related method API : POST /authToken
     */
    AUTH_TOKEN(ApiPath.SECURITY, 101, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/authToken", AuthTokenInfo.class),

    /**
     * coconut check <br>
     * url: /coconut <br>
     * method: POST
     */
    COCONUT_CHECK(ApiPath.SECURITY, 102, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.POST,
            "/coconut", CoconutResponseData.class),

    /**
     * license URL 획득 <br>
     * url: /licenseUrl <br>
     * method: GET
     */
    GET_LICENSE_URL(ApiPath.SECURITY, 201, DataFormat.JSON, UrlScheme.HTTPS, HttpMethod.GET,
            "/licenseUrl", LicenseUrl.class);


    /**
     * Enum constants are created before this static field runs, so COUNTRIES already exists here.
     * Constructors must not read this field, because it is still null while the constants are
     * being built.
     */
    private static final String countriesName = StoreApi.COUNTRIES.name();

    private ApiPath group;
    private DataFormat format;
    private UrlScheme protocol;
    private HttpMethod httpMethod;

    private int code;
    private String path;
    private String customPath;
    private Class<?> responseType;

    /**
     * params, scope and customPath belong to the single shared instance of each constant. A
     * value set for one request stays in place for every later request through the same constant
     * until it is set again.
     */
    private RequestParams params;
    private DeviceType scope;

    /**
     * Arguments are, in order: group, code, format, scheme, method, path and response type.
     * customPath, params and scope start as null.
     */
    StoreApi(ApiPath group, int code, DataFormat format, UrlScheme protocol, HttpMethod httpMethod, String path, Class<?> responseType) {
        this.group = group;
        this.code = code;
        this.format = format;
        this.protocol = protocol;
        this.httpMethod = httpMethod;
        this.path = path;
        this.responseType = responseType;
    }

    /**
     * COUNTRIES is matched by name. Outside the dev server it always uses the fixed host below.
     * Every other constant, and COUNTRIES on the dev server, gets its base URL from RequestBuilder
     * for the current scheme.
     */
    private String resolveHost() throws ErrorInfo, MalformedURLException {
        if (countriesName.equals(this.name())) {
            /**
             * in case of COUNTRIES get request, use fixed domain
             */
            if (!TestConfig.devServer) {
                return "www.appstore.example";
            }
        }
        return RequestBuilder.getBaseUrl(getProtocol(), this, null);
    }


    /**
     * api request 전 해당 메소드를 호출하여 custom path를 공급할 수 있다.
     */
    public ApiRequest setCustomPath(String customPath) {
        // The value is stored on the shared enum constant, so it is still there for later requests
        // until it is overwritten.
        this.customPath = customPath;
        return this;
    }


    @Override
    public ApiRequest setTag(String tag) {
        return setCustomPath(tag);
    }

    @Override
    public String getCustomPath() {
        return this.customPath;
    }

    @Override
    public Map<String, String> getHeaders(Context context) {
        // Any failure, including host resolution, is logged and returns null. Callers must handle
        // a null header map.
        try {
            return RequestBuilder.getRequestHeaders(context, this, resolveHost(), null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void setStoreType(DeviceType storeType) {
        // null or DeviceType.COMMON leaves the path unformatted in getPath. Any other type fills
        // the first %s of the path with its name.
        this.scope = storeType;
    }

    @Override
    public void setParams(RequestParams params) {
        this.params = params;
    }

    @Override
    public DataFormat getFormat() {
        return this.format;
    }

    @Override
    public UrlScheme getProtocol() {
        // Only when both dev flags are set is every request forced to plain HTTP. Otherwise the
        // scheme declared on the constant is used, which is already HTTP for
        // WATCH_DEFAULT_APP_LIST.
        if (TestConfig.devServer && TestConfig.enableHttp) {
            return UrlScheme.HTTP;
        }
        return this.protocol;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return this.httpMethod;
    }

    @Override
    public String getPath() {
        // Non-OLD paths become "/store/apis" + group name + path. For TAB_INFO with a non-common
        // scope, "/%s/tabs/%s" has its first %s replaced by the scope name. With a null or COMMON
        // scope, the path is appended with its placeholders left as they are.
        if (this.group != ApiPath.OLD) {
            if (this.scope != null && DeviceType.COMMON != scope) {
                // Only the first %s takes the scope name; any others are left as they are.
                return "/store/apis" + this.group.getPath() + this.path.replaceFirst("%s", this.scope.getName());
            } else {
                return "/store/apis" + this.group.getPath() + this.path;
            }
        } else {
            // OLD paths are returned without the prefix and without formatting, including the
            // EIC/KIC values that hold a host name.
            return this.path;
        }
    }

    @Override
    public Class<?> getResponseClass() {
        return this.responseType;
    }

    @Override
    public String getUrl() {
        // This is the group tag followed by the numeric code, e.g. code 101 gives the tag then
        // "101". Codes repeat within a group (EIC_NOTICE/KIC_NOTICE 105, WISH_ADD/STOCK_INQUIRY
        // 120, DOWNLOAD_APP/DOWNLOAD_RINGTONE 13), so this value does not identify a single
        // constant.
        return this.group.getTag() + this.code;
    }

    @Override
    public RequestParams getParams() {
        return this.params;
    }

    @Override
    public String getRequestUrl() {
        try {
            // This returns the full request URL built from the current params and resolved host.
            return RequestBuilder.buildUrl(this, getParams(), this.resolveHost(), null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ErrorInfo errorInfo) {
            errorInfo.printStackTrace();
        }
        // A malformed URL or an ErrorInfo is only logged, and the caller then receives an empty
        // string.
        return "";
    }

    @Override
    public boolean isAuthRequired() {
        // Only the OLD group reports auth as required. Every other group returns false.
        return group == ApiPath.OLD;
    }

    @Override
    public String toString() {
        // This returns the constant name, so the per-request state (params, scope, custom path)
        // never appears in logs.
        return this.name();
    }
}
