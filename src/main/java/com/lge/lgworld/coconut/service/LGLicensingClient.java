/*
 * Runs one license check on its own looper thread and reports a single status, signed data and
 * signature to the LicenseResultListener. It first confirms the target package is installed and
 * that Wi-Fi or mobile is connected. It then either asks the server through LGNetwork or, when no
 * login is stored, posts a local 1010 error to the same handler. run() must prepare the looper
 * before processLicenseResponse creates mHandler, because the no-argument Handler binds to the
 * calling thread's looper. The handler quits that looper after its reply. checkInstalledPackage
 * also fills mVersionCode, which the request sends later, so it has to run first.
 */
package com.lge.lgworld.coconut.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.lge.lgworld.XMLDataWithQueryString;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.coconut.LicenseResultListener;
import com.lge.lgworld.fc.net.LGNetwork;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;

import java.util.regex.Pattern;

public class LGLicensingClient extends Thread
{
	 /**
	  * Looper of this thread, saved in run() so the handler can quit it after handling its one
	  * message.
	  */
	 private Looper mLooper;	
	 
	 private static final String TAG = "LGLicensingClient";

	 /**
	  * Sent as a decimal string in the nonce query parameter.
	  */
	 private long mNonce;
	 private String mCoconutVersion;
	 private String mPackageName;
	 /**
	  * Filled by checkInstalledPackage from the installed package's versionCode; it stays null
	  * until then.
	  */
	 private String mVersionCode;
	 private String mDeviceID;
	 
	 /**
	  * Created in processLicenseResponse on this thread; it receives either the network reply or
	  * the local LGException.
	  */
	 public Handler mHandler;	 
	 Context mContext;
	 private LGNetwork m_oUstNetwork = null;
	 
	 LicenseResultListener mListener;
	 
	 public LGLicensingClient( Context context, long nonce, String packageName, String coconutVersion, LicenseResultListener listener ) {
		 
		 mNonce = nonce;
		 mPackageName = packageName;
		 mCoconutVersion = coconutVersion;
		 mListener = listener;
		 mDeviceID = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		 mContext = context;
		 
	 }
	 
	 /**
	  * Failures are checked in order: a missing package gives ERROR_INVALID_PACKAGE_NAME before
	  * the network is looked at, and a disconnected network gives ERROR_CONTACTING_SERVER. In both
	  * cases no request is made and the thread ends without looping.
	  */
	 public void run() {
		 
		 Looper.prepare();
		 
		 mLooper = Looper.myLooper();

		 Log.d(TAG, "Thread Start : ID(" + getId() + ")");

	  	 if (checkInstalledPackage() == false){
	  		 
	  		 sendResult(LGLicensingResponse.ERROR_INVALID_PACKAGE_NAME, "", "");
	  	 
	  	 }else{
	  		 if (checkNetworkStatus() == false){
	  			 Log.d( TAG, "Network status error");
	  			 sendResult(LGLicensingResponse.ERROR_CONTACTING_SERVER, "", "");
	  		 }
	  		 else{
	  			 processLicenseResponse();
	  			 
	  			 // Blocks until the handler calls mLooper.quit(). A message sent earlier, as in
	  			 // the non-login case, waits in the queue and is handled here.
	  			 Looper.loop();
	  		 }
	  	 }
	 }
	 
	 /**
	  * Returns false when PackageManager throws NameNotFoundException for mPackageName. On success
	  * it stores the versionCode as a decimal string, so 42 becomes "42".
	  */
	 private boolean checkInstalledPackage(){
		
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo;
		
		try{
			
			packageInfo = pm.getPackageInfo(mPackageName, 0);
			
			mVersionCode = String.valueOf(packageInfo.versionCode);
			
		}catch(PackageManager.NameNotFoundException e){
	
			Log.e(TAG, mPackageName + " is not installed");
			return false;
		}
			 
		Log.d(TAG, mPackageName + " is installed");
		return true;
	}
	 
