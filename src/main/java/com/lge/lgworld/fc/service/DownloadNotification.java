/*
 * Posts and updates one status-bar notification per app through its download and install stages:
 * start, progress, pause, download complete, installing and install complete. Each is posted under
 * tag "LGWorld" with the app's numeric id, so each stage replaces the previous one for that app. A
 * single Notification field is shared by all calls. Before ICE_CREAM_SANDWICH the methods fill it
 * with a custom RemoteViews layout, and the progress and pause methods edit the layout already
 * attached. From ICE_CREAM_SANDWICH on, each method builds a fresh notification with
 * Notification.Builder and stores it in that field. An OutOfMemoryError in any posting method
 * leads to processOutOfMemory, which resets global download state; other exceptions are swallowed.
 */
package com.lge.lgworld.fc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.lge.lgworld.InstallerReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.InstallPackageInfo;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.text.DateFormat;
import java.util.Date;

public class DownloadNotification
{ 
	private NotificationManager m_oNotificationMgr ;
    /**
     * One notification object reused for every app and every stage; each method either edits it in
     * place or replaces it, so it only reflects the most recent call.
     */
    private Notification 		oItemNt ;
    private Context          	m_oContext ;
    
	public DownloadNotification(Context a_oContext) 
	{
		m_oContext = a_oContext ;
		m_oNotificationMgr = (NotificationManager)m_oContext.getSystemService(m_oContext.NOTIFICATION_SERVICE) ;
		// Starts with no content view, so calling updateActiveNotification or pauseNotification
		// before any method has attached one throws on the first layout edit, and that exception
		// is swallowed with nothing posted.
		oItemNt = new Notification();
	}
    
