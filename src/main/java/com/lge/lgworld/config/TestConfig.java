/*
 * Holds process-wide static settings for device model, display size, OS version, server endpoints
 * and logging, starting from compiled defaults. The static block sets logEnabled and useLgAccount
 * once, when the class loads. init then overrides fields from the default SharedPreferences, and
 * loadConfigFiles overrides them from marker files on external storage. Both write the same
 * fields, such as devServer, testDevice and deviceModel, so whichever runs later wins. For
 * example, init with enable_testserver off resets devServer to false after a set_dev_server file
 * had set it.
 */
package com.lge.lgworld.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

public class TestConfig
{
	private static final String TAG = "a";

	private static Context appContext;

	public static boolean initialized = true;
	public static boolean testDevice = false;
	public static String deviceModel = "H870";
	public static String displaySize = "2560x1440";
	public static boolean devServer = false;
	public static boolean logEnabled;
	public static boolean useLgAccount;
	public static boolean enableNoticeServerDown = true;
	public static boolean enableUpdate = false;
	public static boolean osOverride = false;
	public static String osVersion = "7.1";

	public static String domain = "server.example";
	public static String imgDomain = "images.example";
	public static String port = "80";
	public static String sslPort = "443";
	public static String billingWeb = "qt";
	public static boolean testDeviceEnabled = false;
	public static boolean enableHttp = false;

	static {
		// Static initializers run in textual order, so devServer still holds its default here.
		// Later changes to devServer do not recompute logEnabled.
		logEnabled = !"user".equals(Build.TYPE) || devServer;
		// Logging that is on is switched off again while ActivityManager reports a monkey test
		// run.
		logEnabled = logEnabled ? !ActivityManager.isUserAMonkey() : logEnabled;
		// Checked once per class load: the marker file's presence turns the account flag off.
		useLgAccount = !(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LGWorld/not_use_lgaccount.conf")).exists();
	}

	/**
	 * A null context changes nothing. enable_update falls back to false, while
	 * enable_notice_serverdown falls back to the field's current value.
	 */
	public static void init(Context context) 
	{
		if(context != null)
		{
			appContext = context;			
			
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

			loadTestDeviceSettings(sharedPref);
			loadTestServerSettings(sharedPref);

			enableNoticeServerDown = sharedPref.getBoolean("enable_notice_serverdown", enableNoticeServerDown);
			enableUpdate = sharedPref.getBoolean("enable_update", false);
		}
	}

	private static void loadTestDeviceSettings(SharedPreferences sharedPref)
	{
		// When the flag is off, only testDevice is cleared; testDeviceEnabled, deviceModel,
		// displaySize and osVersion keep their earlier values.
		boolean enabled = sharedPref.getBoolean("flag_testdevice", false);
		if(enabled)
		{
			testDevice = true;
			testDeviceEnabled = true;

			boolean flag = sharedPref.getBoolean("edit_flag_testdevice", false);
			// edit_flag_testdevice chooses the free-text key over the list key; the current
			// deviceModel is the fallback for either.
			deviceModel = sharedPref.getString(flag ? "edit_testdevice" : "list_testdevice", deviceModel);
			displaySize = sharedPref.getString("list_display", displaySize);
			osVersion = sharedPref.getString("list_version", osVersion);
		}
		else 
		{
			testDevice = false;
		}
	}

	/**
	 * Returns null when the LGWorld directory is missing or is not a directory. Name matching is
	 * case-sensitive, so "x.CONF" is ignored.
	 */
	private static File[] listConfigFiles() 
	{
		File[] files = null;
		File dir = new File((Environment.getExternalStorageDirectory().getAbsolutePath()) + File.separator + "LGWorld");
		if(dir.exists() && dir.isDirectory())
		{
			files = dir.listFiles(new FilenameFilter() 
			{
				@Override
				public boolean accept(File dir, String filename) 
				{
					if ("LGWorld".equals(dir.getName()) && filename.endsWith(".conf"))
						return true;
					return false;
				}
			});
		} 
		return files;
	}

	/**
	 * Each file name, minus ".conf", acts as a command. For example, "set_os_8.0.conf" sets
	 * osVersion to "8.0" and osOverride to true. "set_dev_server_and_X1.conf" sets devServer,
	 * testDevice and deviceModel "X1". File.listFiles gives no order guarantee, so with two
	 * set_model_ files either may win.
	 */
	public static void loadConfigFiles(Context ctx)
	{
		File[] files = listConfigFiles();
		if(files == null) 
		{
			Log.d(TAG, "There are no test configuration files");
			return;
		}

		for(File file : files)
		{
			String filename = file.getName();
			Log.i(TestConfig.class.getSimpleName(), "Config file : " + filename);
			// The filter guarantees a ".conf" ending, so this leaves the bare name, possibly
			// empty.
			filename = filename.substring(0, filename.length() - ".conf".length());

			if(filename.equals("set_dev_server"))
			{
				devServer = true;
			}
			else if(filename.startsWith("set_dev_server_and_")) 
			{
				devServer = true;
				testDevice = true;
				deviceModel = filename.substring("set_dev_server_and_".length());
			}
			else if(filename.startsWith("set_os_")) 
			{
				osVersion = filename.substring("set_os_".length());
				osOverride = true;
			}
			else if(filename.startsWith("set_model_"))
			{
				testDevice = true;
				deviceModel = filename.substring("set_model_".length());
			}
			else if(!filename.startsWith("enable_log")) 
			{
				continue;
			}

			// Reached by every recognized command, so any of them also turns logging on,
			// regardless of build type or monkey state.
			logEnabled = true;
		}
	}
		
	/**
	 * Turning the test server off clears only devServer; domain, ports, billingWeb and enableHttp
	 * keep their last loaded values.
	 */
	private static void loadTestServerSettings(SharedPreferences sharedPref)
	{
		boolean isTestServer = sharedPref.getBoolean("enable_testserver", false);

		if(isTestServer)
		{
			devServer = true;
			domain = sharedPref.getString("edit_domain", domain);		
			imgDomain = sharedPref.getString("edit_img_domain", imgDomain);
			port = sharedPref.getString("edit_port", port);
			sslPort = sharedPref.getString("edit_ssl_port", sslPort);
			billingWeb = sharedPref.getString("edit_billing_web", billingWeb);
			enableHttp = sharedPref.getBoolean("enable_http", enableHttp);
		}
		else 
		{
			devServer = false;
		}
		
		// appContext is set only by init, before this method is called.
		if(appContext != null) {
			initialized = true;
		}
	}
}
