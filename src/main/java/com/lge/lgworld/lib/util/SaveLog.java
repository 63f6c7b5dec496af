/*
 * Builds one-line request log entries and writes a batch of them to a private app file. MakeString
 * turns a send/receive flag, a request style, a numeric API code, an optional API subtype and an
 * optional URL into one labelled, timestamped line ending in a newline. SaveData joins a list of
 * such strings into one char buffer and writes it to "<name>.txt" in the app's private storage.
 * Afterwards it clears the shared LGApplication.g_alLogList, whether or not the write succeeded.
 */
package com.lge.lgworld.lib.util;

import android.content.Context;

import com.lge.lgworld.application.LGApplication;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class SaveLog 
{
    /**
     * Request style codes that MakeString compares against; any other style value adds no style
     * label.
     */
    public static final int REQUEST_STYLE_PAGE = 0;
    public static final int REQUEST_STYLE_IMAGE = 1;
    
    
    /**
     * Page-type labels that MakeString appends after the style label, chosen by the numeric API
     * code; each label's text is the same as its constant's name.
     */
    private static final String PAGE_TYPE_META                  = "PAGE_TYPE_META";
    private static final String PAGE_TYPE_CATEGORY              = "PAGE_TYPE_CATEGORY";
    private static final String PAGE_TYPE_APPLIST_HOME          = "PAGE_TYPE_APPLIST_HOME";
    private static final String PAGE_TYPE_APPLIST_CATEGORY      = "PAGE_TYPE_APPLIST_CATEGORY";
    private static final String PAGE_TYPE_SEARCH_APPLIST        = "PAGE_TYPE_SEARCH_APPLIST";
    private static final String PAGE_TYPE_SEARCH_SEMANTIC       = "PAGE_TYPE_SEARCH_SEMANTIC";
    private static final String PAGE_TYPE_APPDETAIL_OVERVIEW    = "PAGE_TYPE_APPDETAIL_OVERVIEW";
    private static final String PAGE_TYPE_APPDETAIL_REVIEW      = "PAGE_TYPE_APPDETAIL_REVIEW";
    private static final String PAGE_TYPE_APPDETAIL_RELATED     = "PAGE_TYPE_APPDETAIL_RELATED";
    private static final String PAGE_TYPE_APPDETAIL_DOWNLOAD    = "PAGE_TYPE_APPDETAIL_DOWNLOAD";
    private static final String PAGE_TYPE_USERID_CHECK          = "PAGE_TYPE_USERID_CHECK";
    private static final String PAGE_TYPE_CHECK_USERIDNPW       = "PAGE_TYPE_CHECK_USERIDNPW";
    private static final String PAGE_TYPE_USER_REGISTRATION     = "PAGE_TYPE_USER_REGISTRATION";
    private static final String PAGE_TYPE_DOWNUPDATE_LIST       = "PAGE_TYPE_DOWNUPDATE_LIST";
    private static final String PAGE_TYPE_REQLOGIN              = "PAGE_TYPE_REQLOGIN";
    private static final String PAGE_TYPE_REQLOGOUT             = "PAGE_TYPE_REQLOGOUT";
    private static final String PAGE_TYPE_DOWNLOADAPP           = "PAGE_TYPE_DOWNLOADAPP";
    private static final String PAGE_TYPE_UPDATEAPP             = "PAGE_TYPE_UPDATEAPP";
    private static final String PAGE_TYPE_UPDATECLIENT          = "PAGE_TYPE_UPDATECLIENT";
    private static final String PAGE_TYPE_RATING                = "PAGE_TYPE_RATING";
    private static final String PAGE_TYPE_WRITE_REVIEW          = "PAGE_TYPE_WRITE_REVIEW";
    private static final String PAGE_TYPE_WISH_LIST             = "PAGE_TYPE_WISH_LIST";
    private static final String PAGE_TYPE_WISH_ADD              = "PAGE_TYPE_WISH_ADD";
    private static final String PAGE_TYPE_WISH_DEL              = "PAGE_TYPE_WISH_DEL";
    private static final String PAGE_TYPE_REGISTER_DEVICE       = "PAGE_TYPE_REGISTER_DEVICE";
    private static final String PAGE_TYPE_SET_USERINFO          = "PAGE_TYPE_SET_USERINFO";
    private static final String PAGE_TYPE_LASTEST_CLIENTINFO    = "PAGE_TYPE_LASTEST_CLIENTINFO";
    private static final String PAGE_TYPE_VOC_REGISTER          = "PAGE_TYPE_VOC_REGISTER";
    private static final String PAGE_TYPE_USER_WITHDRAWAL       = "PAGE_TYPE_USER_WITHDRAWAL";
    private static final String PAGE_TYPE_POPULAR_APPSLIST      = "PAGE_TYPE_POPULAR_APPSLIST";
    private static final String PAGE_TYPE_APP_DEL               = "PAGE_TYPE_APP_DEL";
    private static final String PAGE_TYPE_TODAY_APP             = "PAGE_TYPE_TODAY_APP";
    private static final String PAGE_TYPE_WIDGET_APPLIST        = "PAGE_TYPE_WIDGET_APPLIST";
    private static final String PAGE_TYPE_OFFLINE_RINGTONE      = "PAGE_TYPE_OFFLINE_RINGTONE";
    private static final String PAGE_TYPE_APPSFORYOU_INFO       = "PAGE_TYPE_APPSFORYOU_INFO";
    private static final String PAGE_TYPE_APPSFORYOU_RELATEDITEM= "PAGE_TYPE_APPSFORYOU_RELATEDITEM";
    private static final String PAGE_TYPE_EVENT_LIST            = "PAGE_TYPE_EVENT_LIST";
    private static final String PAGE_TYPE_SNS_SHARING           = "PAGE_TYPE_SNS_SHARING";
    private static final String PAGE_TYPE_DOWNLOADAPP_MODIFY    = "PAGE_TYPE_DOWNLOADAPP_MODIFY";
    private static final String PAGE_TYPE_COUNTRYINFO           = "PAGE_TYPE_COUNTRYINFO";
    private static final String PAGE_TYPE_REQ_CDNURL            = "PAGE_TYPE_REQ_CDNURL";
    private static final String PAGE_TYPE_DOWNLOADAPP_CDN       = "PAGE_TYPE_DOWNLOADAPP_CDN";
    private static final String PAGE_TYPE_ROAP_TRIGGER          = "PAGE_TYPE_ROAP_TRIGGER";
    private static final String PAGE_TYPE_PHONE_VERSIONINFO     = "PAGE_TYPE_PHONE_VERSIONINFO";
    private static final String PAGE_TYPE_CHK_BUY_HISTORY       = "PAGE_TYPE_CHK_BUY_HISTORY";
    private static final String PAGE_TYPE_SUB_CATEGORY          = "PAGE_TYPE_SUB_CATEGORY";
    private static final String PAGE_TYPE_LOCAL_APPS            = "PAGE_TYPE_LOCAL_APPS";
    private static final String PAGE_TYPE_LG_APPS               = "PAGE_TYPE_LG_APPS";
    private static final String PAGE_TYPE_CARRIER               = "PAGE_TYPE_CARRIER";
    private static final String PAGE_TYPE_PAY_METHOD            = "PAGE_TYPE_PAY_METHOD";
    private static final String PAGE_TYPE_PAY_METHOD_INFO       = "PAGE_TYPE_PAY_METHOD_INFO";
    private static final String PAGE_TYPE_CHECK_PASSWORD        = "PAGE_TYPE_CHECK_PASSWORD";
    private static final String PAGE_TYPE_CARD_SET_INFO         = "PAGE_TYPE_CARD_SET_INFO";
    private static final String PAGE_TYPE_BRAND_LIST            = "PAGE_TYPE_BRAND_LIST";
    private static final String PAGE_TYPE_DOWNLOAD_LIST         = "PAGE_TYPE_DOWNLOAD_LIST";

    
    /**
     * Works in two passes over the list: the first sums the string lengths to size the buffer
     * exactly, and the second copies each string in at a running offset. For ["ab\n", "c\n"] the
     * total is 5, the first string lands at offset 0 and the second at offset 3. Any exception,
     * including one from a null list or a null element, ends the method quietly, so the caller
     * gets no sign of whether the file was written.
     */
    public static void SaveData( Context a_oContext, String a_sFilename, ArrayList<String> a_oLogList )
    {
        FileOutputStream    fos = null;
        OutputStreamWriter  osw = null;
        int                 nCount = 0;
        int                 nTotalLength = 0;
        
        try
        {
            for( int i=0; i<a_oLogList.size(); i++ )
            {
                nTotalLength += a_oLogList.get(i).length();
            }
            
            // The buffer is exactly the combined length, so the copy loop below fills it with no
            // unused chars at the end.
            char[] buf = new char[nTotalLength];
            
            for( int i=0; i<a_oLogList.size(); i++ )
            {
                // Copies the whole string into buf at offset nCount. The next line must advance
                // nCount by the same length, or the entries would overlap. No separator is added
                // here; MakeString's trailing '\n' is what puts each entry on its own line.
                a_oLogList.get(i).getChars(0, a_oLogList.get(i).length(), buf, nCount);
                nCount += a_oLogList.get(i).length();
            }

            // ".txt" is appended here, so callers pass the name without an extension. With
            // MODE_PRIVATE an existing file is truncated, so each call replaces the earlier log
            // rather than adding to it.
            fos = a_oContext.openFileOutput( a_sFilename+".txt", Context.MODE_PRIVATE );
            // No charset is given, so the platform default encoding is used.
            osw = new OutputStreamWriter( fos );

            osw.write( buf );
            // Pushes the writer's buffered characters into the file stream before the streams are
            // closed.
            osw.flush();
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Runs on success and on failure alike, so entries that could not be written are
            // discarded as well. If the caller passed this same global list, its contents were
            // already copied into buf before this point.
            LGApplication.g_alLogList.clear();
            // Closes the writer first, then the underlying stream, and ignores any error while
            // closing.
            try { if( osw != null ) osw.close(); if( fos != null ) fos.close(); }
            catch( Exception e ) { }
        }
    }

    /**
     * Example trace: with a_bSend true, style 0, API 2, subtype 1 and Url "x", the result is "Send
     * Start: REQUEST_STYLE_PAGE:PAGE_TYPE_APPLIST_HOME ,TOP Url = x, Time:…S" followed by '\n'.
     */
    public static String MakeString( Integer a_nReqeustStyle, Integer a_nRequestApi, Integer a_nRequestApiType, String Url, boolean a_bSend )
    {
        String StartMsg;
        String retString;
        
        if( a_bSend )
        {
            StartMsg = "Send Start: ";
        }
        else
        {
            StartMsg = "Receive End: ";
        }
        
        // a_nReqeustStyle is an Integer, and comparing it with an int constant unboxes it, so a
        // null style throws NullPointerException. Any value other than 0 or 1 adds no style label.
        if ( a_nReqeustStyle == REQUEST_STYLE_PAGE )     StartMsg += "REQUEST_STYLE_PAGE:";
        else if ( a_nReqeustStyle == REQUEST_STYLE_IMAGE )   StartMsg += "REQUEST_STYLE_IMAGE:";
        
        // A null API code skips the switch, so the line gets no page-type label.
        if ( a_nRequestApi != null )
        {
            // unknown request APIs add no page type
            switch (a_nRequestApi)
            {
            case 0:     StartMsg += PAGE_TYPE_META;             break;
            case 1:     StartMsg += PAGE_TYPE_CATEGORY;         break;
            case 2:     StartMsg += PAGE_TYPE_APPLIST_HOME;
                        // The subtype is read only for API code 2. Values 1, 2 and 3 add " ,TOP",
                        // " ,RATING" and " ,NEW"; a null subtype or any other value adds nothing.
                        if ( a_nRequestApiType != null )
                        {
                            if (a_nRequestApiType  == 1 )           StartMsg += " ,TOP";
                            else if (a_nRequestApiType  == 2 )      StartMsg += " ,RATING";
                            else if (a_nRequestApiType  == 3 )      StartMsg += " ,NEW";
                        }
                                                                break;
            case 3:     StartMsg += PAGE_TYPE_APPLIST_CATEGORY; break;
            case 4:     StartMsg += PAGE_TYPE_SEARCH_APPLIST;   break;
            case 5:     StartMsg += PAGE_TYPE_SEARCH_SEMANTIC;  break;
            case 6:     StartMsg += PAGE_TYPE_APPDETAIL_OVERVIEW; break;
            case 8:     StartMsg += PAGE_TYPE_USER_REGISTRATION; break;
            case 10:    StartMsg += PAGE_TYPE_DOWNUPDATE_LIST;  break;
            case 11:    StartMsg += PAGE_TYPE_REQLOGIN;         break;
            case 12:    StartMsg += PAGE_TYPE_REQLOGOUT;        break;
            case 13:    StartMsg += PAGE_TYPE_DOWNLOADAPP;      break;
            case 14:    StartMsg += PAGE_TYPE_UPDATEAPP;        break;
            case 15:    StartMsg += PAGE_TYPE_UPDATECLIENT;     break;
            case 16:    StartMsg += PAGE_TYPE_APPDETAIL_REVIEW; break;
            case 17:    StartMsg += PAGE_TYPE_APPDETAIL_RELATED;break;
            case 18:    StartMsg += PAGE_TYPE_APPDETAIL_DOWNLOAD; break;
            case 19:    StartMsg += PAGE_TYPE_RATING;           break;
            case 20:    StartMsg += PAGE_TYPE_USERID_CHECK;     break;
            case 21:    StartMsg += PAGE_TYPE_CHECK_USERIDNPW;  break;
            case 22:    StartMsg += PAGE_TYPE_WRITE_REVIEW;     break;
            case 23:    StartMsg += PAGE_TYPE_WISH_LIST;        break;  
            case 24:    StartMsg += PAGE_TYPE_WISH_ADD;         break;
            case 25:    StartMsg += PAGE_TYPE_WISH_DEL;         break;
            case 26:    StartMsg += PAGE_TYPE_REGISTER_DEVICE;  break;  
            case 27:    StartMsg += PAGE_TYPE_SET_USERINFO;     break;
            case 28:    StartMsg += PAGE_TYPE_LASTEST_CLIENTINFO;   break;  
            case 29:    StartMsg += PAGE_TYPE_VOC_REGISTER;     break;
            case 30:    StartMsg += PAGE_TYPE_USER_WITHDRAWAL;  break;
            case 31:    StartMsg += PAGE_TYPE_POPULAR_APPSLIST; break;
            case 32:    StartMsg += PAGE_TYPE_APP_DEL;          break;
            // Code 54 is placed among the lower codes, but case order in a switch does not affect
            // matching. Codes 7, 9 and 38 have no case, so they get no label.
            case 54:    StartMsg += PAGE_TYPE_TODAY_APP;        break;
            case 33:    StartMsg += PAGE_TYPE_WIDGET_APPLIST;   break;
            case 34:    StartMsg += PAGE_TYPE_OFFLINE_RINGTONE; break;
            case 35:    StartMsg += PAGE_TYPE_APPSFORYOU_INFO;  break;  
            case 36:    StartMsg += PAGE_TYPE_APPSFORYOU_RELATEDITEM;  break;
            case 37:    StartMsg += PAGE_TYPE_EVENT_LIST;  break;
            case 39:    StartMsg += PAGE_TYPE_SNS_SHARING;  break;
            case 40:    StartMsg += PAGE_TYPE_DOWNLOADAPP_MODIFY;  break;
            case 41:    StartMsg += PAGE_TYPE_COUNTRYINFO;  break;
            case 42:    StartMsg += PAGE_TYPE_REQ_CDNURL;  break;
            case 43:    StartMsg += PAGE_TYPE_DOWNLOADAPP_CDN; break;
            case 44:    StartMsg += PAGE_TYPE_ROAP_TRIGGER; break;
            case 45:    StartMsg += PAGE_TYPE_PHONE_VERSIONINFO; break;
            case 46:    StartMsg += PAGE_TYPE_CHK_BUY_HISTORY; break;
            case 47:    StartMsg += PAGE_TYPE_SUB_CATEGORY; break;
            case 48:    StartMsg += PAGE_TYPE_LOCAL_APPS; break;
            case 49:    StartMsg += PAGE_TYPE_LG_APPS; break;
            case 50:    StartMsg += PAGE_TYPE_CARRIER; break;
            case 51:    StartMsg += PAGE_TYPE_PAY_METHOD; break;
            case 52:    StartMsg += PAGE_TYPE_PAY_METHOD_INFO; break;
            case 53:    StartMsg += PAGE_TYPE_CHECK_PASSWORD;break;
            case 55:    StartMsg += PAGE_TYPE_CARD_SET_INFO;break;
            case 56:    StartMsg += PAGE_TYPE_BRAND_LIST;break;
            case 57:    StartMsg += PAGE_TYPE_DOWNLOAD_LIST;break;
            }
        }
        
        // The URL is appended after the labels and before the timestamp; a null URL adds nothing.
        if ( Url != null ) StartMsg += " Url = " + Url;
        
        // Calendar.MONTH counts from 0, hence the +1. Fields other than the milliseconds are printed
        // without padding, so March 7 at 14:05:09.042 prints "Time:3MONTH, 7D, 14H, 5M, 9.042S".
        Calendar oNow = Calendar.getInstance();
        retString = StartMsg + ", Time:" + (oNow.get(Calendar.MONTH)+1) +"MONTH, "
                                         + oNow.get(Calendar.DAY_OF_MONTH) + "D, "
                                         + oNow.get(Calendar.HOUR_OF_DAY) +"H, "
                                         + oNow.get(Calendar.MINUTE) +"M, " 
                                         + oNow.get(Calendar.SECOND) +"."
                                         + String.format("%03d", oNow.get(Calendar.MILLISECOND)) +"S";
        // The trailing newline is what lets SaveData's plain concatenation produce one entry per
        // line.
        return retString + '\n';
    }
}
