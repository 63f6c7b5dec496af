/*
 * Helpers for the sign-in flow: a singleton that keeps the latest activity, parsers that copy
 * fields of server XML replies into the shared preference store and the application's static
 * fields, and small functions that classify URLs and case codes or build the web-view domain for a
 * country. parseUserInfoForCTOSignin is the main path: it reads one sign-in reply, updates
 * credentials, session and locale settings, and tells the caller whether the country or language
 * changed. The static methods keep no state of their own; they read and write global state held
 * elsewhere.
 */
package com.lge.lgworld.lib.util;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.xml.XMLData;

import java.util.Locale;
import java.util.StringTokenizer;

public class LoginUtil
{
    private BaseActivity activity = null;
    private static LoginUtil instance = null;
    
    private LoginUtil()
    {
    }
    
    private LoginUtil(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Creates the instance on the first call; every later call keeps that instance but swaps in
     * the given activity, so it always refers to the latest caller's activity. Synchronization
     * stops concurrent first calls from creating two instances.
     */
    public static synchronized LoginUtil getInstance(BaseActivity activity)
    {
        if( instance == null )
            instance = new LoginUtil(activity);
        else
            instance.activity = activity;
        return instance;
    }

    /**
     * Returns a terms-type code for a terms-retrieval URL: 1 for e, 2 for l, 3 for c, 4 for t,
     * matched case-insensitively; any other URL, a missing gubun token or any other letter gives
     * 0. Example: param "page=1&gubun=E" yields token "gubun=E", letter "E" and code 1.
     */
    public static byte getCTO210Gubun(String url, String param)
    {
        DebugPrint.print( "LG_WORLD", "CASE 2-1] url="+url);
        DebugPrint.print( "LG_WORLD", "CASE 2-1] param="+param);
        String strGubun = "";
        int gubunIdx = -1;
        byte gubun = 0;

        if( url.indexOf("retrieveTerms") > -1 )
        {
            StringTokenizer st = new StringTokenizer(param, "&");
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();

                // Only the first '&'-separated token containing "gubun" in any case is used, and
                // only its last character counts, so "gubun=EX" reads as "x" and gives 0.
                gubunIdx = token.toLowerCase().indexOf("gubun");
                if( gubunIdx > -1 )
                {
                    // the last character of the token is the terms type
                    strGubun = token.substring(token.length()-1, token.length());
                    DebugPrint.print( "LG_WORLD", "CASE 2-1] GUBUN="+strGubun);
                    break;
                }
            }
            
            if( strGubun.toLowerCase().equals("c") )
            {
                gubun = 3;
            }
            else if( strGubun.toLowerCase().equals("e") )
            {
                gubun = 1;
            }
            else if( strGubun.toLowerCase().equals("l") )
            {
                gubun = 2;
            }
            else if( strGubun.toLowerCase().equals("t") )
            {
                gubun = 4;
            }
        }
        else
            gubun = 0;
        
        DebugPrint.print( "LG_WORLD", "CASE 2-1] GUBUN code="+String.valueOf(gubun));
        return gubun;
    }

    /**
     * True only for 210, 220, 231, 232, 241, 242 and 250; every other code, including other 2xx
     * values, gives false.
     */
    public static boolean isCase2( int caseCode )
    {
        boolean result = false;

        switch( caseCode )
        {
            case 210:
                result = true;
                break;
            case 220:
                result = true;
                break;
            case 231:
                result = true;
                break;
            case 241:
                result = true;
                break;
            case 250:
                result = true;
                break;
            case 232:
                result = true;
                break;
            case 242:
                result = true;
                break;
        }
        
        return result;
    }
    
