/*
 * Acts as the process-wide Application object. It holds a large set of shared constants: file
 * names, broadcast actions, intent extra keys, download states, request page types, server result
 * codes and query-string pieces. It also holds mutable static fields that the rest of the app
 * reads and writes as global state, and it keeps a stack of activities ordered from root (index 0)
 * to top (index size-1). The stack only knows activities handed to pushActivityStack. The
 * navigation helpers walk it from the top down, popping and finishing activities until a
 * class-name substring match stops them. showSeviceException routes an exception to the handler of
 * whichever BaseActivity is on top.
 */
package com.lge.lgworld.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.MetaData;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.activity.MainActivity;
import com.lge.lgworld.ui.comp.data.CarrierData;
import com.lge.lgworld.ui.comp.data.CountryInfo;
import com.lge.lgworld.ui.comp.data.DBCRData;
import com.lge.lgworld.ui.comp.data.DeleteInfo;
import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.lgworld.ui.comp.data.MultiLanguageWords;
import com.lge.lgworld.ui.comp.data.UserData;
import com.lge.lgworld.ui.comp.data.WithDrawalInfo;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.list.DBBrandCategoryData;
import com.lge.lgworld.ui.comp.list.DBCategoryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * LG Application Class
 * m_activityStack은 Root부터 Top까지 push되므로, pop이 시작하는 부분은 get(size-1)이며 pop은 역순 loop 형태로 해야 한다.
 */
public class LGApplication extends Application
{
////////////////////////////////////////////////////////////////////////////////
////
//// Constant variables
////
////////////////////////////////////////////////////////////////////////////////
   
	public static final boolean USE_BILLNETWORK							= true;
	
	/**
	 * Suffixes appended to downloaded content files. The temporary suffix and the final suffixes
	 * are separate, so a partly written file can be told apart from a finished one by its name
	 * alone.
	 */
	public static final String APP_FILE_EXTENTION						= ".tmp";
	public static final String APP_CLIENT_FILE_EXTENTION				= ".apk";
	public static final String APP_FILE_WALLPAPER						= ".jpg";
	public static final String APP_FILE_RINGTONE						= ".mp3";
	public static final String TEMP_RINGTONE_FILEPATH					= "temp_ringtone";
	
	/**
	 * Folder names, used as path segments when content is saved by type; renaming one changes
	 * where new files go, while files already saved under the old name stay where they are.
	 */
	public static final String INSTALL_LGAPPS_FILENAME					= "LGWorld";
	public static final String WALLPAPER_FOLDER_NAME					= "Wallpapers";
	public static final String RINGTONE_FOLDER_NAME						= "Ringtones";
	public static final String VIDEO_FOLDER_NAME						= "3DVideos";
    public static final String TEMP_FOLDER_NAME							= "Temp";
	
	/**
	 * Storage-location codes: -1 is the negative sentinel for no usable storage, 0 and 1 pick
	 * internal or external storage, and 2 marks storage as usable without naming which one.
	 */
	public static final int MEMORY_UNABLE								= -1;
	public static final int MEMORY_INTERNAL								= 0;
	public static final int MEMORY_EXTERNAL								= 1;
	public static final int MEMORY_ABLE									= 2;
	
	/** 메모리 체크 후 동작 구분 **/
	public static final int ACTION_AFTER_MEMORYCHK_NOMAL				= 0;
	/**
	 * Tells the memory check what to do once it has finished; 0 (the value just above) means no
	 * extra action.
	 */
	public static final int ACTION_AFTER_MEMORYCHK_FINISH				= 1;
	public static final int ACTION_AFTER_MEMORYCHK_DETAIL_EDITTOPLAYOUT	= 2;
	
	/** 최소 필요 메모리 용량 (15MB) **/
	public static final long MEMORY_MINIMUM_CAPACITY					= 1024*1024*15;
	
	/** 3G 상태에서 다운로드 가능한 최대 파일크기 (20MB) **/
	public static final int DOWNLOAD_3G_MAX_FILE_SIZE					= 1024 * 1024 * 20; 
	/**UI 출력으로 인한 Exception 발생시 **/
	public static final int EXCEPTION_TYPE_UI							= -100; 
	/** 서버 전송을 위한 Language 코드 정의 **/ 
	public static final String LANGUAGE_RUSSIAN							= "RU";
	/** 서버 전송을 위한 Charset 정의 **/
	public static String ENCODING_UTF8									= "UTF-8";
	/** 3D Game 장르 **/
	public static final String GENRE_3D_GAME							= "Z01";
	/** 3D Video 장르 **/
	public static final String GENRE_3D_VIDEO							= "Z02";
	/** HD Game 장르 **/
	public static final String GENRE_HD_GAME							= "H01";
	
	/**
	 * Language codes that the app treats specially; Hebrew has two entries because both "he" and
	 * "iw" can be reported as the Hebrew code by Java locales.
	 */
	public static final String Language_code_Arabic						= "ar";
	/** 히브리어 코드 **/
	public static final String Language_code_Hebrew						= "he";
	/** 히브리어 코드 **/
	public static final String Language_code_Hebrew_SI					= "iw";
	/** 페르시아어 코드 **/
	public static final String Language_code_Persian					= "fa";
	
	/**
	 * Query-string fragments for the terms and privacy pages: the language key has no leading '&'
	 * and the country key has one, so the URL must be built as path + "lc=" + language + "&cc=" +
	 * country, in that order.
	 */
	public static final String TERMS_CONDITION_LANGUAGE_CODE_KEY		= "lc=";
	public static final String TERMS_CONDITION_COUNTRY_CODE_KEY			= "&cc=";
	/**
	 * Server paths end with '?', so the first parameter appended after them must not start with
	 * '&'.
	 */
	public static final String TERMS_CONDITION_SERVER_DOMAIN			= "/mobile/APIs/LGWC/Business/getTermsNConditions?";
	public static final String PRIVACY_POLICY_SERVER_DOMAIN				= "/mobile/APIs/LGWC/Business/getPrivacyPolicy?";
	/**
	 * The guide path is followed by the "&modelCode=" and "&systemCode=ASM" fragments; because
	 * those fragments begin with '&', at least one parameter without a leading '&' has to come
	 * first.
	 */
	public static final String MEMBERSHIP_GUIDE_SERVER_DOMAIN			= "/mobile/mobile.support.guideList.dev?";
	public static final String MEMBERSHIP_GUIDE_MODELCODE				= "&modelCode=";
	public static final String MEMBERSHIP_GUIDE_SYSTEMCODE				= "&systemCode=ASM";
	public static final String FORGOT_USER_ID_SERVER_DOMAIN				= "/mobile/mobile.member.RetrieveFindId.dev?";
	public static final String FORGOT_USER_PW_SERVER_DOMAIN				= "/mobile/mobile.member.RetrieveFindPwd.dev?";
	/**
	 * Scheme prefix for the forgot-ID and forgot-password pages; the host goes between this prefix
	 * and the FORGOT_USER_*_SERVER_DOMAIN path.
	 */
	public static final String FORGOT_USER_INFO_SERVER_HTTP         	= "http://";

    /**
     * The countryCode key has no leading '&' and so must be the first parameter after the path;
     * the language, system and model fragments follow in any order, each bringing its own '&'.
     */
    public static final String FORGOT_USER_INFO_SERVER_COUNTRY_CODE		= "countryCode=";
    public static final String FORGOT_USER_INFO_SERVER_LANGUAGE_CODE	= "&languageCode=";
    public static final String FORGOT_USER_INFO_SERVER_SYSTEM_CODE		= "&systemCode=ASM";
    /**
     * This fragment carries two parameters at once, "cdnFlag=Y" and the start of "modelCode=", so
     * the model code value must be appended directly after it.
     */
    public static final String FORGOT_USER_INFO_SERVER_MODEL_CODE		= "&cdnFlag=Y&modelCode=";

	/**
	 * Plain string keys compared against server or package data; the second one is an Android
	 * package name.
	 */
	public static final String DEVELOPER_COMAPANY_GETJAR				= "getjar";
	public static final String PREV_LGAPPSTORE_PACKAGENAME				= "com.lge.applicationstore";

	/** 입력 텍스트 최대 길이 **/
	public static final int TITLE_TEXT_MAX_LENTH						= 50;
	/**
	 * Input length limits in characters for title, content and tag fields.
	 */
	public static final int CONTENT_TEXT_MAX_LENTH						= 500;
	public static final int TAG_TEXT_MAX_LENTH							= 20;

	/**
	 * Same value as Android's TelephonyManager.NETWORK_TYPE_LTE, so it can be compared directly
	 * with the network type reported by the platform.
	 */
	public static final int NETWORK_TYPE_LTE							= 13;

