/*
 * Posts and clears status-bar notifications for pending app updates and finished downloads,
 * sharing one instance per process through getInstance. Update notifications carry the tag
 * "LGWorldPolling", are keyed by type and take their text from the update count stored in
 * LGPreference. Download-complete notifications are keyed by the numeric app id and also broadcast
 * their intent to InstallerReceiver. Both paths reuse the oItemNt field: below Ice Cream Sandwich
 * they fill it directly, and on later releases they replace it with a Notification.Builder result.
 */
package com.lge.lgworld.fc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.lge.lgworld.InstallerReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.database.InstallPackageInfo;
import com.lge.lgworld.lib.util.LGPreference;

public class PollingNotification {

	private NotificationManager m_oNotificationMgr;
	/**
	 * Shared by both notify methods; on Ice Cream Sandwich and later each post swaps in a newly
	 * built Notification, so fields set on the old object are not kept.
	 */
	private Notification oItemNt;
	private Context m_oContext;
	/**
	 * Set by the first getInstance call, so the Context from that first caller is the one kept for
	 * the life of the instance.
	 */
	static PollingNotification m_oPollingNotification = null;
	
	/**
	 * Later calls return the cached instance and ignore their Context argument.
	 */
	public static PollingNotification getInstance(Context a_oContext){
		if ( m_oPollingNotification == null  ){
			m_oPollingNotification = new PollingNotification(a_oContext);
		}
		
		return m_oPollingNotification;
	}
	
	public PollingNotification(Context a_oContext){
		m_oContext = a_oContext;
		m_oNotificationMgr = (NotificationManager) m_oContext.getSystemService(Context.NOTIFICATION_SERVICE);
		oItemNt = new Notification();
		
		// Preferences are set up here so that getUpdateCount can be read in
		// updateActiveNotification.
		LGPreference.getInstance().initSharedPreferences(m_oContext);
	}
	