    public void startActiveNotification(DownloadInfo appinfo)
    {
    	try
    	{
	    	// The app id string must parse as an int, because it serves as both notification id
	    	// and PendingIntent request code; a NumberFormatException lands in the catch below,
	    	// which returns before the broadcast, so nothing is shown or sent.
	    	int id = Integer.parseInt(appinfo.m_sId) ;
	    	oItemNt.icon = R.drawable.download_installing_lgworld ;
	        // Plain assignment clears any flags left on the shared object by earlier calls.
	        // Later methods use plain assignment too.
	        oItemNt.flags = Notification.FLAG_ONGOING_EVENT ;

	        RemoteViews contentView = new RemoteViews(m_oContext.getPackageName(), R.layout.status_bar_ongoing_event_progress_bar) ;
	
        	StringBuilder title = new StringBuilder(appinfo.m_sName) ;
	        contentView.setTextViewText(R.id.title, title );
	        // Progress starts at 0 of a fixed maximum of 100; getDownloadingText(100, 0) yields
	        // "0%".
	        contentView.setProgressBar(R.id.progress_bar, 100, 0, false);
	        contentView.setTextViewText(R.id.progress_text, getDownloadingText(100,0));
	        
	    	// Text color follows the platform level: black before ICE_CREAM_SANDWICH, white from
	    	// it on; every custom layout in this class repeats this choice.
	    	if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        {
	    		contentView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_000000));
	    		contentView.setTextColor(R.id.progress_text, m_oContext.getResources().getColor(R.color.color_000000));
	        }
	    	else
	    	{
	    		contentView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_ffffff));
	    		contentView.setTextColor(R.id.progress_text, m_oContext.getResources().getColor(R.color.color_ffffff));
	    	}
	        
	        oItemNt.contentView = contentView ;
	
	        // Explicit broadcast to InstallerReceiver carrying the app id and current download
	        // state, so a tap is handled according to the stage shown.
	        Intent oAppBuyIntent = new Intent("android.intent.action.UST_NOTI_DOWNLOADING") ;
	        
	        oAppBuyIntent.putExtra("APPLICATION_ID", appinfo.m_sId);
	        oAppBuyIntent.putExtra("DownloadState", appinfo.m_nDownloadState);
	        
	        oAppBuyIntent.setClassName(m_oContext.getPackageName(), InstallerReceiver.class.getName());
	        // Using the app id as request code keeps a separate PendingIntent per app;
	        // FLAG_CANCEL_CURRENT discards any earlier one for that id so the receiver gets the
	        // current extras.
	        PendingIntent oPendingIntent = PendingIntent.getBroadcast(m_oContext, id, oAppBuyIntent, PendingIntent.FLAG_CANCEL_CURRENT) ;
	        
	        // The notibar view and the notification body both fire the same intent.
	        contentView.setOnClickPendingIntent(R.id.notibar, oPendingIntent) ;
	        oItemNt.contentIntent = oPendingIntent ;

    		// Tag "LGWorld" plus the app id identify one slot per app: each later stage posted
    		// with the same pair replaces this one, and cancelNotification removes it.
    		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        	m_oNotificationMgr.notify("LGWorld", id, oItemNt);
			else
			{
				// From ICE_CREAM_SANDWICH on, the custom layout built above is not posted; a
				// standard notification is built instead and stored in the shared field, replacing
				// the object just edited.
				Notification.Builder oBuilder = new Notification.Builder(m_oContext);

				oBuilder.setSmallIcon(R.drawable.download_installing_lgworld);

				oBuilder.setContentTitle(title);
				// Shows bytes downloaded so far in units of 1048576 bytes, e.g. 3145728 bytes
				// gives "3.00 MB"; the decimal separator follows the default locale.
				String nSize = String.format("%.2f MB", ((float)appinfo.m_nCurrentSize/1048576f));
				oBuilder.setContentText(nSize);
				oBuilder.setContentIntent(oPendingIntent);
				oBuilder.setOngoing(true);
				oItemNt = oBuilder.getNotification();

				m_oNotificationMgr.notify("LGWorld", Integer.parseInt(appinfo.m_sId), oItemNt);
			}
    	}
    	catch (OutOfMemoryError e)
    	{
    		processOutOfMemory();
    		return;
    	}
    	catch( Exception ex )
    	{
    		return;
    	}
    	
    	// Announces the start to any receiver registered for this action, with position 0 and the
    	// app's current state.
    	Intent intent = new Intent("android.intent.action.UST_DOWNLOADING");
        intent.putExtra("AppID", appinfo.m_sId);
        intent.putExtra("DownloadPos", 0);
        intent.putExtra("DownloadState", appinfo.m_nDownloadState);

        m_oContext.sendBroadcast(intent);
    }
    
    /**
     * Refreshes an app's progress; unlike the start and download-complete methods, it sends no
     * broadcast.
     */
    public void updateActiveNotification(DownloadInfo appinfo, long curr)
    {
    	try
    	{
	        oItemNt.icon = R.drawable.download_installing_lgworld ;
	        
	        // Edits the layout already attached to the shared notification instead of building
	        // one, so a prior call must have left a content view there; these are the same views
	        // pauseNotification toggles the other way.
	        oItemNt.contentView.setImageViewResource(R.id.appIcon, R.drawable.download_installing_lgworld);
	        oItemNt.contentView.setViewVisibility(R.id.progressLayout, View.VISIBLE);
	        oItemNt.contentView.setViewVisibility(R.id.progressBarLayout, View.VISIBLE);
	        oItemNt.contentView.setViewVisibility(R.id.pausedText, View.GONE);
	        
	    	if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    		oItemNt.contentView.setTextColor(R.id.pausedText, m_oContext.getResources().getColor(R.color.color_000000));
	    	else
	    		oItemNt.contentView.setTextColor(R.id.pausedText, m_oContext.getResources().getColor(R.color.color_ffffff));
	    		
	        // curr is a percentage from 0 to 100, not a byte count: it is the bar position against
	        // a maximum of 100, and getDownloadingText(100, curr) returns it unchanged, e.g. 42
	        // gives "42%".
	        oItemNt.contentView.setProgressBar(R.id.progress_bar, 100, (int)curr, false) ;
	        oItemNt.contentView.setTextViewText(R.id.progress_text, getDownloadingText(100,curr));
	        
	    	DebugPrint.print("LG_WORLD", "startActiveNotification = " + appinfo.m_sId);
	        Intent oAppBuyIntent = new Intent("android.intent.action.UST_NOTI_DOWNLOADING") ;
	        oAppBuyIntent.putExtra("APPLICATION_ID", appinfo.m_sId);
	        oAppBuyIntent.putExtra("DownloadState", appinfo.m_nDownloadState);
	        
	        oAppBuyIntent.setClassName(m_oContext.getPackageName(), InstallerReceiver.class.getName());
	        // Rebuilt on every progress call with FLAG_CANCEL_CURRENT, replacing the previous
	        // PendingIntent for this id so a tap carries the latest state.
	        PendingIntent oPendingIntent = PendingIntent.getBroadcast(m_oContext, Integer.parseInt(appinfo.m_sId), oAppBuyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	        
	        oItemNt.contentIntent = oPendingIntent ;
	        oItemNt.contentView.setOnClickPendingIntent(R.id.notibar, oPendingIntent) ; 
	        
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		        m_oNotificationMgr.notify("LGWorld", Integer.parseInt(appinfo.m_sId), oItemNt);
			else
			{
				// A fresh builder on each call: bar at curr of 100, the percent as content info
				// and the downloaded size as text.
				Notification.Builder oBuilder = new Notification.Builder(m_oContext);
				oBuilder.setSmallIcon(R.drawable.download_installing_lgworld);
				oBuilder.setContentTitle(appinfo.m_sName);
				String nSize = String.format("%.2f MB", ((float)appinfo.m_nCurrentSize/1048576f));
				oBuilder.setContentText(nSize);
				oBuilder.setProgress(100, (int)curr, false); 
				oBuilder.setContentInfo((int)curr + "%");
				oBuilder.setContentIntent(oPendingIntent);
				oBuilder.setOngoing(true);
				oItemNt = oBuilder.getNotification();
	
				m_oNotificationMgr.notify("LGWorld", Integer.parseInt(appinfo.m_sId), oItemNt);
			}
    	}
    	catch (OutOfMemoryError e)
    	{
    		processOutOfMemory();
    	}
    	catch( Exception ex ) 
	    {
    	}
    }
    
    /**
     * Switches the app's slot to a dismissible download-complete notification, then notifies
     * listeners and InstallerReceiver.
     */
    public void updateCompletedNotification(InstallPackageInfo appinfo)
    {
    	try
    	{
	    	// Auto-cancel lets the user clear this notification, and tapping it removes it.
	    	oItemNt.flags = Notification.FLAG_AUTO_CANCEL;
	        oItemNt.icon = R.drawable.stat_sys_download_done_lgworld ;
	        int id = Integer.parseInt(appinfo.m_sId);
	        
	        RemoteViews contentView = new RemoteViews(m_oContext.getPackageName(), R.layout.status_download_complete);
	
	        String appIsntalled = m_oContext.getString(R.string.notification_download_completed);
	        StringBuilder title = new StringBuilder(appinfo.m_sAppName);
	        
	        contentView.setImageViewResource(R.id.appIcon, R.drawable.stat_sys_download_done_lgworld);
	        contentView.setTextViewText(R.id.title, title );
	        contentView.setTextViewText(R.id.description, appIsntalled );
	        // Fills the time field with the time held by the formatter's calendar, formatted per
	        // the user's 12- or 24-hour preference.
	        DateFormat df = android.text.format.DateFormat.getTimeFormat(m_oContext);
	        Date date = new Date(df.getCalendar().getTimeInMillis());
	        String installTime = df.format(date);
	        contentView.setTextViewText(R.id.time, installTime);
	        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        {
	        	contentView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_000000));
	    		contentView.setTextColor(R.id.description, m_oContext.getResources().getColor(R.color.color_000000));
	    		contentView.setTextColor(R.id.time, m_oContext.getResources().getColor(R.color.color_000000));
	        }
	    	else
	    	{
	    		contentView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_ffffff));
	    		contentView.setTextColor(R.id.description, m_oContext.getResources().getColor(R.color.color_ffffff));
	    		contentView.setTextColor(R.id.time, m_oContext.getResources().getColor(R.color.color_ffffff));
	    	}
	    	
	    	oItemNt.contentView = contentView ;
	    	
	        Intent oAppBuyIntent = new Intent("android.intent.action.UST_NOTI_DOWNLOADING") ;
	        
	        oAppBuyIntent.putExtra("APPLICATION_ID", appinfo.m_sId);
	        // The state is fixed at 3 here instead of being read from the input, and the same
	        // value goes into the broadcast below.
	        oAppBuyIntent.putExtra("DownloadState", 3);
	        
	        oAppBuyIntent.setClassName( m_oContext.getPackageName(), InstallerReceiver.class.getName() );
	        PendingIntent oPendingIntent = PendingIntent.getBroadcast(m_oContext, id, oAppBuyIntent, PendingIntent.FLAG_CANCEL_CURRENT) ;
	        
	        contentView.setOnClickPendingIntent(R.id.notibar, oPendingIntent) ;
	        oItemNt.contentIntent = oPendingIntent ;
	    	
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	            m_oNotificationMgr.notify("LGWorld", id, oItemNt);
			else
			{
				Notification.Builder oBuilder = new Notification.Builder(m_oContext);
				oBuilder.setSmallIcon(R.drawable.stat_sys_download_done_lgworld);
				oBuilder.setContentTitle(title);
				oBuilder.setContentText(m_oContext.getString(R.string.notification_download_completed));
				oBuilder.setContentIntent(oPendingIntent);
				oItemNt = oBuilder.getNotification();
				// Set after building, so it overrides whatever flags the builder produced; the
				// result is not ongoing and disappears when tapped.
				oItemNt.flags = Notification.FLAG_AUTO_CANCEL;
				m_oNotificationMgr.notify("LGWorld", Integer.parseInt(appinfo.m_sId), oItemNt);
			}
    	}
    	catch (OutOfMemoryError e)
    	{
    		processOutOfMemory();
    		return;
    	}
    	catch( Exception ex ) 
	    {
    		return;
    	}
    	
    	// Reports position 100 with state 3 to any listener, then sends UST_DOWNLOAD with no
    	// extras straight to InstallerReceiver; both are skipped if an exception occurred above.
    	Intent intent = new Intent("android.intent.action.UST_DOWNLOADING");
        intent.putExtra("AppID", appinfo.m_sId);
        intent.putExtra("DownloadPos", 100);
        intent.putExtra("DownloadState", 3);

        m_oContext.sendBroadcast(intent);
        
        intent = new Intent("android.intent.action.UST_DOWNLOAD");
        intent.setClassName(m_oContext.getPackageName(), InstallerReceiver.class.getName());
        m_oContext.sendBroadcast(intent);
    }
    
    public void pauseNotification(DownloadInfo appinfo)
    {
    	try
    	{
	        // The reverse of updateActiveNotification's edits: progress views are hidden and
	        // pausedText is shown with the done icon. Flags are not assigned here, so on the
	        // pre-ICE_CREAM_SANDWICH path they keep whatever the last method set.
	        oItemNt.icon = R.drawable.stat_sys_download_done_lgworld ;
	        oItemNt.contentView.setImageViewResource(R.id.appIcon, R.drawable.stat_sys_download_done_lgworld);
	        oItemNt.contentView.setViewVisibility(R.id.progressLayout, View.GONE);
	        oItemNt.contentView.setViewVisibility(R.id.progressBarLayout, View.GONE);
	        oItemNt.contentView.setViewVisibility(R.id.pausedText, View.VISIBLE);
	        
	    	if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    		oItemNt.contentView.setTextColor(R.id.pausedText, m_oContext.getResources().getColor(R.color.color_000000));
	    	else
	    		oItemNt.contentView.setTextColor(R.id.pausedText, m_oContext.getResources().getColor(R.color.color_ffffff));
	        
	        DebugPrint.print("LG_WORLD", "pauseNotification = " + appinfo.m_sId);
	        Intent oAppBuyIntent = new Intent("android.intent.action.UST_NOTI_DOWNLOADING") ;
	        oAppBuyIntent.putExtra("APPLICATION_ID", appinfo.m_sId);
	        oAppBuyIntent.putExtra("DownloadState", appinfo.m_nDownloadState);
	        oAppBuyIntent.setClassName(m_oContext.getPackageName(), InstallerReceiver.class.getName());
	        
	        // As in the other download stages, this replaces the app's previous PendingIntent so
	        // the receiver sees the paused state.
	        PendingIntent oPendingIntent = PendingIntent.getBroadcast(m_oContext, Integer.parseInt(appinfo.m_sId), oAppBuyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	        
	        oItemNt.contentIntent = oPendingIntent ;
	        oItemNt.contentView.setOnClickPendingIntent(R.id.notibar, oPendingIntent) ; 
	        
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		        m_oNotificationMgr.notify("LGWorld", Integer.parseInt(appinfo.m_sId), oItemNt);
			else
			{
				// The built notification is neither marked ongoing nor given the auto-cancel flag.
				Notification.Builder oBuilder = new Notification.Builder(m_oContext);
				oBuilder.setSmallIcon(R.drawable.stat_sys_download_done_lgworld);
				oBuilder.setContentTitle(appinfo.m_sName);
				oBuilder.setContentText(m_oContext.getString(R.string.msg_download_condition_paused));
				oBuilder.setContentIntent(oPendingIntent);
				oItemNt = oBuilder.getNotification();
				m_oNotificationMgr.notify("LGWorld", Integer.parseInt(appinfo.m_sId), oItemNt);
			}
    	}
    	catch (OutOfMemoryError e)
    	{
    		processOutOfMemory();
    	}
    	catch( Exception ex ) 
	    {
    	}
    }
    
    /**
     * Removes the slot posted under the same tag and id; the id must be the parsed app id used
     * when posting.
     */
    public void cancelNotification(int a_nAppId)
    {
        m_oNotificationMgr.cancel("LGWorld", a_nAppId) ;    	
    }
    
    /**
     * 다운로드 된 Size와 전체 Size를 받아 퍼센트를 구해 리턴한다.
     * 
     * @param a_nTotalBytes
     * 			전체 Size.
     * @param a_nCurrentBytes
     * 			다운로드 된 Size.
     * @return
     * 			Downloading percent string .
     */
    private String getDownloadingText(long a_nTotalBytes, long a_nCurrentBytes)
    {
		String oDownloadText;

		// A non-positive total yields an empty string instead of a division by zero.
		if (a_nTotalBytes <= 0) 	oDownloadText = "";
		else 
		{
			// Multiplies before dividing, so truncation happens once: 333 of 1000 gives 33300 /
			// 1000 = 33, i.e. "33%". Callers in this class pass a total of 100, so the result
			// equals the current value.
			long nDownloadPercent = (a_nCurrentBytes * 100) / a_nTotalBytes;
			oDownloadText = nDownloadPercent + "%";
		}

		return oDownloadText;
	}
    
	/**
	 * Reset shared by every OutOfMemoryError handler here; it acts on global application state for
	 * all downloads, not just the app being notified. It stops DownloadService, cancels
	 * notifications, clears the lists and broadcasts a reset.
	 */
	public void processOutOfMemory()
	{
		DebugPrint.print("LG_WORLD","processOutOfMemory !!!!!");
		
    	Intent oServiceIntent =  new Intent(m_oContext, DownloadService.class);
    	m_oContext.stopService(oServiceIntent);
    	
      	// Cancels each listed download's notification before the list is cleared, since the ids
      	// come from it; an id that does not parse leaves nId at -2, so cancel targets id -2 under
      	// the tag.
      	for( int i=0; i < LGApplication.g_alDownloadInfo.size(); i++ )
		{
			int nId = -2;
			try
			{
				nId = Integer.parseInt(LGApplication.g_alDownloadInfo.get(i).m_sId);
			}
			catch( Exception ex )
			{}
			
			m_oNotificationMgr.cancel("LGWorld", nId);
		}
      	
      	// Empties the global download and delete lists, resets the global download state to 0 and
      	// clears the install database.
      	LGApplication.g_alDownloadInfo.clear();
      	LGApplication.g_nDownloadState = 0;
      	
      	LGApplication.g_alDeleteList.clear();
      	
      	Utils.cleanInstallDB(m_oContext);
      	
      	// Broadcasts AppID "-2", position 0 and state 7 to any listener for this action; unlike
      	// the other broadcasts, the AppID here names no listed app.
      	Intent intent = new Intent("android.intent.action.UST_DOWNLOADING");
		intent.putExtra("AppID", "-2");
		intent.putExtra("DownloadPos", 0);
		intent.putExtra("DownloadState", 7);
		m_oContext.sendBroadcast(intent);
      	
	}
	
	/**
	 * Posts the installing stage for an app given by id string and title; an id that fails to
	 * parse is swallowed and nothing is posted. No broadcast follows.
	 */
	public void installingNotification(String a_nAppId,  String a_nTitle)
	{
		try
	    {
	    	// Uses the same layout as download completion, but with the installing text and icon;
	    	// auto-cancel makes it dismissible.
	    	oItemNt.flags = Notification.FLAG_AUTO_CANCEL;
	        oItemNt.icon = R.drawable.download_installing_lgworld ;
	        
	        int id = Integer.parseInt(a_nAppId);
	        
	        RemoteViews contentView = new RemoteViews(m_oContext.getPackageName(), R.layout.status_download_complete);
	        String appIsntalled = m_oContext.getString(R.string.notification_installing);
	        
	        contentView.setImageViewResource(R.id.appIcon, R.drawable.download_installing_lgworld);
	        contentView.setTextViewText(R.id.title, a_nTitle );
	        contentView.setTextViewText(R.id.description, appIsntalled );
	        
	        DateFormat df = android.text.format.DateFormat.getTimeFormat(m_oContext);
	        Date date = new Date(df.getCalendar().getTimeInMillis());
	        String installTime = df.format(date);
	        contentView.setTextViewText(R.id.time, installTime);
	        
	        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        {
	        	contentView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_000000));
	    		contentView.setTextColor(R.id.description, m_oContext.getResources().getColor(R.color.color_000000));
	    		contentView.setTextColor(R.id.time, m_oContext.getResources().getColor(R.color.color_000000));
	        }
	    	else
	    	{
	    		contentView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_ffffff));
	    		contentView.setTextColor(R.id.description, m_oContext.getResources().getColor(R.color.color_ffffff));
	    		contentView.setTextColor(R.id.time, m_oContext.getResources().getColor(R.color.color_ffffff));
	    	}
	    	
	    	oItemNt.contentView = contentView ;
	    	
	    	Intent oAppBuyIntent;
	    	// Here a tap opens DetailViewActivity for this app, in a new task, instead of
	    	// broadcasting.
	    	oAppBuyIntent = new Intent(m_oContext, DetailViewActivity.class);
	    	oAppBuyIntent.putExtra("APPLICATION_ID", a_nAppId);
	    	oAppBuyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        // FLAG_UPDATE_CURRENT keeps any existing PendingIntent for this request code and
	        // replaces its extras, unlike the FLAG_CANCEL_CURRENT used by the download stages.
	        PendingIntent oPendingIntent = PendingIntent.getActivity(m_oContext, id, oAppBuyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        contentView.setOnClickPendingIntent(R.id.notibar, oPendingIntent) ;
	    	
	    	oItemNt.contentIntent = oPendingIntent ;
	        
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				m_oNotificationMgr.notify("LGWorld", id, oItemNt);
			else
			{
				Notification.Builder oBuilder = new Notification.Builder(m_oContext);
				oBuilder.setSmallIcon(R.drawable.download_installing_lgworld);
				oBuilder.setContentTitle(a_nTitle);
				oBuilder.setContentText(m_oContext.getString(R.string.notification_installing));
				oBuilder.setContentIntent(oPendingIntent);
				oItemNt = oBuilder.getNotification();
				// As on the completion path, the flag is assigned after building and overrides the
				// builder's flags.
				oItemNt.flags = Notification.FLAG_AUTO_CANCEL;
				m_oNotificationMgr.notify("LGWorld", id, oItemNt);
			}
	    }
	    catch (OutOfMemoryError e)
    	{
    		processOutOfMemory();
    	}
    	catch( Exception ex ) 
	    {
    	}
	    
	}
	
	/**
	 * Posts the install-complete stage; what a tap opens depends on whether the installed package
	 * is a widget.
	 */
	public void installCompletedtification(String a_nAppId,  String a_nTitle, String a_nPackageName)
	{
		try
	    {
			oItemNt.flags = Notification.FLAG_AUTO_CANCEL;
	        oItemNt.icon = R.drawable.stat_sys_download_done_lgworld ;
	        
	        int id = Integer.parseInt(a_nAppId);
	        
	        RemoteViews contentView = new RemoteViews(m_oContext.getPackageName(), R.layout.status_download_complete);
	        String appIsntalled = m_oContext.getString(R.string.notification_install_completed);
	        
	        contentView.setImageViewResource(R.id.appIcon, R.drawable.stat_sys_download_done_lgworld);
	        contentView.setTextViewText(R.id.title, a_nTitle );
	        contentView.setTextViewText(R.id.description, appIsntalled );
	        DateFormat df = android.text.format.DateFormat.getTimeFormat(m_oContext);
	        Date date = new Date(df.getCalendar().getTimeInMillis());
	        String installTime = df.format(date);
	        contentView.setTextViewText(R.id.time, installTime);
	        
	        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        {
	        	contentView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_000000));
	    		contentView.setTextColor(R.id.description, m_oContext.getResources().getColor(R.color.color_000000));
	    		contentView.setTextColor(R.id.time, m_oContext.getResources().getColor(R.color.color_000000));
	        }
	    	else
	    	{
	    		contentView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_ffffff));
	    		contentView.setTextColor(R.id.description, m_oContext.getResources().getColor(R.color.color_ffffff));
	    		contentView.setTextColor(R.id.time, m_oContext.getResources().getColor(R.color.color_ffffff));
	    	}
	    	
	    	oItemNt.contentView = contentView ;
	    	
	        Intent resultIntent;
	        
	        // The activity name is looked up before the branch, so it runs for both cases; any
	        // exception from this lookup ends in the silent catch and nothing is posted.
	        String m_sPackageWithActivityName = Utils.getPackageNameInfo(m_oContext, a_nPackageName).get("PACKAGE_ACTIVITY_NAME");
	        // When Utils.isWidget reports the package as a widget, a tap opens DetailViewActivity
	        // for the app id, as in the installing stage.
	        if( Utils.isWidget(m_oContext, a_nPackageName) == true )
	        {
	        	resultIntent = new Intent(m_oContext, DetailViewActivity.class);
	        	resultIntent.putExtra("APPLICATION_ID", a_nAppId);
	        	resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        }
	        else
	        {
	        	resultIntent = new Intent(m_oContext, DetailViewActivity.class);
	        	// setClassName replaces the DetailViewActivity component given in the constructor,
	        	// so the tap launches the activity named by PACKAGE_ACTIVITY_NAME inside the
	        	// installed package, with no app id extra.
	        	resultIntent.setClassName(a_nPackageName, m_sPackageWithActivityName);
	        	resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        }
	
	        PendingIntent oPendingIntent = PendingIntent.getActivity(m_oContext, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
	        contentView.setOnClickPendingIntent(R.id.notibar, oPendingIntent) ;
	        oItemNt.contentIntent = oPendingIntent ;
	        
	        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				m_oNotificationMgr.notify("LGWorld", id, oItemNt);
	        else
	        {
	        	Notification.Builder oBuilder = new Notification.Builder(m_oContext);
	        	oBuilder.setSmallIcon(R.drawable.stat_sys_download_done_lgworld);
	        	oBuilder.setContentTitle(a_nTitle);
	        	oBuilder.setContentText(m_oContext.getString(R.string.notification_install_completed));
	        	oBuilder.setContentIntent(oPendingIntent);
	
				oItemNt = oBuilder.getNotification();
				// Auto-cancel is assigned after building, overriding the builder's flags, so the
				// notification goes away when tapped.
				oItemNt.flags = Notification.FLAG_AUTO_CANCEL;
				
				m_oNotificationMgr.notify("LGWorld", id, oItemNt);
	        }
	    }
	    catch (OutOfMemoryError e)
    	{
    		processOutOfMemory();
    	}
    	catch( Exception ex ) 
	    {
    	}
	    
	}
}