	////////////////////////////////////////////////////////////////////////////////
	////
	//// Constant variables (Broadcast Action)
	////
	////////////////////////////////////////////////////////////////////////////////
	public static final String ACTION_RETRY								= "android.intent.action.DOWNLOAD_WAKEUP";
	/**
	 * Custom broadcast action strings. Senders and receivers match them by exact text, so changing
	 * one value breaks every receiver registered for the old string, including those declared in
	 * the manifest.
	 */
	public static final String ACTION_RETRYPAGE							= "android.intent.action.NETWORK_WAKEUP";
	public static final String ACTION_UST_DOWNLOAD						= "android.intent.action.UST_DOWNLOAD";
	public static final String ACTION_UST_DOWNLOADING					= "android.intent.action.UST_DOWNLOADING";
	public static final String ACTION_UST_DOWNLOAD_CANCEL				= "android.intent.action.UST_DOWNLOAD_CANCEL";
	public static final String ACTION_UST_DOWNLOAD_INSTALLER_CANCEL		= "android.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL";
	public static final String ACTION_UST_DRM_ERROR						= "android.intent.action.UST_DRM_ERROR";
	public static final String ACTION_UST_INSTALL						= "android.intent.action.INSTALL";
	public static final String ACTION_UST_INSTALL_COMPLETE				= "android.intent.action.UST_INSTALL_COMPLETE";
	public static final String ACTION_UST_INSTALL_FAIL					= "android.intent.action.UST_INSTALL_FAIL";
	public static final String ACTION_UST_NOTI_DOWNLOADING_BUTTON		= "android.intent.action.UST_NOTI_DOWNLOADING";
	public static final String ACTION_UST_NOTI_DOWNLOAD_COMPLETE_BUTTON	= "android.intent.action.UST_NOTI_DOWNLOAD_COMPLETE";
	public static final String ACTION_UST_NOTI_WISHLIST_BUTTON			= "android.intent.action.UST_NOTI_WISHLIST";
	public static final String ACTION_UST_TEST							= "android.intent.action.UST_TEST";
	public static final String ACTION_UST_UNINSTALL_COMPLETE			= "android.intent.action.UST_UNINSTALL_COMPLETE";
	public static final String ACTION_UST_WIDGET_DETAIL_BUTTON			= "android.intent.action.UST_WIDGET_DETAIL";
	public static final String ACTION_UST_WIDGET_FIRST_START			= "android.intent.action.UST_WIDGET_FIRST_START";
	public static final String ACTION_UST_WIDGET_HOME_BUTTON			= "android.intent.action.UST_WIDGET_HOMELIST";
	public static final String ACTION_UST_WIDGET_NEXT_BUTTON			= "android.intent.action.UST_WIDGET_NEXT_BUTTON";
	public static final String ACTION_UST_WIDGET_OPTION_CLOSE			= "android.intent.action.UST_WIDGET_OPTION_CLOSE";
	public static final String ACTION_UST_WIDGET_OPTION_DOWN			= "android.intent.action.UST_WIDGET_OPTION_DOWN";
	public static final String ACTION_UST_WIDGET_OPTION_OPEN			= "android.intent.action.UST_WIDGET_OPTION_OPEN";
	public static final String ACTION_UST_WIDGET_OPTION_UP				= "android.intent.action.UST_WIDGET_OPTION_UP";
	public static final String ACTION_UST_WIDGET_PROFILE_BUTTON			= "android.intent.action.UST_WIDGET_PROFILE";
	public static final String ACTION_UST_WIDGET_RETRY_BUTTON			= "android.intent.action.UST_WIDGET_RETRY_BUTTON";
	public static final String ACTION_UST_WISHLIST_CHANGE				= "android.intent.action.UST_WISHLIST_CHANGE";
	public static final String ACTION_UST_WISH_INSTALL_COMPLETE			= "android.intent.action.UST_WISH_INSTALL_COMPLETE";

	////////////////////////////////////////////////////////////////////////////////
	////
	//// Constant variables (Noti)
	////
	////////////////////////////////////////////////////////////////////////////////
	public static final String INTENT_VAR_INSTALL_ID					= "Install_Id";
	/**
	 * Intent extra keys; the code that puts an extra and the code that reads it must use the same
	 * constant, or the reader gets its default value instead of the data.
	 */
	public static final String INTENT_VAR_UNINSTALL_ID					= "UnInstall_Id";
	public static final String INTENT_VAR_JUMP_MYAPPS					= "Jump_Myapps";
	public static final String INTENT_VAR_WISH_ID						= "Wish_Id";
	public static final String INTENT_VAR_CANCEL_ID						= "Cancel_Id";
	public static final String INTENT_VAR_DOWNPROGRESS_POS 				= "DownloadPos";
	public static final String INTENT_VAR_DOWNPROGRESS_STATE			= "DownloadState";
	public static final String INTENT_VAR_DOWNPROGRESS_ID 				= "AppID";
	public static final String INTENT_VAR_DOWNFAIL_MSG					= "DownFailMsg";
	public static final String INTENT_VAR_DOWNFAIL_CODE					= "DownFailCode";
	public static final String INTENT_VAR_APPLICATION_ID				= "APPLICATION_ID";
	public static final String INTENT_VAR_PRODUCT_ID					= "PRODUCT_ID";
	public static final String INTENT_VAR_APP_VERSIONCODE				= "APP_VERSIONCODE";
	public static final String INTENT_VAR_DETAIL_UPDATE					= "DETAIL_UPDATE";
	public static final String INTENT_VAR_DETAIL_WISH					= "DETAIL_WISH";
	public static final String INTENT_VAR_IS_LG_SPECIAL					= "IS_LG_SPECIAL";
	public static final String INTENT_VAR_JUMP_CATAGORY					= "JUMP_CATAGORY";
	public static final String INTENT_VAR_JUMP_SEARCH					= "JUMP_SEARCH";
	public static final String INTENT_VAR_SEARCH_STRING					= "SEARCH_STRING";
	public static final String INTENT_VAR_EXTRA_CATEGORY_ID				= "CATEGORY_ID";
	public static final String INTENT_VAR_EXTRA_CATEGORY_NAME			= "CATEGORY_NAME";
	public static final String INTENT_VAR_NOT_LOADING					= "NOT_LOADING";
	public static final String INTENT_VAR_JUMP_DETAIL                   = "JUMP_DETAIL";
	
	/**
	 * Integer code passed with the sign-in activity request; it equals 0xFFFFFF.
	 */
	public static final int INTENT_SIGN_IN_ACTIVITY						= 16777215;
	
	/** DOWNLOAD PROGRESS NOTIFICATION TAG ***/
	public static final String DOWNLOAD_NOTI_TAG						= "LGWorld";
	/** POLLING NOTIFICATION TAG ***/
	public static final String POLLING_NOTI_TAG							= "LGWorldPolling";
	/**
	 * Notification IDs used under POLLING_NOTI_TAG; Android keys a notification on its tag and ID
	 * together, so these cannot clash with download notifications that use a different tag.
	 */
	public static final int POLLING_NOTI_UPDATE							= 0;
	public static final int POLLING_NOTI_WISH							= 1;
	/** DOWNLOADING DISABLED BROADCAST ID **/
	public static final String DOWNLOADING_EXCEPTION_BROAD_ID			= "-1";
	/** 최초 다운로드 및 화면 노출시 필요한 Flag ***/
	public static final int GLOVAL_DOWNLOADSTATE_NONE					= 0;
	/** Download 처리 동작중 Flag ***/
	public static final int GLOVAL_DOWNLOADSTATE_DOWNLOADING			= 1;
	/** Download 처리 동작중 Pause Flag ***/
	public static final int GLOVAL_DOWNLOADSTATE_PAUSE					= 2;
	