	/**
	 * Updates the polling notification view.
	 * @param a_nType notification type, also used as the notification id
	 */
	public void updateActiveNotification(int a_nType) {
		
	    oItemNt.icon = R.drawable.noti_icon;
		oItemNt.flags |= Notification.FLAG_AUTO_CANCEL;

		RemoteViews expandedView = new RemoteViews(m_oContext.getPackageName(), R.layout.status_polling_noti);
		// Targets InstallerReceiver by explicit class name, so only that receiver gets the tap
		// broadcast.
		Intent oIntent = new Intent("android.intent.action.UST_NOTI_WISHLIST");
		oIntent.setClassName(m_oContext.getPackageName(), InstallerReceiver.class.getName());

		int nCount;
		String sNotiMsg;
		PendingIntent contentIntent = null;
			// type 0: update notification
			if ( a_nType == 0){
				// Only type 0 reads the count. A count of zero cancels the tagged notification and
				// returns without posting anything.
				nCount = LGPreference.getInstance().getUpdateCount();
				
				// check update count is 0;
				if(nCount == 0)
				{
					// cancel current notification
					m_oNotificationMgr.cancel("LGWorldPolling", a_nType);
					return;
				}
				
				expandedView.setTextViewText(R.id.title, m_oContext.getString(R.string.notification_title));
				
				if(nCount == 1)
					sNotiMsg = String.format(m_oContext.getString(R.string.notification_polling_update), nCount);
					
				else 
					sNotiMsg = String.format(m_oContext.getString(R.string.notification_polling_update), nCount);
					
				expandedView.setTextViewText(R.id.description, sNotiMsg);
				oIntent.putExtra( "Jump_Myapps", 0);
				// Using a_nType as the request code with FLAG_UPDATE_CURRENT lets repeated posts
				// refresh the extras of the same PendingIntent. For any type other than 0,
				// contentIntent stays null.
				contentIntent = PendingIntent.getBroadcast(m_oContext, a_nType, oIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				oItemNt.setLatestEventInfo(m_oContext, m_oContext.getString(R.string.notification_title), sNotiMsg, contentIntent);
			}

		// Text Color
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			expandedView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_000000));
			expandedView.setTextColor(R.id.description, m_oContext.getResources().getColor(R.color.color_000000));
		}
		else
		{
			expandedView.setTextColor(R.id.title, m_oContext.getResources().getColor(R.color.color_ffffff));
			expandedView.setTextColor(R.id.description, m_oContext.getResources().getColor(R.color.color_ffffff));
		}

		// On pre-Ice Cream Sandwich releases this custom view is shown. On later releases oItemNt
		// is replaced below, so the view is not used there.
		oItemNt.contentView = expandedView;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			m_oNotificationMgr.notify("LGWorldPolling", a_nType, oItemNt);
		}else{
			Notification.Builder builder = new Notification.Builder( m_oContext );
			builder.setSmallIcon(R.drawable.noti_icon);
			
			builder.setContentTitle(m_oContext.getString(R.string.notification_title));
			
			// The count is read again here, so the text matches the stored value even when a_nType
			// is not 0.
			nCount = LGPreference.getInstance().getUpdateCount();
			if(nCount == 1)
				sNotiMsg = String.format(m_oContext.getString(R.string.notification_polling_update), nCount);
				
			else 
				sNotiMsg = String.format(m_oContext.getString(R.string.notification_polling_update), nCount);
				
			builder.setContentText(sNotiMsg);
			
			builder.setContentIntent(contentIntent);
			
			oItemNt = builder.getNotification();
			// Plain assignment leaves FLAG_AUTO_CANCEL as the only flag set on the built
			// notification.
			oItemNt.flags = Notification.FLAG_AUTO_CANCEL;
			m_oNotificationMgr.notify("LGWorldPolling", a_nType, oItemNt);
	
		}
	}
	
	public void updateCompletedNotification(InstallPackageInfo appinfo) {
		oItemNt.flags |= Notification.FLAG_AUTO_CANCEL;
		oItemNt.icon = R.drawable.stat_sys_download_done_lgworld;

		try {
			// A non-numeric m_sId throws here. The empty catch then skips posting and the
			// broadcast.
			int id = Integer.parseInt(appinfo.m_sId);
			
			String title = appinfo.m_sAppName;
			String caption = m_oContext.getResources().getString(R.string.notification_download_completed);
			
			Intent intent = new Intent("android.intent.action.UST_DOWNLOAD");
			intent.setClassName(m_oContext.getPackageName(), InstallerReceiver.class.getName());
					
			oItemNt.setLatestEventInfo(m_oContext, title, caption,
			                       PendingIntent.getBroadcast(m_oContext, id, intent, 0));

			// Notification 2.x
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				// Posted without a tag, so cancelNotification, which passes the tag, does not
				// match it.
				m_oNotificationMgr.notify(id, oItemNt);
			}
			else
			{
				Notification.Builder builder = new Notification.Builder( m_oContext );
				builder.setSmallIcon(R.drawable.stat_sys_download_done_lgworld);
				builder.setContentTitle(appinfo.m_sAppName);
				builder.setContentText(m_oContext.getResources().getString(R.string.notification_download_completed));
				builder.setContentIntent(PendingIntent.getBroadcast(m_oContext, id, intent, 0));
				oItemNt = builder.getNotification();
				oItemNt.flags = Notification.FLAG_AUTO_CANCEL;
				m_oNotificationMgr.notify(Integer.parseInt(appinfo.m_sId), oItemNt);
		
			}

			// Sent right after posting, so InstallerReceiver gets the download action whether or
			// not the user taps the notification.
			m_oContext.sendBroadcast(intent);
		} catch (Exception e) {
		}
	}

	public void cancelNotification(int a_nAppId){
		m_oNotificationMgr.cancel("LGWorldPolling", a_nAppId);	
	}

	/**
	 * Turns a byte count into an integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25,
	 * which becomes "25%". A total of zero or less returns "" before dividing.
	 */
	private String getDownloadingText(long totalBytes, long currentBytes) {
		if (totalBytes <= 0) {
			return "";
		}
		long progress = currentBytes * 100 / totalBytes;
		StringBuilder sb = new StringBuilder();
		sb.append(progress);
		sb.append("%");

		return sb.toString();
	}
}
