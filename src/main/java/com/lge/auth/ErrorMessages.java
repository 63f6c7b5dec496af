/*
 * Maps integer error codes to fixed message strings through a lookup table built once, when the
 * class loads.
 */
package com.lge.auth;

import java.util.HashMap;

public class ErrorMessages {

	/**
	 * Parallel to messages: the code at index i gets the message at index i, so both arrays must
	 * keep the same order and length.
	 */
	private static final int[] errorCodes = {	
		400,
		503,
		520,
		1000,
		1001,
		5000,
		5001,
		6001,
		1002
	};		 
	private static final String[] messages = {					 
		"EMP_ERROR_BAD_REQUEST : bad request. please check the request",
		"TEMPORARY_ERROR : transient error. please retry",
		"EMP_ERROR_EMP_SERVER : an error occurred on the oauth server. please contact emp server manager",
		"NO_SERVICE_INFO: there is no service info",
		"NO_ACCOUNT: there is no account info",
		"EMP SERVER INTERNAL_ERROR: there is internal error",
		"NETWORK_ERROR: Network is not working",
		"CALLED_FROM_UI_THREAD : method was called from the UI thread. please call in another thread",
		"EMP_ERROR_BAD_REQUEST : bad request. please check the request parameter"
	};
               
	static final HashMap<Integer, String> messageByCode;

	 static { 
		messageByCode = new HashMap<Integer, String>(); 
		// n is the last index, so the loop visits every code; a messages array shorter than
		// errorCodes would make class initialization fail.
		for (int i = 0, n = errorCodes.length - 1; i <= n; i++) {  
			messageByCode.put(errorCodes[i], messages[i]); 
		} 
	}
	
	public static String getMessage(int code) 
	{ 
	    // Returns null for a code not in the table.
	    return messageByCode.get(code); 
	}
}