	/** Download 상태값: NONE ***/
	public static final int DOWNLOADSTATE_NONE 							= 0;
	/** Download 상태값: READY ***/
	public static final int DOWNLOADSTATE_READY							= 1;
	/** Download 상태값: START ***/
	public static final int DOWNLOADSTATE_START							= 2;
	/** Download 상태값: END ***/
	public static final int DOWNLOADSTATE_END 							= 3;
	/** Download 상태값: FAIL ***/
	public static final int DOWNLOADSTATE_FAIL 							= 4;
	/** Download 상태값: CANCEL ***/
	public static final int DOWNLOADSTATE_CANCEL 						= 5;
	/** Download 상태값: EXIT ***/
	public static final int DOWNLOADSTATE_EXIT 							= 6;
	/** Download 상태값: OUT OF MEMORY ***/
	public static final int DOWNLOADSTATE_OUTOFMEMORY 					= 7;
	/** Download 상태값: App 유효성 Exception ***/
	public static final int DOWNLOADSTATE_EXCEPTION						= 8;
	/** Download 상태값: App 에서 사용하는 Exception(Wish 변경불가) ***/
	public static final int DOWNLOADSTATE_WISH_EXCEPTION				= 9;
	/** Download 상태값: APP INSTALLED ***/
	public static final int DOWNLOADSTATE_INSTALLED						= 10;
	/** Download 상태값: APP PAUSED ***/
	public static final int DOWNLOADSTATE_PAUSED						= 11;
	/** Download 상태값: ROAP Paid. Show Billing Webview **/
	public static final int DOWNLOADSTATE_PAID							= 12;
	/** Download 상태값: ROAP Paid. Don't Install UI 처리 **/
	public static final int DOWNLOADSTATE_END_NOT_INSTALLED				= 13;
	/** Download 상태값: ROAP Paid. ROAP Licenese price 정보갱신 **/
	public static final int DOWNLOADSTATE_PRICE							= 14;
	/** Download 상태값: Billing Webview ***/
	public static final int DOWNLOADSTATE_BILLING_WEBVIEW				= 15;
	/** Download 상태값: Internal storage copy exception ***/
	public static final int DOWNLOADSTATE_INTERNAL_COPYEXCEPTION		= 15;
	/** Download 상태값: UPDATED APP to Skipped Installing ***/
	public static final int DOWNLOADSTATE_UPDATE_APP					= 16;
	/** Download 상태값: PAUSED - Wifi only ***/
	public static final int DOWNLOADSTATE_PAUSED_WIFI_ONLY             	= 17;
	
	/** 상태값 : 카리스다운로드(이어받기) 분리 **/
	public static final int DOWNLOADSTATE_SUBSTATE_NONE 				= 0;
	/** 상태값 : 카리스다운로드(이어받기) 분리 - 다운로드 트리거 요청 **/
	public static final int DOWNLOADSTATE_SUBSTATE_REQ_TRIGGER			= 1;
	/** 상태값 : 카리스다운로드(이어받기) 분리 - (유료)다운로드 DRM 요청 **/
	public static final int DOWNLOADSTATE_SUBSTATE_REQ_DRM				= 2;
	/** 상태값 : 카리스다운로드(이어받기) 분리 - (유료)다운로드 CDN URL 요청 **/
	public static final int DOWNLOADSTATE_SUBSTATE_REQ_CDNURL 			= 3;
	/** 상태값 : 카리스다운로드(이어받기) 분리 - 이어받기 완료 패킷 CDN 으로부터 온 후 대기 **/
	public static final int DOWNLOADSTATE_SUBSTATE_WAIT 				= 4;
	/** 상태값 : 카리스다운로드(이어받기) 분리 - 이어받기 진행 **/
	public static final int DOWNLOADSTATE_SUBSTATE_DOWNLOAD 			= 5;
	/** 상태값 : 카리스다운로드(이어받기) 분리 - 이어받기 완료 패킷 CDN 서버 요청 **/
	public static final int DOWNLOADSTATE_SUBSTATE_REQ_DOWNCOMPLETE 	= 6;

	/** 상태값 : FINAL CONTENT FILE INTERNAL 복사 상태 **/
	public static final int DOWNLOADSTATE_SUBSTATE_COPYAPP_INTERNAL	 	= 7;
	
	/** 다운로드 종류 선택 **/
	public static final int DOWNLOAD_API_TYPE_GENERAL					= 0;
	/** 다운로드 종류 선택: 찜 다운로드 루틴 **/
	public static final int DOWNLOAD_API_TYPE_WISH						= 1;
	/** 다운로드 종류 선택: 업데이트 다운로드 루틴 **/
	public static final int DOWNLOAD_API_TYPE_UPDATE					= 2;
	/** 다운로드 종류 선택: 클라이언트 업데이트 다운로드 루틴 **/
	public static final int DOWNLOAD_API_TYPE_CLIENTUPDATE				= 3;

	/**
	 * Content-type codes 0 to 3 each have a one-letter form below; type 4 (temporary ringtone) has
	 * no letter constant.
	 */
	public static final int DOWNLOAD_TYPE_APP 				  			= 0;
	public static final int DOWNLOAD_TYPE_WALLPAPER						= 1;
	public static final int DOWNLOAD_TYPE_RINGTONE						= 2;
	public static final int DOWNLOAD_TYPE_VIDEO							= 3;
	public static final int DOWNLOAD_TYPE_TEMP_RINGTONE						= 4;
	/**
	 * Letter forms of the content types, matching codes 0 to 3 in declaration order: A=app,
	 * W=wallpaper, T=ringtone, V=video.
	 */
	public static final String DOWNLOAD_TYPE_APP_LETTER					= "A";
	public static final String DOWNLOAD_TYPE_WALLPAPER_LETTER			= "W";
	public static final String DOWNLOAD_TYPE_RINGTONE_LETTER			= "T";
	public static final String DOWNLOAD_TYPE_VIDEO_LETTER 				= "V";

	/**
	 * Action codes for changing the download history, numbered from 1, so 0 is free for use as "no
	 * action".
	 */
	public static final int DOWNLOADAPP_MODFY_DOWNLOAD 					= 1;
	public static final int DOWNLOADAPP_MODFY_DELETE 					= 2;
	public static final int DOWNLOADAPP_MODFY_INSTALLED_WALL_RING_DELETE= 3;
	
	/**
	 * States of the download button in the UI. The two paused states are kept apart so the
	 * wifi-only pause can be shown differently from a user pause.
	 */
	public static final int DOWNLOAD_BUTTON_STATE_DOWNLOADABLE 			= 0;
	public static final int DOWNLOAD_BUTTON_STATE_INSTALLED		 		= 1;
	public static final int DOWNLOAD_BUTTON_STATE_UPDATEABLE 			= 2;
	public static final int DOWNLOAD_BUTTON_STATE_DOWNLOADING	 		= 3;
	public static final int DOWNLOAD_BUTTON_STATE_DOWNLOADING_PAUSED	= 4;
	public static final int DOWNLOAD_BUTTON_STATE_DOWNLOADING_PAUSED_WIFI_ONLY	= 5;
	
	/** Download Progress 계산에서 이전값에서 얼만큼 차이가 있을때 Noti를 Update 할 것인가 (단위 %) **/
	public static final long NOTI_PERCENT_DIFF							= 3;
	
	/** 가격 구분 **/
	public static final int PRICE_FREE									= 0;
	/**
	 * Price classes: the even values 0 and 2 are free and paid, and the odd values 1 and 3 are
	 * their bought variants.
	 */
	public static final int PRICE_FREE_BUY								= 1;
	public static final int PRICE_PAID									= 2;
	public static final int PRICE_PAID_BUY								= 3;
	/**
	 * Price-type strings compared against text from the server, so the exact upper-case spelling
	 * matters.
	 */
	public static final String PRICE_TYPE_FREE							= "FREE";
	public static final String PRICE_TYPE_STANDARD						= "STANDARD";
	public static final String PRICE_TYPE_DISCOUNT						= "DISCOUNT";
	public static final String PRICE_TYPE_MAX							= "MAX";
	
	/** Preload 구분 **/
	public static final String PRELOAD_GENERAL							= "N";
	/**
	 * Preload flag letters: "N" marks a general app, "Y" an LG_SPECIAL app and "T" a 3D converter.
	 */
	public static final String PRELOAD_LG_SPECIAL						= "Y";
	public static final String PRELOAD_3D_CONVERTER						= "T";
	
	/** 이미지 타입 **/
	public static final int IMAGE_TYPE_MYAPPS							= 999;
	/**
	 * Image-type codes start at 999, well above the small page-type numbers, so the two sets of
	 * codes do not overlap.
	 */
	public static final int IMAGE_TYPE_META_3D_PROMOTION				= 1000;
	public static final int IMAGE_TYPE_META_3D_TAB						= 1001;
	public static final int IMAGE_TYPE_META_3D_BG						= 1002;
	public static final int IMAGE_TYPE_META_HD_TAB						= 1003;
	public static final int IMAGE_TYPE_META_HD_BG						= 1004;
	
	
	////////////////////////////////////////////////////////////////////////////////
	////
	//// Constant variables (Request page Type)
	////
	////////////////////////////////////////////////////////////////////////////////
	/*
	 *  [주의] ENUM값을 추가할때는, 같은위치안에서 신규로 추가한다. 즉, Exception ENUM 코드의 변경을 피한다.
	 */
	/** Meta Data 요청  **/
	public static final int PAGE_TYPE_META							    	=      0;

	/** Category 요청  **/
	public static final int PAGE_TYPE_CATEGORY	                          	=      1;
	
