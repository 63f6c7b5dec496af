package com.lge.lgworld.ui.comp.data;

/**
 * Constants for the settings screens: string tags for rows, row kinds for SettingData, numeric ids
 * for main entries, check states and intent extra keys.
 */
public class SettingDefine {

    //----------- SETTING_TAG info --------------------------------------------//
    public static final String SETTING_TAG_MAIN_TITLE = "SETTING_TAG_TITLE";

    /**
     * Each tag value repeats its constant name. SETTING_TAG_MAIN_TITLE above is the exception,
     * with the value SETTING_TAG_TITLE.
     */
    public static final String SETTING_TAG_TITLE_PROFILESETTINGS = "SETTING_TAG_TITLE_PROFILESETTINGS"; // Profile settings
    public static final String SETTING_TAG_LGWORLD_ID = "SETTING_TAG_LGWORLD_ID"; // LG World ID
    public static final String SETTING_TAG_USER_INFOMATION = "SETTING_TAG_USER_INFOMATION"; // User Information
    public static final String SETTING_TAG_PHONE_INFORMATION = "SETTING_TAG_PHONE_INFORMATION"; // Phone Information
    public static final String SETTING_TAG_TITLE_PAYMENT_SETTINGS = "SETTING_TAG_TITLE_PAYMENT_SETTINGS"; // Payment settings
    public static final String SETTING_TAG_PAYMENT_METHODS = "SETTING_TAG_PAYMENT_METHODS"; // Payment Methods
    public static final String SETTING_TAG_MY_COUPON = "SETTING_TAG_MY_COUPON"; // My coupon
    public static final String SETTING_TAG_NOTICE = "SETTING_TAG_NOTICE"; // Notice (공지사항)
    public static final String SETTING_TAG_TITLE_INFORMATION_SETTINGS = "SETTING_TAG_TITLE_INFORMATION_SETTINGS"; // Information Settings
    public static final String SETTING_TAG_APLLICATION_UPDATE = "SETTING_TAG_APLLICATION_UPDATE"; // Application update
    public static final String SETTING_TAG_STATUSBAR_NOTIFICATION = "SETTING_TAG_STATUSBAR_NOTIFICATION"; // Status bar notification
    public static final String SETTING_TAG_RECEIVING_INFORMATION = "SETTING_TAG_RECEIVING_INFORMATION"; // Receiving information
    public static final String SETTING_TAG_TITLE_WIFI_ONLY_SETTINGS = "SETTING_TAG_TITLE_WIFI_ONLY_SETTINGS";
    public static final String SETTING_TAG_WIFI_ONLY = "SETTING_TAG_WIFI_ONLY";

    /**
     * LG World ID Lg World ID Change password Withdrawal
     */
    public static final String SETTING_TAG_TITLE_LGWORLDID = "SETTING_TAG_TITLE_LGWORLDID"; // LG World ID
    public static final String SETTING_TAG_LGWORLDID_LGWORLDID = "SETTING_TAG_LGWORLDID_LGWORLDID"; // Lg World ID
    public static final String SETTING_TAG_LGWORLDID_CHANGE_PASSWORD = "SETTING_TAG_LGWORLDID_CHANGE_PASSWORD"; // Change password
    public static final String SETTING_TAG_LGWORLDID_WITHDRAWAL = "SETTING_TAG_LGWORLDID_WITHDRAWAL"; // Withdrawal

    /**
     * User Infomation User name (이름) Email (이메일) Gender (성별) Birthday (생년월일) Address (주소)
     */
    public static final String SETTING_TAG_TITLE_USERIFNO = "SETTING_TAG_TITLE_USERIFNO"; // User Information
    public static final String SETTING_TAG_USERIFNO_USERNAME = "SETTING_TAG_USERIFNO_USERNAME"; // User name (이름)
    public static final String SETTING_TAG_USERIFNO_EMAIL = "SETTING_TAG_USERIFNO_EMAIL"; // Email (이메일)
    public static final String SETTING_TAG_USERIFNO_GENDER = "SETTING_TAG_USERIFNO_GENDER"; // Gender (성별)
    public static final String SETTING_TAG_USERIFNO_BIRTHDAY = "SETTING_TAG_USERIFNO_BIRTHDAY"; // Birthday (생년월일)
    public static final String SETTING_TAG_USERIFNO_ADDRESS = "SETTING_TAG_USERIFNO_ADDRESS"; // Address (주소)

    public static final String SETTING_TAG_TITLE_APPSFORYOU = "SETTING_TAG_TITLE_APPSFORYOU";
    public static final String SETTING_TAG_APPSFORYOU_USEAPPSFORYOU = "SETTING_TAG_APPSFORYOU_USEAPPSFORYOU";