    /**
     * Parses a sign-in reply and stores its contents; returns true when the reply's country or
     * language code differs from what was stored before, e.g. old US/en and new US/es gives true.
     */
    public static boolean parseUserInfoForCTOSignin(String xml) throws Exception
    {
        DebugPrint.print( "LG_WORLD", "LoginUtil]xml received");
        
        boolean m_bChangeLocale = false;

        XMLData a_oXMLData = new XMLData(xml);
        
        {
            LGApplication.g_sTncChange = a_oXMLData.get("tncChange").trim();
            
            if (LGApplication.g_sTncChange.equals("Y"))
            {
            }
            
            // The old codes must be read before the reply overwrites them; otherwise the
            // comparison below would always see equal values.
            String sOldCountryCode = LGPreference.getInstance().getUserCountryCode();
            String sOldLanguageCode = LGPreference.getInstance().getUserLanguageCode();
            
            DebugPrint.print("LG_WORLD", "CTO Signin:old country: " + sOldCountryCode);
            DebugPrint.print("LG_WORLD", "CTO Signin::old language: " + sOldLanguageCode);
            
            // set id, pw
            String userId = a_oXMLData.get("id").trim();
            LGPreference.getInstance().setUserId(userId);
            
            // The encrypted password is stored as received, then decrypted once to derive the MD5
            // hash, two SHA-512 forms (one combined with the id) and the length, all stored beside
            // it.
            String aesPwd = a_oXMLData.get("passwordaes").trim();
            LGPreference.getInstance().setUserPwAES(aesPwd);
            aesPwd = AES.DecryptAES(aesPwd);
            DebugPrint.print( "LG_WORLD", "LoginUtil]pwd decrypted");
            LGPreference.getInstance().setUserPw(Utils.makeMD5(aesPwd));
            LGPreference.getInstance().setUserIDPwSHA512(Utils.makeSHA512(userId, aesPwd));
            LGPreference.getInstance().setUserPwSHA512(Utils.makeSHA512(aesPwd));
            LGPreference.getInstance().setUserPwLength(aesPwd.length());

            // set session id
            LGPreference.getInstance().setSessionId(a_oXMLData.get("sessionId").trim());
            
            // set user Country Code
            LGPreference.getInstance().setUserCountryCode(StringUtil.nullCheck(a_oXMLData.get("countryCode").trim()));
            LGPreference.getInstance().setUserLanguageCode(StringUtil.nullCheck( a_oXMLData.get("languageCode").trim()));
            
            DebugPrint.print( "LG_WORLD", "CTO Signin:old country: " + sOldCountryCode);
            DebugPrint.print( "LG_WORLD", "CTO Signin::old language: " + sOldLanguageCode);
            
            String sCountryCode = LGPreference.getInstance().getUserCountryCode();
            String sLanguageCode = LGPreference.getInstance().getUserLanguageCode();
            
            // Display names are set only where both codes match an entry; if several entries
            // match, the last one wins, and with no match the stored names are left as they were.
            for (int i = 0; i < LGApplication.g_alCountryList.size(); i++)
            {
                if (LGApplication.g_alCountryList.get(i).m_sCountryCode.equals(sCountryCode) && LGApplication.g_alCountryList.get(i).m_sLanguageCode.equals(sLanguageCode))
                {
                    LGPreference.getInstance().setUserCountryName(LGApplication.g_alCountryList.get(i).m_sCountryName);
                    LGPreference.getInstance().setUserLanguageName(LGApplication.g_alCountryList.get(i).m_sLanguageName);
                }
            }
            
            LGPreference.getInstance().setUserDataForRegister(a_oXMLData);
            
            // language check and change
            DebugPrint.print("LG_WORLD", "sigin:xml useq: " + a_oXMLData.get("useq").trim());
            DebugPrint.print("LG_WORLD", "sigin:pref useq: " + LGPreference.getInstance().getUserLanguageName());
            
            String sNewCountryCode = LGPreference.getInstance().getUserCountryCode();
            String sNewLanguageCode = LGPreference.getInstance().getUserLanguageCode();
            
            // Either code differing is enough to report a locale change.
            if (!sOldCountryCode.equals(sNewCountryCode) || !sOldLanguageCode.equals(sNewLanguageCode))
            {
                m_bChangeLocale = true;
            }
            
            //Double check - country & language
            LGPreference.getInstance().setLoginStatus(true);

            LGPreference.getInstance().setUserLanguageCode(StringUtil.nullCheck(a_oXMLData.get("languageCode").trim()));
            LGPreference.getInstance().setUserCountryCode(StringUtil.nullCheck(a_oXMLData.get("countryCode").trim()));

            DebugPrint.print( "LG_WORLD", "CTO SignIn:::country-2: " + LGPreference.getInstance().getUserCountryCode() );
            DebugPrint.print( "LG_WORLD", "CTO SignIn::language-2: " + LGPreference.getInstance().getUserLanguageCode() );

            LGPreference.getInstance().setLGAppsToLGWorldWish(true);
            
            LGPreference.getInstance().setEmaile(a_oXMLData.get("maile").trim());
            LGPreference.getInstance().setSmse(a_oXMLData.get("smse").trim());
            LGPreference.getInstance().setSmsu(a_oXMLData.get("smsu").trim());
            
            // The cached widget list is emptied and the global is set to null after sign-in.
            if (LGApplication.g_alWidgetList != null)
            {
                LGApplication.g_alWidgetList.clear();
                LGApplication.g_alWidgetList = null;
            }
            
        }
        
        return m_bChangeLocale;
    }
    