	/** App List - Home 요청  **/
	public static final int PAGE_TYPE_APPLIST_HOME                     		=      2;
	/** App List - Category 요청  **/
	public static final int PAGE_TYPE_APPLIST_CATEGORY                 		=      3;
	/**
	 * Page-type codes identify each server request. All PAGE_TYPE values declared here are
	 * distinct but not contiguous (7, 9, 38 and 58 to 62 are unused), so a new type must take an
	 * unused number rather than the next free one in the file.
	 */
	public static final int PAGE_TYPE_SEARCH_APPLIST                   		=      4;
	public static final int PAGE_TYPE_SEARCH_SEMANTIC                  		=      5;
	
	/** App Detail - Overview 요청  **/
	public static final int PAGE_TYPE_APPDETAIL_OVERVIEW               		=      6;
	/**
	 * Detail sub-pages use 16 to 19 rather than following on from 6 (overview).
	 */
	public static final int PAGE_TYPE_APPDETAIL_REVIEW                 		=      16;
	public static final int PAGE_TYPE_APPDETAIL_RELATED    			  		=      17;
	public static final int PAGE_TYPE_APPDETAIL_DOWNLOAD  				 	=      18;
	public static final int PAGE_TYPE_RATING  				 				=      19;
	
	/** 작성된 리뷰저장 요청  **/
	public static final int PAGE_TYPE_WRITE_REVIEW                     		=      22;
	
	/** 사용자 인증정보 체크 요청  **/
	public static final int PAGE_TYPE_CHECK_USERIDNPW                      	=      21;
    /** App Update 요청  **/
    public static final int PAGE_TYPE_UPDATEAPP                        		=      14;
    
    /** 사용자 정보변경 요청  **/
    public static final int PAGE_TYPE_SET_USERINFO                      	=      27;
    
    /**
     * Wish-list read, add and delete requests use three consecutive codes, 23 to 25.
     */
    public static final int PAGE_TYPE_WISH_LIST                        		=      23;
	public static final int PAGE_TYPE_WISH_ADD                         		=      24;
	public static final int PAGE_TYPE_WISH_DEL                         		=      25;
	public static final int PAGE_TYPE_APPSFORYOU_INFO					  	=      35;
	public static final int PAGE_TYPE_APPSFORYOU_RELATEDITEM		  		=      36;

	/**
	 * Declared out of numeric order; order in the file carries no meaning, only the value does.
	 */
	public static final int PAGE_TYPE_DOWNLOADAPP					    	=      13;
	
	/** App Version Check **/
	public static final int PAGE_TYPE_UPDATECLIENT					    	=      15;
	/** Client App Update 목록  **/
	public static final int PAGE_TYPE_DOWNUPDATE_LIST			        	=      10;
	/**
	 * Page type 31; like the others, it has to stay unique among all PAGE_TYPE values.
	 */
	public static final int PAGE_TYPE_POPULAR_APPSLIST				    	=      31;
	
	/**
	 * Codes 32 to 34; 33 is the base widget list, and the specific widget lists use 331 to 334.
	 */
	public static final int PAGE_TYPE_APP_DEL						    	=      32;
	public static final int PAGE_TYPE_OFFLINE_RINGTONE				    	=      34;
	public static final int PAGE_TYPE_WIDGET_APPLIST 				    	=      33;
	
	/** 회원가입 **/
	public static final int PAGE_TYPE_USER_REGISTRATION 				=      8;
	/** LOG-IN **/
	public static final int PAGE_TYPE_REQLOGIN 							=      11;
	/** LOG-OUT **/
	public static final int PAGE_TYPE_REQLOGOUT							=      12;
	/** 회원가입시 ID 유효여부 체크 **/
	public static final int PAGE_TYPE_USERID_CHECK						=      20;
	/**
	 * Withdrawal request code 30, part of the account request group with 8, 11, 12 and 20.
	 */
	public static final int PAGE_TYPE_USER_WITHDRAWAL					=      30;
	/** 기기등록 요청 **/
	public static final int PAGE_TYPE_REGISTER_DEVICE					=      26;
	/** KIC 공지 요청 **/
	public static final int PAGE_TYPE_WEBSERVER_KIC_NOTICE				=      900;	
	/** EIC 공지 요청 **/
	public static final int PAGE_TYPE_WEBSERVER_EIC_NOTICE				=      901;
	
	/**
	 * Page type 55, declared between the notice codes (900 and 901) and the numbers in the 40s to
	 * 60s.
	 */
	public static final int PAGE_TYPE_CARD_SET_INFO						=      55;
	/** 불량신고 리스트 그룹 요청 **/
	public static final int PAGE_TYPE_REPORT_PROBLEM_TYPE				=      67;
	/** 브랜드 목록 요청 **/
	public static final int PAGE_TYPE_BRAND_LIST						=      56;
	/**
	 * Codes in the 40s to 60s; none of them repeats an earlier PAGE_TYPE value.
	 */
	public static final int PAGE_TYPE_ARMCHK_BUY_HISTORY				=      46;
	public static final int PAGE_TYPE_TODAY_APP							=      54;
	public static final int PAGE_TYPE_CTO_REQLOGIN 						=      69;
	public static final int PAGE_TYPE_CTO_WITHDRAWAL_INFO				=      70;
	public static final int PAGE_TYPE_CARRIER							=      50;
	public static final int PAGE_TYPE_GET_EVENT_LIST					=      65;
	public static final int PAGE_TYPE_ZIPCODE_CHECK						=      66;
	public static final int PAGE_TYPE_STATE_LIST						=      64;
	public static final int PAGE_TYPE_PID2AID							=      63;
	/**
	 * Request for a CDN download URL, code 42.
	 */
	public static final int PAGE_TYPE_REQ_CDNURL						=      42;
	
	/**
	 * Codes 41, 48, 49, 52 and 68; they are grouped here by topic, not in numeric order.
	 */
	public static final int PAGE_TYPE_LOCAL_APPS						=      48;
	public static final int PAGE_TYPE_LG_APPS							=      49;
	public static final int PAGE_TYPE_COUNTRYINFO				        =      41;
	public static final int PAGE_TYPE_PAY_METHOD_INFO					=      52;
	public static final int PAGE_TYPE_MULTI_LANGUAGE_STRING				=      68;
	/** 최신 클라이언트 정보 요청 **/
	public static final int PAGE_TYPE_LASTEST_CLIENTINFO				=      28;
	/** 다운로드 리스트 그룹 요청 **/
	public static final int PAGE_TYPE_DOWNLOAD_LIST						=      57;
	/**
	 * Codes 29, 39, 40 and 45.
	 */
	public static final int PAGE_TYPE_VOC_REGISTER						=      29;
	public static final int PAGE_TYPE_SNS_SHARING						=      39;
	public static final int PAGE_TYPE_DOWNLOADAPP_MODIFY				=      40;
	public static final int PAGE_TYPE_PHONE_VERSIONINFO			    	=      45;
	
	/**
	 * Download-path requests: 43 and 44 sit next to the CDN URL request (42).
	 */
	public static final int PAGE_TYPE_REQ_ROAP_TRIGGER				    =      44;
	public static final int PAGE_TYPE_DOWNLOADAPP_CDN                   =      43;
	/**
	 * Event list, code 37; a separate event-list request uses 65.
	 */
	public static final int PAGE_TYPE_EVENT_LIST				        =      37;
	
	/**
	 * Pay-method request, code 51; the pay-method info request uses 52.
	 */
	public static final int PAGE_TYPE_PAY_METHOD						=      51;
	
	/**
	 * Password check request, code 53.
	 */
	public static final int PAGE_TYPE_CHECK_PASSWORD					=      53;
	
	/**
	 * Sub-category request, code 47.
	 */
	public static final int PAGE_TYPE_SUB_CATEGORY                     =      47;
	
	/** 위젯 앱 목록 요청 **/
	public static final int PAGE_TYPE_WIDGET_APPLIST_TOP				=     331;
	/**
	 * Widget list variants numbered 331 to 334, above every other page type except the notice
	 * codes 900 and 901.
	 */
	public static final int PAGE_TYPE_WIDGET_APPLIST_FEATURED			=     332;
	public static final int PAGE_TYPE_WIDGET_APPLIST_TOP_PAID			=     333;
	public static final int PAGE_TYPE_WIDGET_APPLIST_TOP_FREE 			=     334;
	