    /**
     * Phone Information Phone number(사용자 번호) Carrier (이동통신사) Phone model
     */
    public static final String SETTING_TAG_TITLE_PHONEIFNO = "SETTING_TAG_TITLE_PHONEIFNO"; // Phone Information
    public static final String SETTING_TAG_PHONEIFNO_PHONENUMBER = "SETTING_TAG_PHONEIFNO_PHONENUMBER"; // Phone number(사용자 번호)
    public static final String SETTING_TAG_PHONEIFNO_CARRIER = "SETTING_TAG_PHONEIFNO_CARRIER"; // Carrier (이동통신사)
    public static final String SETTING_TAG_PHONEIFNO_PHONEMODEL = "SETTING_TAG_PHONEIFNO_PHONEMODEL"; // Phone model
    public static final String SETTING_TAG_PHONEIFNO_DATEOFPURCHASE = "SETTING_TAG_PHONEIFNO_DATEOFPURCHASE"; // Date of
    // Purchase (구매일자)

    /**
     * PaymentMethods CreditCard (CreditCard 이미지,종류, 유효기간, 카드 번호)
     */
    public static final String SETTING_TAG_TITLE_PAYMENT_METHODS = "SETTING_TAG_TITLE_PAYMENT_METHODS"; // Payments Method
    public static final String SETTING_TAG_PAYMENT_METHODS_CREDITCARD = "SETTING_TAG_PAYMENT_METHODS_CREDITCARD"; // Credit Card

    /**
     * Main tags in array order, with each title tag placed before its rows. SETTING_TAG_NOTICE is
     * not in this array.
     */
    public static final String[] SettingMainIds = { SettingDefine.SETTING_TAG_TITLE_PROFILESETTINGS, SettingDefine.SETTING_TAG_LGWORLD_ID, SettingDefine.SETTING_TAG_USER_INFOMATION, SettingDefine.SETTING_TAG_PHONE_INFORMATION, SettingDefine.SETTING_TAG_TITLE_PAYMENT_SETTINGS, SettingDefine.SETTING_TAG_PAYMENT_METHODS, SettingDefine.SETTING_TAG_MY_COUPON,
            SettingDefine.SETTING_TAG_TITLE_INFORMATION_SETTINGS, SettingDefine.SETTING_TAG_APLLICATION_UPDATE, SettingDefine.SETTING_TAG_STATUSBAR_NOTIFICATION, SettingDefine.SETTING_TAG_RECEIVING_INFORMATION, SettingDefine.SETTING_TAG_TITLE_WIFI_ONLY_SETTINGS, SettingDefine.SETTING_TAG_WIFI_ONLY };

    /**
     * Each sub list starts with its title tag.
     */
    public static final String[] SettingSub_LGWorldID_Ids = { SettingDefine.SETTING_TAG_TITLE_LGWORLDID, SettingDefine.SETTING_TAG_LGWORLDID_LGWORLDID, SettingDefine.SETTING_TAG_LGWORLDID_CHANGE_PASSWORD, SettingDefine.SETTING_TAG_LGWORLDID_WITHDRAWAL };

    /**
     * The apps-for-you title and toggle sit between birthday and address, so they are not at the
     * end of the list.
     */
    public static final String[] SettingSub_UserInfo_Ids = { SettingDefine.SETTING_TAG_TITLE_USERIFNO, SettingDefine.SETTING_TAG_USERIFNO_USERNAME, SettingDefine.SETTING_TAG_USERIFNO_EMAIL, SettingDefine.SETTING_TAG_USERIFNO_GENDER, SettingDefine.SETTING_TAG_USERIFNO_BIRTHDAY, SettingDefine.SETTING_TAG_TITLE_APPSFORYOU, SettingDefine.SETTING_TAG_APPSFORYOU_USEAPPSFORYOU, SettingDefine.SETTING_TAG_USERIFNO_ADDRESS };

    public static final String[] SettingSub_PhoneInfo_Ids = { SettingDefine.SETTING_TAG_TITLE_PHONEIFNO, SettingDefine.SETTING_TAG_PHONEIFNO_PHONENUMBER, SettingDefine.SETTING_TAG_PHONEIFNO_CARRIER, SettingDefine.SETTING_TAG_PHONEIFNO_PHONEMODEL, SettingDefine.SETTING_TAG_PHONEIFNO_DATEOFPURCHASE };

    /**
     * This list has no title tag; its only entry is the credit card tag.
     */
    public static final String[] SettingSub_PaymentMethods_Ids = { SettingDefine.SETTING_TAG_PAYMENT_METHODS_CREDITCARD };

    //------------ SettingData info --------------------------------------------//
    public static final int SETTING_KIND_NONE = 0; // 컨테이너용
    public static final int SETTING_KIND_COMMONTITLE = 1; // 컨테이너용
    /**
     * SettingData(int, String, String) stores the title only for MAINTITLE and
     * PREFERENCE_CATEGORY.
     */
    public static final int SETTING_KIND_MAINTITLE = 2;