	/**
	 * Only the Wi-Fi and mobile types are checked, so a device connected by any other network type
	 * gets false here.
	 */
	private boolean checkNetworkStatus() {
		
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	     
		// getNetworkInfo returns null for network types the device does not support
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean bIsWifiConnected = wifi != null && wifi.isConnected();
			
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean bIsMobileConnected = mobile != null && mobile.isConnected();
	         
		Log.d(TAG, "Network State" +
				   "\nWiFi Connection = " + bIsWifiConnected + 
				   "\nMobile Connection = " + bIsMobileConnected + "\n");
	     
		return bIsWifiConnected || bIsMobileConnected;
	}	 
	
	private boolean processLicenseResponse()
	{	
		
		// thread > process license response > send result
		mHandler = new Handler() {
			
			// Handles the one reply and then quits the looper. XMLDataWithQueryString carries the
			// server XML and LGException carries an error; anything else counts as server failure.
			@Override
			public void handleMessage(Message msg) {

				Log.d(TAG, "handleMessage() : msg.what = " + msg.what);
				
				if (msg.obj instanceof XMLDataWithQueryString){
					XMLData coconutXMLData=null;
					String signedData = "";
					String signature = "";
					int responseCode = -1;
					XMLData resultXMLData = null;
						
	                XMLDataWithQueryString data = (XMLDataWithQueryString)msg.obj;
	                XMLData xmlData = data.getXMLData();
	                
	                boolean bChkCoconutXml = true;
	                
	                // A coconut child means a license result. Without it, the top-level result
	                // element carries an error code.
	                try{
	                	coconutXMLData = xmlData.getChild("coconut");
	                }catch(Exception e){
	                	bChkCoconutXml = false;
	                }
	                
	                DebugPrint.print("LG_WORLD", "bChkCoconutXml=" + bChkCoconutXml);   
	                
	                if(bChkCoconutXml){
	                	try{
							signedData = coconutXMLData.get("data");
							signature = coconutXMLData.get("signature");
							
							// Signed data is pipe-separated as
							// responseCode|nonce|packageName|versionCode|responseTime, so
							// "311|7|com.a|3|100" gives responseCode 311. With fewer than five
							// fields or a non-numeric first field, the empty catch leaves
							// responseCode at -1, and that value is still sent with the raw data.
							String[] fields = TextUtils.split(signedData, Pattern.quote("|"));
					        
					        if (fields.length < 5) {
					            throw new IllegalArgumentException("Wrong number of fields.");
					        }
					        
					        responseCode = Integer.parseInt(fields[0]);  
					        int nonce = Integer.parseInt(fields[1]);  
					        String packageName = fields[2];  
					        String versionCode = fields[3]; 
					        long responseTime = Long.parseLong(fields[4]); 
					         
						}catch(Exception e){}
								
						boolean bChkSession  = true;
	                    
						try{
							resultXMLData = coconutXMLData.getChild("result");
		                }catch(Exception e){
		                	bChkSession = false;
		                }
						
						if(bChkSession){ 
							int rCode = -1;
							
							try{
								rCode = Integer.parseInt(resultXMLData.get("code"));
							}catch(Exception e){}
								
							// A result code of 900 inside coconut stores the result element as
							// account info and as user data in LGPreference. Any other code leaves
							// the stored data unchanged.
							if(rCode == 900){
							
								Utils.setAccountInfo(resultXMLData);
								LGPreference.getInstance().setUserData(resultXMLData);
				    		}								
						}
						
						// Sent whether or not the result element exists or its code parses.
						sendResult(responseCode, signedData, signature);
						
	                }else{
	                	boolean bChkResultXml = true;
	                	int rCode = -1;
	                	
	                	try{
							resultXMLData = xmlData.getChild("result");
		                }catch(Exception e){
		                	bChkResultXml = false;
		                }
	                	
	                	if(bChkResultXml){
	                		try{
	                			rCode = Integer.parseInt(resultXMLData.get("code"));
	                		}catch(Exception e){
	                			e.printStackTrace();
	                		}
	                		
	            			// Codes 314-317 equal ERROR_NOT_MANAGED_PACKAGE through
	            			// ERROR_NON_LOGIN_INFORMATION and are passed on unchanged. 313,
	            			// 318-320, a missing or unparsable code (-1) and any other value all
	            			// become ERROR_SERVER_FAILURE.
	            			if(rCode == 313 || rCode == 318 || rCode == 319 || rCode == 320){
	            				sendResult(LGLicensingResponse.ERROR_SERVER_FAILURE, "", "");
			                
	            			}else if(rCode == 314 || rCode == 315 || rCode == 316 || rCode == 317){
	            				sendResult(rCode, "", "");
			            	
	            			}else{
	            				sendResult(LGLicensingResponse.ERROR_SERVER_FAILURE, "", "");
			                }	                			                                		                	
                    	}
	                }
					
				}else if (msg.obj instanceof LGException) {
					
					LGException lgex = (LGException)msg.obj;
					
					// 1010 is also the code posted locally when no login is stored, so both cases
					// map to ERROR_NON_LOGIN_INFORMATION.
					if( lgex.m_nErrorType == 1010){
				
						sendResult(LGLicensingResponse.ERROR_NON_LOGIN_INFORMATION, "", "");
						
					}else{
						
						sendResult(LGLicensingResponse.ERROR_SERVER_FAILURE, "", "");
					}
			
				}else{
					
					sendResult(LGLicensingResponse.ERROR_SERVER_FAILURE, "", "");
				}
					
				// Runs after every branch, so the loop in run() ends after this single message.
				mLooper.quit();

			}
		};
		
		// Preferences are initialised with the context before the login status and credentials are
		// read from them.
		LGPreference pref = LGPreference.getInstance(); 
		pref.initSharedPreferences(mContext);
		
		if( pref.getLoginStatus() ) {	// if login		
			
			if( m_oUstNetwork == null )	{  				
				m_oUstNetwork = new LGNetwork( mContext );
			}
			
		
			QueryString queryString = new QueryString();
		
			queryString.put("nonce", "" + mNonce);
			
			String pUserId;
			// The user id comes from the stored email address when LGApplication.isSignInEmail is
			// set, otherwise from the stored user id.
			if( LGApplication.isSignInEmail ){
				pUserId = pref.getEmailAddress();
			}else{
				pUserId = pref.getUserId();
			}

			queryString.put( "userid", pUserId );
			
			String sPw;
			
			sPw = pref.getUserPw();
			queryString.put( "password", sPw );
			
			sPw = pref.getUserPwAES();
			queryString.put( "passwordaes", sPw );
			
			// passwordex is added only when a non-empty value is stored; password and passwordaes
			// are always put.
			if( !(pref.getUserIDPwSHA512().equals("")) ){
				String sPwEx;								
				sPwEx = pref.getUserIDPwSHA512();
				queryString.put( "passwordex", sPwEx );
			}
			
			
			queryString.put("packageName", mPackageName);

			queryString.put("versionCode", mVersionCode);
			
			queryString.put("coconutversion", mCoconutVersion);
			
			// The reply arrives asynchronously at mHandler and is handled on this thread once
			// Looper.loop() runs.
			m_oUstNetwork.requestPage( mHandler, 46, 0, queryString, null );
						
		}else{
		
			// Without a login no request is made. A 1010 LGException is queued to the same
			// handler, so the result goes through the same path as a network error.
			LGException lgex = new LGException( 1010 );
			
			Message msg = mHandler.obtainMessage( 0, lgex );
			
			mHandler.sendMessage( msg );
		}

		return true;
	}
	/**
	 * Does nothing when no listener is set. A RemoteException from the listener is printed and not
	 * rethrown, so the handler still reaches mLooper.quit().
	 */
	private void sendResult( int processStatus, String responseData, String signature ){
		if ( mListener != null ){
			try {
				
				Log.d (TAG, "======== SEND RESULT TO APPLICATION ========"
						  +"\n   processStatus : "	+ processStatus
						  +"\n   responseData  : "	+ responseData
						  +"\n   signature     : "	+ signature
						  +"\n============================================");
				mListener.onLicenseResult(processStatus, responseData, signature);
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