	////////////////////////////////////////////////////////////////////////////////
	////
	//// Constant variables (Server Result Code)
	////
	////////////////////////////////////////////////////////////////////////////////
	public static final int RCODE_SERVERFAIL							= 0;
	/**
	 * Server result codes. Several names share a value (102, 200, 301, 302 and 900), so a received
	 * code matches all of its aliases at once and a switch can hold only one case label per value.
	 */
	public static final int RCODE_ETAG_ERROR							= 1;
	/**
	 * Codes from 100 up are errors grouped by hundreds: 1xx general, 2xx account and sign-in, 3xx
	 * content and licence, 4xx device and wish list.
	 */
	public static final int RCODE_LOGINFAIL								= 100;
	public static final int RCODE_EMAIL_CANNOT_SEND					= 101;
	public static final int RCODE_WISH_LIMITATION_EXCEED				= 102;
	public static final int RCODE_WISH_LIST_EXCEED						= 102;
	public static final int RCODE_REQ_WRONG								= 110;
	public static final int RCODE_UNAUTHORIZED							= 200;
	public static final int RCODE_UNAUTHORIZED_CDN						= 200;
	public static final int RCODE_INVALID_USER							= 201;
	public static final int RCODE_SIGNIN_ID_NOEXIST						= 202;
	public static final int RCODE_SIGNIN_PW_NOEXIST						= 203;
	public static final int RCODE_PASSWORD_INCORRECT					= 204;
	public static final int RCODE_EMAIL_TYPE_MISSMATCH					= 205;
	public static final int RCODE_EMAIL_ADDRESS_INUSE					= 206;
	public static final int RCODE_INTEGRATION_ID_INVALID				= 207;
	public static final int RCODE_USERID_INUSE							= 208;
	public static final int RCODE_INTEGRATION_TARGET01					= 209;
	public static final int RCODE_INTEGRATION_TARGET02					= 210;
	public static final int RCODE_INTEGRATION_TARGET_ALL				= 211;
	public static final int RCODE_INTEGRATION_PW_INVALID				= 212;
	public static final int RCODE_INTEGRATION_INFO_NOEXIST				= 213;
	public static final int RCODE_DUPLICATED_ID							= 214;
	public static final int RCODE_DUPLICATED_ID_PW						= 215;
	public static final int RCODE_LOGIN_CTO_CASE						= 216;
	public static final int RCODE_APP_NOT_EXIST							= 300;
	public static final int RCODE_APP_DELETION_FAIL						= 301;
	public static final int RCODE_FAIL_DOWNLAOD_HISTORY_DELETE			= 301;
	public static final int RCODE_CDN_INVALID_URL						= 302;
	public static final int RCODE_CONTENT_ID_DIVIDECNT_NOT_FOUND		= 302;
	public static final int RCODE_NO_CDN_ID_PTY							= 302;
	public static final int RCODE_INVALID_URL_CONTTENT_URI				= 303;
	public static final int RCODE_OTHER_COUNTRY_CONTENT					= 304;
	public static final int RCODE_ARM_LICENSED							= 311;
	public static final int RCODE_ARM_NOTLICENSED						= 312;
	public static final int RCODE_ARM_SERVERFAIL						= 313;
	public static final int RCODE_ARM_NOCONTENT							= 314;
	public static final int RCODE_ARM_NETWORK_UNAVAILABLE				= 315;
	public static final int RCODE_ARM_INVALID_CONTENT_NAME				= 316;
	public static final int RCODE_ARM_INVALID_USER_INFORMATION			= 317;
	public static final int RCODE_ARM_INVALID_KEY						= 318;
	public static final int RCODE_ARM_ENCRYPTION_FAIL					= 319;
	public static final int RCODE_ARM_REQUESTFAIL_PURCHASE_HISTORY		= 320;
	public static final int RCODE_UNSUPPORTED_MOBILE					= 400;
	public static final int RCODE_WISH_REGISTER_FAIL					= 402;
	public static final int RCODE_WISH_DELETE_FAIL						= 403;
	public static final int RCODE_WISH_REGISTERED						= 404;
	public static final int RCODE_VOC_REGISTRATION_FAIL					= 405;
	/**
	 * The single success value; every other code above is a failure or a special case.
	 */
	public static final int RCODE_SUCCESS								= 900;
	public static final int SERVER_SUCCESS								= 900;
	
	/** 서버 점검 공지 **/
	public static final int PRE_NOTICE_SERVERDOWN						= 120;
	/**
	 * Server maintenance codes: 120 for an advance notice and 121 for the server actually being
	 * down.
	 */
	public static final int NOTICE_SERVERDOWN							= 121;
	
	/** CTO 로그인 케이스 **/
	public static final int SIGNIN_CTO_CASE_210							= 210;
	/**
	 * Sign-in case numbers returned for CTO login. 210 and 331 match the values of
	 * RCODE_INTEGRATION_TARGET02 and PAGE_TYPE_WIDGET_APPLIST_TOP, so these must only be compared
	 * within the CTO-case context.
	 */
	public static final int SIGNIN_CTO_CASE_220							= 220;
	public static final int SIGNIN_CTO_CASE_231							= 231;
	public static final int SIGNIN_CTO_CASE_232							= 232;
	public static final int SIGNIN_CTO_CASE_241							= 241;
	public static final int SIGNIN_CTO_CASE_242							= 242;
	public static final int SIGNIN_CTO_CASE_250							= 250;
	public static final int SIGNIN_CTO_CASE_310							= 310;
	public static final int SIGNIN_CTO_CASE_331							= 331;
	public static final int SIGNIN_CTO_CASE_332							= 332;
	public static final int SIGNIN_CTO_CASE_350							= 350;
	public static final int SIGNIN_CTO_CASE_360							= 360;
	
	/** TOAST Message 출력 시간 조절 **/
	public static final int TOAST_DURATION_SHORT 						= 2000;
	/** TOAST Message 출력 시간 조절 **/
	public static final int TOAST_DURATION_MIDDLE 						= 3000;
	/** TOAST Message 출력 시간 조절 **/
	public static final int TOAST_DURATION_LONG 						= 8000;
	
	/** REQUEST TYPE : 로그인 요청 구분 **/
	public static final int LOGIN_TYPE_SCREEN 							= 1000;
	/**
	 * Login request origins. The three values are consecutive (1000 to 1002), which keeps them out
	 * of the range of the click-activity and connection codes.
	 */
	public static final int LOGIN_TYPE_BACKGROUND 						= 1001;
	public static final int LOGIN_TYPE_FORCED 							= 1002;
	
	/** 백그라운드 로그인 제한 횟수 **/
	public static final int BACKGROUND_LOGIN_LIMIT						= 3;
	/**
	 * Key string for recording background login failures, used together with the limit of 3
	 * declared just above.
	 */
	public static final String BG_LOGIN_FAIL							= "BG_LOGIN_FAIL";
	
	/** REQUEST TYPE : UI Click 처리를 위한 사용자 활동 유무 조절 **/
	public static final int AUROR_TYPE_NOCLICK 							= 0;
	/** REQUEST TYPE : UI Click 처리를 위한 사용자 활동 유무 조절 **/
	public static final int AUROR_TYPE_CLICKED 							= 1;
	/** REQUEST TYPE : UI Click 처리를 위한 사용자 활동 유무 조절 **/
	public static final int AUROR_TYPE_ITEM 							= 2;
	/** REQUEST TYPE : UI Click 처리를 위한 사용자 활동 유무 조절 : 목록 페이지를 통해 Item Detail로 이동시 **/
	public static final int AUROR_TYPE_NONE 							= 3;
	
	/** REQUEST TYPE : 3G 상태 or WIFI 상태 체크 구분 **/
	public static final int CONNECT_NOT 								= 0;
	/** REQUEST TYPE : 3G 상태 or WIFI 상태 체크 구분 **/
	public static final int CONNECT_WIFI 								= 1;
	/** REQUEST TYPE : 3G 상태 or WIFI 상태 체크 구분 **/
	public static final int CONNECT_3G 									= 2;
	/** REQUEST TYPE : 통신재시도 최대 횟수 **/
	public static final int LGAPP_TO_LGWORLD_RETRY_MAXNUM				= 3;
	/** 네트워크 실패시 재시도 최대 횟수 **/
	public static final int NETFAIL_RETRY_MAXNUM						= 2;
	
	/** WebView 페이지 URL 종류 **/
	public static final int META_WEBVIEW_BILLING_PAGE_URL 				= 0;
	/**
	 * Indexes of WebView page URLs, numbered 0 to 9 without gaps, so they can serve as positions
	 * in an array or list of URLs.
	 */
	public static final int META_WEBVIEW_COUPON_PAGE_URL 				= 1;
	public static final int META_WEBVIEW_FIND_ID_PAGE_URL 				= 2;
	public static final int META_WEBVIEW_FIND_PWD_PAGE_URL 				= 3;
	public static final int META_WEBVIEW_NOTICE_PAGE_URL 				= 4;
	public static final int META_WEBVIEW_SETTING_PAGE_URL 				= 5;
	public static final int META_WEBVIEW_BILLING_RETURN_PAGE_URL 		= 6;
	public static final int META_WEBVIEW_SETTING_RETURN_PAGE_URL 		= 7;
	public static final int META_WEBVIEW_CTO_USER_REGISTRATION_PAGE_URL	= 8;
	public static final int META_WEBVIEW_CTO_USER_WITHDRAWAL_PAGE_URL	= 9;

