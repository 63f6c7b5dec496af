package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.DeleteInfo;
import com.lge.lgworld.ui.comp.list.DBMyAppsData;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers for finding installed apps and media entries, showing and
 * hiding a progress popup, handling cookies, formatting dates, and reading
 * query strings.
 */
public class Utils
{
  /**
   * Scales a percentage by 1.2, adds 1 and takes two thirds. For 50 percent: 50 * 1.2 = 60, then
   * (60 + 1) / 3 * 2 ≈ 40.67. Dividing the float by the int 3 keeps float precision.
   */
  public static float getStatsHeight(int a_nPercent)
  {
    float nHeight = (float)(a_nPercent*1.2);
    return ((nHeight + 1.0f) / 3 * 2);

  }
  /**
   * Formats a date string. Eight digits "yyyyMMdd" come back in the device's locale date format,
   * and the dotted "yy.MMM.dd" form comes back as "yyyy-MM-dd".
   */
  public static String dateToFormat(Context a_oContext,String a_sInput)
  {
    String sNewDate =null;
    if(a_sInput.contains(".")==false&& a_sInput.length()==8)// yyyyMMdd
    {
      try
      {
        int nYear = Integer.parseInt(a_sInput.substring(0,4));
        int nMonth = Integer.parseInt(a_sInput.substring(4,6));
        int nDay = Integer.parseInt(a_sInput.substring(6));
        DateFormat df = android.text.format.DateFormat.getDateFormat(a_oContext);
        // The Date constructor counts years from 1900 and months from 0, so "20120305" gives
        // Date(112, 2, 5), the fifth of March 2012.
        Date d = new Date(nYear-1900,nMonth-1,nDay);
        sNewDate = df.format(d);
        return sNewDate;
      }
      catch(Exception oException)
      {
      }
    }
    // Otherwise the input is "yy.MMM.dd"
    String[] arDates = a_sInput.split("\\.");
    // An eight-character input whose digits fail to parse also ends up here. A two-digit year is
    // read as 2000 plus that year, so "12.Mar.05" becomes "2012.Mar.05".
    String sDate = (Integer.parseInt(arDates[0])+2000)+"."+arDates[1]+"."+arDates[2]; 

    java.util.Date date = null;
    try {
      // Month names are parsed in English whatever the device locale, so "2012.Mar.05" is read the
      // same everywhere and is then written out as "2012-03-05".
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MMM.dd", Locale.ENGLISH);  
      date = formatter.parse(sDate);  
    } catch (ParseException e) {  
      e.printStackTrace();  
    }  
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    sNewDate = formatter.format(date);
    return sNewDate;


  }
  /**
   * With no name filter, every external audio row is scanned and the first one under the Ringtones
   * folder is returned.
   */
  public static HashMap<String, String> getRingtoneInfo(Context a_oContext)
  {
    return getRingtoneInfo(a_oContext, null, null);
  }
  /**
   * The "%" appended below turns LIKE into a prefix match, so any display name starting with the
   * id qualifies.
   */
  public static HashMap<String, String> getRingtoneInfo(Context a_oContext, String a_arAppids)
  {
    String a_sSelection = MediaStore.MediaColumns.DISPLAY_NAME + " like ?";
    return getRingtoneInfo(a_oContext, a_arAppids, a_sSelection);
  }