    public static String getCTOWebviewDomain( String countryCode )
    {
        StringBuffer buffer = new StringBuffer();
        if (LGApplication._TEST_DEVSERVER_)
        {
            String sProtocol = null;
            
            if (!LGApplication._TEST_USE_HTTPS_)
            {
                sProtocol = "http://";
            }
            else
            {
                sProtocol = "https://";
            }
            
            // The test domain must have at least three dot-separated labels; labels past the third
            // are ignored.
            String[] splitedDomains = LGApplication._TESTSERVER_DOMAIN_.split("\\.");
            DebugPrint.print( "LG_WORLD", "Browser sUrl: " + LGApplication._TESTSERVER_DOMAIN_ );
            DebugPrint.print( "LG_WORLD", "Browser sUrl: " + splitedDomains[1] + "." + splitedDomains[2] );
            
            String sHost = countryCode + "-dev." + splitedDomains[1] + "." + splitedDomains[2] + ":" + LGApplication._TESTSERVER_PORT_;
            buffer.append( sProtocol ).append( sHost );
        }
        else
        {
            String sDomain = "www.portal.example";
            String sCountryCode = countryCode;
            String tempDomain = null;
            
            // dynamic domain and language
            if(sDomain.indexOf(".")>=0)
            {
                tempDomain = sDomain.substring(sDomain.indexOf("."), sDomain.length());
                sDomain = sCountryCode.toLowerCase(Locale.US) + tempDomain;
            }
            
            buffer.append( "https://" ).append( sDomain );
        }
        return buffer.toString();
    }
    
    /**
     * Copies ten localized UI labels from an XML reply into the shared word holder, each trimmed
     * and passed through nullCheck; the XML keys are all lower-case, e.g. signin fills signIn and
     * idemailcheck fills idEmailCheck.
     */
    public static void parseMulitLangWord( XMLData a_oXMLData ) throws Exception
    {
        LGApplication.g_multiLangWord.back = StringUtil.nullCheck( a_oXMLData.get("back").trim() );
        LGApplication.g_multiLangWord.close = StringUtil.nullCheck( a_oXMLData.get("close").trim() );
        LGApplication.g_multiLangWord.done = StringUtil.nullCheck( a_oXMLData.get("done").trim() );
        LGApplication.g_multiLangWord.idEmailCheck = StringUtil.nullCheck( a_oXMLData.get("idemailcheck").trim() );
        LGApplication.g_multiLangWord.next = StringUtil.nullCheck( a_oXMLData.get("next").trim() );
        LGApplication.g_multiLangWord.idoremail = StringUtil.nullCheck( a_oXMLData.get("idoremail").trim() );
        LGApplication.g_multiLangWord.change = StringUtil.nullCheck( a_oXMLData.get("change").trim() );
        LGApplication.g_multiLangWord.ok = StringUtil.nullCheck( a_oXMLData.get("ok").trim() );
        LGApplication.g_multiLangWord.send = StringUtil.nullCheck( a_oXMLData.get("send").trim() );
        LGApplication.g_multiLangWord.signIn = StringUtil.nullCheck( a_oXMLData.get("signin").trim() );
    }
}
