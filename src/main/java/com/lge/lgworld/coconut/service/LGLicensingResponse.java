/*
 * Turns a license reply XML into public fields and formats them for logging. parse takes the text
 * of the data and signature elements and splits data at ':' into a main part and an optional extra
 * part. It then reads five pipe-separated fields from the main part. The constants are the status
 * codes LGLicensingClient passes to its listener, and toString maps them back to names.
 */
package com.lge.lgworld.coconut.service;

import android.text.TextUtils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LGLicensingResponse {
	
    private static final String TAG = "LGLicensingResponse";
    
    /**
     * Status values shared with LGLicensingClient; 314-317 can also arrive unchanged from server
     * error results.
     */
    public static final int LICENSED = 311;
    public static final int NOT_LICENSED = 312;
    public static final int ERROR_SERVER_FAILURE = 313;
    public static final int ERROR_NOT_MANAGED_PACKAGE = 314;
    public static final int ERROR_CONTACTING_SERVER = 315;
    public static final int ERROR_INVALID_PACKAGE_NAME = 316;
    public static final int ERROR_NON_LOGIN_INFORMATION = 317;

    // Response data
    public int responseCode;
    public int nonce;
    public String packageName;
    public String versionCode;
    public long responseTime;
    /**
     * True only when the text after the first ':' in data equals "test", ignoring case.
     */
    public boolean testResponse;
    // Raw response data and its signature.
    public String data;
    public String signature;
	
    /**
     * Parse the response XML into a LGLicensingResponse object.
     *  
     * @param response The response XML to parse.
     * @return A parsed LGLicensingResponse object.
     */
    public static LGLicensingResponse parse(byte[] response) {
    	
    	XmlPullParserFactory parserCreator;
    	XmlPullParser	parser;		
    	String signedresponseData = "";
    	String signature = "";
    	    	
    	try{
    		
    		parserCreator = XmlPullParserFactory.newInstance();
    		parser = parserCreator.newPullParser();
    		
    		parser.setInput(new ByteArrayInputStream(response), null);
    		int parserEvent = parser.getEventType();
    		String tag;
    	
    		// These flags are set between the start and end tags of data and signature, so TEXT
    		// events are captured only inside those elements. If an element yields several text
    		// events, the last one is kept.
    		boolean bResponseDataTag = false;
    		boolean bSignatureTag = false;
    	
    		while(parserEvent != XmlPullParser.END_DOCUMENT){ 
    		       
    			switch(parserEvent){
    		       
    				case XmlPullParser.START_TAG:    
    					tag = parser.getName();
    					
    					if (tag.compareTo("data") == 0){
    						bResponseDataTag = true;
    		        	}
    		        
    					if (tag.compareTo("signature") == 0){
    						bSignatureTag = true;
    		        	}
    					
    					break;
    		            	
    				case XmlPullParser.END_TAG:
    					tag = parser.getName();
    					
    					if (tag.compareTo("data") == 0){
    						bResponseDataTag = false;
    					}
    		        
    					if (tag.compareTo("signature") == 0){
    						bSignatureTag = false;
    					}
    		        
    					break;
        		             
    				case XmlPullParser.TEXT:
                
    					tag = parser.getName();
    					if (bResponseDataTag){
    						signedresponseData = parser.getText();
    					}
    					
    					if (bSignatureTag){
    						signature = parser.getText();
    					}
    					
    					break;
    		        		      
    			}
    			parserEvent = parser.next(); 
    		}
    	}catch(Exception e){
  		  Log.e(TAG, "XML parsing error : " + response);
    	}
    	
    	// Splits data at ':', so "311|7|com.a|3|100:test" gives main "311|7|com.a|3|100" and extra
    	// "test". An empty string yields no parts and throws "Blank response."
    	TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(signedresponseData);
        Iterator<String> it = splitter.iterator();
        if (!it.hasNext()) {
            throw new IllegalArgumentException("Blank response.");
        }
        String mainData = it.next();
        String extraData = "";
        if (it.hasNext()) {
            extraData = it.next();
        }
        
        String[] fields = TextUtils.split(mainData, Pattern.quote("|"));
        
        // Fields past the fifth are ignored. A non-numeric code, nonce or time throws
        // NumberFormatException from parseInt or parseLong.
        if (fields.length < 5) {
            throw new IllegalArgumentException("Wrong number of fields.");
        }

        LGLicensingResponse data = new LGLicensingResponse();
        
        data.responseCode = Integer.parseInt(fields[0]);
        
        data.nonce = Integer.parseInt(fields[1]);
        
        data.packageName = fields[2];
        
        data.versionCode = fields[3]; 
        
        data.responseTime = Long.parseLong(fields[4]);
        
        // Keeps the whole string, including any ':extra' part, as it was signed.
        data.data = signedresponseData;
        
        data.signature = signature;
        
        
        if (extraData.equalsIgnoreCase("test")) {
            data.testResponse = true;
        } else {
            data.testResponse = false;
        }

        return data;
    }

    @Override
    public String toString() {
    	
    	// Left unchanged for any code outside 311-317.
    	String responseCodeString = "something wrong";
    	
    	switch (responseCode) {
		
    	case LGLicensingResponse.LICENSED:
    		responseCodeString = "LICENSED";
    		break;
    		
		case LGLicensingResponse.NOT_LICENSED:
			responseCodeString = "NOT_LICENSED";
			break;
			
		case LGLicensingResponse.ERROR_SERVER_FAILURE:
			responseCodeString = "ERROR_SERVER_FAILURE";
			break;
			
		case LGLicensingResponse.ERROR_NOT_MANAGED_PACKAGE:
			responseCodeString = "ERROR_NOT_MANAGED_PACKAGE";
			break;

		case LGLicensingResponse.ERROR_CONTACTING_SERVER:
			responseCodeString = "ERROR_CONTACTING_SERVER";
			break;

		case LGLicensingResponse.ERROR_INVALID_PACKAGE_NAME:
			responseCodeString = "ERROR_INVALID_PACKAGE_NAME";
			break;
		
		case LGLicensingResponse.ERROR_NON_LOGIN_INFORMATION:
			responseCodeString = "ERROR_NON_LOGIN_INFORMATION";
			break;
		}
    	
        StringBuilder buf = new StringBuilder(
        		"======== LICENSE RESPONSE DATA ========");
        
        buf.append( "\n   responseCode : "
                + responseCodeString + "(" + responseCode + ")");
        
        buf.append( "\n   nonce        : " + nonce);
        buf.append( "\n   packageName  : " + packageName);
        buf.append( "\n   versionCode  : " + versionCode);
        buf.append( "\n   responseTime : " + responseTime);
        buf.append( "\n   testResponse : " + testResponse);
        buf.append( "\n=======================================");
        
        return buf.toString();
    }
}
