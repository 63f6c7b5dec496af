/*
 * Runs one server request for a single download item on its own thread, reads the XML reply, and
 * turns it into state changes and broadcasts. run builds an HttpConnection and calls downloadApp;
 * a code "100" reply with stored credentials triggers requestBackgroundLogin and a single retry.
 * Replies are passed to parseRequestXML, and failures go to errBroadcast. errBroadcast records
 * resume data for the item, updates matching entries of the shared LGApplication.g_alDownloadInfo
 * list under its lock, and sends a UST_DOWNLOADING intent. Callers read m_bResult and
 * m_nResultFailCode once the thread ends, and httpDisconnect can destroy the connection from
 * another thread.
 */
package com.lge.lgworld.fc.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.lge.lgworld.InstallerReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.XMLDataWithQueryString;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.CdnFileInfo;
import com.lge.lgworld.fc.database.LGAppStoreDB;
import com.lge.lgworld.fc.net.HttpConnection;
import com.lge.lgworld.fc.net.LGHttpURLConnection;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadThread extends Thread {

	/**
	 * Stays null until run starts, so httpDisconnect does nothing before then.
	 */
	HttpConnection m_oHttpConnection = null;
	Context m_oContext;
	DownloadInfo mAppinfo;
	/**
	 * Set to true only when a download request returns null; every XML reply leaves it false,
	 * whether or not it is reported as a failure.
	 */
	public boolean m_bResult = false;
	/**
	 * Holds the code passed to errBroadcast from run or parseRequestXML, such as 100 for a login
	 * failure or the server code otherwise.
	 */
	public int m_nResultFailCode = 0;
	/**
	 * Chooses the HTTP method in run and the branch taken in parseRequestXML.
	 */
	public int m_nRequestApi = 0;

	/**
	 * The object must be a DownloadInfo or the cast throws; the request API is taken from the info
	 * itself.
	 */
	public DownloadThread(Context _context, Object _appinfo) {
		m_oContext = _context;
		mAppinfo = (DownloadInfo) _appinfo;
		m_nRequestApi = mAppinfo.m_nRequestApi;
	}

	/**
	 * Same as the other constructor, but the given API replaces the one stored in the info.
	 */
	public DownloadThread(Context _context, Object _appinfo, int a_nRequestApi) {
		m_oContext = _context;
		mAppinfo = (DownloadInfo) _appinfo;
		m_nRequestApi = a_nRequestApi;
	}

	@Override
	public void run() {
		m_oHttpConnection = new HttpConnection(m_oContext, new LGHttpURLConnection(m_oContext));
		// The method depends on the API; the background login and the retry after it both use
		// method 1 instead.
		int nMethod = m_oHttpConnection.getHttpMethodForServerAPI(m_nRequestApi);

		try {
			Object downData = downloadApp(m_oHttpConnection, mAppinfo, nMethod, m_nRequestApi);
			if (downData != null) {
				if (downData instanceof XMLData) {
					XMLData aXMLData = (XMLData) downData;
					// Stays "-1" when the reply has no usable code, so the reply falls through to
					// parseRequestXML.
					String code = "-1";
					try {
						code = aXMLData.get("code").trim();
					} catch (Exception e) {
					}
					// Unlike the code, this read has no local guard, so an exception here goes to
					// the outer handler and is reported as 995.
					String msg = aXMLData.get("msg").trim();

					// The background login runs only when the reply is "100", the user is marked
					// logged in, and both a stored id and password are non-empty; a "100" reply
					// without these goes to parseRequestXML like any other code.
					if (code.equals("100") && LGPreference.getInstance().getLoginStatus() && !LGPreference.getInstance().getUserId().equals("")
							&& !LGPreference.getInstance().getUserPw().equals("")) {
						DebugPrint.print("LG_WORLD", "DownloadThread::RCODE_LOGINFAIL___requestBackgroundLogin!!!!");
						nMethod = 1;
						Object loginData = null;
						loginData = requestBackgroundLogin(m_oHttpConnection, mAppinfo, nMethod);
						// A null or non-XML login reply ends the thread with no broadcast, and
						// m_bResult stays false.
						if (loginData != null && loginData instanceof XMLData) {
							XMLData aLoginXMLData = (XMLData) loginData;
							String rCode = aLoginXMLData.get("code").trim();
							String rMsg = aLoginXMLData.get("msg").trim();

							// 900 is the code treated as a successful login;
							// requestBackgroundLogin also saves the cookie and useq for it.
							if (rCode.equals("900")) {
								Object redownData = null;
								// The retry targets the same API as the first request.
								redownData = downloadApp(m_oHttpConnection, mAppinfo, nMethod, m_nRequestApi);
								if (redownData != null) {
									if (redownData instanceof XMLData) {
										XMLData aReDownXMLData = (XMLData) redownData;
										String rReDownCode = aReDownXMLData.get("code").trim();
										String rReDownMsg = aReDownXMLData.get("msg").trim();
										if (rReDownCode.equals("100")) {
											// 로그인 실패(100) , 그 외: 실패의 경우(실패메세지 표출)
											LGPreference.getInstance().setLoginStatus(false);
											Utils.deleteUserData();
											m_nResultFailCode = 100;
											errBroadcast(100, rMsg, 4);
										} else {
											parseRequestXML(aReDownXMLData, rReDownCode, rReDownMsg);
										}
									}

								} else {
									// A null reply to the retry counts as success, the same as for
									// the first request.
									m_bResult = true;
								}
							} else {
								// 202 clears both stored id and password, and 203 clears only the
								// password. Both keep the user data, while any other login code
								// deletes it through Utils.deleteUserData.
								if (rCode.equals("202") || rCode.equals("203")) {
									LGPreference oPreference = LGPreference.getInstance();
									if (rCode.equals("202")) {
										oPreference.setUserIdPw("", "");
									} else {
										oPreference.setUserPw("");
									}
									oPreference.setLoginStatus(false);
									m_nResultFailCode = 100;
									errBroadcast(100, rMsg, 4);
								} else {
									LGPreference.getInstance().setLoginStatus(false);
									Utils.deleteUserData();
									m_nResultFailCode = 100;
									errBroadcast(100, rMsg, 4);
								}
							}

						}
					} else {
						parseRequestXML(aXMLData, code, msg);
					}
				}

			} else {
				m_bResult = true;
			}
		} catch (LGException e) {
			// Error 1004 only removes the partial download and its CDN row, and broadcasts
			// nothing.
			if (e.m_nErrorType == 1004) {
				File f = new File(mAppinfo.m_sPackagePath);
				if (mAppinfo.m_bIsCdn || mAppinfo.m_bIsDrm) {
					if (LGAppStoreDB.getInstance(m_oContext).existId_CDN(mAppinfo.m_sId)) {
						LGAppStoreDB.getInstance(m_oContext).delete_CDN(mAppinfo.m_sId);
					}
				}

				boolean bInternal = true;
				// A path under external storage is deleted through File; any other path goes
				// through Context.deleteFile.
				if (f.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()))
					bInternal = false;

				if (bInternal)
					m_oContext.deleteFile(mAppinfo.m_sPackagePath);
				else {
					if (f.exists()) {

						boolean result = f.delete();

						if (result) {
							DebugPrint.print("LG_WORLD", "Delete DownloadThread m_bCancel:" + mAppinfo.m_sId);
						} else {
							DebugPrint.print("LG_WORLD", "Delete Fails!!!");
						}
					}
				}
			} else {
				DebugPrint.print("LG_WORLD", "=====================================");
				DebugPrint.print("LG_WORLD", "=======DownloadThread=LGAppstoreException===");
				DebugPrint.print("LG_WORLD", "=====================================");
				// Downloading type 1 reports download state 9, and every other type reports 8; the
				// same choice applies to the generic handler below.
				if (mAppinfo.m_nDownloadingApiType == 1) {
					errBroadcast(e.m_nErrorType, e.getMessage(), 9);
				} else {
					errBroadcast(e.m_nErrorType, e.getMessage(), 8);
				}
			}
		} catch (Exception e) {
			// Any other exception is reported as code 995 with the XML-parsing message.
			e.printStackTrace();
			if (mAppinfo.m_nDownloadingApiType == 1) {
				errBroadcast(995, m_oContext.getResources().getString(R.string.network_errmsg_xml_parsing), 9);
			} else {
				errBroadcast(995, m_oContext.getResources().getString(R.string.network_errmsg_xml_parsing), 8);
			}
		}

	}

	/**
	 * Uses the API stored in the info rather than the thread's m_nRequestApi.
	 */
	public Object downloadApp(HttpConnection a_oHttpConnection, DownloadInfo a_oAppinfo, int a_nMethod) throws Exception {
		return downloadApp(a_oHttpConnection, a_oAppinfo, a_nMethod, a_oAppinfo.m_nRequestApi);
	}

	public Object downloadApp(HttpConnection a_oHttpConnection, DownloadInfo a_oAppinfo, int a_nMethod, int a_nRequestApi) throws Exception {

		// Only APIs 13 and 43 with downloading type 1 send the wishlist-change broadcast.
		if ((a_nRequestApi == 13 || a_nRequestApi == 43) && a_oAppinfo.m_nDownloadingApiType == 1) {
			if (a_oAppinfo.m_bIsCdn) {
				// If the key does not parse, nKey stays 0, and 0 % 1000 is 0, so the broadcast is
				// still sent. Example: key 123456000 broadcasts, and 123456002 does not.
				long nKey = 0;
				try {
					nKey = Long.parseLong(a_oAppinfo.m_sDownloadKey);
				} catch (Exception e) {
				}

				// for CDN downloads, notify only when the sequence part of the download key is 0
				if ((int) (nKey % 1000) == 0) {
					Intent intent = new Intent("android.intent.action.UST_WISHLIST_CHANGE");
					m_oContext.sendBroadcast(intent);
				}
			} else {
				Intent intent = new Intent("android.intent.action.UST_WISHLIST_CHANGE");
				m_oContext.sendBroadcast(intent);
			}
		}

		// The domain is built first because both the URL and the header depend on it, and all
		// three use the same method, API and query string.
		String Domain = a_oHttpConnection.makeLGDomain(a_nMethod, a_nRequestApi, 0, a_oAppinfo.m_oQueryString);
		String Url = a_oHttpConnection.makeLGUrl(Domain, a_nMethod, a_nRequestApi, 0, a_oAppinfo.m_oQueryString, a_oAppinfo);
		Map<String, String> oHeader = a_oHttpConnection.makeLGRequestHeader(Domain, a_nMethod, a_nRequestApi, 0, a_oAppinfo.m_oQueryString, a_oAppinfo);

		DebugPrint.print("LG_WORLD", "***********************************************************************************");
		DebugPrint.print("LG_WORLD", "* REQUEST API : " + Url);
		DebugPrint.print("LG_WORLD", "* CONNECT STATE : " + LGApplication.g_nConnect_state);
		DebugPrint.print("LG_WORLD", "* REQUEST FROM : " + m_oContext.getClass().getName());
		DebugPrint.print("LG_WORLD", "***********************************************************************************");

		// run treats a null return as success and an XMLData return as a reply to inspect.
		return a_oHttpConnection.request( a_oAppinfo, a_nMethod, Url, oHeader, a_oAppinfo.m_oQueryString);
	}
	
	/**
	 * Logs in again with the stored credentials through API 11, retrying some failures. Any error
	 * other than an LGException is rethrown as LGException 998.
	 */
	public Object requestBackgroundLogin(HttpConnection a_oHttpConnection, DownloadInfo a_oAppinfo, int a_nMethod) throws LGException {
		try {
			Object retObject = null;
			boolean bIsRetry = false;
			String sUserId = "";
			String sEncUserPw = "";
			String sSHA = "";
			String sAES = "";
			sUserId = LGPreference.getInstance().getUserId();
			sEncUserPw = LGPreference.getInstance().getUserPw();
			sSHA = LGPreference.getInstance().getUserIDPwSHA512();
			sAES = LGPreference.getInstance().getUserPwAES();
			QueryString queryString = new QueryString();
			// Builds the login query from the stored id, the stored password and its SHA-512 and
			// AES forms held in LGPreference.
			Utils.setQStringREQLogin(queryString, sUserId, sEncUserPw, sSHA, sAES);
			String Domain = a_oHttpConnection.makeLGDomain(a_nMethod, 11, 0, queryString);
			String Url = a_oHttpConnection.makeLGUrl(Domain, a_nMethod, 11, 0, queryString);
			Map<String, String> oHeader = a_oHttpConnection.makeLGRequestHeader(Domain, a_nMethod, 11, 0, queryString);
			bIsRetry = true;
			int nRetryCount = 0;
			// Error 992 and the four network exceptions are retried while nRetryCount is at most
			// 2, so there are at most four attempts: counts 0, 1, 2 and 3, and a failure at 3 is
			// rethrown. Any other exception is rethrown at once.
			while (bIsRetry) {
				try {
					DebugPrint.print("LG_WORLD", "***********************************************************************************");
					DebugPrint.print("LG_WORLD", "* REQUEST API : " + Url);
					DebugPrint.print("LG_WORLD", "* CONNECT STATE : " + LGApplication.g_nConnect_state);
					DebugPrint.print("LG_WORLD", "* REQUEST FROM : >>> DownloadThread <<<");
					DebugPrint.print("LG_WORLD", "* RETRY COUNT : " + nRetryCount);
					DebugPrint.print("LG_WORLD", "***********************************************************************************");

					retObject = a_oHttpConnection.request(a_nMethod, Url, oHeader, queryString);
					bIsRetry = false;
				} catch (Exception e) {
					if (e instanceof LGException && ((LGException) e).m_nErrorType == 992) {
						DebugPrint.print("LG_WORLD", "[API REQUEST RETRY] nRetryCount = " + nRetryCount);
						DebugPrint.print("LG_WORLD", "[API REQUEST RETRY] ERROR MSG" + e.getMessage());
						if (nRetryCount > 2) {
							throw e;
						} else {
							bIsRetry = true;
							nRetryCount++;
						}
					} else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof SocketException || e instanceof ConnectTimeoutException) {
						// network errors are retried as well
						DebugPrint.print("LG_WORLD", "[API REQUEST RETRY] nRetryCount = " + nRetryCount);
						DebugPrint.print("LG_WORLD", "[API REQUEST RETRY] ERROR MSG" + e.getMessage());
						if (nRetryCount > 2) {
							throw e;
						} else {
							bIsRetry = true;
							nRetryCount++;
						}
					} else {
						throw e;
					}
				}
			}

			// Wraps the reply only to check its code; the method returns the raw reply object.
			XMLDataWithQueryString retXMLScoreData = new XMLDataWithQueryString((XMLData) retObject, queryString, null);
			Map oResponseHeader = a_oHttpConnection.getResponseHeader();
			// The cookie and useq are saved only when a response header exists and the code is
			// 900; otherwise the reply is returned with no side effects.
			if (oResponseHeader != null) {
				if (retXMLScoreData.getXMLData() != null && retXMLScoreData.getXMLData().get("code").trim().equals("900")) {
					Utils.saveCookieUseq(retXMLScoreData.getXMLData(), m_oContext, oResponseHeader);
					
                    String Useq;
                    try {
                    	Useq = retXMLScoreData.getXMLData().get("useq").trim();
                    }catch( Exception e ) {
                        e.printStackTrace();
                        // A success reply without a usable useq fails as LGException 995 and does
                        // not update the global user data.
                        throw new LGException(995, e.getMessage());
                    }
                    LGApplication.g_oUserData.m_sUseq = Useq;
				}
			}
			return retObject;
		} catch (LGException e) {
			throw e;
		} catch (Exception e) {
			throw new LGException(998, e.getMessage());
		}
	}

	public void errBroadcast(int a_nCode, String a_sMsg, int a_nState) {

		// Any non-zero code sets the global download state to 2; code 0 leaves it unchanged.
		if (a_nCode != 0)
			LGApplication.g_nDownloadState = 2;

		DebugPrint.print("LG_WORLD", "a_nCode=" + a_nCode + ";" + "LGAppStoreApplication.g_nDownloadState=" + LGApplication.g_nDownloadState);

		DebugPrint.print("LG_WORLD", "errBroadcast mAppinfo.m_sDownloadKey=" + mAppinfo.m_sDownloadKey + ";" + "mAppinfo.m_sDownFailInfo=" + mAppinfo.m_sDownFailInfo);

		if (mAppinfo.m_bIsCdn) {
			// Adds this attempt's bytes to the CDN running total; m_nCurrentSize is reset to 0
			// below.
			mAppinfo.m_nCdnFileSize = mAppinfo.m_nCdnFileSize + mAppinfo.m_nCurrentSize;

			// The last three digits of the download key give the part number; if the key does not
			// parse, the value stays 1 and is treated as the first part.
			long nSeqnum = 1;
			try {
				nSeqnum = Long.parseLong(mAppinfo.m_sDownloadKey) % 1000;
			} catch (Exception e) {
			}
			// A failure in part 1 deletes the partial file, so there is nothing to resume; part 0
			// only resets the current size.
			if (nSeqnum == 1) {

				File f = new File(mAppinfo.m_sPackagePath);
				if (f.exists()) {
					boolean result = f.delete();
					if (result) {
						DebugPrint.print("LG_WORLD", "Delete DownloadThread errBroadcast:(nSeqnum == 1)" + mAppinfo.m_sId);
					} else {
						DebugPrint.print("LG_WORLD", "Delete Fails!!!");
					}
				}
			} else if (nSeqnum > 1) {
				// Fail info has the form "part|bytes", and bytes accumulate across failures.
				// Example: stored "3|5000", current size 2000 and key ending 004 give "4|7000".
				if (mAppinfo.m_sDownFailInfo.equals("")) {
					mAppinfo.m_sDownFailInfo = nSeqnum + "|" + mAppinfo.m_nCurrentSize;
				} else {
					try {
						// If there is no "|", indexOf gives -1 and the whole string is parsed as
						// the size; if that fails, the old fail info is kept.
						int nWhere = mAppinfo.m_sDownFailInfo.indexOf("|");
						String sPrevSize = mAppinfo.m_sDownFailInfo.substring(nWhere + 1);
						String sCurrentSize = Long.toString(mAppinfo.m_nCurrentSize + Long.parseLong(sPrevSize));
						mAppinfo.m_sDownFailInfo = nSeqnum + "|" + sCurrentSize;
					} catch (Exception ex) {
						DebugPrint.print("LG_WORLD", "Exception : " + ex.getMessage());
					}
				}

				CdnFileInfo oCdnFileInfo = null;
				// Only the first row for this id is read. It is updated if found, and otherwise a
				// new row is inserted from the download info.
				Cursor oCursor = LGAppStoreDB.getInstance(m_oContext).selectId_CDN(mAppinfo.m_sId, true);
				if (oCursor != null) {
					if (oCursor.getCount() > 0) {
						if (oCursor.moveToNext()) {
							oCdnFileInfo = new CdnFileInfo(oCursor);
						}
					}
					oCursor.close();
				}

				DebugPrint.print("LG_WORLD", "DownloadThread:: errBroadcast mAppinfo.m_nCdnFileSize=" + mAppinfo.m_nCdnFileSize + ";" + "mAppinfo.m_sDownFailInfo=" + mAppinfo.m_sDownFailInfo
						+ ";mAppinfo.m_sFileDownloadInfo=" + mAppinfo.m_sFileDownloadInfo);
				if (oCdnFileInfo != null) {
					oCdnFileInfo.m_nCdnFileSize = mAppinfo.m_nCdnFileSize;
					oCdnFileInfo.m_sDownFailInfo = mAppinfo.m_sDownFailInfo;
					oCdnFileInfo.m_sFileDownloadInfo = mAppinfo.m_sFileDownloadInfo;
					ContentValues values = new ContentValues();
					values.clear();
					oCdnFileInfo.toValues(values);
					LGAppStoreDB.getInstance(m_oContext).update_CDN(oCdnFileInfo.m_nDBId, values);
				} else {
					CdnFileInfo tempCdnFileInfo = new CdnFileInfo(mAppinfo, mAppinfo.m_nTotalCount);
					tempCdnFileInfo.m_sFileDownloadInfo = mAppinfo.m_sFileDownloadInfo;
					ContentValues values = new ContentValues();
					values.clear();
					tempCdnFileInfo.toValues(values);
					LGAppStoreDB.getInstance(m_oContext).insert_CDN(values);
				}
			}

			mAppinfo.m_nCurrentSize = 0;

		} else {
			// Non-CDN downloads always record part 1 with the bytes received so far.
			mAppinfo.m_sDownFailInfo = "1|" + mAppinfo.m_nCurrentSize;
		}

		// Every entry in the global list, not just this item, has its notification paused, and
		// every entry in state 2 is moved on, so the lock keeps other threads from changing the
		// list meanwhile.
		synchronized (LGApplication.g_alDownloadInfo) {
			for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {

				if (LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification != null)
					LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification.pauseNotification(LGApplication.g_alDownloadInfo.get(i));
				DebugPrint.print("LG_WORLD", "errorBroadcast : m_nDownloadState " + LGApplication.g_alDownloadInfo.get(i).m_nDownloadState);
				if (LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 2) {
					// Code 0 cancels the install through InstallerReceiver and marks the entry as
					// state 6; the item id must parse as an int for its notification to be
					// cancelled.
					if (a_nCode == 0) {
						DebugPrint.print("LG_WORLD", "errorBroadcast sSendId serverfail = ");
						Intent oIntent = new Intent("android.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL");
						oIntent.putExtra("Cancel_Id", LGApplication.g_alDownloadInfo.get(i).m_sId);
						oIntent.setClassName(m_oContext.getPackageName(), InstallerReceiver.class.getName());
						m_oContext.sendBroadcast(oIntent);
						LGApplication.g_alDownloadInfo.get(i).m_nDownloadState = 6;
						if (LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification != null)
							LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification.cancelNotification(Integer.parseInt(LGApplication.g_alDownloadInfo.get(i).m_sId));
					} else if (a_nCode == 1011) {
						LGApplication.g_alDownloadInfo.get(i).m_nDownloadState = 11;
						LGApplication.g_alDownloadInfo.get(i).m_nWifiOnlyError = 1011;
					} else
						LGApplication.g_alDownloadInfo.get(i).m_nDownloadState = 11;
				}
			}
		}

		DebugPrint.print("LG_WORLD", "DownloadThread::   sendBroadcast LGAppStoreApplication.g_nDownloadState=" + LGApplication.g_nDownloadState);
		Intent intent = new Intent("android.intent.action.UST_DOWNLOADING");
		intent.putExtra("AppID", mAppinfo.m_sId);
		// Position -10 marks this as an error update, with the state, code and message carried in
		// the extras.
		intent.putExtra("DownloadPos", -10);
		intent.putExtra("DownloadState", a_nState);
		intent.putExtra("DownFailCode", a_nCode);
		intent.putExtra("DownFailMsg", a_sMsg);
		m_oContext.sendBroadcast(intent);

	}

	private void parseRequestXML(XMLData aXMLData, String aCode, String msg) {
		// A missing or non-numeric code becomes -1, which counts as success only for API 42.
		int nCode = -1;
		try {
			nCode = Integer.parseInt(aCode);
		} catch (Exception ex) {
		}

		// For API 44, a 900 reply stores the trimmed "xml" field as trigger data and sets
		// sub-state 2; any other code is reported as a failure.
		if (m_nRequestApi == 44) {
			if (nCode == 900) {
				String oTrigger = "";
				try {
					oTrigger = aXMLData.get("xml");
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAppinfo.m_sTriggerData = oTrigger.trim();
				DebugPrint.print("LG_WORLD", "PAGE_TYPE_REQ_ROAP_TRIGGER=" + mAppinfo.m_sTriggerData);

				mAppinfo.m_nDownloadState_SubState = 2;
				DebugPrint.print("LG_WORLD", "PAGE_TYPE_REQ_ROAP_TRIGGER DownloadThread xml =" + oTrigger);
			} else {
				m_nResultFailCode = nCode;
				errBroadcast(nCode, msg, 4);
			}
		} else if (m_nRequestApi == 42) {
			int nTotalCount = 0;
			String sAuthUrl = "";
			String sDownloadUrl = "";
			long nKey = 0;
			String sHash = "";

			// For API 42, any parsed code is a failure; a successful reply has no code and carries
			// totalcount, authurl and downloadurl instead.
			if (nCode != -1) {
				m_nResultFailCode = nCode;
				errBroadcast(nCode, msg, 4);
			} else {
				try {
					nTotalCount = Integer.parseInt(aXMLData.get("totalcount").trim());
					sAuthUrl = aXMLData.get("authurl").trim();
					sDownloadUrl = aXMLData.get("downloadurl").trim();
				} catch (Exception e) {
				}
				DebugPrint.print("LG_WORLD", "insertCDN_DB nTotalCount=" + nTotalCount);
				DebugPrint.print("LG_WORLD", "insertCDN_DB sAuthUrl=" + sAuthUrl);
				DebugPrint.print("LG_WORLD", "insertCDN_DB sDownloadUrl=" + sDownloadUrl);
				if (!sAuthUrl.equals("")) {
					// extract the key and hash parameters from the auth URL
					try {
						// Each substring runs from its parameter to the end of the URL, and the
						// value ends at the first "&". Example: "...?key=123&hash=abc" gives key
						// 123 and hash "abc". On any parse error, key stays 0 and hash stays
						// empty.
						String testKey = sAuthUrl.substring(sAuthUrl.indexOf("key="), sAuthUrl.length());
						String testHash = sAuthUrl.substring(sAuthUrl.indexOf("hash="), sAuthUrl.length());
						DebugPrint.print("LG_WORLD", "testKey=" + testKey + ";testHash=" + testHash);
						if (testKey.contains("&"))
							nKey = Long.parseLong(testKey.substring(testKey.indexOf("key=") + 4, testKey.indexOf("&")));
						else
							nKey = Long.parseLong(testKey.substring(testKey.indexOf("key=") + 4, testKey.length()));

						if (testHash.contains("&"))
							sHash = testHash.substring(testHash.indexOf("hash=") + 5, testHash.indexOf("&"));
						else
							sHash = testHash.substring(testHash.indexOf("hash=") + 5, testHash.length());
						DebugPrint.print("LG_WORLD", "insertCDN_DB nKey=" + nKey + ";" + "sHash=" + sHash);
					} catch (Exception e) {
					}
				}

				CdnFileInfo oCdnFileInfo = null;
				Cursor oCursor = LGAppStoreDB.getInstance(m_oContext).selectId_CDN(mAppinfo.m_sId, true);
				if (oCursor != null) {
					if (oCursor.getCount() > 0) {
						if (oCursor.moveToNext()) {
							oCdnFileInfo = new CdnFileInfo(oCursor);
						}
					}
					oCursor.close();
				}

				QueryString aQueryString = new QueryString();
				aQueryString.put("key", nKey + "");
				aQueryString.put("hash", sHash + "");
				// Replaces the query string with only key and hash, resets the sizes and stores
				// the new download key, so later downloadApp calls fetch the CDN parts with these
				// values.
				mAppinfo.m_oQueryString = aQueryString;
				mAppinfo.m_nCurrentSize = 0;
				mAppinfo.m_nTotalSize = 0;
				mAppinfo.m_nCdnFileSize = 0;
				mAppinfo.m_sDownloadKey = nKey + "";
				mAppinfo.m_sAuthUrl = sAuthUrl;
				mAppinfo.m_sDownloadUrl = sDownloadUrl;
				mAppinfo.m_nTotalCount = nTotalCount;
				// The CDN row is written for non-DRM items, or for DRM items only once the
				// rights-object download flag is set.
				if ((mAppinfo.m_bIsDrm & mAppinfo.m_bIsDrmRODownload) || (!mAppinfo.m_bIsDrm)) {
					if (oCdnFileInfo != null) {
						oCdnFileInfo.m_nTotalCount = mAppinfo.m_nTotalCount;
						ContentValues values = new ContentValues();
						values.clear();
						oCdnFileInfo.toValues(values);
						LGAppStoreDB.getInstance(m_oContext).update_CDN(oCdnFileInfo.m_nDBId, values);
					} else {
						CdnFileInfo tempCdnFileInfo = new CdnFileInfo(mAppinfo, mAppinfo.m_nTotalCount);
						ContentValues values = new ContentValues();
						values.clear();
						tempCdnFileInfo.toValues(values);
						LGAppStoreDB.getInstance(m_oContext).insert_CDN(values);
					}
				}
				// Sub-state 4 is set even when the auth URL was empty or its key did not parse.
				mAppinfo.m_nDownloadState_SubState = 4;
			}
		}

		else if (m_nRequestApi == 40) {
			// For API 40, a 900 reply moves the item to download state 3; any other code is
			// reported as a failure.
			if (nCode == 900) {
				mAppinfo.m_nDownloadState = 3;
			} else {
				m_nResultFailCode = nCode;
				errBroadcast(nCode, msg, 4);
			}
		} else {
			// Every other API is reported as a failure with whatever code was parsed, including
			// 900 and -1.
			m_nResultFailCode = nCode;
			errBroadcast(nCode, msg, 4);
		}
	}

	/**
	 * Safe to call before run starts; once run has created the connection, it is destroyed.
	 */
	public void httpDisconnect() {
		if (m_oHttpConnection != null)
			m_oHttpConnection.destroy();
	}
}