    /**
     * Kinds 3 to 7 are the ones set by the SettingData constructors. PREFERENCE, LIST, CHECKBOX
     * and WEBVIEW each have their own constructor.
     */
    public static final int SETTING_KIND_PREFERENCE_CATEGORY = 3;
    public static final int SETTING_KIND_PREFERENCE = 4;
    public static final int SETTING_KIND_PREFERENCE_LIST = 5;
    public static final int SETTING_KIND_PREFERENCE_CHECKBOX = 6;
    public static final int SETTING_KIND_PREFERENCE_WEBVIEW = 7;

    //-----------Main TAGs-----------------------------------------------------//
    public static final int SETTING_TITLE = 0; // Setting title 용도

    /**
     * These ids are not positions in SettingMainIds. Up to SETTING_TITLE_INFORMATION_SETTINGS (id
     * 8, index 7) the id equals index + 1. SETTING_NOTICE then takes 9 while absent from the
     * array, so SETTING_APLLICATION_UPDATE is 10 at index 8. The wifi-only tags have no numeric
     * id.
     */
    public static final int SETTING_TITLE_PROFILESETTINGS = 1; // Profile settings

    // SETTING_TAG_LGWORLD_ID : LG World ID
    public static final int SETTING_LGWORLD_ID = 2; // LG World ID

    // SETTING_TAG_USER_INFOMATION : User Information
    public static final int SETTING_USER_INFOMATION = 3; // User Information

    // SETTING_TAG_PHONE_INFORMATION : Phone Information
    public static final int SETTING_PHONE_INFORMATION = 4; // Phone Information

    // SETTING_TAG_TITLE_PAYMENT_SETTINGS : Payment settings
    public static final int SETTING_TITLE_PAYMENT_SETTINGS = 5; // Payment settings

    // SETTING_TAG_PAYMENT_METHODS : Payment Methods
    public static final int SETTING_PAYMENT_METHODS = 6; // Payment Methods

    // SETTING_TAG_MY_COUPON : My Coupon
    public static final int SETTING_MY_COUPON = 7; // My Coupon

    // SETTING_TAG_TITLE_INFORMATION_SETTINGS : Information Settings
    public static final int SETTING_TITLE_INFORMATION_SETTINGS = 8; // Information Settings

    // SETTING_TAG_NOTICE : Notice (공지사항)
    public static final int SETTING_NOTICE = 9; // Notice (공지사항)

    // SETTING_TAG_APLLICATION_UPDATE : Application update
    public static final int SETTING_APLLICATION_UPDATE = 10; // Application update

    // SETTING_TAG_STATUSBAR_NOTIFICATION : Status bar notification
    public static final int SETTING_STATUSBAR_NOTIFICATION = 11; // Status bar notification

    // SETTING_TAG_RECEIVING_INFORMATION : Receiving information
    public static final int SETTING_RECEIVING_INFORMATION = 12; // Receiving information

    //------------Check states--------------------------------------------//

    public static final int CHECKED = 1;

    /**
     * Values of SettingData.m_nCheckState. The 0 set by the non-checkbox constructors equals
     * UNCHECKED.
     */
    public static final int UNCHECKED = 0;

    /**
     * Compile-time constant false, so any branch testing it is dead. Because Java inlines such
     * constants, classes that use it must be recompiled to see a change.
     */
    public static final boolean _USE_NOTICE_ = false;

    // ///////////////////////////////////////////////////////////////////////////////////////
    // Setting Sub Page Extra values
    // //////////////////////////////////////////////////////////////////////////////////////
    public static final String INTENT_SETTING_SUBPAGE_TAG = "INTENT_SETTING_SUBPAGE_TAG";

    public static final String INTENT_SETTING_SUBPAGE_MAIN_TITLE = "INTENT_SETTING_SUBPAGE_MAIN_TITLE";

    public static final String INTENT_SETTING_SUBPAGE_SUB_TITLE = "INTENT_SETTING_SUBPAGE_SUB_TITLE";

    public static final String INTENT_SETTING_SUBPAGE_WEBURL = "INTENT_SETTING_SUBPAGE_WEBURL";

    /**
     * The user-data extra below has the value INTENT_SETTING_SUBPAGE_USER_INFO_TYPE, not its
     * constant name, so sender and receiver must share the constant rather than retype the string.
     */
    public static final String INTENT_SETTING_WITHDRAWAL_USE_SETTING = "INTENT_SETTING_WITHDRAWAL_USE_SETTING";

    // UserInfo
    public static final String INTENT_SETTING_USER_DATA_TYPE = "INTENT_SETTING_SUBPAGE_USER_INFO_TYPE";

}