	/**
	 * DOMAIN starts with a dot so that a host prefix can be joined to it directly; WWW_DOMAIN is
	 * built that way as "www" + DOMAIN.
	 */
	public static final String DOMAIN								= ".appstore.example";
	public static final String WWW_DOMAIN							= "www"+DOMAIN;
	/**
	 * Ports are kept as strings so they can be concatenated straight into a URL.
	 */
	public static final String WWW_SSLPORT							= "443";
	
	/*******************************************************************/
	/** Server Constant (실서버/개발서버 분리를 위한 상수들) ***/
	/*******************************************************************/
	/**
	 * Meta서버에서 전달된 PayPal등 세부적 데이타 구별을 위한것으로, 단말에서 테스트 용으로 사용한다.
	 * */
	public static final boolean _TEST_DEVSERVER_SI_PAYPAL				= false;
	/**
	 * Compile-time boolean constants like these are inlined into every class that reads them, so
	 * changing one needs all of those classes to be recompiled.
	 */
	public static final boolean _TEST_SMSERVER_PAYPAL					= false;
	
	/** 빌링 웹 도메인 이름 **/
	public static 		String _TEST_BILLING_WEB_DOMAIN_NAME_			= "dev";
	/**
	 * Declared final and false, so any code guarded only by these flags is dropped at compile
	 * time.
	 */
	public static final boolean _IS_DUMMY_TEST_MOON_					=false;
	public static final boolean _TEST_APP_SECURITY_						=false;
	public static final boolean _TEST_UPDATE							=false;
	public static final boolean _USE_IMAGE_CACHING_						=true;
	
	
	////////////////////////////////////////////////////////////////////////////////
	////
	//// Variables
	////
	////////////////////////////////////////////////////////////////////////////////

	/** 카테고리 목록 **/
	public static ArrayList<DBCategoryData> g_alCategoryData = null;
	/**
	 * Starts null rather than empty, so readers must check for null before the brand list has been
	 * filled in.
	 */
	public static ArrayList<DBBrandCategoryData> g_alBrandCategoryData = null; 
	
	/**
	 * Build label text kept as a mutable static string.
	 */
	public static String _TEST_SVN_REVERSION_ =  "(Build 3595)";
	
	
	/**
	 * Final and false, so debug-only branches guarded by this flag are compiled out.
	 */
	public static final boolean _DEBUG_= false;
	
	
	/**
	 * Non-final test switches; unlike the final flags above, they can be changed at run time, and
	 * every reader sees the change at once because the field is static.
	 */
	public static boolean g_bIsDummyTest = false;
	public static boolean _TEST_NOTICE_SERVER_DOWN_= true;
	
	/**
	 * Name of the maintenance XML file; both notice base URLs below end in '/', so the file name
	 * can be appended to them without a separator.
	 */
	public static final String  _WEBSERVER_NOTICE_XML_FILE_NAME_		= "lgsmartworldmaintenance.xml";
	public static final String  _WEBSERVER_NOTICE_KIC_URL				= "http://au.appstore.example/";
	public static final String  _WEBSERVER_NOTICE_EIC_URL 				= "http://uk.appstore.example/";
	
	/** 테스트 서버 사용 여부 **/
	public static boolean _TEST_DEVSERVER_					=false;
	/**
	 * Test-server switch and its settings. These are non-final statics, so they reset to the
	 * values written here each time the process restarts.
	 */
	public static boolean _TEST_USE_HTTPS_= false;
	public static final boolean _TEST_CPTEST_SDK_				=false;
	public static final boolean _TEST_CHUNKED_					=false;
	public static boolean _TEST_DEVICE_							=false;
	public static String _TEST_DEVICE_CONF_MODELNAME 			= "P920";
	public static String _TEST_DEVICE_CONF_DISPLY				= "480x800";
	public static String _TEST_DEVICE_CONF_ANDROID_VERSION		= "2.3.4";
	
	/**
	 * Process-wide log list. Nothing in this class clears it, so it keeps whatever is added to it
	 * for the life of the process.
	 */
	public static ArrayList<String> 		g_alLogList						= new ArrayList<String>();
	/**
	 * Test host and image host names; the SSL port is final but the plain port can be changed at
	 * run time.
	 */
	public static String					_TESTSERVER_DOMAIN_				= "us-dev.appstore.example";
	public static String					_TESTSERVER_IMG_DOMAIN_			= "us-img.appstore.example";
	public static final String 				_TESTSERVER_SSLPORT_			= "44301";
	public static String 					_TESTSERVER_PORT_				= "6010";
	/**
	 * Platform identifier string.
	 */
	public static final String 				X_LG_Platform                   = "LGWC";
    /**
     * Static caches keyed by string that live as long as the process, so a cached Bitmap stays in
     * memory until its entry is removed. HashMap is not synchronized, so access from more than one
     * thread needs outside locking.
     */
    public static Map<String, Uri>				g_oImageCachingMap					= new HashMap<String, Uri>();
    public static Map<String, Bitmap>				g_oBitmapImageCachingMap					= new HashMap<String, Bitmap>();
    /**
     * More final false test flags, compiled out like the ones above.
     */
    public static final boolean _IS_DUMMY_TEST_MOO_					=false;
    public static final boolean _IS_DUMMY_TEST_JIWON_				=false;
    public static final boolean _IS_DUMMY_TEST_JH_					=false;

	/**
	 * Negative temporary API-type values; every PAGE_TYPE code is 0 or higher, so these can never
	 * be mistaken for a real page type.
	 */
	public static final int _TEMP_META_FORGOT_ID_APITYPE = -999;
	public static final int _TEMP_META_FORGOT_PASS_APITYPE = -998;

	/**
	 * Sign-in result values: 0 for cancel and 1 for OK.
	 */
	public static final int COCONUT_RESULT_SIGN_CANCEL					=		0;
	public static final int COCONUT_RESULT_SIGN_OK						=		1;
	
	/**
	 * Account-type codes compared against the server's meta data as exact two-letter strings.
	 */
	public static final String META_ACCOUNT_TYPE_PAYED					=		"PD";
	public static final String META_ACCOUNT_TYPE_FREE					=		"FR";

	/** 위젯 앱 목록 **/
	public static ArrayList<DBAvailableData> g_alWidgetList = null;
	
	/** 사용자 정보 **/
	public static UserData g_oUserData=new UserData();
	
	/** 메타 정보 **/
	public static MetaData g_oMetaData=new MetaData();
	
	/** Muti-Language strings **/
	public static MultiLanguageWords g_multiLangWord = new MultiLanguageWords();
	
	/** 탈퇴 사용자 복구 정보 **/
	public static WithDrawalInfo g_withdrawalInfo = new WithDrawalInfo();
	
	/**
	 * Starts at 0, which is the NONE value in both the GLOVAL_DOWNLOADSTATE_* and DOWNLOADSTATE_*
	 * sets.
	 */
	public static int g_nDownloadState = 0;
	
	/**
	 * Client self-update state. The version ID and number start as empty strings rather than null,
	 * so they can be used in string operations before any update check has run.
	 */
	public static boolean g_bIsClientUpdate = false;
	
	
	public static String g_sUpdateVersionID = "";

	public static String g_sUpdateVersionNO = "";
	/** 최신 버전으로 업데이트 필요 **/
	public static boolean g_bForceUpdate = false;
	/**
	 * Global UI flags. Like every static here, they go back to these initial values only when the
	 * process restarts, not when an activity is recreated.
	 */
	public static boolean g_bNextClick= false;
	/** 네트워크 연결 상태 **/
	public static int g_nConnect_state = CONNECT_NOT;
	
	/**
	 * Sign-in and intro flags shared by all activities in the process.
	 */
	public static boolean isSignInEmail = false;
	
	public static boolean isShowIntroActivity = false;
	
	/**
	 * Shared download and delete queues, created empty once per process; code that adds or removes
	 * entries changes the same list everyone else sees.
	 */
	public static ArrayList<DownloadInfo> g_alDownloadInfo = new ArrayList<DownloadInfo>();
	public static ArrayList<DeleteInfo> g_alDeleteList = new ArrayList<DeleteInfo>();
	
	/** 국가설정시 국가에 대한 리스트 임 **/
	public static ArrayList<CountryInfo> g_alCountryList = new ArrayList<CountryInfo>();

	
	/**
	 * Global main-screen and T&C state; g_sTncChange starts as an empty string, not null.
	 */
	public static boolean g_bMainState = false;
	
	public static String g_sTncChange = "";
	