  /**
   * Returns the ID, file name and title of the first matching audio row whose path lies under
   * LGWorld/Ringtones/ on external storage, with memory set to "EXTERNAL". The map is empty if no
   * row qualifies or the query gives no cursor.
   */
  public static HashMap<String, String> getRingtoneInfo(Context a_oContext, String a_arAppids, String a_sSelection)
  {
    HashMap<String, String> map = new HashMap<String, String>();
    map.clear();

    String[] projection = new String[] 
    {
      MediaStore.Audio.Media._ID,
      MediaStore.Audio.Media.TITLE,
      MediaStore.Audio.Media.DISPLAY_NAME,
      MediaStore.Audio.Media.DATA
          };

    String[] arAppids = new String[] { a_arAppids+"%" };

    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, a_sSelection, arAppids, null);

    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {

          // Get the field values
          String ringtoneId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
          String ringtoneFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
          String ringtoneTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
          String ringtoneFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

          // The folder test is a substring match on the full path, so files in subfolders of
          // Ringtones also count.
          if (ringtoneFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"Ringtones"+"/"))
          {
            map.put("RINGTONE_ID", ringtoneId);
            map.put("RINGTONE_FILENAME", ringtoneFileName);
            map.put("RINGTONE_TITLE", ringtoneTitle);
            map.put("RINGTONE_MEMORY", "EXTERNAL");

            // Stop at the first hit; later matches are ignored.
            break;
          }


        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }

    return map;
  }

  /**
   * Lists every external audio file under LGWorld/Ringtones/, one map per file with the same keys
   * as getRingtoneInfo, or an empty list if none qualify.
   */
  public static ArrayList<HashMap<String, String>> getRingtoneInfoList(Context a_oContext)
  {
    ArrayList<HashMap<String, String>> retAl = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> map = null;

    String[] projection = new String[]
        {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.DATA
        };

    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {
          // A fresh map per row keeps list entries independent, and maps for rows outside the
          // folder are dropped.
          map = new HashMap<String, String>();

          // Get the field values
          String ringtoneId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
          String ringtoneFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
          String ringtoneTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
          String ringtoneFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

          if (ringtoneFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"Ringtones"+"/"))
          {
            map.put("RINGTONE_ID", ringtoneId);
            map.put("RINGTONE_FILENAME", ringtoneFileName);
            map.put("RINGTONE_TITLE", ringtoneTitle);
            map.put("RINGTONE_MEMORY", "EXTERNAL");
            retAl.add(map);
          }
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }
    return retAl;
  }
  /**
   * Keeps only the entries of a_arList that are present on the device, in their original order.
   * Type "T" needs a ringtone named exactly id + ".mp3". "W" needs a wallpaper whose title equals
   * the id, and "V" a video whose file name starts with the id. "A" needs an installed package
   * with the same name. Entries of any other type are never returned.
   */
  public static ArrayList<DBMyAppsData> getInstalledList(Context a_oContext, ArrayList<DBMyAppsData> a_arList)
  {
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);

    PackageManager pm = a_oContext.getPackageManager();

    // Flag 0 asks for every installed application, not only launchable ones.
    List<ApplicationInfo> arlist = pm.getInstalledApplications(0);

    ArrayList<DBMyAppsData> arRetList = new ArrayList<DBMyAppsData>();
    ArrayList<DBMyAppsData> arClientList = new ArrayList<DBMyAppsData>();

    for(int j = 0; j < arlist.size(); ++j)
    {
      DBMyAppsData temp = new DBMyAppsData();
      ApplicationInfo aInfo = (ApplicationInfo) arlist.get(j);

      temp.setPackageName(aInfo.packageName);
      temp.setMainActivityName(aInfo.name);

      arClientList.add(temp);

      DebugPrint.printVerbose("LG_WORLD", "arClientList:: count="+j+": PackageName:" + aInfo.packageName);
    }  

    // The three media lists are read once here instead of querying again for each entry.
    ArrayList<HashMap<String, String>> alMapRingtone = Utils.getRingtoneInfoList(a_oContext);
    ArrayList<HashMap<String, String>> alMapWallPaper = Utils.getWallPaperInfoList(a_oContext);
    ArrayList<HashMap<String, String>> alMapVideo = Utils.getVideoInfoList(a_oContext);
    for(int i = 0; i < a_arList.size(); ++i)
    {
      if(a_arList.get(i).getAppType().equals("T"))
      {
        for(int j = 0; j < alMapRingtone.size(); ++j)
        {
          if(alMapRingtone.get(j).get("RINGTONE_FILENAME")!= null && alMapRingtone.get(j).get("RINGTONE_FILENAME").equals(a_arList.get(i).getId()+".mp3"))
          {
            arRetList.add(a_arList.get(i));
            break;
          }
        }
      }
      else if(a_arList.get(i).getAppType().equals("W"))
      {
        for(int j = 0; j < alMapWallPaper.size(); ++j)
        {
          if(alMapWallPaper.get(j).get("WALLPAPER_TITLE")!= null&&alMapWallPaper.get(j).get("WALLPAPER_TITLE").equals(a_arList.get(i).getId()+""))
          {
            arRetList.add(a_arList.get(i));
            break;

          }
        }
      }
      else if(a_arList.get(i).getAppType().equals("V"))
      {
        for(int j = 0; j < alMapVideo.size(); ++j)
        {
          // This is a prefix test, unlike the exact tests for ringtones and wallpapers, so any
          // file name beginning with the id counts.
          if(alMapVideo.get(j).get("VIDEO_FILENAME")!= null&&alMapVideo.get(j).get("VIDEO_FILENAME").startsWith(a_arList.get(i).getId()+""))
          {
            arRetList.add(a_arList.get(i));
            break;

          }

        }
      }  
      else if(a_arList.get(i).getAppType().equals("A"))
      {
        for(int j = 0; j < arClientList.size(); ++j)
        {
          if(a_arList.get(i).getPackageName()!= null&&a_arList.get(i).getPackageName().equals(arClientList.get(j).getPackageName()))
          {
            arRetList.add(a_arList.get(i));
            break;
          }
        }
      }
    }

    return arRetList;

  }
  /**
   * Returns the first entry whose package name is not among the installed packages. Returns null
   * if every entry is installed or the list is empty. Installed names are trimmed before the
   * comparison; the entry's own name is not.
   */
  public static DeleteInfo getDeleteList(Context a_oContext, ArrayList<DeleteInfo> a_arList)
  {
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

    PackageManager pm = a_oContext.getPackageManager();

    List<ApplicationInfo> arClientList = pm.getInstalledApplications(0);

    for(int i = 0; i < a_arList.size(); ++i)
    {
      boolean bFind = false; 
      for(int j = 0; j < arClientList.size(); ++j)
      {
        if(a_arList.get(i).m_sPackageName.equals(arClientList.get(j).packageName.trim()))
        {
          bFind = true; 
        }
      }

      if(bFind == false)
      {
        return a_arList.get(i);
      }
    }
    return null;
  }
  /**
   * Hides the progress popup inside the given layout. The view is made invisible rather than
   * removed, so popupProgress can show it again. Returns false if the layout is null or holds no
   * popup.
   */
  public static boolean stopPopProgress(RelativeLayout a_oRelativeLayout,Activity a_oActivity)
  {
    if(a_oRelativeLayout==null)
    {
      DebugPrint.print("LG_WORLD", "==================stopPopProgress tempRelativeLayout FAIL====================");
      return false;
    }
    else
    {
      View entryView = a_oRelativeLayout.findViewById(R.layout.popup_progress);
      if (entryView== null)
      {
        DebugPrint.print("LG_WORLD", "==================stopPopProgress entryView FAIL====================");

        return false;
      }
      else
      {
        entryView.setVisibility(View.INVISIBLE);

      }

      DebugPrint.print("LG_WORLD", "==================stopPopProgress  SUCCESS====================");

      return true;  
    }
  }
  /**
   * Shows the progress popup in the given layout. It is inflated and added on first use; otherwise
   * the existing one is made visible again. Returns false only when the layout is null.
   */
  public static boolean popupProgress(RelativeLayout a_oRelativeLayout,Activity a_oActivity)
  {
    DebugPrint.print("LG_WORLD", "==============aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa============");

    DebugPrint.print("LG_WORLD", "====================================================");


    if(a_oRelativeLayout==null)
    {
      DebugPrint.print("LG_WORLD", "==================popupProgress  FAIL====================");

      return false;
    }
    else
    {

      View entryView = a_oRelativeLayout.findViewById(R.layout.popup_progress);
      if (entryView== null)
      {
        entryView = LayoutInflater.from(a_oActivity).inflate(R.layout.popup_progress, null);
        a_oRelativeLayout.addView(entryView);
      }
      else
      {
        entryView.setVisibility(View.VISIBLE);           
      }
      DebugPrint.print("LG_WORLD", "==================popupProgress  SUCCESS====================");

      return true;  
    }
  }

  /**
   * Copies the cookie from a response header map into the global user data. A null map leaves the
   * stored values unchanged, and the useq is not touched here.
   */
  public static void saveCookieUseq(XMLData a_oXMLData, Context a_oContext, Map a_oResponseHeader) throws LGException
  {
    if(a_oResponseHeader == null)
    {
      return;
    }

    //Get cookie from response header
    Set keyList = a_oResponseHeader.keySet();
    Iterator<String> oIterator = keyList.iterator();

    String temp_cookie=null;
    String temp_date=null;

    while (oIterator.hasNext()) 
    {
      String sKey = oIterator.next();

      // Header names are compared ignoring case, and null keys are skipped. If several keys match,
      // the first value of the last one wins.
      if(sKey != null && sKey.equalsIgnoreCase("COOKIE"))
      {
        List nameList = (List)a_oResponseHeader.get(sKey);
        temp_cookie =(String)nameList.get(0);
      }
    }  

    if(temp_cookie!=null)
    {
      //Store cookie            
      LGApplication.g_oUserData.m_sCookie = temp_cookie;  

      //Store cookie validity
      List nameList = (List)a_oResponseHeader.get("date");
      // The issue time is looked up under the exact key "date" and is updated only when a cookie
      // was found.
      temp_date = (String)nameList.get(0);
      if(temp_date!=null)
      {
        // The header text is parsed with the deprecated Date(String) constructor.
        LGApplication.g_oUserData.m_oCookieIssuedTime= new Date(temp_date);         
      }
    }

    return;
  }

  /**
   * Clears the stored useq, cookie and cookie issue time.
   */
  public static void cleanCookieUseq()
  {
    LGApplication.g_oUserData.m_sUseq = null;
    LGApplication.g_oUserData.m_sCookie = null;
    LGApplication.g_oUserData.m_oCookieIssuedTime = null;
  }

  /**
   * Collects the values of the query string in iterator order; the keys are dropped.
   */
  public static ArrayList<String> parseQueryString2ArrayList(QueryString a_oQueryString)
  {
    Iterator oIterator = a_oQueryString.iterator();
    ArrayList<String> retAL = new ArrayList<String>();
    retAL.clear();
    while(oIterator.hasNext() == true)
    {
      String sKey = (String)oIterator.next();
      String oValue = (String) a_oQueryString.get(sKey);

      retAL.add(oValue);
    }
    return retAL;
  }

  /**
   * Without a filter, returns the first external image under LGWorld/Wallpapers/.
   */
  public static HashMap<String, String> getWallPaperInfo(Context a_oContext)
  {
    return getWallPaperInfo(a_oContext, null, null);
  }
  /**
   * Unlike the ringtone and video lookups, this matches the title exactly, with no wildcard.
   */
  public static HashMap<String, String> getWallPaperInfo(Context a_oContext, String a_sAppid)
  {
    String a_sSelection = MediaStore.MediaColumns.TITLE + " = ?";
    return getWallPaperInfo(a_oContext, a_sAppid, a_sSelection);
  }

  /**
   * Returns the ID and title of the first matching image whose path lies under LGWorld/Wallpapers/
   * on external storage, or an empty map. The title is stored as WALLPAPER_TITLE, which
   * getInstalledList compares with the item id.
   */
  public static HashMap<String, String> getWallPaperInfo(Context a_oContext, String a_sAppid, String a_sSelection)
  {

    HashMap<String, String> map = new HashMap<String, String>();

    String[] projection = new String[] 
    {
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.TITLE,
      MediaStore.Images.Media.DATA
          };

    String[] arAppids = new String[] { a_sAppid };

    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, a_sSelection, arAppids, null);
    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {
          // Get the field values
          String wallpaperId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
          String wallpaperFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
          String wallpaperFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

          DebugPrint.print("LG_WORLD", "getWallPaperInfo "+wallpaperFilePath);

          if (wallpaperFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"Wallpapers"+"/"))
          {
            DebugPrint.print("LG_WORLD", "getWallPaperInfo Return"+wallpaperFilePath);
            map.put("WALLPAPER_ID", wallpaperId);
            map.put("WALLPAPER_TITLE", wallpaperFileName);
            map.put("WALLPAPER_MEMORY", "EXTERNAL");
            break;
          }


        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }

    return map;
  }

  /**
   * Lists every external image under LGWorld/Wallpapers/, one fresh map per file.
   */
  public static ArrayList<HashMap<String, String>> getWallPaperInfoList(Context a_oContext)
  {
    ArrayList<HashMap<String, String>> retAl = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> map = null;

    String[] projection = new String[]
        {
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.Media.DATA
        };

    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {
          map = new HashMap<String, String>();
          // Get the field values
          String wallpaperId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
          String wallpaperFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
          String wallpaperFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

          if (wallpaperFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"Wallpapers"+"/"))
          {
            map.put("WALLPAPER_ID", wallpaperId);
            map.put("WALLPAPER_TITLE", wallpaperFileName);
            map.put("WALLPAPER_MEMORY", "EXTERNAL");
            retAl.add(map);
          }
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }
    return retAl;
  }

  public static HashMap<String, String> getVideoInfo(Context a_oContext)
  {
    return getVideoInfo(a_oContext, null, null);
  }

  /**
   * The "%" appended below makes this match videos whose display name starts with the id.
   */
  public static HashMap<String, String> getVideoInfo(Context a_oContext, String a_sAppid)
  {
    String a_sSelection = MediaStore.MediaColumns.DISPLAY_NAME + " like ?";
    return getVideoInfo(a_oContext, a_sAppid, a_sSelection);
  }

  /**
   * Returns the path, ID, title and file name of the first matching video under LGWorld/3DVideos/,
   * or an empty map.
   */
  public static HashMap<String, String> getVideoInfo(Context a_oContext, String a_sAppid, String a_sSelection)
  {
    HashMap<String, String> map = new HashMap<String, String>();

    String[] projection = new String[] 
    {
      MediaStore.Video.Media._ID,
      MediaStore.Video.Media.TITLE,
      MediaStore.Video.Media.DISPLAY_NAME,
      MediaStore.Video.Media.DATA
          };

    String[] arAppids = new String[] { a_sAppid+"%" };


    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, a_sSelection, arAppids, null);
    if (cursor != null)
    {
      try
      {
        DebugPrint.print("LG_WORLD", "getVideoInfo a_sAppid="+a_sAppid+"; cursor="+cursor.getCount());
        while (cursor.moveToNext())
        {
          // Get the field values
          String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
          String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
          String videoFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
          String videoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

          DebugPrint.print("LG_WORLD", "videoId="+videoId+";videoTitle="+videoTitle+";videoFileName="+videoFileName+";videoFilePath="+videoFilePath);

          if (videoFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"3DVideos"+"/"))
          {
            map.put("VIDEO_PATH", videoFilePath);
            map.put("VIDEO_ID", videoId);
            map.put("VIDEO_TITLE", videoTitle);
            map.put("VIDEO_FILENAME", videoFileName);
            map.put("VIDEO_MEMORY", "EXTERNAL");
            break;
          }
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }
    return map;
  }

  /**
   * Lists every external video under LGWorld/3DVideos/, one fresh map per file, with the same keys
   * as getVideoInfo.
   */
  public static ArrayList<HashMap<String, String>> getVideoInfoList(Context a_oContext)
  {
    ArrayList<HashMap<String, String>> retAl = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> map = null;

    String[] projection = new String[]
        {
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DATA
        };

    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {
          map = new HashMap<String, String>();
          // Get the field values
          String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
          String videoFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
          String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
          String videoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

          DebugPrint.print("LG_WORLD", "getVideoInfo Return"+videoFilePath+";DISPLAY_NAME ="+videoFileName+";videoFilePath="+videoFilePath);
          if (videoFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"3DVideos"+"/"))
          {
            DebugPrint.print("LG_WORLD", "getVideoInfo Return"+videoFilePath+";DISPLAY_NAME ="+videoFileName);
            map.put("VIDEO_PATH", videoFilePath);
            map.put("VIDEO_ID", videoId);
            map.put("VIDEO_TITLE", videoTitle);
            map.put("VIDEO_FILENAME", videoFileName);
            map.put("VIDEO_MEMORY", "EXTERNAL");
            retAl.add(map);
          }
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }
    return retAl;
  }
}
