/*
 * An exception carrying an error type and optionally a code, app id and url. Every constructor
 * logs its formatted text at error level.
 */
package com.lge.lgworld.lib.util;

public class ErrorInfo extends Exception {
	
	public int errorType = -1;
	public int errorCode = -1;
	
	public String appId;
	public String url;
	
	public ErrorInfo(int _errorType) {
		super("");
		this.errorType = _errorType;
		logError();
	}
	
	public ErrorInfo(int _errorType, String msg) {
		// A null message becomes "" so getErrorMessage never prints "null" for it.
		super(msg == null? "" : msg);
		this.errorType = _errorType;
		logError();
	}
	
	public ErrorInfo(int _errorType, String msg, int _errorCode) {
		super(msg == null? "" : msg);
		this.errorCode = _errorCode;
		this.errorType = _errorType;
		logError();
	}
	
	public ErrorInfo(String appId, int errorType) {
		// Chains to the type-only constructor, which logs before appId is set, so the log below is
		// the one that includes it.
		this(errorType);
		this.appId = appId;
		logError();
	}

	public ErrorInfo(Throwable ecause, String appId, int errorType){
		super(ecause);
		this.appId = appId;
		this.errorType = errorType;
		logError();
	}

	private void logError() {
		LogUtil.logError(getClass().getSimpleName(),getErrorMessage());
	}

	public int getErrorCode(){
		return errorType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	

	public String getErrorMessage() {
		// Builds one line per field: type 3 with the default code and an empty message gives
		// "errorType : 3", "errorCode : -1" and "msg : ". The url and AppId lines appear only when
		// those fields are set.
		String ret = "";
			ret += "errorType : " + errorType + "\n";
			ret += "errorCode : " + errorCode + "\n";
			ret += "msg : " + getMessage() + "\n";
			if(url != null){
				ret += "url : " + url + "\n";
			}
			if(appId != null){
				ret+= "AppId : " + appId;
			}
		return ret;
	}
	
	@Override
	public String getMessage() {
		return super.getMessage() != null? super.getMessage() : "";
	}
}
