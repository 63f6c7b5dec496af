/*
 * Contract for an HTTP transport: request performs one call and returns an implementation-specific
 * result, getResponseHeader exposes response headers, and setDisconnect aborts.
 */
package com.lge.lgworld.fc.net;

import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.util.Map;

public interface INetworkConnection {
	public abstract Object request(int a_nRequestApi, DownloadInfo a_oAppinfo, int a_nMethod, String a_sUrl, Map<String, String> a_oHeader, QueryString a_oBody) throws LGException, Exception;
	public Map getResponseHeader();
	public void setDisconnect();	
}
