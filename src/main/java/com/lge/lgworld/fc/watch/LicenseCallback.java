/*
 * Reports the license-URL lookup through onResult and the rights-object fetch through onComplete.
 */
package com.lge.lgworld.fc.watch;

public interface LicenseCallback {	
	public void onResult(boolean success, Object result);
	public void onComplete(boolean success, Object result);
}