	/**
	 * Apps-for-you popup flag, initially false.
	 */
	public static boolean g_bIsShowAppsForYouPopup = false;
	
	/** E0 모델 목록 **/
	public static String[] g_E0ModelList = {"LG-E400", "LG-E405"};

	/** Cloud&Reset 에러 리스트 **/
	public static ArrayList<DBCRData> g_alCRErrorList = new ArrayList<DBCRData>();
	
	/**
	 * Media-scan flag, initially false.
	 */
	public static boolean g_bIsMediaScan = false;

    /**
     * Carrier data and its two lists start null and must be checked for null before use.
     */
    public static boolean isAppLandscape = false;
    public static CarrierData g_oCarrierData = null;
    public static ArrayList<String> g_alCarrierCodeList = null;
    public static ArrayList<String> g_alCarrierNameList = null;
    /**
     * Working values for the forgot-ID and forgot-password flow; they start empty and keep their
     * last value until overwritten.
     */
    public static String _temp_forgot_country = "";
    public static String _temp_forgot_language = "";
    
    public static String _temp_forgotid_url = "";
    public static String _temp_forgotpass_url = "";

    //서버 Down 설정(xml download): error count 확인용
		public static int serverDownErrorCount = 0;
		
		//서버 Down 설정(xml download) 수행여부 확인용
		public static boolean bServerDownPopupFlag = false;
		/**
		 * Set alongside bServerDownPopupFlag during the server-down XML check; both start false
		 * for each new process.
		 */
		public static boolean bReceivedServerDownXmlFlag = false;
		
		/** 서버 통신용 파라미터 이름 **/
		public static final String NETWORKING_STRING_LANGUAGE_CODE = "lcode";
		/**
		 * Request parameter names sent to the server. The server matches them by exact spelling,
		 * including the mixed case of "versionNo", unlike the all lower-case names around it.
		 */
		public static final String NETWORKING_STRING_LANGUAGE = "language";
		public static final String NETWORKING_STRING_COUNTRY_CORD = "ccode";
		public static final String NETWORKING_STRING_COUNTRY = "country";
		public static final String NETWORKING_STRING_CA = "ca";
		public static final String NETWORKING_STRING_CP = "cp";
		public static final String NETWORKING_STRING_CURRENTVER = "currentversion";
		public static final String NETWORKING_STRING_FLAG = "flag";
		public static final String NETWORKING_STRING_GENRE = "genrecode";
		public static final String NETWORKING_STRING_ID = "id";
		public static final String NETWORKING_STRING_IDX = "idx";
		public static final String NETWORKING_STRING_ITEM = "item";
		public static final String NETWORKING_STRING_LOGINFLAG = "loginflag";
		public static final String NETWORKING_STRING_MAX = "max";
		public static final String NETWORKING_STRING_NOTICES = "notices";
		public static final String NETWORKING_STRING_OD = "od";
		public static final String NETWORKING_STRING_OP = "op";
		public static final String NETWORKING_STRING_OT = "ot";
		public static final String NETWORKING_STRING_PHONENO = "phoneno";
		public static final String NETWORKING_STRING_PID = "pid";
		public static final String NETWORKING_STRING_SVRDNCOUNTRY = "svrdncountry";
		public static final String NETWORKING_STRING_SVRTYPE = "svrtype";
		/**
		 * Short parameter names taken as they stand; the server reads them verbatim.
		 */
		public static final String NETWORKING_STRING_SW = "sw";
		public static final String NETWORKING_STRING_USEQ = "useq";
		public static final String NETWORKING_STRING_VERSIONNO = "versionNo";
		public static final String NETWORKING_STRING_WISHFLAG = "wishflag";
    
	/** Activity 스택 (Root부터 Top 순서) **/
	private Stack<Activity> m_activityStack;


	////////////////////////////////////////////////////////////////////////////////
	////
	//// Functions
	////
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * @constructor LGApplication 초기화
	 * @category initialization
	 */
	public LGApplication()
	{
		// check if the stack is inited..
		if( m_activityStack == null )
			m_activityStack = new Stack<Activity>();
	}

	/**
	 * @function onCreate
	 * @category initialization
	 */
	@Override
	public void onCreate()
	{
		DebugPrint.printError("LG_WORLD", "===========================================");
		DebugPrint.printError("LG_WORLD", "APPLICATION STATUS : onCreate"             );
		DebugPrint.printError("LG_WORLD", "===========================================");
		// The superclass must run first; Application.onCreate runs before any activity is created,
		// so the loaded data is ready for the first screen.
		super.onCreate();
		// Loads the stored user data through Utils, using the application context, once per
		// process start.
		Utils.loadingUserDataFromPreference(this);
	}

	/**
	 * @function onLowMemory
	 * @category system
	 */
	@Override
	public void onLowMemory()
	{
		DebugPrint.printError("LG_WORLD", "===========================================");
		DebugPrint.printError("LG_WORLD", "APPLICATION STATUS : onLowMemory"          );
		DebugPrint.printError("LG_WORLD", "===========================================");
		// Only logs and defers to the superclass; none of the static caches above are cleared
		// here.
		super.onLowMemory();
	}

	/**
	 * @function onTerminate
	 * @category system
	 */
	@Override
	public void onTerminate()
	{
		DebugPrint.printError("LG_WORLD", "===========================================");
		DebugPrint.printError("LG_WORLD", "APPLICATION STATUS : onTerminate"          );
		DebugPrint.printError("LG_WORLD", "===========================================");
		// Android does not call onTerminate on production devices, so no cleanup that must happen
		// belongs here.
		super.onTerminate();
	}

	/**
	 * @function onConfigurationChanged
	 * @category system
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		DebugPrint.printError("LG_WORLD", "===========================================");
		DebugPrint.printError("LG_WORLD", "APPLICATION STATUS : onConfigurationChanged");
		DebugPrint.printError("LG_WORLD", "===========================================");
		// Only logs; configuration changes are left to the superclass and to each activity.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * @function pushActivityStack
	 * @category activity stack
	 * @param a_activity
	 */
	public void pushActivityStack( Activity a_activity )
	{
		// Adds to the top of the stack; pushing the same activity twice leaves two entries for it.
		m_activityStack.push( a_activity );
		DebugPrint.print("LG_WORLD",">> [pushActivityStack] Stack size = " + m_activityStack.size());
		// Logs every entry from index 0 (root) up to the top after each push.
		for( int i = 0; i < m_activityStack.size(); i++ )
			DebugPrint.print( "LG_WORLD" , ">> [pushActivityStack] " + i + " : " + m_activityStack.get(i).getClass().getName() );
	}


	/**
	 * @function getActivityStack
	 * @category activity stack
	 */
	public Stack<Activity> getActivityStack()
	{
		// Returns the live stack, not a copy, so pushes and pops by the caller change what the
		// helpers below see.
		return m_activityStack;
	}

	/**
	 * @function removeAcivity
	 * @category activity stack
	 * @param a_activity
	 */
	public void removeAcivity( Activity a_activity )
	{
		// Stack.remove drops the first entry equal to the argument and does nothing if it is
		// absent. It does not call finish(), so the caller keeps control of the activity's
		// lifecycle.
		m_activityStack.remove( a_activity );
		DebugPrint.print( "LG_WORLD" , "pop stack size : " + m_activityStack.size() );
	}


	/**
	 * @function getCurrentActivity
	 * @category activity stack
	 */
	public Activity getCurrentActivity()
	{
		Activity retActivity = null;
		try {
			// lastElement throws NoSuchElementException on an empty stack; catching it is what
			// turns the empty case into a null return.
			retActivity = m_activityStack.lastElement();
		} catch ( Exception e) {
			// 스택이 비어 있으면 null 반환
		}
		return retActivity;
	}
	
	/**
	 * @function removeLastActivity
	 * @category activity stack
	 */
	public Activity removeLastActivity()
	{
		// Removes the top without calling finish() on it. On an empty stack, Stack.pop throws
		// EmptyStackException.
		return m_activityStack.pop();
	}



	/**
	 * @function removeAllActivity
	 * @category activity stack
	 */
	/*
	 * [NOTE] Root부터 top있는 순서로 정렬되어 있으므로, 루프를 역순으로 구성해야 한다.
	 */
	public boolean removeAllActivity()
	{
		// Walks from the top down and stops at the first activity whose class name contains
		// "MainActivity", leaving it and everything below it in place. Example: with [Main, List,
		// Detail], Detail and then List are popped and finished, and the method returns true at
		// Main.
		int nSize = m_activityStack.size();
		int i = 0;

		DebugPrint.print( "LG_WORLD" , "Stack size = " + nSize );

		// On an empty stack the loop does not run and the method returns false.
		for( i = nSize-1; i >= 0; i-- )
		{
			Activity aActivity = m_activityStack.get(i);

			DebugPrint.print( "LG_WORLD" , aActivity.getClass().getName() );

			// A substring match, so any class whose name contains "MainActivity" also counts as
			// home.
			if( aActivity.getClass().getName().contains( "MainActivity" ) )
				return true;
			else
			{
				// Since each pass pops the top, the element at index i is always the top here, so
				// pop removes the same activity read just above.
				aActivity = m_activityStack.pop();

				// Finishing follows the pop, so the stack no longer lists an activity once it is
				// closing.
				aActivity.finish();
			}
		}

		// Reached when no main activity was found, after every tracked activity has been popped
		// and finished.
		return false;
	}



	/**
	 * @function removeToActivtiy
	 * @category activity stack
	 * @param a_szClassName - Actvity name
	 */
	public boolean removeToActivtiy( String a_szClassName )
	{
		// Finds the topmost activity whose class name contains a_szClassName, then pops and
		// finishes it together with everything above it.
		int	nSize	= m_activityStack.size();
		int i = 0;

		DebugPrint.print( "LG_WORLD" , "Stack size = " + nSize + " packageName = " + a_szClassName );

		for( i = nSize-1; i >= 0; i-- )
		{
			Activity aActivity = m_activityStack.get(i);

			DebugPrint.print( "LG_WORLD" , aActivity.getClass().getName() );

			// Substring match on the fully qualified class name, so a short name such as "List"
			// matches any class whose name contains it.
			if( aActivity.getClass().getName().contains( a_szClassName ) )
			{
				// Pops nSize - i entries, from the top down to and including the match. Example:
				// [Main, List, Detail, Review] with "List" matches at i = 1; j runs 3, 2, 1, so
				// Review, Detail and List are finished and Main is left alone.
				for(int j = nSize-1; j >= i; j--)
				{
					Activity aActivity1 = m_activityStack.pop();
					DebugPrint.print("LG_WORLD", "removed = " + aActivity1.getClass().getName());
					aActivity1.finish();
				}

				// Only asks the VM to collect; it gives no promise that a collection happens.
				System.gc();

				return true;
			}
		}

		// No match: the stack is left unchanged.
		return false;
	}
	
	/**
	 * @function gotoHomeActivity
	 * @category activity stack
	 * @param a_oContext Activity Context
	 */
	public void gotoHomeActivity(Context a_oContext)
	{
		// Short form: keeps the root if it is already the main activity, and otherwise replaces it
		// with a new main activity.
		gotoHomeActivity(a_oContext, false);
	}
	
	/**
	 * @function gotoHomeActivity
	 * @category activity stack
	 * @param a_bIsLoading true이면 남은 Activity도 종료하고 Main을 새로 시작함.
	 */
	
	public void gotoHomeActivity(Context a_oContext, boolean a_bIsLoading)
	{
		// Rebuilds the stack if it is missing so that the size read below cannot fail.
		if(m_activityStack == null)
		{
			m_activityStack = new Stack<Activity>();
		}
		
		int nSize = m_activityStack.size();
		
		DebugPrint.print( "LG_WORLD" , ">> [GOTO HOME] Stack size = " + m_activityStack.size() );
		
		// Stops at i > 0, so the root at index 0 survives the loop. Example: with [Main, List,
		// Detail] size 3, i = 2 removes Detail and i = 1 removes List, leaving only Main.
		for(int i = nSize - 1; i > 0; i--)
		{
			Activity activity = m_activityStack.get(i);
			
			// Pops the top, which is the element at index i, because the loop runs top-down and
			// pops on every pass.
			Activity aActivity = m_activityStack.pop();
			DebugPrint.print("LG_WORLD", ">> [GOTO HOME] POP ACTIVITY : " + aActivity.getClass().getName() );
			aActivity.finish();
		}
		
		// After the loop the stack holds at most the root, so this returns the root, or null if
		// the stack was empty.
		Activity aActivity = getCurrentActivity();
		if(aActivity == null)
		{
			// Nothing is tracked, so a new main activity is started with the NOT_LOADING extra.
			Intent oIntent = new Intent(a_oContext, MainActivity.class);
			// startActivity is called on the Application context rather than an activity, and
			// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
			// context.
			oIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Set to true on this path and on the replace path below, but not on the a_bIsLoading
			// path; only the receiving activity reads it.
			oIntent.putExtra(LGApplication.INTENT_VAR_NOT_LOADING, true);
			startActivity(oIntent);
		}
		else
		{
			DebugPrint.print( "LG_WORLD" , ">> [GOTO HOME] Stack size = " + m_activityStack.size() );
			DebugPrint.print( "LG_WORLD" , ">> [GOTO HOME] LAST ACTIVITY : " + aActivity.getClass().getName() );
			// With a_bIsLoading the root is finished and a fresh main activity is started, even
			// when the root already is the main activity.
			if(a_bIsLoading)
			{
				// The root is finished here but is not popped, so it stays in m_activityStack
				// until something removes it.
				aActivity.finish();
				Intent oIntent = new Intent(a_oContext, MainActivity.class);
				oIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(oIntent);
			}
			else
			{
				// Compares against the fully qualified name of MainActivity, a stricter check than
				// the bare "MainActivity" substring used in removeAllActivity.
				if( aActivity.getClass().getName().contains( MainActivity.class.getName() ) )
				{
					DebugPrint.print( "LG_WORLD" , ">> [GOTO HOME] This is Home" );
				}
				else
				{
					// The root is not the main activity, so it is popped and finished and a new
					// main activity replaces it, leaving the stack empty until that activity
					// registers itself.
					Activity aActivity1 = m_activityStack.pop();
					DebugPrint.print("LG_WORLD", ">> [GOTO HOME] REMOVE ACTIVITY : " + aActivity1.getClass().getName() + " and start Main.");
					aActivity1.finish();
					Intent oIntent = new Intent(a_oContext, MainActivity.class);
					oIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					oIntent.putExtra(LGApplication.INTENT_VAR_NOT_LOADING, true);
					startActivity(oIntent);
				}
			}
			
			// A collection hint only; it runs on both branches but not when the stack was empty.
			System.gc();
		}
	}


	/**
	 * @function removeRepeatedActivity
	 * @category activity stack
	 * @param a_activity - Remove Activity name
	 */
	public void removeRepeatedActivity(Activity a_activity)
	{
		String prevActivityName, currentActivityName;
		// Compares the current top of the stack with the given activity by class name; if
		// a_activity has already been pushed, the top is a_activity itself and the names always
		// match.
		Activity prevActivity = getCurrentActivity();
		
		// With an empty stack or a null argument there is nothing to compare, so the method
		// returns without changing anything.
		if( prevActivity == null || a_activity == null )
			return;

		prevActivityName		= prevActivity.getClass().getName();
		currentActivityName	= a_activity.getClass().getName();

		DebugPrint.print( "LG_WORLD" , ">> [remove Repeated] Stack size = " + m_activityStack.size() );
		DebugPrint.print( "LG_WORLD" , ">> [remove Repeated] prevActivityName: " + prevActivityName );
		DebugPrint.print( "LG_WORLD" , ">> [remove Repeated] currentActivityName: " + currentActivityName );

		// Case-insensitive comparison of fully qualified names. Only the single top entry is
		// checked, so repeats further down the stack stay.
		if( currentActivityName.equalsIgnoreCase(prevActivityName) )
		{
			// Pops the earlier instance from the top and finishes it; a_activity is not pushed
			// here.
			Activity a_activity1= m_activityStack.pop();
			DebugPrint.print( "LG_WORLD" , ">> [remove Repeated] removed = " + a_activity1.getClass().getName());
			a_activity1.finish();
		}

		DebugPrint.print( "LG_WORLD" , ">> [remove Repeated] Stack size = " + m_activityStack.size() );
	}

	/***
	 * 현재 BaseActivity의 Handler로 Exception을 전달함
	 * @param e 발생한 Exception
	 */
	public void showSeviceException(Exception e)
	{
		// check if active activity and exception occurs
		Activity activity = getCurrentActivity();
		
		// Only a BaseActivity exposes the handler; for any other top activity, or an empty stack,
		// the exception is dropped.
		if(activity != null && activity instanceof BaseActivity)
		{
			// A null handler also drops the exception silently.
			Handler h = ((BaseActivity)activity).getBaseHandler();
			
			if(h!=null)
			{
				// Message.obtain(handler, what, arg1, arg2, obj) builds a pooled message with
				// what, arg1 and arg2 all set to -1 and the exception as obj; the handler must
				// test for what == -1 to recognise it.
				Message msg = Message.obtain(h, -1, -1, -1, e);
				
				// Queued, not called directly: the handler runs later on its own looper thread, so
				// this method returns before the exception is shown.
				h.sendMessage(msg);
			}
		}
	}


}
