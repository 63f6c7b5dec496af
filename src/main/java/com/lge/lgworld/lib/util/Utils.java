/*
 * Collects static helpers used across the app: input validators and hash builders, telephony and
 * connectivity queries, URL builders for web pages, MediaStore bookkeeping for downloaded
 * wallpapers, ringtones and 3D videos, install and download-state checks, cache-key handling and
 * error-message mapping. Many methods read or write global state kept in static fields of
 * LGApplication (user data, metadata domains, the download list, image cache map, carrier lists)
 * and in the LGPreference singleton, so their results depend on what earlier screens stored there.
 * MediaStore writes go through three wrappers that, on failure, queue a DBCRData record and
 * broadcast a media rescan while LGApplication.g_bIsMediaScan is false. Downloaded media files sit
 * in per-type folders under external storage, and the listing helpers keep MediaStore rows by
 * checking for those folder paths.
 */
package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lge.appwidget.Andy_ScrollView;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.CdnFileInfo;
import com.lge.lgworld.fc.database.InstallPackageInfo;
import com.lge.lgworld.fc.database.LGAppStoreDB;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.fc.service.DownloadNotification;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.activity.SettingWebViewActivity;
import com.lge.lgworld.ui.comp.data.CarrierData;
import com.lge.lgworld.ui.comp.data.CarrierListData;
import com.lge.lgworld.ui.comp.data.CountryInfo;
import com.lge.lgworld.ui.comp.data.DBCRData;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.data.DeleteInfo;
import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.lgworld.ui.comp.list.DBMyAppsData;
import com.lge.sui.widget.control.SUIDatePicker;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility 클래스
 * 
 * Static helpers for finding installed apps and media entries, showing and
 * hiding a progress popup, handling cookies, formatting dates, and reading
 * query strings.
 * 
 * Static helpers for checking installed apps, reading account and user data,
 * building device, platform and display strings for the server, managing
 * downloads and domains, and showing messages.
 * 
 * <PRE>
 * 이 클래스는 LGWorld 어플리케이션에서 사용하는 1개 이상의 메소드 유틸리티 클랙스이다.
 * 
 * 	In order to reuse source code, the host application merely can reuse this class to use util function.
 * </PRE>	
 * 
 */
public class Utils {

	/**
	 * aEmail의 값이 지정된 이메일 양식과 맞는지 체크
	 * 
	 * @param aEmail
	 * @return boolean
	 */
	public static boolean isEmailValidate(String aEmail) {
		// A null address is rejected here because trim() below would otherwise throw a
		// NullPointerException.
		if (aEmail == null)
			return false;

		return Pattern
				.matches(
						"[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
						aEmail.trim());
	}

	/**
	 * dip Value 를 Pixel로 변환
	 * 
	 * @param a_oContext
	 *            : Activity Param 주의
	 * @param a_nNum
	 * @return int Pixel Value
	 */
	public static int dipToPixel(Activity a_oContext, float a_nNum) {
		// The metrics come from the Activity's window manager, which is why the parameter has to
		// be an Activity and not a plain Context.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		a_oContext.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		float nDpi = displayMetrics.density;
		// density is the dp-to-px factor of the default display; adding 0.5f before the int cast
		// rounds positive values to the nearest pixel. With density 1.5, 10 dip gives (int)(15.0 +
		// 0.5) = 15 and 3 dip gives (int)(4.5 + 0.5) = 5.
		return (int) (a_nNum * nDpi + 0.5f);
	}

	/**
	 * 수량을 나타내는 Integer값의 String변형시, 값이 한자리 수 인 경우 앞에 0이 붙도록 하기위한 Method
	 * 
	 * @param a_nNumber
	 *            : 수량을 나타내기위한 Integer 값
	 * @return String
	 */
	public static String addZeroNumberToString(int a_nNumber) {
		String sNumber;

		// Values below 10 get a "0" prefix, so 7 becomes "07" and 12 stays "12"; negative numbers
		// are below 10 as well, so -3 becomes "0-3".
		if (a_nNumber < 10)
			sNumber = "0" + Integer.toString(a_nNumber);
		else
			sNumber = Integer.toString(a_nNumber);

		return sNumber;
	}

	/**
	 * Java 암호화 (SHA512)
	 * 
	 * @param a_sArg
	 *            : 암호화할 문자열
	 * @return 암호화된 String
	 * */
	public static String makeSHA512(String a_sArg) {
		String a_oMessage = a_sArg;
		String sCryptoText = "";

		try {
			MessageDigest oMsgDigest = MessageDigest.getInstance("SHA-512");
			// getBytes() with no argument uses the platform default charset, so non-ASCII input is
			// hashed in that encoding, unlike makeMD5 which asks for UTF-8.
			oMsgDigest.update(a_oMessage.getBytes());

			byte[] oHashValue = oMsgDigest.digest();

			for (int i = 0; i < oHashValue.length; i++) {
				byte oTemp = oHashValue[i];
				// Masking with 0xFF turns the signed byte into 0..255, so a byte such as -1 gives
				// "ff" rather than "ffffffff".
				String sHexString = Integer.toHexString(0xFF & oTemp);

				// Pads one-digit hex to two; for byte 0x0A toHexString gives "a", which becomes
				// "0a". The following substring keeps the last two characters, which changes
				// nothing once padded, since 0..255 needs at most two hex digits.
				while (sHexString.length() < 2) {
					sHexString = "0" + sHexString;
				}
				sHexString = sHexString.substring(sHexString.length() - 2);

				// The 64-byte digest becomes a 128-character lowercase hex string.
				sCryptoText += sHexString;
			}
			DebugPrint.print("APP_STORE", "makeSHA512() CRYPTO: " + sCryptoText);
		} catch (NoSuchAlgorithmException Ob_Error) {
			DebugPrint.print("APP_STORE", "makeSHA512() ERROR: "
					+ Ob_Error.getMessage());
			// null, not an empty string, reports that SHA-512 is unavailable; makeSHA512File calls
			// getBytes on the result directly.
			return null;
		}

		return sCryptoText;
	}

	/**
	 * Java 암호화 (SHA512)
	 * 
	 * @param a_sID
	 *            : 암호화에 사용할 ID
	 * @param a_sPassword
	 *            : ID 뒤에 붙여 암호화할 문자열
	 * @return 암호화된 String
	 * */
	public static String makeSHA512(String a_sID, String a_sPassword) {
		String sCryptoText = "";
		// ID and password are joined with no separator before hashing, so ("ab", "c") and ("a",
		// "bc") give the same digest.
		sCryptoText = makeSHA512(a_sID + a_sPassword);
		return sCryptoText;
	}

	/**
	 * make MD5 암호화
	 * 
	 * @param input
	 *            : 암호화 할 문자열
	 * @return 암호화된 String
	 */
	public static String makeMD5(String input) {
		String sResult = null;
		byte[] source = null;
		try {
			// UTF-8 is requested explicitly, so the digest of non-ASCII input does not depend on
			// the device charset.
			source = input.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuffer sb = new StringBuffer();

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			md5.update(source);

			byte[] result = md5.digest();

			for (int i = 0; i < result.length; i++) {
				// & 0xff maps the byte to 0..255; results with one hex digit get a leading zero,
				// so the 16-byte MD5 digest always yields 32 hex characters.
				String temp = Integer.toHexString(result[i] & 0xff);
				if (temp.length() == 1) {
					sb.append("0" + temp);
				} else {
					sb.append(temp);
				}
			}
		} catch (Exception e) {
			// A failure inside the digest block returns null to the caller.
			return sResult;
		}

		DebugPrint.print("APP_STORE", "MD5 : " + sb.toString());
		sResult = sb.toString();
		return sResult;
	}

	/**
	 * 입력한 ID, PW의 Validation Check
	 * 
	 * @param a_sID
	 *            : 입력 ID
	 * @param a_sPw
	 *            : 입력 PW
	 * @return 정상적이면 0 에러시 음수
	 */
	public static int checkUserIdValidation(String a_sID, String a_sPw) {
		String userId = a_sID;
		String userPw = a_sPw;
		int validationCode = 0;

		// id 검사
		if (userId != null) {
			// Checks run in a fixed order and the first failure decides the code: -100 for an ID
			// over 30 characters, -101 for an ID with characters other than lowercase letters and
			// digits, -102 for a password outside 6 to 12 characters. A null ID or password skips
			// its own check. Example: ("Abc", "12345") returns -101, because the ID fails first
			// and the password check writes -102 only while the code is still 0.
			if (userId.length() > 30) {
				validationCode = -100;
			}
			if (validationCode == 0) {
				boolean isLowercaseAndNumeric = isLowercaseAndNumeric(userId);
				if (isLowercaseAndNumeric) {
					validationCode = 0;
				} else {
					validationCode = -101;
				}
			}
		}

		// 비밀 번호 검사
		if (userPw != null) {
			int userPwlength = userPw.length();
			// Length is counted in chars: "abcdef" (6) and "abcdefghijkl" (12) pass, "abcde" and a
			// 13-character password give -102 when the ID was valid.
			if ((userPwlength < 6 || userPwlength > 12)) {
				if (validationCode == 0) {
					validationCode = -102;
				}
			}
		}

		return validationCode;
	}

	/**
	 * 문자열 검증 소문자 + 숫자 - return -> true : 통과, false : 실패
	 * 
	 * @param input
	 *            : 검사할 문자열
	 */
	public static boolean isLowercaseAndNumeric(String input) {
		if (input == null)
			return false;

		// The pattern ends in *, so an empty string, or one made of spaces that trim() empties,
		// matches and returns true.
		return Pattern.matches("^[a-z0-9]*", input.trim());
	}

	/**
	 * 문자열 대소문자 검증 - return -> true : 통과, false : 실패
	 * 
	 * @param input
	 *            : 검사할 문자열
	 * */
	public static boolean isOnlyAlpahbet(String input) {
		if (input == null)
			return false;

		// Same empty-input behaviour as above: "" and "   " return true, while "abc1" fails on the
		// digit.
		return Pattern.matches("^[a-zA-Z]*", input.trim());
	}

	/**
	 * 문자열 숫자 검증 - return -> true : 통과, false : 실패
	 * 
	 * @param input
	 *            : 검사할 문자열
	 */
	public static boolean isOnlyNumbers(String input) {
		if (input == null)
			return false;

		// An empty or blank string also passes here; "12a" fails because matches() covers the
		// whole trimmed text.
		return Pattern.matches("^[0-9]*", input.trim());
	}

	/**
	 * 문자열에 영문자 뒤에 숫자가 이어지는 부분이 있는지 검증 - Return -> true : 있음, false : 없음
	 * 
	 * @param input
	 *            : 검사할 문자열
	 */
	public static boolean isLetterAndNumeric(String input) {
		if (input == null)
			return false;

		boolean isValid = false;
		// find() searches anywhere in the string, so "ab12" and "x-a1y" return true, while "12ab"
		// returns false since no letter run is directly followed by a digit.
		String expression = "[a-zA-Z]+[0-9]+";
		CharSequence inputStr = input;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.find()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 문자열 전체가 영문자나 숫자로만 이루어졌는지 검증 (두 글자 이상) - Return -> true : 통과, false : 실패
	 * 
	 * @param input
	 *            : 검사할 문자열
	 */
	public static boolean isLetterOrNumeric(String input) {
		if (input == null)
			return false;

		boolean isValid = false;
		// Two classes joined need at least two characters, and matches() needs the whole string to
		// be ASCII letters or digits: "a1" passes, while "a" and "a-1" fail.
		String expression = "[a-zA-Z0-9]+[a-zA-Z0-9]";
		CharSequence inputStr = input;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 문자열이 반복패턴 포함 유무 검증 - One parameter : 검사할 문자열, Two parameters : 검사할 최대 반복 횟수
	 * (두번 이상 반복하면 반복) : 포함, false : 미포함
	 * 
	 * @param input
	 *            : 검사할 문자열 , limit :검사할 최대 반복 횟수
	 */
	public static boolean isRepeatPattern(String input, int limit) {
		// A zero or negative limit returns false without reading the input.
		if (limit <= 0) {
			return false;
		} else {
			// Builds a backreference pattern: for limit 3 it is ([a-z0-9])\1\1, which finds a
			// lowercase letter or digit repeated three times in a row, as in "ab111c". Limit 1
			// gives ([a-z0-9]) alone, so a single such character anywhere is enough to return
			// true. Uppercase runs such as "AAA" are not matched.
			StringBuilder sbRegexBody = new StringBuilder("([a-z0-9])");
			String strRegexTail = "\\1";
			for (int i = 0; i < limit - 1; i++) {
				sbRegexBody.append(strRegexTail);
			}
			Pattern repeatCharPattern = Pattern.compile(sbRegexBody.toString());
			Matcher rm = repeatCharPattern.matcher(input);
			return rm.find();
		}

	}

	/**
	 * 문자열의 첫 글자가 영문 소문자인지 검증 - Return -> true : 소문자, false : 소문자 아님
	 * 
	 * @param input
	 *            : 검사할 문자열
	 */
	public static boolean isHeadLowerCaseNumeric(String input) {
		boolean matches = false;
		if (input != null) {
			// The tail class joins word, digit and non-word characters, so it accepts whatever
			// follows; the check reduces to a first character of a-z. "abc" is true, "Abc", "1bc"
			// and "" are false.
			String regex = "^[a-z][\\w\\d\\W]*";
			Pattern startWithLowerCasePattern = Pattern.compile(regex);
			Matcher sm = startWithLowerCasePattern.matcher(input);
			matches = sm.matches();
		}
		return matches;
	}

	/**
	 * 문자열의 첫글자가 숫자인지 검증 - Return -> true : 숫자, false : 숫자 아님
	 * 
	 * @param input
	 *            : 검사할 문자열
	 */
	public static boolean isHeadNumeric(String input) {
		boolean matches = false;
		if (input != null) {
			// Same form as the lowercase check: "9abc" is true, while "a9" and "" are false.
			String regex = "^[0-9][\\w\\d\\W]*";
			Pattern startWithLowerCasePattern = Pattern.compile(regex);
			Matcher sm = startWithLowerCasePattern.matcher(input);
			matches = sm.matches();
		}
		return matches;
	}

	/**
	 * 문자열 공백여부 검증 - Return -> true : 공백 존재, false : 공백 없음
	 * 
	 * @param input
	 *            : 검사할 문자열
	 */
	public static boolean hasBlank(String input) {
		boolean flg = false;
		if (input != null) {
			// \s covers space, tab, newline and other whitespace; find() stops at the first one,
			// and null input returns false.
			String regex = "\\s";
			Pattern haveBlankPattern = Pattern.compile(regex);
			Matcher m = haveBlankPattern.matcher(input);
			if (m.find()) {
				flg = true;
			}
		}
		return flg;
	}

	/**
	 * Get phone number with the telephone country code in front. If no line
	 * number is available, it is built from the IMSI.
	 * 
	 * @return The phone number, or an empty string if it can't be determined.
	 */
	public static String getFormattedPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String sPhoneNumber = tm.getLine1Number();
		String sImsi = tm.getSubscriberId();
		String networkOperator = tm.getNetworkOperator();
		String sTelephoneCountryCode = "";
		String sShortPhoneNumber = "";

		// A number is built only when both IMSI and network operator are non-empty and the IMSI is
		// longer than the operator code; otherwise the method returns "".
		if (sImsi != null && networkOperator != null && !sImsi.equals("")
				&& !networkOperator.equals("")
				&& (sImsi.length() > networkOperator.length())) {

			// The country calling code comes from the first three digits of the network operator
			// code through the private lookup table below.
			sTelephoneCountryCode = getTelephoneCountryCode(networkOperator);

			if (sPhoneNumber == null || sPhoneNumber.equals("")) {
				// With no line number, the part of the IMSI after the operator prefix is used as
				// the subscriber number. Example: IMSI "262011234567890" with operator "26201"
				// gives "1234567890", the lookup maps 262 to "49", and the result is
				// "491234567890".
				if (sImsi.length() > networkOperator.length())
					sShortPhoneNumber = sImsi.substring(networkOperator
							.length());
				sShortPhoneNumber = phoneNumberDeleteSpecialCharacter(sShortPhoneNumber);
				// A leading 0 is dropped before the country code is prepended, so "0151" becomes
				// "151".
				if (sShortPhoneNumber.startsWith("0"))
					sShortPhoneNumber = sShortPhoneNumber.substring(1);
				sPhoneNumber = sTelephoneCountryCode + sShortPhoneNumber;
				// When the operator's MCC is not in the lookup table, an empty string is returned
				// instead of a number without country code.
				if (sTelephoneCountryCode.equals(""))
					return "";
			} else {
				// With a line number, spaces, '+', '-' and '_' are removed; the country code is
				// added only when the cleaned number starts with 0. So "+49 151 234" becomes
				// "49151234" unchanged, while "0151-234" becomes "151234" and then "49151234".
				sPhoneNumber = phoneNumberDeleteSpecialCharacter(sPhoneNumber);
				if (sPhoneNumber.startsWith("0")) {
					sPhoneNumber = sPhoneNumber.substring(1);
					sPhoneNumber = sTelephoneCountryCode + sPhoneNumber;
					if (sTelephoneCountryCode.equals(""))
						return "";
				}

			}

			DebugPrint.print("APP_STORE", "Nw Operator  is " + networkOperator);
			DebugPrint.print("APP_STORE", "Phone Number is " + sPhoneNumber);

		} else {
			sPhoneNumber = "";
		}

		return sPhoneNumber;
	}

	/**
	 * Removes spaces, plus signs, hyphens and underscores; other characters such as parentheses or
	 * dots are kept. Null or empty input is returned as it came in.
	 */
	private static String phoneNumberDeleteSpecialCharacter(
			String a_sPhoneNumber) {

		String retphoneNumber = a_sPhoneNumber;

		if (a_sPhoneNumber != null && !a_sPhoneNumber.equals("")) {
			if (retphoneNumber.contains(" "))
				retphoneNumber = retphoneNumber.replace(" ", "");
			if (retphoneNumber.contains("+"))
				retphoneNumber = retphoneNumber.replace("+", "");
			if (retphoneNumber.contains("-"))
				retphoneNumber = retphoneNumber.replace("-", "");
			if (retphoneNumber.contains("_"))
				retphoneNumber = retphoneNumber.replace("_", "");
		}

		return retphoneNumber;
	}

	/**
	 * Get MDN.
	 * 
	 * @param context
	 *            {@link Context} instance
	 * @return {@link String} instance
	 */
	public static String getMdn(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns the raw line number as the platform reports it, with no cleaning or country
		// code, unlike getFormattedPhoneNumber.
		return tm.getLine1Number();
	}

	/**
	 * Get network provider.
	 * 
	 * @param context
	 *            {@link Context} instance
	 * @return {@link String} instance
	 */
	public static String getNetworkProvider(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getNetworkOperatorName();
	}

	/**
	 * Get IMSI.
	 * 
	 * @param context
	 *            {@link Context} instance
	 * @return {@link String} instance
	 */
	public static String getImsi(Context context) {

		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns the subscriber id as reported; getFormattedPhoneNumber uses the same value to
		// derive a number when no line number exists.
		return mTelephonyMgr.getSubscriberId();
	}

	/**
	 * Get International Mobile Equipment Identifier.
	 * 
	 * @param context
	 *            {@link Context} instance
	 * @return {@link String} instance
	 */
	public static String getImei(Context context) {

		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return mTelephonyMgr.getDeviceId();
	}

	/**
	 * Get wifi network info.
	 * 
	 * @param context
	 *            {@link Context} instance
	 * @return {@link NetworkInfo} instance
	 */
	public static NetworkInfo getWifiNetwork(Context context) {

		ConnectivityManager connectivityMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getNetworkInfo can return null on devices without that network type; checkConnectivity
		// and getHeaderLGConnection check for null before calling isConnected.
		return connectivityMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Get mobile network info.
	 * 
	 * @param context
	 *            {@link Context} instance
	 * @return {@link NetworkInfo} instance
	 */
	public static NetworkInfo getMobileNetwork(Context context) {

		ConnectivityManager connectivityMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return connectivityMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Get application ID.
	 * 
	 * @param context {@link Context} instance
	 * @return {@link String} instance
	 */
	public static String getAppId(Context context) {

		String appId = "";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo i = pm.getPackageInfo(context.getPackageName(), 0);
			// The value is the application's description label, not its package name; string
			// concatenation turns a null description into the text "null".
			appId = "" + i.applicationInfo.loadDescription(pm);
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}
		return appId;
	}

	/**
	 * Get application version.
	 * 
	 * @param context {@link Context} instance
	 * @return {@link String} instance
	 */	
	public static String getVersion(Context context) {
		String version = "";

		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// Concatenation with "" turns a null versionName into "null"; checkVersionFormat
			// treats that text as missing.
			version = i.versionName + "";
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}
		return version;
	}

	/**
	 * Get application name.
	 * 
	 * @param context {@link Context} instance
	 * @return {@link String} instance
	 */
	public static String getAppName(Context context) {
		String appName = "";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo i = pm.getPackageInfo(context.getPackageName(), 0);
			// loadLabel returns the label shown for the app; the "" prefix converts the
			// CharSequence to a String.
			appName = "" + i.applicationInfo.loadLabel(pm);
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}
		return appName;
	}

	public static String getShareUrl(Context context, String shareAppId) {

		String ShareUrl = "";
		String Domain = "www.store.example";
		// substring from the first dot keeps the dot, so the suffix can be appended directly after
		// the country code.
		String sub_domain = Domain.substring(Domain.indexOf("."));
		String appId = shareAppId;
		String shareCountry;
		String shareLanguage;

		// Country and language come from the first metadata domain entry when metadata exists and
		// both codes are non-empty; otherwise the stored user preferences supply them.
		if (LGApplication.g_oMetaData != null
				&& LGApplication.g_oMetaData.m_alDomain != null
				&& LGApplication.g_oMetaData.m_alDomain.size() != 0
				&& !LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry
						.equals("")
				&& !LGApplication.g_oMetaData.m_alDomain.get(0).m_sLanguage
						.equals("")) {

			shareCountry = LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry;
			shareLanguage = LGApplication.g_oMetaData.m_alDomain.get(0).m_sLanguage;

		} else {

			shareCountry = LGPreference.getInstance().getUserCountryCode();
			shareLanguage = LGPreference.getInstance().getUserLanguageCode();

		}

		// Host is the country code followed by the domain suffix, then the share path with the app
		// id and language as parameters; values are joined as given, with no URL encoding.
		ShareUrl = "http://" + shareCountry + sub_domain + "/snw.dev?gu=app&aid=" + appId + "&lang=" + shareLanguage ;
		return ShareUrl;
	}

	
	
	
	/**
	 * 이메일 보내는 전반적 메소드 이 메소드 사용 시 별도의 try-catch 처리 필요
	 * 
	 * @param
	 * @return void
	 */
	public static void performEmail(Context a_context, String a_sSubject,
			String s_sBody) throws Exception {

		// A text/plain ACTION_SEND wrapped in a chooser lets the user pick an app that accepts
		// plain-text sharing, not just a mail client.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		sendIntent.putExtra(Intent.EXTRA_SUBJECT, a_sSubject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, s_sBody);

		a_context.startActivity(Intent.createChooser(sendIntent, a_context
				.getString(R.string.detailviewactivity_list_share)));

	}

	/**
	 * Call 하는 메소드 별도의 try-catch 처리 필요
	 * 
	 * @param
	 * @return void
	 */
	public static void performDial(Context aContext, String phoneNumber)
			throws Exception {
		// 전화번호상에 -로 표시된 부분을 제거한다. !!!
		String telNum = phoneNumber;
		// Hyphens are removed and outer whitespace is trimmed; inner spaces stay in the number. A
		// null phone number throws a NullPointerException here, which the declared throws clause
		// passes on.
		telNum = telNum.replaceAll("-", "").trim();

		// ACTION_CALL starts the call at once without a dialer confirmation, which needs the
		// CALL_PHONE permission; the caller handles the exception when the permission is missing.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + telNum));
		aContext.startActivity(intent);
	}

	/**
	 * SMS 를 보낼 경우 Invoke 되는 메소드 별도의 try-catch 처리 필요
	 * 
	 * @param
	 * @return void
	 */
	public static void performSMS(Context aContext, String phoneNumber)
			throws Exception {
		// 전화번호상에 -로 표시된 부분을 제거한다. !!!
		String telNum = phoneNumber;
		telNum = telNum.replaceAll("-", "").trim();

		// ACTION_SENDTO with an sms: Uri opens a messaging app addressed to the number; nothing is
		// sent until the user sends it.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("sms:" + telNum));
		aContext.startActivity(intent);
	}

	/**
	 * 글자수 제한을 위해 Edit 에 inputFilter 를 설정해주는 공용 method.
	 * 
	 * @param : aEditText,
	 *            a_nMaxLength
	 * @return void
	 */
	public static void setMaxLength(EditText aEditText, int a_nMaxLength) {
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(a_nMaxLength);
		// setFilters replaces the EditText's filter array, so filters set earlier, such as the
		// static letter-or-digit filter below, are removed.
		aEditText.setFilters(FilterArray);
	}

	/**
	 * 글자수 제한을 위해 Edit 에 inputFilter 를 설정해주는 공용 method.
	 * 
	 * @param : aEditText,
	 *            a_nMaxLength, a_nBytePerCharacter
	 * @return void
	 */
	public static void setMaxLength(EditText aEditText, int a_nMaxLength,
			int a_nBytePerCharacter) {
		InputFilter[] FilterArray = new InputFilter[1];
		// Integer division: a limit of 20 with 3 bytes per character allows 6 characters, and a
		// byte count of 0 throws ArithmeticException.
		FilterArray[0] = new InputFilter.LengthFilter(a_nMaxLength
				/ a_nBytePerCharacter);
		aEditText.setFilters(FilterArray);
	}

	/**
	 * EditText 에 정의할 Watcher 를 생성한다.
	 * 
	 * @param : a_editText
	 *            - Watcher 를 지정해줄 EditText 객체
	 * @return TextWatcher
	 */
	public TextWatcher createTextWatcher(EditText a_editText) {
		// Instance method that returns a watcher with empty callbacks; it is not attached to the
		// given EditText, so the caller adds it with addTextChangedListener.
		TextWatcher tw = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		return tw;
	}

	/**
	 * Watcher 를 EditText 에서 삭제한다.
	 * 
	 * @param : a_editText
	 *            - Watcher를 지울 EditText 객체 a_tw - 지워질 Watcher}
	 * @return void
	 */
	public void removeTextWatcher(EditText a_editText, TextWatcher tw) {
		// Removes a watcher previously added; passing one that was never added leaves the EditText
		// unchanged.
		a_editText.removeTextChangedListener(tw);
	}

	/**
	 * EditText 의 최대 입력 문자열을 지정한다. 초과할 경우 자동으로 삭제 처리
	 * 
	 * @param : a_editText
	 *            - Watcher 를 지정해줄 EditText 객체 a_nCount - 최대 입력가능한 문자열
	 * @return void
	 */
	public void limitStringInput(EditText a_editText, int a_nCount) {
		// Instance method, so callers need a Utils object; nCount is final so the anonymous
		// watcher can capture it.
		final int nCount = a_nCount;

		a_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String szText = s.toString();

				try {

					// The limit is in UTF-8 bytes while deletion works in chars: when the text is
					// over the limit, the last char is deleted. That delete changes the Editable
					// and calls afterTextChanged again, so chars keep being removed one at a time
					// until the byte count fits. Example: limit 10 with four Hangul syllables (3
					// bytes each, 12 bytes) loses one syllable and ends at 9 bytes.
					int nLength = szText.getBytes("UTF-8").length;
					int nSize = szText.length();
					if (nLength > nCount) {
						// The removed char is the last one in the text, not necessarily the one
						// just typed, when the cursor is in the middle.
						s.delete(nSize - 1, nSize);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Shared InputFilter: if a character in the incoming range is not a letter or digit, the whole
	 * insertion is replaced by "" and so rejected; returning null keeps the input as typed.
	 * Pasting "ab c" inserts nothing. Character.isLetterOrDigit accepts non-Latin letters and
	 * digits, so Hangul passes while spaces and punctuation do not.
	 */
	public static InputFilter filter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String result = null;
			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))) {
					result = "";
					break;
				}
			}
			return result;
		}
	};

	/**
	 * 멤버쉽 가이드 화면으로 이동한다.
	 * 
	 * @param a_oContext
	 *            - Intent 를 수행할 Activity
	 */
	public static void showMembershipGuide(Context a_oContext)
			throws LGException {

		// An empty metadata domain list is reported as LGException 998, which getLGErrorMessage
		// turns into the connection-failure text.
		if (LGApplication.g_oMetaData.m_alDomain.size() == 0) {
			throw new LGException(998,
					a_oContext.getString(R.string.network_errmsg_err));
		}

		String protocol = "http://";
		String primaryDomain = "";

		// Dev-server builds use the test domain with a fixed port and, further down, fixed country
		// and language parameters in place of the metadata ones.
		if (LGApplication._TEST_DEVSERVER_) {
			primaryDomain = LGApplication._TESTSERVER_DOMAIN_ + ":8110";
		} else {
			primaryDomain = getPrimaryDomain();
		}
		String country = "countryCode="
				+ LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry
						.trim();
		String language = "&languageCode="
				+ LGApplication.g_oMetaData.m_alDomain.get(0).m_sLanguage
						.trim();

		// The model code comes from getModelInfoForServer, so a device model "LG-AB123 X" is sent
		// as "AB123".
		String modelCode = "&modelCode=" + getModelInfoForServer();
		String systemCode = "&systemCode=ASM";
		String api = "/mobile/mobile.support.guideList.dev?";

		StringBuffer query = new StringBuffer();

		if (!LGApplication._TEST_DEVSERVER_) {
			query.append(protocol)
					.append(primaryDomain)
					.append(api)
					.append(country)
					.append(language)
					.append(modelCode)
					.append(systemCode);
		} else {
			query.append(protocol)
			.append(primaryDomain)
			.append(api)
			.append("countryCode=AU")
			.append("&languageCode=EN")
			.append(modelCode)
			.append(systemCode);
		}
		// ACTION_VIEW hands the built URL to the browser, outside the app.
		Intent aIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(query.toString()));
		a_oContext.startActivity(aIntent);

	}

	public static void setWallPaper(Context a_oContext, Bitmap a_oBitmap) {
		WallpaperManager wm = WallpaperManager.getInstance(a_oContext);
		try {
			// setBitmap replaces the system wallpaper; an IOException is printed and not reported,
			// so callers cannot tell that it failed.
			wm.setBitmap(a_oBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setRingTone(Context a_oContext, Uri a_oRingtoneUri) {
		try {
			// Writes the system default ringtone setting, which needs the WRITE_SETTINGS
			// permission, then shows a confirmation toast. A thrown exception, such as a
			// permission failure, is swallowed and the toast is not shown.
			RingtoneManager.setActualDefaultRingtoneUri(a_oContext,
					RingtoneManager.TYPE_RINGTONE, a_oRingtoneUri);
			Utils.setToast(a_oContext,
					a_oContext.getString(R.string.msg_changed_ringtone));
		} catch (Exception ex) {

		}
	}

	// 현재 설정된 국가와 비교하여 인덱스 반환
	public static int compareWelcomeCountry() {
		String sCountryCode = LGPreference.getInstance().getUserCountryCode();
		String sLanguageCode = LGPreference.getInstance()
				.getUserLanguageCode();
		int i;
		// Linear search for the entry whose country and language codes both equal the stored
		// preferences, case-sensitively. When no entry matches, the loop ends with i equal to the
		// list size, which is how the check below returns -1.
		for (i = 0; i < LGApplication.g_alCountryList.size(); i++) {
			if (LGApplication.g_alCountryList.get(i).m_sCountryCode
					.equals(sCountryCode)
					&& LGApplication.g_alCountryList.get(i).m_sLanguageCode
							.equals(sLanguageCode))

				break;
		}
		if (i != LGApplication.g_alCountryList.size())
			return i;
		else
			return -1;
	}

	// 디바이스에 설정된 디폴트 국가와 국가목록을 비교하여 인덱스 반환
	public static int compareDeviceCountry(Context a_oContext) {
		int i;
		for (i = 0; i < LGApplication.g_alCountryList.size(); i++) {
			// Unlike compareWelcomeCountry, the comparison below ignores case and the device
			// locale is first rewritten to the list's own code scheme.
			String mCountry = a_oContext.getResources().getConfiguration().locale
					.getCountry();
			String mLanguage = a_oContext.getResources().getConfiguration().locale
					.getLanguage();

			// 디바이스 로케일 코드를 국가목록에서 쓰는 코드로 변환
			if (mCountry.equalsIgnoreCase("IR")
					&& mLanguage.equalsIgnoreCase("FA")) {
				mLanguage = "PR";
			} else if (mCountry.equalsIgnoreCase("IL")
					&& mLanguage.equalsIgnoreCase("HE")) {
				mLanguage = "IW";
			}

			else if (mCountry.equalsIgnoreCase("NL")
					&& mLanguage.equalsIgnoreCase("NL")) {
				mLanguage = "DU";
			}

			else if (mCountry.equalsIgnoreCase("GB")
					&& mLanguage.equalsIgnoreCase("EN")) {
				mCountry = "UK";
			} else if (mCountry.equalsIgnoreCase("CN")
					&& mLanguage.equalsIgnoreCase("ZH")) {
				mLanguage = "CN";
			}

			else if (mCountry.equalsIgnoreCase("ID")
					&& mLanguage.equalsIgnoreCase("ID")) {
				mLanguage = "IN";
			}

			else if (mCountry.equalsIgnoreCase("TW")
					&& mLanguage.equalsIgnoreCase("ZH")) {
				mLanguage = "TW";
			}
			// First index whose country and language both match, ignoring case, wins; for example
			// device locale TW/ZH matches a list entry "TW"/"TW" after the rewrite above.
			if (mCountry
					.equalsIgnoreCase(LGApplication.g_alCountryList.get(i).m_sCountryCode)
					&& mLanguage
							.equalsIgnoreCase(LGApplication.g_alCountryList
									.get(i).m_sLanguageCode)) {
				break;
			}
		}
		if (i != LGApplication.g_alCountryList.size()) {
			return i;
		} else {
			return -1;
		}
	}

	/**
	 * 이용약관 보기
	 * 
	 * @param a_sCountryCode
	 *            - 국가코드
	 * @param a_sLanguageCode
	 *            -언어코드
	 * @return void
	 */
	public static void showTermsNConditions(Context a_oContext,
			String a_sCountryCode, String a_sLanguageCode) {
		String protocol = "http://";
		String primaryDomain = "";

		if (LGApplication._TEST_DEVSERVER_) {
			primaryDomain = LGApplication._TESTSERVER_DOMAIN_ + ":"
					+ LGApplication._TESTSERVER_PORT_;
			// On the dev server the test domain and port are cut to start at "-dev." or "-prod.",
			// so the lower-cased country code prepended below takes the place of the original
			// first label.
			if (primaryDomain.contains("-dev.")) {
				primaryDomain = primaryDomain.substring(
						primaryDomain.indexOf("-dev."),
						primaryDomain.length());
			}
			if (primaryDomain.contains("-prod.")) {
				primaryDomain = primaryDomain.substring(
						primaryDomain.indexOf("-prod."),
						primaryDomain.length());
			}

		} else {
			// Production builds use a fixed domain suffix that begins with a dot, ready for the
			// country code in front.
			primaryDomain = ".store.example";
		}

		String api = "/mobile/APIs/LGWC/Business/getTermsNConditions?";
		String language = "lc=" + a_sLanguageCode;
		String country = "&cc=" + a_sCountryCode;

		StringBuffer query = new StringBuffer();

		query.append(protocol);
		// a_sCountryCode must not be null; Locale.US keeps lower-casing independent of the device
		// locale, so for example "I" does not become a dotless i under a Turkish locale.
		query.append(a_sCountryCode.toLowerCase(Locale.US));
		query.append(primaryDomain);
		query.append(api);
		query.append(language);
		query.append(country);

		DebugPrint.print("APP_STORE", "TNC URL IS " + query.toString());

		Intent aIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(query.toString()));
		a_oContext.startActivity(aIntent);

	}

    /*
     * TNC Data 가져오기
     */ 
    public static void showPrivacyPolicy(Context a_oContext, String a_sCountryCode, String a_sLanguageCode) {
    	// Builds the privacy-policy URL like the terms page: lower-cased country code as host
    	// prefix, a domain suffix, the API path, then lc and cc parameters.
    	String protocol = "http://";
        String domain = ".lgworld.com";
        String api = "/mobile/APIs/LGWC/Business/getPrivacyPolicy?";
        String language = "lc=" + a_sLanguageCode;
        String country = "&cc=" + a_sCountryCode;

        // On dev builds the suffix is cut from the test domain and port at "-dev." or "-prod.", as
        // in showTermsNConditions.
        if (LGApplication._TEST_DEVSERVER_) {
            domain = LGApplication._TESTSERVER_DOMAIN_ + ":" + LGApplication._TESTSERVER_PORT_;
            if (domain.contains("-dev.")) {
            	int dev = domain.indexOf("-dev.");
            	domain = domain.substring(dev, domain.length());
            }
            if (domain.contains("-prod.")) {
            	int prod = domain.indexOf("-prod.");
            	domain = domain.substring(prod, domain.length());
            }
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(protocol).append(a_sCountryCode.toLowerCase(Locale.US)).append(domain).append(api);
        buffer.append(language).append(country);

        DebugPrint.print("LG_WORLD", "TNC URL IS " + buffer.toString());

        Intent aIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buffer.toString()));
        a_oContext.startActivity(aIntent);
    }


    /**
     * @Description 
     * 키패드 보여주는 함수
     * 
     * @param Context a_oContext
     * @return void
     */
    public static void showKeypad(Context a_oContext) {
        InputMethodManager mInputManager = (InputMethodManager) a_oContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it shows it when hidden but hides it when already
        // visible. SHOW_FORCED keeps a keyboard shown this way up until it is hidden explicitly.
        mInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * @Description 
     * ImageView 의 drawable에 대해 reflect 이미지를 구성해야 하는 경우 사용 
     * 
     * @param Drawable a_oDrawable
     *            Reflect Drawable 구축해야 하는 Drawable 정보의 이미지 
     * @return BitmapDrawable
     *            Reflect Drawable 정보 반환
     */
    public static BitmapDrawable setReflectImageDrawable(Context a_oContext, Drawable a_oDrawable) {
        Matrix reflect = new Matrix();
        Paint paint = new Paint();
        Bitmap reflectBitmap = null;
        Bitmap targetBitmap = null;
        Bitmap ori = null;

        int nWidth = 0;
        int nHeight = 0;
        int nReflectImgHeight = 48;

        final int REFLECTION_GAP = 0;

        // Handles BitmapDrawable sources with a bitmap; other drawable types and a null bitmap
        // return null.
        if (a_oDrawable instanceof BitmapDrawable) {
            ori = ((BitmapDrawable) a_oDrawable).getBitmap();
            if (ori != null) {
                DebugPrint.print("LG_WORLD", "original is not null");
            } else {
                return null;
            }
        } else {
            return null;
        }


        nWidth = ori.getWidth();
        nHeight = ori.getHeight();
        // min() lets images shorter than 48 rows use their full height instead of reading past the
        // top.
        nReflectImgHeight = Math.min(nReflectImgHeight, nHeight);
        reflect.reset();
        reflect.postScale(1, -1);
        // Takes the bottom 48 rows, or every row of a shorter source, and flips them vertically
        // with scale(1, -1). For a 100x200 source, rows 152 to 199 become a 100x48 bitmap, with
        // row 199 on top.
        reflectBitmap = Bitmap.createBitmap(ori, 0, nHeight - nReflectImgHeight, nWidth, nReflectImgHeight, reflect, false);
        // The target has the source's width and bitmap config; with REFLECTION_GAP at 0 the
        // reflection starts at the target's first row.
        targetBitmap = Bitmap.createBitmap(nWidth, nReflectImgHeight + REFLECTION_GAP, ori.getConfig());

        Canvas canvas = new Canvas(targetBitmap);
        // drawRect with a default Paint fills the target opaque black before the flipped rows are
        // drawn on top, so transparent source pixels come out black.
        canvas.drawRect(0, 0, nWidth, nReflectImgHeight + REFLECTION_GAP, paint);
        canvas.drawBitmap(reflectBitmap, 0, REFLECTION_GAP, null);

        return new BitmapDrawable(a_oContext.getResources(), targetBitmap);
    }


    public static Uri insertContentResolver(Context a_oContext, Uri a_oUri, ContentValues a_oValue, InstallPackageInfo a_oPackageInfo) {
    	DebugPrint.print("LG_WORLD", "insertContentResolver() a_oUri : "+a_oUri);
    	Uri nResult = null;
    	
    	// 실패 시 요청을 보관하고 미디어 스캔을 한 번만 요청
    	try {
    		// Returns the new row's Uri, or null on failure. A failed insert is stored as DBCRData
    		// in LGApplication.g_alCRErrorList and a rescan broadcast is sent, but this happens
    		// while g_bIsMediaScan is false; this method sets the flag and does not clear it, so
    		// further failures before something resets it are neither queued nor broadcast.
    		nResult = a_oContext.getContentResolver().insert(a_oUri, a_oValue);
    		if( nResult==null ){
    			if (LGApplication.g_bIsMediaScan == false) {
        			LGApplication.g_bIsMediaScan = true;
        			
        			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_oValue, a_oPackageInfo));
        			
        			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        		}
    		}
    	} catch (Exception e) {
    		if (LGApplication.g_bIsMediaScan == false) {
    			LGApplication.g_bIsMediaScan = true;
    			
    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_oValue, a_oPackageInfo));
    			
    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    		}
    	}

    	return nResult;
    }

    public static int updateContentResolver(Context a_oContext, Uri a_oUri, ContentValues a_oValue, String a_sWhere, String[] a_sSelectionArgs, InstallPackageInfo a_oPackageInfo) {
    	DebugPrint.print("LG_WORLD", "updateContentResolver() a_oUri : "+a_oUri);
    	
    	int nResult = 0;
    	
    	try {
			// Zero rows updated counts as a failure, same as an exception. The queued DBCRData
			// keeps the where clause and its arguments along with the values and package info.
			nResult = a_oContext.getContentResolver().update(a_oUri, a_oValue, a_sWhere, a_sSelectionArgs);
			// 1개도 반영되지 않았을 경우
			if (nResult < 1) {
				if (LGApplication.g_bIsMediaScan == false) {
	    			LGApplication.g_bIsMediaScan = true;
	    			
	    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_oValue, a_sWhere, a_sSelectionArgs, a_oPackageInfo));
	    			
	    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	    		}
			}
		}  catch (Exception a_oException) {
			DebugPrint.print("LG_WORLD", "updateContentResolver() a_oException : "+a_oException.getMessage());
			if (LGApplication.g_bIsMediaScan == false) {
    			LGApplication.g_bIsMediaScan = true;
    			
    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_oValue, a_sWhere, a_sSelectionArgs, a_oPackageInfo));
    			
    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    		}
		}
    	
    	return nResult;
    }

	public static int deleteContentResolver(Context a_oContext, Uri a_oUri, String a_sWhere, String[] a_sSelectionArgs, String a_sFilename, String a_nTypePath) {
		int nResult = 0;
		
		try {
			// Delete variant of the same fallback: DBCRData stores the file name and the type
			// folder name (such as "Ringtones") instead of ContentValues. The deleted row count is
			// returned, 0 after an exception.
			nResult = a_oContext.getContentResolver().delete(a_oUri, a_sWhere, a_sSelectionArgs);
			// 1개도 반영되지 않았을 경우
			if (nResult < 1) {
				if (LGApplication.g_bIsMediaScan == false) {
	    			LGApplication.g_bIsMediaScan = true;
	    			
	    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_sWhere, a_sSelectionArgs, a_sFilename, a_nTypePath));
	    			
	    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	    		}
			}
    	} catch (Exception e) {
    		if (LGApplication.g_bIsMediaScan == false) {
    			LGApplication.g_bIsMediaScan = true;
    			
    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_sWhere, a_sSelectionArgs, a_sFilename, a_nTypePath));
    			
    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    		}
    	}
		
		return nResult;
	}



    public static boolean insertImageContentProvider(Context a_oContext, InstallPackageInfo a_oPackageInfo) {

		String a_sFilePath 	= a_oPackageInfo.m_sPackagePath;
		String a_sMimeType 	= a_oPackageInfo.m_sMimeType;

        // Title is the file name without folder or extension, so a path ending in
        // /Wallpapers/1234.jpg gives "1234"; getInstalledList and isInstalled compare wallpaper
        // titles with the app id this way.
        String filename = getFilenameWithoutExt(a_sFilePath);

        File fFullPath = new File(a_sFilePath);
        Uri oUri = Uri.fromFile(fFullPath);
        ContentValues values = new ContentValues();
        long current = System.currentTimeMillis();

        DebugPrint.print("LG_WORLD", "=====================================");    
        DebugPrint.print("LG_WORLD", "insertImageContentProvider TITLE= " + filename);
        values.put(MediaStore.Images.ImageColumns.TITLE, filename);
        // DATE_ADDED is stored in seconds, so the millisecond clock is divided by 1000 and
        // narrowed to int.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, (int) (current / 1000));
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, a_sMimeType);


        if (a_sFilePath != null) {
            DebugPrint.print("LG_WORLD", "insertImageContentProvider fFullPath=" + fFullPath);
            values.put(MediaStore.Images.ImageColumns.DATA, fFullPath.getAbsolutePath());
        }

		ArrayList<HashMap<String, String>> oInstallWallPaper = getWallPaperInfoList(a_oContext);
		
		String a_sSelection = MediaStore.Images.Media.TITLE + " = ?";
		
		ArrayList<HashMap<String, String>> oSameWallPaper = new ArrayList<HashMap<String, String>>();
		
		// Looks for an existing wallpaper row under the app's folder with the same title; the
		// first match decides update versus insert.
		for (int j = 0; j < oInstallWallPaper.size(); j++) {
			if (oInstallWallPaper.get(j).get("WALLPAPER_TITLE") != null 
					&& oInstallWallPaper.get(j).get("WALLPAPER_TITLE").equals(filename)) {
				oSameWallPaper.add(oInstallWallPaper.get(j));
			    break;
			}
		}
		Uri oImageUri = null;
		boolean retVal = true;
		if (oSameWallPaper.size() > 0) {
			// The update selects by TITLE alone, so each external image row with that title is
			// updated, not just the one found in the list.
			int nResult = updateContentResolver(a_oContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, a_sSelection, new String[] { filename }, a_oPackageInfo);
			if (nResult > 0) {
				retVal = true;
			} else {
				retVal = false;
			}
		} else {
			oImageUri = insertContentResolver(a_oContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, a_oPackageInfo);
			if (oImageUri == null) {
				retVal = false;
			} else {
				retVal = true;
			}
		}
		
		// The scan request for the file itself is sent after both the update and the insert path,
		// whatever their result.
		a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, oUri));

		return retVal;
	}
    
    public static boolean insertAudioContentProvider(Context a_oContext, InstallPackageInfo a_oPackageInfo) {
    	
    	String a_sFilePath 	= a_oPackageInfo.m_sPackagePath;
		String a_sTitle 	= a_oPackageInfo.m_sAppName;
		String a_sMimeType 	= a_oPackageInfo.m_sMimeType;
		
		DebugPrint.print("LG_WORLD", "=============================");
		DebugPrint.print("LG_WORLD", "a_sFilePath="+a_sFilePath);
		DebugPrint.print("LG_WORLD", "=============================");
		
		// lastIndexOf("/") + 1 is 0 when the path has no slash, so a bare name is used whole; the
		// extension is kept, e.g. "1234.mp3".
		String filename = a_sFilePath.substring(a_sFilePath.lastIndexOf("/")+1, a_sFilePath.length());
		DebugPrint.print("LG_WORLD", "filename="+filename);
		DebugPrint.print("LG_WORLD", "=============================");

        File fFullPath = new File(a_sFilePath);
        DebugPrint.print("LG_WORLD", "insertAudioContentProvider  DISPLAY_NAME:" + filename);
        ContentValues values = new ContentValues();
        // The row is titled with the app name, placed in an album named after this app, and
        // flagged as ringtone, notification and alarm sound but not music.
        values.put(MediaStore.Audio.AudioColumns.TITLE, a_sTitle);
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, a_sMimeType);
        values.put(MediaStore.Audio.AudioColumns.ALBUM, a_oContext.getString(R.string.app_name));
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        if (a_sFilePath != null) {
            values.put(MediaStore.Audio.AudioColumns.DATA, fFullPath.getAbsolutePath());
        }

		ArrayList<HashMap<String, String>> oInstallRingtone = getRingtoneInfoList(a_oContext);
		
		// LIKE without wildcards acts as equality, case-insensitive for ASCII in SQLite; an
		// underscore in the file name would still match any one character.
		String a_sSelection = MediaStore.Audio.Media.DISPLAY_NAME + " like ?";
		
		ArrayList<HashMap<String, String>> oSameRingtone = new ArrayList<HashMap<String, String>>();
		
		for (int j = 0; j < oInstallRingtone.size(); j++) {
			DebugPrint.print("LG_WORLD", "oInstallRingtone ="+oInstallRingtone.get(j).get("RINGTONE_FILENAME")+";"+oInstallRingtone.get(j).get("RINGTONE_MEMORY"));
			if (oInstallRingtone.get(j).get("RINGTONE_FILENAME") != null 
					&& oInstallRingtone.get(j).get("RINGTONE_FILENAME").equals(filename)) {
				oSameRingtone.add(oInstallRingtone.get(j));
			    break;
			}
		}
		Uri oRingtoneUri = null;
		boolean retVal = true;
		if (oSameRingtone.size() > 0) {
			int nResult = updateContentResolver(a_oContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, a_sSelection, new String[]{ filename }, a_oPackageInfo);
			if (nResult > 0) {
				retVal = true;
			} else {
				retVal = false;
			}
		} else {
			// Unlike the image path, no scan broadcast is sent after the audio insert or update.
			oRingtoneUri = insertContentResolver(a_oContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, a_oPackageInfo);
			if (oRingtoneUri == null) {
				retVal = false;
			} else {
				retVal = true;
			}
		}
		
		return retVal;
	}

	public static boolean insertVideoContentProvider(Context a_oContext, InstallPackageInfo a_oPackageInfo) {
		String a_sFilePath 	= a_oPackageInfo.m_sPackagePath;
		String a_sMimeType 	= a_oPackageInfo.m_sMimeType;
		
		DebugPrint.print("LG_WORLD", "=============================");
		DebugPrint.print("LG_WORLD", "a_sFilePath="+a_sFilePath);
		DebugPrint.print("LG_WORLD", "=============================");
		
		// TITLE is the name between the last slash and the last dot; a path whose last dot is not
		// after the last slash throws StringIndexOutOfBoundsException here.
		String filename = a_sFilePath.substring(a_sFilePath.lastIndexOf("/")+1, a_sFilePath.lastIndexOf("."));
		DebugPrint.print("LG_WORLD", "filename="+filename);
		DebugPrint.print("LG_WORLD", "=============================");

        File fFullPath = new File(a_sFilePath);
        DebugPrint.print("LG_WORLD", "insertVideoContentProvider  a_sMimeType" + a_sMimeType);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, filename);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, a_sMimeType);
        values.put(MediaStore.Video.VideoColumns.ALBUM, a_oContext.getString(R.string.app_name));

        if (a_sFilePath != null) {
            values.put(MediaStore.Video.VideoColumns.DATA, fFullPath.getAbsolutePath());
        }

		ArrayList<HashMap<String, String>> oInstallVideo = getVideoInfoList(a_oContext);
		
		String a_sSelection = MediaStore.Video.Media.DISPLAY_NAME + " like ?";
		
		ArrayList<HashMap<String, String>> oSameVideo = new ArrayList<HashMap<String, String>>();
		
		Uri oVideoUri = null;

        boolean retVal = true;
		for (int j = 0; j < oInstallVideo.size(); j++) {
			DebugPrint.print("LG_WORLD", "oInstallVideo ="+oInstallVideo.get(j).get("VIDEO_FILENAME")+";"+oInstallVideo.get(j).get("VIDEO_MEMORY"));
			// Existing rows are matched by base name, and the update then selects by that row's
			// full DISPLAY_NAME, so a file whose extension differs from the stored one still
			// updates the stored row.
			if (oInstallVideo.get(j).get("VIDEO_FILENAME") != null 
					&& getFilenameWithoutExt(oInstallVideo.get(j).get("VIDEO_FILENAME")).equals(filename)) {
				oSameVideo.add(oInstallVideo.get(j));
			    break;
			}
		}

		if (oSameVideo.size() > 0) {
			int nResult = updateContentResolver(a_oContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, a_sSelection, new String[]{ oSameVideo.get(0).get("VIDEO_FILENAME") }, a_oPackageInfo);
			if (nResult > 0) {
				retVal = true;
			} else {
				retVal = false;
			}
		} else {
			oVideoUri = insertContentResolver(a_oContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, a_oPackageInfo);
			if (oVideoUri == null) {
				retVal = false;
			} else {
				retVal = true;
			}
		}
		DebugPrint.print("LG_WORLD", "=========insertVideoContentProvider retVal ===="+retVal+";oVideoUri="+oVideoUri);
		
		return retVal;
	}
    
	public static boolean deleteAudioContentProvider(Context a_oContext, String a_sFilename) {
		
		// getRingtoneInfo matches DISPLAY_NAME LIKE id%, so id 12 can match 12.mp3 or 123.mp3,
		// whichever row under the ringtone folder comes first; the delete then targets that row's
		// _ID.
		HashMap<String, String> ringtoneMap = getRingtoneInfo(a_oContext, a_sFilename);
		
		if (ringtoneMap == null || ringtoneMap.size() == 0) {
			return false;
		}
		String filename =  ringtoneMap.get("RINGTONE_FILENAME");
		String sRingToneId = ringtoneMap.get("RINGTONE_ID");
		DebugPrint.print("LG_WORLD", "######## DELETE ringtone filename : " + filename);
		String selection = MediaStore.MediaColumns._ID +" = ?";
        String[] selectionArgs = new String[] { sRingToneId };
        // "Ringtones" is the folder name saved in DBCRData if the delete has to be queued.
        int deleteRowCount = deleteContentResolver(a_oContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, a_sFilename, "Ringtones");
		DebugPrint.print("LG_WORLD", "deleteAudioContentProvider  1 =" + deleteRowCount);
		return (deleteRowCount > 0) ? true : false;
	}

	public static boolean deleteVideoContentProvider(Context a_oContext, String a_sFilename) {
		
		// Videos are also found by DISPLAY_NAME prefix, then deleted by the found row's _ID.
		HashMap<String, String> videoMap = getVideoInfo(a_oContext, a_sFilename);
		
		if (videoMap == null || videoMap.size() == 0) {
			return false;
		}
		
		String sVideoId = videoMap.get("VIDEO_ID");
		
		String selection = MediaStore.MediaColumns._ID +" = ?";
		String[] selectionArgs = new String[] { sVideoId };

		return deleteContentResolver(a_oContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, a_sFilename, "3DVideos") > 0;
	}
	
	public static boolean deleteImageContentProvider(Context a_oContext, String a_sFilename) {
		DebugPrint.print("LG_WORLD", "deleteImageContentProvider a_sFilename="+a_sFilename);
		// Wallpapers are found by exact TITLE, unlike ringtones and videos which use a prefix
		// match.
		HashMap<String, String> wallpaperMap = getWallPaperInfo(a_oContext, a_sFilename);
		
		if (wallpaperMap == null) {
			return false;
		}
		
		if (wallpaperMap == null || wallpaperMap.size() == 0) {
			return false;
		}
		
		String sWallPaperId = wallpaperMap.get("WALLPAPER_ID");
		DebugPrint.print("LG_WORLD", "######## DELETE filename : " + a_sFilename);
		String selection = MediaStore.MediaColumns._ID +" = ?";
		String[] selectionArgs = new String[] { sWallPaperId};
		DebugPrint.print("LG_WORLD", "deleteImageContentProvider try sWallPaperId="+sWallPaperId);

		int nResult = 0;

        nResult = deleteContentResolver(a_oContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, a_sFilename, "Wallpapers");

		if (nResult <= 0){
			DebugPrint.print("LG_WORLD", "deleteImageContentProvider = Fail");
			return false;
		}
		else{
			DebugPrint.print("LG_WORLD", "deleteImageContentProvider = Success");
			return true;
		}
	}
	

	/*******************************************************************
	 * Unit 	 	 : DBDetailData --> DBMyAppsData
	 * Description 	 : App Detail DataModel(DBDetailData)를 DBMyAppsData 로 변환
	 * @param a_oDetailData 	: DBDetailData
	 * @return retDBMyAppsData 	: DBMyAppsData
	 *******************************************************************/
	public static DBMyAppsData parseDetailDataToDBMyAppsData( DBDetailData a_oDetailData ){
		// Copies detail fields to a list-item model; fields the detail view does not carry
		// (number, progress, download date, main activity, user) get fixed defaults, the bitmap
		// stays null, check is false and state is set to 1.
		DBMyAppsData retDBMyAppsData 	= new DBMyAppsData();
		retDBMyAppsData.setAppNumber( 0 );
		retDBMyAppsData.setCategoryName( a_oDetailData.m_sCategory );
		retDBMyAppsData.setCorpInfo( a_oDetailData.m_sCo );
		retDBMyAppsData.setDowndate( "" );
		retDBMyAppsData.setExecpath( a_oDetailData.m_sExecpath );
		retDBMyAppsData.setId( a_oDetailData.m_sAppid );
		retDBMyAppsData.setImgBitmap( null );
		retDBMyAppsData.setImgurl( a_oDetailData.m_sImgurl1 );
		retDBMyAppsData.setMainActivityName( "" );
		retDBMyAppsData.setPackageName( a_oDetailData.m_sRegPackagename );
		retDBMyAppsData.setProgress( 0 );
		retDBMyAppsData.setReqname( a_oDetailData.m_sRegname );
		retDBMyAppsData.setState( 1 );
		retDBMyAppsData.setTitle( a_oDetailData.m_sTitle );
		retDBMyAppsData.setTotalCount( 0 );
		retDBMyAppsData.setUpdate( a_oDetailData.m_sUpdatedate );
		retDBMyAppsData.setUserid( "" );
		retDBMyAppsData.setRating( a_oDetailData.m_sRating );
		retDBMyAppsData.setGrade( a_oDetailData.m_sGrade );
		retDBMyAppsData.setCheck( false );
		retDBMyAppsData.setFileSize( a_oDetailData.m_sFilesize );
		retDBMyAppsData.setAppType( a_oDetailData.m_sApptype );
		retDBMyAppsData.setVersionCode( a_oDetailData.m_sVersionCode );
		retDBMyAppsData.setGenre(a_oDetailData.m_sGenre);
		retDBMyAppsData.setYearGrade(a_oDetailData.m_sYearGrade);

		// Order flag and the four price fields come across so the price state and labels can be
		// computed from the list item.
		retDBMyAppsData.setOrderflagFromDetail(a_oDetailData.m_sOrderflag);
		retDBMyAppsData.setViewPrice(a_oDetailData.m_sViewPrice);
		retDBMyAppsData.setMaxStandardPrice(a_oDetailData.m_sMaxStandardPrice);
		retDBMyAppsData.setMinStandardPrice(a_oDetailData.m_sMinStandardPrice);
		retDBMyAppsData.setMaxSettlePrice(a_oDetailData.m_sMaxSettlePrice);
		retDBMyAppsData.setMinSettlePrice(a_oDetailData.m_sMinSettlePrice);

		return retDBMyAppsData;
	}
		public static boolean isSIMcardReady(Context context)
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			boolean isSimPresence = false;
			// SIM_STATE_READY is the one accepted state; absent, PIN- or PUK-locked and unknown
			// SIM states return false.
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY)
				isSimPresence = true;
			return isSimPresence;
		}
  public static float getStatsHeight(int a_nPercent)
  {
    // Scales a percentage: h = p × 1.2, then (h + 1) / 3 × 2. For 50 percent: 60, then 61 / 3 × 2
    // ≈ 40.67; 0 gives about 0.67 and 100 gives about 80.67.
    float nHeight = (float)(a_nPercent*1.2);
    return ((nHeight + 1.0f) / 3 * 2);

  }
  public static String dateToFormat(Context a_oContext,String a_sInput)
  {
    String sNewDate =null;
    // An 8-character string without dots is read as yyyyMMdd and formatted with the device's short
    // date format; if parsing fails the code falls through to the dotted branch.
    if(a_sInput.contains(".")==false&& a_sInput.length()==8)// yyyyMMdd
    {
      try
      {
        int nYear = Integer.parseInt(a_sInput.substring(0,4));
        int nMonth = Integer.parseInt(a_sInput.substring(4,6));
        int nDay = Integer.parseInt(a_sInput.substring(6));
        DateFormat df = android.text.format.DateFormat.getDateFormat(a_oContext);
        // The deprecated Date constructor takes years since 1900 and a zero-based month, hence the
        // -1900 and -1 offsets.
        Date d = new Date(nYear-1900,nMonth-1,nDay);
        sNewDate = df.format(d);
        return sNewDate;
      }
      catch(Exception oException)
      {
      }
    }
    // Otherwise the input is "yy.MMM.dd"
    String[] arDates = a_sInput.split("\\.");
    // The two-digit year is read as 20yy: "12.Mar.15" becomes "2012.Mar.15", parsed with English
    // month abbreviations, and written back as "2012-03-15".
    String sDate = (Integer.parseInt(arDates[0])+2000)+"."+arDates[1]+"."+arDates[2]; 

    java.util.Date date = null;
    try {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MMM.dd", Locale.ENGLISH);  
      date = formatter.parse(sDate);  
    } catch (ParseException e) {  
      e.printStackTrace();  
    }  
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    sNewDate = formatter.format(date);
    return sNewDate;


  }
  public static HashMap<String, String> getRingtoneInfo(Context a_oContext)
  {
    return getRingtoneInfo(a_oContext, null, null);
  }
  public static HashMap<String, String> getRingtoneInfo(Context a_oContext, String a_arAppids)
  {
    // Selection is DISPLAY_NAME LIKE ?, and the argument gets "%" appended in the three-argument
    // overload, so the id works as a file-name prefix.
    String a_sSelection = MediaStore.MediaColumns.DISPLAY_NAME + " like ?";
    return getRingtoneInfo(a_oContext, a_arAppids, a_sSelection);
  }

  public static HashMap<String, String> getRingtoneInfo(Context a_oContext, String a_arAppids, String a_sSelection)
  {
    HashMap<String, String> map = new HashMap<String, String>();
    map.clear();

    String[] projection = new String[] 
    {
      MediaStore.Audio.Media._ID,
      MediaStore.Audio.Media.TITLE,
      MediaStore.Audio.Media.DISPLAY_NAME,
      MediaStore.Audio.Media.DATA
          };

    // Appending "%" makes the id a prefix pattern: "12" becomes "12%".
    String[] arAppids = new String[] { a_arAppids+"%" };

    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, a_sSelection, arAppids, null);

    if (cursor != null)
    {
      try
      {
        // Rows outside the app's ringtone folder on external storage are skipped; the loop stops
        // at the first row inside it, so the map holds one entry set or stays empty.
        while (cursor.moveToNext())
        {

          // Get the field values
          String ringtoneId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
          String ringtoneFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
          String ringtoneTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
          String ringtoneFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

          // contains() on the folder path with its trailing slash also accepts files in subfolders
          // of that folder.
          if (ringtoneFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"Ringtones"+"/"))
          {
            map.put("RINGTONE_ID", ringtoneId);
            map.put("RINGTONE_FILENAME", ringtoneFileName);
            map.put("RINGTONE_TITLE", ringtoneTitle);
            map.put("RINGTONE_MEMORY", "EXTERNAL");

            break;
          }


        }
      }
      finally
      {
        // Closing in finally releases the cursor even when a column lookup throws.
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }

    return map;
  }

  public static ArrayList<HashMap<String, String>> getRingtoneInfoList(Context a_oContext)
  {
    ArrayList<HashMap<String, String>> retAl = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> map = null;

    String[] projection = new String[]
        {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.DATA
        };

    // No selection: the whole external audio table is read and filtered in Java, so the cost grows
    // with the device's music library.
    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {
          map = new HashMap<String, String>();

          // Get the field values
          String ringtoneId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
          String ringtoneFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
          String ringtoneTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
          String ringtoneFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

          // One map per kept row; the list order follows the provider's row order.
          if (ringtoneFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"Ringtones"+"/"))
          {
            map.put("RINGTONE_ID", ringtoneId);
            map.put("RINGTONE_FILENAME", ringtoneFileName);
            map.put("RINGTONE_TITLE", ringtoneTitle);
            map.put("RINGTONE_MEMORY", "EXTERNAL");
            retAl.add(map);
          }
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }
    return retAl;
  }
  public static ArrayList<DBMyAppsData> getInstalledList(Context a_oContext, ArrayList<DBMyAppsData> a_arList)
  {
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);

    PackageManager pm = a_oContext.getPackageManager();

    // getInstalledApplications(0) also lists packages without a launcher activity, so service-only
    // or widget packages count as installed for type A.
    List<ApplicationInfo> arlist = pm.getInstalledApplications(0);

    ArrayList<DBMyAppsData> arRetList = new ArrayList<DBMyAppsData>();
    ArrayList<DBMyAppsData> arClientList = new ArrayList<DBMyAppsData>();

    // Only the package name is read from these wrappers later; main activity name is the
    // ApplicationInfo class name field.
    for(int j = 0; j < arlist.size(); ++j)
    {
      DBMyAppsData temp = new DBMyAppsData();
      ApplicationInfo aInfo = arlist.get(j);

      temp.setPackageName(aInfo.packageName);
      temp.setMainActivityName(aInfo.name);

      arClientList.add(temp);

      DebugPrint.printVerbose("LG_WORLD", "arClientList:: count="+j+": PackageName:" + aInfo.packageName);
    }  

    // The three media lists are read once before the loop rather than per item.
    ArrayList<HashMap<String, String>> alMapRingtone = Utils.getRingtoneInfoList(a_oContext);
    ArrayList<HashMap<String, String>> alMapWallPaper = Utils.getWallPaperInfoList(a_oContext);
    ArrayList<HashMap<String, String>> alMapVideo = Utils.getVideoInfoList(a_oContext);
    for(int i = 0; i < a_arList.size(); ++i)
    {
      // Type T needs a ringtone file named exactly id.mp3, W a wallpaper titled exactly with the
      // id, V a video whose file name starts with the id, A an installed package with the same
      // name. Items of other types are dropped, and input order is kept.
      if(a_arList.get(i).getAppType().equals("T"))
      {
        for(int j = 0; j < alMapRingtone.size(); ++j)
        {
          if(alMapRingtone.get(j).get("RINGTONE_FILENAME")!= null && alMapRingtone.get(j).get("RINGTONE_FILENAME").equals(a_arList.get(i).getId()+".mp3"))
          {
            arRetList.add(a_arList.get(i));
            break;
          }
        }
      }
      else if(a_arList.get(i).getAppType().equals("W"))
      {
        for(int j = 0; j < alMapWallPaper.size(); ++j)
        {
          if(alMapWallPaper.get(j).get("WALLPAPER_TITLE")!= null&&alMapWallPaper.get(j).get("WALLPAPER_TITLE").equals(a_arList.get(i).getId()+""))
          {
            arRetList.add(a_arList.get(i));
            break;

          }
        }
      }
      else if(a_arList.get(i).getAppType().equals("V"))
      {
        for(int j = 0; j < alMapVideo.size(); ++j)
        {
          // Prefix matching means id 12 also matches a video named 123.mp4; isInstalled applies
          // the same rule.
          if(alMapVideo.get(j).get("VIDEO_FILENAME")!= null&&alMapVideo.get(j).get("VIDEO_FILENAME").startsWith(a_arList.get(i).getId()+""))
          {
            arRetList.add(a_arList.get(i));
            break;

          }

        }
      }  
      else if(a_arList.get(i).getAppType().equals("A"))
      {
        for(int j = 0; j < arClientList.size(); ++j)
        {
          if(a_arList.get(i).getPackageName()!= null&&a_arList.get(i).getPackageName().equals(arClientList.get(j).getPackageName()))
          {
            arRetList.add(a_arList.get(i));
            break;
          }
        }
      }
    }

    return arRetList;

  }
  public static DeleteInfo getDeleteList(Context a_oContext, ArrayList<DeleteInfo> a_arList)
  {
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

    PackageManager pm = a_oContext.getPackageManager();

    List<ApplicationInfo> arClientList = pm.getInstalledApplications(0);

    for(int i = 0; i < a_arList.size(); ++i)
    {
      boolean bFind = false; 
      for(int j = 0; j < arClientList.size(); ++j)
      {
        // Comparison is exact and case-sensitive against the trimmed installed package name.
        if(a_arList.get(i).m_sPackageName.equals(arClientList.get(j).packageName.trim()))
        {
          bFind = true; 
        }
      }

      // The first list entry not found among installed packages is returned; null means each entry
      // is still installed or the list is empty.
      if(bFind == false)
      {
        return a_arList.get(i);
      }
    }
    return null;
  }
  public static boolean stopPopProgress(RelativeLayout a_oRelativeLayout,Activity a_oActivity)
  {
    if(a_oRelativeLayout==null)
    {
      DebugPrint.print("LG_WORLD", "==================stopPopProgress tempRelativeLayout FAIL====================");
      return false;
    }
    else
    {
      // The popup view is found by using the layout resource id as a view id, which popupProgress
      // assigns when it first inflates the view.
      View entryView = a_oRelativeLayout.findViewById(R.layout.popup_progress);
      if (entryView== null)
      {
        DebugPrint.print("LG_WORLD", "==================stopPopProgress entryView FAIL====================");

        return false;
      }
      else
      {
        // The view is hidden, not removed, so the next popupProgress call finds it again and makes
        // it visible.
        entryView.setVisibility(View.INVISIBLE);

      }

      DebugPrint.print("LG_WORLD", "==================stopPopProgress  SUCCESS====================");

      return true;  
    }
  }
  public static boolean popupProgress(RelativeLayout a_oRelativeLayout,Activity a_oActivity)
  {
    DebugPrint.print("LG_WORLD", "==============aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa============");

    DebugPrint.print("LG_WORLD", "====================================================");


    if(a_oRelativeLayout==null)
    {
      DebugPrint.print("LG_WORLD", "==================popupProgress  FAIL====================");

      return false;
    }
    else
    {

      // The first call inflates the popup layout, gives it the layout id as its view id and adds
      // it to the container; later calls find it by that id and show it again.
      View entryView = a_oRelativeLayout.findViewById(R.layout.popup_progress);
      if (entryView== null)
      {
        // Inflating with a null parent ignores the XML root's layout params; addView then gives it
        // the container's default params.
        entryView = LayoutInflater.from(a_oActivity).inflate(R.layout.popup_progress, null);
        entryView.setId(R.layout.popup_progress);
        a_oRelativeLayout.addView(entryView);
      }
      else
      {
        entryView.setVisibility(View.VISIBLE);           
      }
      DebugPrint.print("LG_WORLD", "==================popupProgress  SUCCESS====================");

      return true;  
    }
  }

  public static void saveCookieUseq(XMLData a_oXMLData, Context a_oContext, Map a_oResponseHeader) throws LGException
  {
    if(a_oResponseHeader == null)
    {
      return;
    }

    //Get cookie from response header
    Set keyList = a_oResponseHeader.keySet();
    // The raw Map and Set types mean each key is cast to String while iterating.
    Iterator<String> oIterator = keyList.iterator();

    String temp_cookie=null;
    String temp_date=null;

    while (oIterator.hasNext()) 
    {
      String sKey = oIterator.next();

      // Only the cookie header name is compared ignoring case; when several keys match, the last
      // one iterated wins.
      if(sKey != null && sKey.equalsIgnoreCase("COOKIE"))
      {
        List nameList = (List)a_oResponseHeader.get(sKey);
        // The first value of the header's list is kept.
        temp_cookie =(String)nameList.get(0);
      }
    }  

    if(temp_cookie!=null)
    {
      //Store cookie            
      LGApplication.g_oUserData.m_sCookie = temp_cookie;  

      //Store cookie validity
      List nameList = (List)a_oResponseHeader.get("date");
      temp_date = (String)nameList.get(0);
      if(temp_date!=null)
      {
        // new Date(String) is the deprecated parser; it accepts RFC 1123 style date strings and
        // throws IllegalArgumentException on text it cannot parse.
        LGApplication.g_oUserData.m_oCookieIssuedTime= new Date(temp_date);         
      }
    }

    return;
  }

  /**
   * Clears the stored useq, cookie and cookie issue time.
   */
  public static void cleanCookieUseq()
  {
    // These are set to null, whereas deleteUserData sets the cookie and useq to empty strings, so
    // readers of these fields see either form after a logout.
    LGApplication.g_oUserData.m_sUseq = null;
    LGApplication.g_oUserData.m_sCookie = null;
    LGApplication.g_oUserData.m_oCookieIssuedTime = null;
  }

  public static ArrayList<String> parseQueryString2ArrayList(QueryString a_oQueryString)
  {
    // Values are collected in the QueryString's iteration order; keys are dropped.
    Iterator oIterator = a_oQueryString.iterator();
    ArrayList<String> retAL = new ArrayList<String>();
    retAL.clear();
    while(oIterator.hasNext() == true)
    {
      String sKey = (String)oIterator.next();
      String oValue = a_oQueryString.get(sKey);

      retAL.add(oValue);
    }
    return retAL;
  }

  public static HashMap<String, String> getWallPaperInfo(Context a_oContext)
  {
    return getWallPaperInfo(a_oContext, null, null);
  }
  public static HashMap<String, String> getWallPaperInfo(Context a_oContext, String a_sAppid)
  {
    // Exact TITLE equality, unlike the LIKE prefix used for ringtones and videos, so id 12 matches
    // title "12" alone.
    String a_sSelection = MediaStore.MediaColumns.TITLE + " = ?";
    return getWallPaperInfo(a_oContext, a_sAppid, a_sSelection);
  }

  public static HashMap<String, String> getWallPaperInfo(Context a_oContext, String a_sAppid, String a_sSelection)
  {

    HashMap<String, String> map = new HashMap<String, String>();

    String[] projection = new String[] 
    {
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.TITLE,
      MediaStore.Images.Media.DATA
          };

    // The id is passed unchanged, with no "%" appended.
    String[] arAppids = new String[] { a_sAppid };

    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, a_sSelection, arAppids, null);
    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {
          // Get the field values
          String wallpaperId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
          String wallpaperFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
          String wallpaperFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

          DebugPrint.print("LG_WORLD", "getWallPaperInfo "+wallpaperFilePath);

          // Rows outside the app's wallpaper folder are skipped; the first row inside it fills the
          // map and ends the loop.
          if (wallpaperFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"Wallpapers"+"/"))
          {
            DebugPrint.print("LG_WORLD", "getWallPaperInfo Return"+wallpaperFilePath);
            map.put("WALLPAPER_ID", wallpaperId);
            map.put("WALLPAPER_TITLE", wallpaperFileName);
            map.put("WALLPAPER_MEMORY", "EXTERNAL");
            break;
          }


        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }

    return map;
  }

  public static ArrayList<HashMap<String, String>> getWallPaperInfoList(Context a_oContext)
  {
    ArrayList<HashMap<String, String>> retAl = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> map = null;

    String[] projection = new String[]
        {
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.Media.DATA
        };

    // The whole external image table is read and filtered by folder in Java.
    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {
          map = new HashMap<String, String>();
          // Get the field values
          String wallpaperId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
          String wallpaperFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
          String wallpaperFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

          if (wallpaperFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"Wallpapers"+"/"))
          {
            map.put("WALLPAPER_ID", wallpaperId);
            map.put("WALLPAPER_TITLE", wallpaperFileName);
            map.put("WALLPAPER_MEMORY", "EXTERNAL");
            retAl.add(map);
          }
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }
    return retAl;
  }

  public static HashMap<String, String> getVideoInfo(Context a_oContext)
  {
    return getVideoInfo(a_oContext, null, null);
  }

  public static HashMap<String, String> getVideoInfo(Context a_oContext, String a_sAppid)
  {
    // DISPLAY_NAME LIKE id% matches names such as "12.mp4" for id "12".
    String a_sSelection = MediaStore.MediaColumns.DISPLAY_NAME + " like ?";
    return getVideoInfo(a_oContext, a_sAppid, a_sSelection);
  }

  public static HashMap<String, String> getVideoInfo(Context a_oContext, String a_sAppid, String a_sSelection)
  {
    HashMap<String, String> map = new HashMap<String, String>();

    String[] projection = new String[] 
    {
      MediaStore.Video.Media._ID,
      MediaStore.Video.Media.TITLE,
      MediaStore.Video.Media.DISPLAY_NAME,
      MediaStore.Video.Media.DATA
          };

    String[] arAppids = new String[] { a_sAppid+"%" };


    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, a_sSelection, arAppids, null);
    if (cursor != null)
    {
      try
      {
        DebugPrint.print("LG_WORLD", "getVideoInfo a_sAppid="+a_sAppid+"; cursor="+cursor.getCount());
        while (cursor.moveToNext())
        {
          // Get the field values
          String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
          String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
          String videoFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
          String videoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

          DebugPrint.print("LG_WORLD", "videoId="+videoId+";videoTitle="+videoTitle+";videoFileName="+videoFileName+";videoFilePath="+videoFilePath);

          // Video rows are kept when the path contains the app's 3D video folder; the map also
          // carries VIDEO_PATH, which the wallpaper and ringtone maps lack.
          if (videoFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"3DVideos"+"/"))
          {
            map.put("VIDEO_PATH", videoFilePath);
            map.put("VIDEO_ID", videoId);
            map.put("VIDEO_TITLE", videoTitle);
            map.put("VIDEO_FILENAME", videoFileName);
            map.put("VIDEO_MEMORY", "EXTERNAL");
            break;
          }
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }
    return map;
  }

  public static ArrayList<HashMap<String, String>> getVideoInfoList(Context a_oContext)
  {
    ArrayList<HashMap<String, String>> retAl = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> map = null;

    String[] projection = new String[]
        {
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DATA
        };

    Cursor cursor = a_oContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

    if (cursor != null)
    {
      try
      {
        // One map per row in the video folder; the loop continues to the end, unlike getVideoInfo
        // which stops at the first.
        while (cursor.moveToNext())
        {
          map = new HashMap<String, String>();
          // Get the field values
          String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
          String videoFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
          String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
          String videoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

          DebugPrint.print("LG_WORLD", "getVideoInfo Return"+videoFilePath+";DISPLAY_NAME ="+videoFileName+";videoFilePath="+videoFilePath);
          if (videoFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"LGWorld"+"/"+"3DVideos"+"/"))
          {
            DebugPrint.print("LG_WORLD", "getVideoInfo Return"+videoFilePath+";DISPLAY_NAME ="+videoFileName);
            map.put("VIDEO_PATH", videoFilePath);
            map.put("VIDEO_ID", videoId);
            map.put("VIDEO_TITLE", videoTitle);
            map.put("VIDEO_FILENAME", videoFileName);
            map.put("VIDEO_MEMORY", "EXTERNAL");
            retAl.add(map);
          }
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
      }
    }
    return retAl;
  }
	/**
	 * app 설치 여부 확인
	 * @param String a_sPackageName
	 * @return boolean
	 */
	public static boolean isAppInstalled(Context a_oContext, String a_sPackageName) {
		String packageName = "";
		boolean bFound = false;

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = a_oContext.getPackageManager();

		List<ApplicationInfo> arClientLis = pm.getInstalledApplications(0);
        // Scans installed applications for an exact package-name match; a null or empty
        // a_sPackageName breaks out on the first iteration, so the result is false.
        for(int i = 0 ; i < arClientLis.size(); i++) {
        	ApplicationInfo aInfo = arClientLis.get(i);
        	aInfo.packageName = StringUtil.nullCheck(aInfo.packageName);
        	aInfo.name = StringUtil.nullCheck(aInfo.name);

        	packageName = aInfo.packageName;
        	if (a_sPackageName == null || a_sPackageName.equals("")) {
        		break;
        	}

			if ( a_sPackageName.equals(packageName) ) {
				bFound = true;
				break;
			}
        }

		return bFound;
	}
	/**
	 * getPackageNameInfo
	 * @param Context a_oContext
	 * @param String a_sPackageName
	 * @return HashMap<String, String>
	 */
	public static HashMap<String, String> getPackageNameInfo(Context a_oContext, String a_sPackageName) {
		String packageName = "";
		String packageActivityName ="";
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Looks through launcher activities (ACTION_MAIN with CATEGORY_LAUNCHER). The loop does
		// not break, so when a package has several launcher activities the map ends with the last
		// one; with none it stays empty. A null a_sPackageName throws at equals.
		List<ResolveInfo> launcherActivityList = a_oContext.getPackageManager().queryIntentActivities(mainIntent, 0);
        HashMap<String, String> map = new HashMap<String, String>();

        for(int i = 0 ; i < launcherActivityList.size(); i++) {
        	ActivityInfo aInfo = launcherActivityList.get(i).activityInfo;
        	aInfo.packageName = StringUtil.nullCheck(aInfo.packageName);
        	aInfo.name = StringUtil.nullCheck(aInfo.name);

        	packageName = aInfo.packageName;
        	packageActivityName = aInfo.name;
			if ( a_sPackageName.equals(packageName ) ) {
				map.put("PACKAGE_NAME", packageName);
				map.put("PACKAGE_ACTIVITY_NAME", packageActivityName);

			}
        }
        return map;
	}

	/**
	 * widget app  여부 확인
	 *
	 * @param Context a_oContext
	 * @param String a_sPackageName
	 * @return boolean
	 */
	public static boolean isWidget(Context a_oContext, String a_sPackageName) {

		String packageName = "";
		boolean bFind = false;
		boolean bFindLuncher = false;
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = a_oContext.getPackageManager();

		List<ApplicationInfo> arClientLis = pm.getInstalledApplications(0);
        for(int i = 0 ; i < arClientLis.size(); i++) {
        	ApplicationInfo aInfo = arClientLis.get(i);
        	aInfo.packageName = StringUtil.nullCheck(aInfo.packageName);
        	aInfo.name = StringUtil.nullCheck(aInfo.name);

            packageName = aInfo.packageName;

            // A null or empty name returns false as soon as the loop runs once.
            if (a_sPackageName == null || a_sPackageName.equals("")) {
        		//설치되지 않음
        		return bFind;
        	}

			if (a_sPackageName.equals(packageName)) {
				//설치되어 있음
				bFind = true;
				break;
			}
        }

        //설치되어 있으면 ...
        if (bFind) {
	    	//Lunch Activity 조사
	    	List<ResolveInfo> launcherActivityList = pm.queryIntentActivities(mainIntent, 0);
	        // The test looks at launcher activities alone, so an installed package without one is
	        // reported true whether or not it provides a widget.
	        for(int i = 0 ; i < launcherActivityList.size(); i++) {
	        	ActivityInfo aInfo = launcherActivityList.get(i).activityInfo;
	        	if ( a_sPackageName.equals(aInfo.packageName) )	//Lunch Activity가 있으면 Widget아님! ..
	        	{
	        		bFindLuncher = true;
	        		break;
	        	}
	        }
			//Lunch Activity가 있으면 Widget아님!
	        bFind = !bFindLuncher;
        }
		return bFind;
	}

	/**
	 * set ForegroundColor with SpannableString
	 * @param Context a_oContext
	 * @param String a_sInput
	 * @return SpannableString (Setting Color)
	 */
	public static SpannableString setForegroundColor(Context a_oContext, String a_sInput) {
		SpannableString ss = new SpannableString(a_sInput);
		// The span covers the whole string; SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at
		// either end is not colored.
		ss.setSpan(new ForegroundColorSpan(a_oContext.getResources().getColor(R.color.color_db578f)) , 0, a_sInput.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * store Account Info
	 *
	 * @param String data : XML Type "//"uid,sessionId,email,useq,bdate,tnc,privacyFlag,smse,smsu,maile,pdate,gender,nscore,pmodel1,imgpath1,
	 *                pmodel2,imgpath2,pmodel3,imgpath3, network1, network2, network3, network, useAppsForYou"/>
	 *
	 * @return
	 * 		none
	 */
	public static void setAccountInfo(String data) {

		try {
			// A parse error is printed and ignored, leaving the stored user data as it was.
			XMLData xmlData = new XMLData(data);
			setAccountInfo(xmlData);
		}catch(Exception e) {
			e.printStackTrace();
			return ;
		}
	}

    /**
	 * store Account Info
	 *
	 * @param XMLData data
	 *
	 * @return
	 * 		none
	 */
	public static void setAccountInfo(XMLData data) {
		try {
			// Fields are assigned one after another in one try block: if a lookup throws, later
			// fields keep their old values while earlier ones are already replaced.
			LGApplication.g_oUserData.userId = StringUtil.nullCheck(data.get("userid").trim());	//user id
			LGApplication.g_oUserData.sessionId = StringUtil.nullCheck(data.get("sessionId").trim());	//accout session id
			LGApplication.g_oUserData.email = StringUtil.nullCheck(data.get("email").trim());
			LGApplication.g_oUserData.m_sUseq = StringUtil.nullCheck(data.get("useq").trim());
			LGApplication.g_oUserData.bdate = StringUtil.nullCheck(data.get("bdate").trim());
			LGApplication.g_oUserData.tnc = StringUtil.nullCheck(data.get("tnc").trim()); //tnc
			LGApplication.g_oUserData.tncChange = StringUtil.nullCheck(data.get("tncChange").trim()); //tncChange
			// XML key "privacyFlag" fills privacyPolicy, and further down "appsuseflag" fills
			// useAppsForYou; these key and field names differ.
			LGApplication.g_oUserData.privacyPolicy = StringUtil.nullCheck(data.get("privacyFlag").trim()); //privacy policy
			LGApplication.g_oUserData.smse = StringUtil.nullCheck(data.get("smse").trim());
			LGApplication.g_oUserData.smsu = StringUtil.nullCheck(data.get("smsu").trim());
			LGApplication.g_oUserData.maile = StringUtil.nullCheck(data.get("maile").trim());
			LGApplication.g_oUserData.pdate = StringUtil.nullCheck(data.get("pdate").trim());
			LGApplication.g_oUserData.gender = StringUtil.nullCheck(data.get("gender").trim());
			LGApplication.g_oUserData.nscore = StringUtil.nullCheck(data.get("nscore").trim()); //nscore
			LGApplication.g_oUserData.pmodel1 = StringUtil.nullCheck(data.get("pmodel1").trim());
			LGApplication.g_oUserData.imgpath1 = StringUtil.nullCheck(data.get("imgpath1").trim());
			LGApplication.g_oUserData.network1 = StringUtil.nullCheck(data.get("network1").trim());
			LGApplication.g_oUserData.pmodel2 = StringUtil.nullCheck(data.get("pmodel2").trim());
			LGApplication.g_oUserData.imgpath2 = StringUtil.nullCheck(data.get("imgpath2").trim());
			LGApplication.g_oUserData.network2 = StringUtil.nullCheck(data.get("network2").trim());
			LGApplication.g_oUserData.pmodel3 = StringUtil.nullCheck(data.get("pmodel3").trim());
			LGApplication.g_oUserData.imgpath3 = StringUtil.nullCheck(data.get("imgpath3").trim());
			LGApplication.g_oUserData.network3 = StringUtil.nullCheck(data.get("network3").trim());

			// Country and language are written to LGPreference, not to g_oUserData.
			LGPreference.getInstance().setUserCountryCode(StringUtil.nullCheck(data.get("countryCode").trim()));

			LGPreference.getInstance().setUserLanguageCode(StringUtil.nullCheck(data.get("languageCode").trim()));

			LGApplication.g_oUserData.network = StringUtil.nullCheck(data.get("network").trim());

			LGApplication.g_oUserData.billnetwork = StringUtil.nullCheck(data.get("billnetwork").trim());

			LGApplication.g_oUserData.useAppsForYou = StringUtil.nullCheck(data.get("appsuseflag").trim());

			LGApplication.g_oUserData.webviewflag = StringUtil.nullCheck(data.get("webviewflag").trim());

			LGApplication.g_oUserData.acturl = StringUtil.nullCheck(data.get("acturl").trim());

			LGApplication.g_oUserData.param = StringUtil.nullCheck(data.get("param").trim());

			LGApplication.g_oUserData.caseno = StringUtil.nullCheck(data.get("caseno").trim());

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * User Data Reset
	 */
	public static void deleteUserData() {
		DebugPrint.print("LG_WORLD","delete-USERDATA");

		// Fields are reset to empty strings; userId, sessionId, webviewflag, caseno and
		// useAppsForYou are not changed by this method.
		LGApplication.g_oUserData.email = ""; 		//email
		LGApplication.g_oUserData.firstname = "";	//First Name
		LGApplication.g_oUserData.lastname = "";  //Last Name
		LGApplication.g_oUserData.m_sUseq = "";
		LGApplication.g_oUserData.bdate = "";
		LGApplication.g_oUserData.tnc = "";
		LGApplication.g_oUserData.tncChange = "";
		LGApplication.g_oUserData.privacyPolicy = "";
		LGApplication.g_oUserData.smse = "";
		LGApplication.g_oUserData.smsu = "";
		LGApplication.g_oUserData.maile = "";
		LGApplication.g_oUserData.pdate = "";
		LGApplication.g_oUserData.gender = "";
		LGApplication.g_oUserData.nscore  = "";
		LGApplication.g_oUserData.pmodel1 = "";
		LGApplication.g_oUserData.imgpath1 = "";
		LGApplication.g_oUserData.network1 = "";
		LGApplication.g_oUserData.pmodel2 = "";
		LGApplication.g_oUserData.imgpath2 = "";
		LGApplication.g_oUserData.network2 = "";
		LGApplication.g_oUserData.pmodel3 = "";
		LGApplication.g_oUserData.imgpath3 = "";
		LGApplication.g_oUserData.network3 = "";
		LGApplication.g_oUserData.network = "";
		LGApplication.g_oUserData.billnetwork = "";
		//LGWorld Account Accessor Cookie Info
		LGApplication.g_oUserData.m_sCookie = "";
		LGApplication.g_oUserData.lgAccountFlag = "";
		LGApplication.g_oUserData.emailConfirmFlag = "";
		LGApplication.g_oUserData.acturl = "";
		LGApplication.g_oUserData.param = "";

		// Login status is switched off and the stored user-data preferences are deleted after the
		// in-memory fields are reset.
		LGPreference.getInstance().setLoginStatus(false);
		LGPreference.getInstance().deleteUserDataPreference();

	}

	/**
	 * Uninstall an app or delete downloaded content
	 * @param int a_nType (0: app, 1: wallpaper, 2: ringtone, 3: 3D video)
	 * @param Context a_oContext
	 * @param String a_nId
	 * @param String a_sPackageName
	 * @return void
	 */
	public static void uninstallApp(int a_nType, Context a_oContext, String a_nId, String a_sPackageName) {

		if (a_nType == 0) {
			// Type 0 adds a DeleteInfo entry to g_alDeleteList and opens the system uninstall
			// screen; this method does not wait for the user's choice.
			LGApplication.g_alDeleteList.add(new DeleteInfo(a_nId + "", a_sPackageName));
			Uri packageUri = Uri.parse("package:" + a_sPackageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			// FLAG_ACTIVITY_NEW_TASK allows starting the activity from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			a_oContext.startActivity(intent);
		}
		else if (a_nType == 2)
		{
			String appid = a_nId;
			// Media types first remove the MediaStore row, then the files in the type's folder,
			// then broadcast the uninstall-complete intent with the id.
			deleteAudioContentProvider(a_oContext, appid);

			// step 2 : external storage's remove LG Ringtone
			String sFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "Ringtones"  + "/" ;
			try
			{
				File fExternal_RingtoneDir = new File(sFilePath);
				File[] fExternal_RingtoneFileList = fExternal_RingtoneDir.listFiles();
				if( fExternal_RingtoneFileList != null )
				{
					for(int i=0; i<fExternal_RingtoneFileList.length; i++)
					{
						// Matching is by prefix, so id 12 matches "12.mp3" but not "112.mp3".
						if( fExternal_RingtoneFileList[i].getName().startsWith(appid + ".") )
						{
							fExternal_RingtoneFileList[i].delete();
						}
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			// send update Ustore complete noti
			Intent intent = new Intent("android.intent.action.UST_UNINSTALL_COMPLETE");
			intent.putExtra("UnInstall_Id", appid);
			// The broadcast goes out even if the row or file deletion failed.
			a_oContext.sendBroadcast(intent);
		}
		else if (a_nType == 3)
		{
			String appid = a_nId;
			deleteVideoContentProvider(a_oContext, appid);

			// step 2 : external storage's remove LG 3D Video
			String sFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "3DVideos"  + "/" ;
			try
			{
				File fExternal_VideoDir = new File(sFilePath);
				File[] fExternal_VideoFileList = fExternal_VideoDir.listFiles();
				if( fExternal_VideoFileList != null )
				{
					for(int i=0; i<fExternal_VideoFileList.length; i++)
					{
						// Same "id." prefix rule as for ringtones, applied in the 3D video folder.
						if( fExternal_VideoFileList[i].getName().startsWith(appid + ".") )
						{
							fExternal_VideoFileList[i].delete();
						}
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			// send update Ustore complete noti
			Intent intent = new Intent("android.intent.action.UST_UNINSTALL_COMPLETE");
			intent.putExtra("UnInstall_Id", appid);
			a_oContext.sendBroadcast(intent);
		}
		else if (a_nType == 1) {
			String appid = a_nId;
			deleteImageContentProvider(a_oContext, appid);

			// step 2 : external storage's remove LG Wallpaper
			String sFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "Wallpapers"  + "/" ;
			try
			{
				File fExternal_WallpaperDir = new File(sFilePath);
				File[] fExternal_WallpaperFileList = fExternal_WallpaperDir.listFiles();
				if( fExternal_WallpaperFileList != null )
				{
					for(int i=0; i<fExternal_WallpaperFileList.length; i++)
					{
						// Same prefix rule in the wallpaper folder; type values other than 0 to 3
						// do nothing.
						if( fExternal_WallpaperFileList[i].getName().startsWith(appid + ".") )
						{
							fExternal_WallpaperFileList[i].delete();
						}
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			// send update Ustore complete noti
			Intent intent = new Intent("android.intent.action.UST_UNINSTALL_COMPLETE");
			intent.putExtra("UnInstall_Id", appid);
			a_oContext.sendBroadcast(intent);
		}


	}

	/**
	 * Get System Country
	 * @return String
	 */
	public static String getSystemCountry(){
		String sCountry = "";
		Locale locale = Locale.getDefault();
		// getCountry returns the ISO country code, or "" when the default locale has no country.
		sCountry = locale.getCountry();
		DebugPrint.print("LG_WORLD", "_______(SYSTEM)COUNTRY  : "+  sCountry);
		return sCountry;
	}

	/**
	 * Get System Language
	 * @return String
	 */
	public static String getSystemLanguage(){
		String sLanguage = "";
		Locale locale = Locale.getDefault();
		sLanguage = locale.getLanguage();
		DebugPrint.print("LG_WORLD", "_______(SYSTEM)LANGUAGE : "+  sLanguage);
		return sLanguage;
	}

	/**
	 * getModelInfo for Server
	 * @return String
	 */
	public static String getModelInfoForServer() {
		String sModel = "";

		//Test...
		if( LGApplication._TEST_DEVICE_ )
		{
			sModel = LGApplication._TEST_DEVICE_CONF_MODELNAME;
		}
		else
		{
    		//1. model name extraction
    		String STR_FILTER1 = "LG-";
    		String STR_FILTER2 = "LG_";
    		String STR_FILTER3 = "LG";
    		String STR_FILTER4 = " ";

    		// Build.MODEL is upper-cased first, so prefixes match regardless of case. "LG-" and
    		// "LG_" are tested before the bare "LG". Example: "lg-ab123 x" becomes "LG-AB123 X",
    		// then "AB123 X", then the text before the first space, "AB123".
    		sModel = Build.MODEL.toUpperCase();
    		DebugPrint.print("LG_WORLD", "_______(SYSTEM)MODEL    : "+  sModel);
    		if( sModel != null )
    		{
    			if( sModel.startsWith(STR_FILTER1) )
    			{
    				sModel = sModel.substring(STR_FILTER1.length());
    			}
    			else if( sModel.startsWith(STR_FILTER2) )
    			{
    				sModel = sModel.substring(STR_FILTER2.length());
    			}
    			else if( sModel.startsWith(STR_FILTER3) )
    			{
    				sModel = sModel.substring(STR_FILTER3.length());
    			}

    			if( sModel.contains(STR_FILTER4) )
    			{
    				// Everything from the first space on is dropped and the rest trimmed.
    				sModel = sModel.substring(0, sModel.indexOf(STR_FILTER4)).trim();
    			}
    		}
    		else
    		{
    			sModel = "";
    		}
		}

		return sModel;
	}

	/**
	 * getAndroidVersion , test용
	 * @param void
	 * @return String
	 */
	private static String getAndroidVersion()
	{
		String sVersion = Build.VERSION.RELEASE;
		// On test-device builds the configured version replaces Build.VERSION.RELEASE.
		if( LGApplication._TEST_DEVICE_ ) sVersion = LGApplication._TEST_DEVICE_CONF_ANDROID_VERSION;
		return sVersion;
	}

	/**
	 * getPlatform Info for Server
	 * 	ex) Android 2.3.7 -> AN2.3
	 * @param void
	 * @return String
	 */
	public static String getPlatformInfoForServer()
	{
		//1. get os version
		String sVersion = getAndroidVersion();
		DebugPrint.print("LG_WORLD", "_______(SYSTEM)PLATFORM : "+  sVersion);
		String[] strArr = null;

		if( sVersion != null )
		{
			// ex) 2.3.3-78(XXXXole01)
			int pos = sVersion.indexOf("-");
			// Text from the first "-" on is removed, e.g. "2.3.3-78(x)" becomes "2.3.3".
			if( pos > -1 )
			{
				sVersion = sVersion.substring(0,pos);
			}
		}

		if( sVersion != null ) strArr = sVersion.split("\\.");

		// Three or more parts are cut to major.minor: "2.3.3" gives "AN2.3", while "4.0" stays
		// "AN4.0" and "5" gives "AN5". A null version gives "ANnull".
		if( strArr != null && strArr.length > 2 )
		{
			sVersion = strArr[0] + "." + strArr[1];
		}

		return "AN" + sVersion;
	}

	/**
	 * getPlatform Info for Header
	 * 	format : AN2.3;2.3.3
	 * @param void
	 * @return String
	 */
	public static String getPlatformInfoForHttpHeader()
	{
		// Joins the short form with the raw release string, which keeps any suffix: RELEASE
		// "2.3.3-78(x)" gives "AN2.3;2.3.3-78(x)".
		return getPlatformInfoForServer() + ";" + getAndroidVersion();
	}

	/**
	 * get Display Info
	 * @param Context a_oContext
	 * @return String sDisplayInfo
	 */
	public static String getDisplayInfoForServer(Context a_oContext)
	{
		String sDisplayInfo = "";
		//test
		if( LGApplication._TEST_DEVICE_ )
		{
			sDisplayInfo = LGApplication._TEST_DEVICE_CONF_DISPLY;
		}
		else
		{
			if( a_oContext != null )
			{
				WindowManager oWindowManager = (WindowManager)a_oContext.getSystemService(Context.WINDOW_SERVICE);
				Display oDisplay = oWindowManager.getDefaultDisplay();
				if( oDisplay != null )
				{
					int width = oDisplay.getWidth();
					int height = oDisplay.getHeight();

					// Width and height are swapped when needed so the result is in portrait order:
					// an 800x480 landscape display gives "480x800". A null context gives "".
					if( width > height )
					{
						int temp = width;
						width = height;
						height = temp;
					}

					sDisplayInfo = width + "x" + height;
				}
			}
			else
			{
				DebugPrint.printError("LG_WORLD", "!! a_oContext is null");
			}

			DebugPrint.print("LG_WORLD", "_______(SYSTEM)DISPLAY  : "+  sDisplayInfo);
		}

		return sDisplayInfo;
	}

	/**
	 * check memory space for downloadable
	 * @param ArrayList<DBMyAppsData> a_alMyAppsDownload (WallpaperembedList)
	 * @return Return Type (boolean)True :Can Download
	 */
	public static boolean isMemoryDownloadable(ArrayList<DBMyAppsData> a_alMyAppsDownload) {

		ArrayList<String> tempAppSize = new ArrayList<String>();
		ArrayList<String> tempWallPaperRingToneSize = new ArrayList<String>();
		long nInternalSize = 0;
		long nExternalSize = 0;
		long nLimitedSize = 0;

		long nAppSize = 0;
		long nAppTotalSize = 0;
		long nWallPaperRingToneTotalSize = 0;
		boolean result = true;

		nInternalSize = StorageInfo.getInternalAvailableBytes();
		nExternalSize = StorageInfo.getExternalAvailableBytes();
		nLimitedSize = 15728640L; // 15 MB
		//1. split sizes by type
		for (int i4 = 0; i4 < a_alMyAppsDownload.size(); i4 ++) {
			 // A-type sizes are summed apart from W, V and T sizes; other types are ignored, and a
			 // size that does not parse counts as 0.
			 if ( a_alMyAppsDownload.get(i4).getAppType().equals("W") || a_alMyAppsDownload.get(i4).getAppType().equals("V") ||
				a_alMyAppsDownload.get(i4).getAppType().equals("T") ) {
				 tempWallPaperRingToneSize.add(a_alMyAppsDownload.get(i4).getFileSize());
			}
			 else if ( a_alMyAppsDownload.get(i4).getAppType().equals("A") ) {
					tempAppSize.add(a_alMyAppsDownload.get(i4).getFileSize());
			 }
		 }

		//2.Add App Size Total
		for (int i4 = 0; i4 < tempAppSize.size(); i4 ++) {
			nAppSize = 0;
			try {nAppSize = Long.parseLong(tempAppSize.get(i4));} catch (Exception e) {nAppSize = 0;}
			nAppTotalSize = nAppTotalSize + nAppSize;
		}

		//3.Add Wallpaper,Ringtone Size Total
		for (int i4 = 0; i4 < tempWallPaperRingToneSize.size(); i4 ++) {
			nAppSize = 0;
			try {nAppSize = Long.parseLong(tempWallPaperRingToneSize.get(i4));} catch (Exception e) {nAppSize = 0;}
			nWallPaperRingToneTotalSize = nWallPaperRingToneTotalSize + nAppSize;
		}

		//4. check Limited Space
		if( nInternalSize > nLimitedSize && nInternalSize > nAppTotalSize*2 )
		{
			// delete limited memory product size
			result = (nExternalSize > (nLimitedSize + nWallPaperRingToneTotalSize)) ? true : false;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Primary Img Domain
	 * @return String Domain
	 */
	public static String getPrimaryImgDomain() {
		String result = "";
		//test server
		if( LGApplication._TEST_DEVSERVER_ )
		{
			result = LGApplication._TESTSERVER_IMG_DOMAIN_;
		}
		else if (LGApplication.g_oMetaData != null && LGApplication.g_oMetaData.m_alDomain != null && (LGApplication.g_oMetaData.m_alDomain.size() != 0) && !LGApplication.g_oMetaData.m_alDomain.get(0).m_sEtc_domain.equals("")) {
			//Country Domain from meta data
			result = LGApplication.g_oMetaData.m_alDomain.get(0).m_sEtc_domain;

		} else if ( !LGPreference.getInstance().getUserCountryCode().equals("") && !LGPreference.getInstance().getUserLanguageCode().equals("") ) {
			//국가 / 언어 Domain( ex, <country>-img.<domain> )
			String Domain = "www.store.example";
			result = LGPreference.getInstance().getUserCountryCode().toLowerCase(Locale.US) + "-img" + Domain.substring(Domain.indexOf("."), Domain.length());
		} else {
			//디폴트 Domain
			result = "www.store.example";
		}
		return result;
	}

	/**
	 * Domain name of the server to submit server Primary
	 * @return String Domain
	 */
	public static String getPrimaryDomain() {
		String result = "";
		// Requires metadata m_bWrite to be true and a non-empty domain list before the metadata
		// API domain is used; the fallback is the lower-cased country code plus the default host's
		// suffix, then the default host.
		if (LGApplication.g_oMetaData.m_bWrite && (LGApplication.g_oMetaData.m_alDomain != null) && (LGApplication.g_oMetaData.m_alDomain.size() > 0)) {
			//Domain from meta data
			result = LGApplication.g_oMetaData.m_alDomain.get(0).m_sApi_domain;
		} else if ( !LGPreference.getInstance().getUserCountryCode().equals("") && !LGPreference.getInstance().getUserLanguageCode().equals("") ) {
			//국가 / 언어 Domain( ex, <country>.<domain> )
			String Domain = "www.store.example";
			result = LGPreference.getInstance().getUserCountryCode().toLowerCase(Locale.US) + Domain.substring(Domain.indexOf("."), Domain.length());
		} else {
			//디폴트 Domain
			result = "www.store.example";
		}

		return result;
	}

	/**
	 * Toast Message
	 * @param Context a_oContext
	 * @param String a_sMessage
	 * @return void
	 */
	public static void setToast(Context a_oContext, String a_sMessage) {
		Toast.makeText(a_oContext, a_sMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Filtering for SmartManager Installed Version
	 *  null OR null String OR "null" ===> "-"
	 * @param String a_sInput
	 * @return String
	 */
	public static String checkVersionFormat(String a_sInput) {
		String returnValue = "";
		// The literal text "null" is treated like a missing value; it appears when null is
		// concatenated into a string, as in getVersion.
		if (a_sInput != null && !a_sInput.equals("") && !a_sInput.equals("null")) {
			returnValue = a_sInput;
		} else {
			returnValue = "-";
		}
		return returnValue;
	}


	/**
	 * Filtering for Ringtone File Name Display
	 * @param a_sInput
	 * @return String
	 */
	public static String getFilenameWithoutExt(String a_sInput) {
		String returnValue = "";

		if (a_sInput != null && !a_sInput.equals("")) {
			// Strips folder and extension: "/a/b/12.mp3" gives "12" and "a.b.c" gives "a.b". If
			// the last dot comes before the last slash, as in "/a.b/file", end is below start and
			// substring throws.
			int start = a_sInput.lastIndexOf("/") + 1;
			int end = a_sInput.contains(".") ? a_sInput.lastIndexOf(".") : a_sInput.length();
			returnValue = a_sInput.substring(start, end);
		}
		return returnValue;
	}


	
	/**
	 * <PRE>
	 * 이스케이프된 문자열 "\\r\\n", "\\\"", "\\'" 를 실제 문자로 바꾸어주기 위한 함수이다. 
	 * 
	 * 	This function replaces the escaped sequences "\\r\\n", "\\\"" and "\\'" with the real characters.
	 * </PRE>
	 * 
	 * @param a_sInput
	 *            the input string is converted.
	 * @return an converted string, or an empty string for null or empty input
	 */
	public static String convertKeyword2Char(String a_sInput) {
		String sOutput;
		if (a_sInput == null || a_sInput.equals("")) {
			sOutput=  "";
		} else {
			sOutput = a_sInput;
			// Replacements work on literal backslash sequences in order: the four characters
			// backslash, r, backslash, n become a real CR LF pair; backslash-quote becomes a
			// quote; backslash-apostrophe becomes an apostrophe. A lone backslash-n is left as is.
			if (sOutput.contains("\\r\\n")) {
				sOutput = sOutput.replace("\\r\\n", "\r\n");
			}

			if (sOutput.contains("\\\"")) {
				sOutput = sOutput.replace("\\\"", "\"");
			}

			if (sOutput.contains("\\'")) {
				sOutput = sOutput.replace("\\'", "'");
			}
		}
		return sOutput;
	}
	
	/**
	 * <PRE>
	 * 마지막 '>' 와 그 뒤의 하위 카테고리를 제거해주기 위한 함수이다. 
	 * 
	 * 	The function removes the last '>' and the sub category following it, then trims the result.
	 * </PRE>
	 * 
	 * @param a_sInput
	 *            the input string is converted.
	 * @return an converted string
	 */
	public static String removeSubCategory(String a_sInput) {
		String sOutput = "";
		if (a_sInput == null || a_sInput.equals("")) {
			sOutput = "";
		} else {
			sOutput = a_sInput;
			// Cuts at the last '>', so "Games > Puzzle" gives "Games" and "A > B > C" gives "A >
			// B"; text without '>' is just trimmed.
			if (sOutput.contains(">")) {
				sOutput = sOutput.substring(0, sOutput.lastIndexOf(">"));

			}
		}

		return sOutput.trim();
	}

	/**
	 * <PRE>
	 * 주어진 float 수를 소수점 둘째 자리까지의 문자열 형태로 변환하기 위한 함수이다.
	 * 
	 * 	The function is needed that the input number is converted to string form with at most two decimals.
	 * </PRE>
	 * 
	 * @param a_fValue
	 *            the number is converted to string form.
	 * @return an input string
	 */
	public static String patternized(float a_fValue) {
		// '#' digits drop trailing zeros and the fraction is rounded half-even, DecimalFormat's
		// default: 3.14159f gives "3.14", 2.5f gives "2.5", 2.0f gives "2". Symbols follow the
		// default locale, so a comma can be the decimal mark.
		String pattern = "##########.##";
		DecimalFormat dformat = new DecimalFormat(pattern);
		return dformat.format(a_fValue);
	}
	
	/**
	 * This method is to check whether the application is installed or not.
	 * 
	 * the type of application is T:Tone(=Ringtone), W:Wallpaper,
	 * V:3DVideo(=Video) and A:Application
	 * 
	 * @param a_oContext
	 *            The only instance of context
	 * @param a_sApptype
	 *            The type of application, one of {T,W,V,A}.
	 * @param a_sPackageName
	 *            The package name of application.
	 * @param a_nId
	 *            The unique ID of application.
	 * @return TRUE : installed. FALSE representing not installed or error.
	 */
	public static boolean isInstalled(Context a_oContext, String a_sApptype, String a_sPackageName, String a_nId) {		
		DebugPrint.print("LG_WORLD", "Utils :: isInstalled Start!!");
			PackageManager pm = a_oContext.getPackageManager();

			// The three media lists are loaded on each call, including calls for types A and I.
			ArrayList<HashMap<String, String>> alMapRingtone = getRingtoneInfoList(a_oContext);
			ArrayList<HashMap<String, String>> alMapWallPaper = getWallPaperInfoList(a_oContext);
			ArrayList<HashMap<String, String>> alMapVideo = getVideoInfoList(a_oContext);

			if(a_sApptype.equals("T")) {
				for(int i = 0; i < alMapRingtone.size(); i++) {
					if(alMapRingtone.get(i).get("RINGTONE_FILENAME") != null) {
						// Ringtones need the exact file name id.mp3, so a ringtone stored with
						// another extension is reported as not installed.
						if(alMapRingtone.get(i).get("RINGTONE_FILENAME").equals(a_nId + ".mp3")) {
							DebugPrint.print("LG_WORLD", "Utils :: isInstalled return true");
							return true;
						}						
					}
				}
			} else if(a_sApptype.equals("W")) {
				for(int i = 0; i < alMapWallPaper.size(); i++) {
					if(alMapWallPaper.get(i).get("WALLPAPER_TITLE") != null) {
						if(alMapWallPaper.get(i).get("WALLPAPER_TITLE").equals(a_nId)) {
							DebugPrint.print("LG_WORLD", "Utils :: isInstalled return true");
							return true;
						}
					}
				}
			} else if(a_sApptype.equals("V")) {
				for(int i = 0; i < alMapVideo.size(); i++) {
					if(alMapVideo.get(i).get("VIDEO_FILENAME") != null) {
						// A video name that starts with the id counts, so "12" also matches
						// "123.mp4".
						if(alMapVideo.get(i).get("VIDEO_FILENAME").startsWith(a_nId)) {
							DebugPrint.print("LG_WORLD", "Utils :: isInstalled return true");
							return true;
						}						
					}
				}
			} else if(a_sApptype.equals("A")) {
				try {
					// getPackageInfo throws NameNotFoundException for a missing package, and that
					// exception is the not-installed answer.
					pm.getPackageInfo(a_sPackageName, 0);
					DebugPrint.print("LG_WORLD", "Utils :: isInstalled return true");
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					DebugPrint.print("LG_WORLD", "Utils :: isInstalled return false");
					return false;
				}
			} else if(a_sApptype.equals("I")) {
				// a watch app: the apps installed on the paired watch, by package
				return ((ComponentProvider) a_oContext.getApplicationContext()).getLicenseStore().hasKey(a_sPackageName);
			}

		DebugPrint.print("LG_WORLD", "Utils :: isInstalled return false");
		// Any type other than T, W, V, A or I ends here with false.
		return false;
	}


	/**
	 * <PRE>
	 * 해당 ID에 대한 다운로드 상태를 반환하는 메소드이다. 
	 * 
	 * 	This method is checking the download status for a ID.
	 * </PRE>
	 * 
	 * @param a_oContext The only instance of context
	 * @param a_sSeverDownload Downloadable status version by the content provider
	 * @param a_sServerVersion Version information by the content provider
	 * @param a_sApptype The type of application, one of {T,W,V,A}.
	 * @param a_sPackageName The package name of application.
	 * @param a_nId The unique ID of application.
	 * @return the button state: 0 default, 1 execute, 2 update, 3 download, 4 pause, 5 wifi download
	 */
	public static int getDownloadButtonState(Context a_oContext, String a_sSeverDownload, String a_sServerVersion,String a_sApptype, String a_sPackageName, String a_nId) {
		DebugPrint.print("LG_WORLD", "DetailViewActivity :: getDownloadButtonState() a_sSeverDownload=" + a_sSeverDownload + ";a_sServerVersion=" + a_sServerVersion + ";a_sApptype=" 
				+ a_sApptype + ";a_sPackageName=" + a_sPackageName + ";a_nId=" + a_nId);
		int retState = 0;
		
		// With the server flag "N", the state comes from the in-memory download list; any other
		// value checks what is installed on the device.
		if (a_sSeverDownload.equals("N"))
		{
			int nState = -1;
			boolean bFind = false;
			int nWifiState = 0;	
			for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
				// Ids are compared ignoring case, and the first match is used.
				if (LGApplication.g_alDownloadInfo.get(i).m_sId.equalsIgnoreCase(a_nId))
				{
					nState = LGApplication.g_alDownloadInfo.get(i).m_nDownloadState;
					nWifiState = LGApplication.g_alDownloadInfo.get(i).m_nWifiOnlyError;
					bFind = true;
					break;
				}
			}
			
			if (bFind)
			{
				// A non-zero wifi-only error gives 5 whatever the download state; otherwise state
				// 11 gives 4 and other states give 3. No entry in the list gives 0.
				if (nWifiState != 0)
				{
					//have to download this application when wifi connect
					retState = 5;
				}else
				{
					// 11 : currently downloading
					if (nState == 11)
					{
						retState = 4;		
					}
					else
					{
						retState = 3;
					}				
				}
			}
			else
			{
				retState = 0;
			}
		}
		else
		{ 
			// Installed media types give 1; an installed app gives 2 when the server version code
			// is higher, else 1. Type I, if installed, keeps 0, and uninstalled items give 0.
			if (isInstalled(a_oContext, a_sApptype, a_sPackageName, a_nId)) {
				// When ApplicationType is 'Tone', 'Wallpaper' and '3DVideo'

				if (a_sApptype.equals("T") || a_sApptype.equals("W") || a_sApptype.equals("V")) {
					retState = 1;
				}
				else if (a_sApptype.equals("A"))	//application case
				{
					if (chkUpdateYN(a_oContext, a_sPackageName, a_sServerVersion))
						retState = 2;
					else
						retState = 1;
				}
			} else {
				retState = 0;
			}
			
		}
		DebugPrint.print("LG_WORLD", "DetailViewActivity :: getDownloadButtonState()  END retState=" + retState);	
		return retState;
	}

	/**
	 * Checks whether the install DB holds an entry for the given package name.
	 * 
	 * @param a_oContext
	 * @param a_sPackageName
	 * @param a_sCode
	 * 
	 * @return true if an entry with the package name was found
	 */
	public static boolean isDownloadNotInstalled(Context a_oContext, String a_sPackageName, String a_sCode) {
		DebugPrint.print("LG_WORLD", "isDownloadNotInstalled start");

		boolean bFind = false;

		Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll(true);
		if (oCursor != null) {
			// Rows from selectAll(true) are read one by one; the loop stops at the first row with
			// the same package name.
			while (oCursor.moveToNext()) {
				InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
				if (oPackageInfo.m_oDBMyAppsData.getPackageName().equals(a_sPackageName)) {
					bFind = true;
					break;
				}
			}
			oCursor.close();
		}
		return bFind;
	}

	/**
	 * 서버에 정보와 패키지 매니저가 가져온 설치된 앱 정보를 비교해서 버전을 비교하는 메소드
	 * 
	 * @param a_oContext
	 * @param a_sPackageName
	 * @param a_sServerVersion
	 * @return
	 */
	public static boolean chkUpdateYN(Context a_oContext, String a_sPackageName, String a_sServerVersion) {
		boolean bUdateYN = false;

		new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER");

		PackageManager packageManager = a_oContext.getPackageManager();
		try {
			PackageInfo oPackageInfo = packageManager.getPackageInfo(a_sPackageName, 0);

			int serverCode = 0;

			try {
				// A server version that does not parse leaves serverCode at 0, so the result is
				// false for installed versionCodes of 0 or more. Example: server "15" with
				// installed 12 gives true.
				serverCode = Integer.parseInt(a_sServerVersion);
			} catch (Exception e) {
			}

			if (serverCode > oPackageInfo.versionCode)
				bUdateYN = true;
			else
				bUdateYN = false;

			DebugPrint.print("LG_WORLD", "chkUpdateYN() => serverCode = " + serverCode + ", oPackageInfo.versionCode = " + oPackageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
			bUdateYN = false;
		} catch (NumberFormatException e) {
			bUdateYN = false;
		}

		return bUdateYN;
	}

	public static void cleanInstallDB(Context a_oContext) {
		int count = 0;

		// clear all install information Retrieve the install DB
		Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll();

		// Deletes package files recorded in the install DB, then empties the DB. Paths inside
		// external storage are removed as files; other paths go to Context.deleteFile, which takes
		// a bare file name in the private files area, the form makeFilePath produces for internal
		// storage.
		if (oCursor != null) {
			if (oCursor.getCount() > 0) {
				while (oCursor.moveToNext()) {
					InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
					boolean bInternal = true;
					File f = new File(oPackageInfo.m_sPackagePath);
					DebugPrint.print("LG_WORLD", "cleanInstallDB = oPackageInfo.m_sPackagePath="+oPackageInfo.m_sPackagePath);
					String extMemoryDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (f.getAbsolutePath().contains(extMemoryDirPath))
						bInternal = false;

					// Rows with id "-1" keep their files; their DB rows are still removed by
					// deleteAll below.
					if (oPackageInfo.m_sId.equals("-1") == false) {
						if (bInternal) {
							a_oContext.deleteFile(oPackageInfo.m_sPackagePath);
						} else {
							if (f.exists())
								f.delete();
						}
					}
					count++;
				}
			}
			oCursor.close();
		}
		LGAppStoreDB.getInstance(a_oContext).deleteAll();

	}
	
	public static boolean cleanInstallDBInternalFull(Context a_oContext) {
		int count = 0;
		// clear all install information Retrieve the install DB
		LGAppStoreDB instanceChecker = LGAppStoreDB.getInstance(a_oContext);

		// Same deletion as the method above, but the result reports whether deleteAll returned a
		// normal count; a return of 999999999 gives false.
		if (instanceChecker != null) {
			Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll();

			if (oCursor != null) {
				if (oCursor.getCount() > 0) {
					while (oCursor.moveToNext()) {
						InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
						boolean bInternal = true;
						File f = new File(oPackageInfo.m_sPackagePath);
						DebugPrint.print("LG_WORLD", "cleanInstallDB = oPackageInfo.m_sPackagePath="+oPackageInfo.m_sPackagePath);
						String extMemoryDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
						if (f.getAbsolutePath().contains(extMemoryDirPath))
							bInternal = false;

						if (oPackageInfo.m_sId.equals("-1") == false) {
							if (bInternal) {
								a_oContext.deleteFile(oPackageInfo.m_sPackagePath);
							} else {
								if (f.exists())
									f.delete();
							}
						}
						count++;
					}
				}
				oCursor.close();
			}
			int DeleteCount = LGAppStoreDB.getInstance(a_oContext).deleteAll();
			if (DeleteCount == 999999999) {
				DebugPrint.print("LG_WORLD", "DeleteCount Exception case");
			} else
				return true;
		}
		return false;
	}


	public static void deleteNotiNotInstalled(Context a_oContext) {
		Cursor oCursor;
		ArrayList<InstallPackageInfo> arPackageInfo = new ArrayList<InstallPackageInfo>();
		ArrayList<DownloadNotification> arNotification = new ArrayList<DownloadNotification>();

		int nNotInstalledCount = LGAppStoreDB.getInstance(a_oContext).getCount();
		DebugPrint.print("LG_WORLD", "MainActivity : nNotInstalledCount="+nNotInstalledCount);

		// Cancels download notifications for install-DB rows whose id is not "-1", using the
		// numeric id as the notification id.
		if(nNotInstalledCount >0 )
		{
			oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll(true);
			if (oCursor != null) {
				if (oCursor.getCount() > 0) {
					while (oCursor.moveToNext()) {
						arPackageInfo.add(new InstallPackageInfo(oCursor));
					}
				}
				oCursor.close();
			}


			DebugPrint.print("LG_WORLD", "MainActivity : arPackageInfo="+arPackageInfo.size());

			arNotification.clear();
			// Initialize arryList notification (to used cancelNotification)
			for (int i = 0; i < arPackageInfo.size(); i++) {
				// One DownloadNotification per row with a real id; k then walks arPackageInfo past
				// "-1" rows so notification i pairs with the i-th such row.
				if (!arPackageInfo.get(i).m_sId.equals("-1"))
					arNotification.add(new DownloadNotification(a_oContext));
			}
			int k = 0;
			for (int i = 0; i < arNotification.size(); i++) {
				while (arPackageInfo.get(k).m_sId.equals("-1"))
					k++;
				try {
					// k is advanced before parseInt runs, so a non-numeric id that throws is
					// skipped without breaking the pairing for later rows.
					int nCancelId = Integer.parseInt(arPackageInfo.get(k++).m_sId);
					arNotification.get(i).cancelNotification(nCancelId);
					DebugPrint.print("LG_WORLD", "MainActivity : nCancelId="+nCancelId);
				}
				catch(Exception e) {
				}
			}
		}
	}

	
	/**
	 * preference object load function
	 * 
	 * @param context
	 *            context
	 */
	public static void loadingUserDataFromPreference(Context context) {
		// initSharedPreferences runs before reStoreUserDataObect on the same LGPreference
		// instance.
		LGPreference.getInstance().initSharedPreferences(context);
		// load user data
		LGPreference.getInstance().reStoreUserDataObect(context);
	}

	/**
	 * 다운로드 목록에 이 어플리케이션 자신이 있으면 업데이트 상태로 바꾸고 다운로드를 다시 시작한다.
	 * 
	 * @param a_oContext
	 * @return true if the client itself is in the download list
	 */
	public static boolean isUpdateClient(Context a_oContext) {
		// The download list's monitor is held for the search and for reStartDownload, so other
		// threads synchronizing on the list wait until the restart has run.
		synchronized (LGApplication.g_alDownloadInfo) {
			if (LGApplication.g_alDownloadInfo.size() > 0) {
				for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
					// The match is this app's own package name inside the download list.
					if (LGApplication.g_alDownloadInfo.get(i).m_oDBMyAppsData.getPackageName().equals(a_oContext.getPackageName())) {
						DebugPrint.print("LG_WORLD", "LGApplication.g_nDownloadState =" + LGApplication.g_nDownloadState);
						// 2 : update state
						LGApplication.g_nDownloadState = 2;
						// reStartDownload returns at once unless g_nDownloadState is 2, which is
						// why the state is set just before this call.
						reStartDownload(a_oContext);
						return true;
					}
				}
			}
		}
		return false;
	}
	

	
	/**
	 * Settinn FindID Button 클릭 시 웹페이지 활성화를 위한 명령어
	 * @param a_oContext
	 * @throws LGException
	 */
	public static void showForgotIdWebPage(Context a_oContext) throws LGException { 

		// Unlike the overloads below, this one opens the page in the external browser and reads
		// country and language from the first metadata domain.
		if (LGApplication.g_oMetaData.m_alDomain.size() == 0)
			throw new LGException(998, a_oContext.getString(R.string.network_errmsg_err));

		String protocol = null;
		String primaryDomain = null;
		String language = null;
		String country = null;
		String model = null;
		String system = null;
		String api = null;
		String query = null;

		protocol = "https://";
		primaryDomain = getPrimaryDomain();
		country = "countryCode=" + LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry.trim();
		language = "&languageCode=" + LGApplication.g_oMetaData.m_alDomain.get(0).m_sLanguage.trim();
		// The cdnFlag=Y parameter is added to this page's query, unlike the membership guide URL.
		model = "&cdnFlag=Y&modelCode=" + Utils.getModelInfoForServer();
		system = "&systemCode=ASM";
		api = "/mobile/mobile.member.RetrieveFindId.dev?";

		query = protocol + primaryDomain + api + country + language + model + system;

		Intent aIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
		a_oContext.startActivity(aIntent);
	}

	public static void showForgotIdWebPage(Context a_oContext, String a_sCountryCode, String a_sLanguageCode) { 
		// Delegates with bTemp_Meta false, so the page path comes from metadata web-view entry 2.
		showForgotIdWebPage(a_oContext, a_sCountryCode, a_sLanguageCode, false);
	}

	public static void showForgotIdWebPage(Context a_oContext, String a_sCountryCode, String a_sLanguageCode, boolean bTemp_Meta) { 

		String protocol = null;
		String primaryDomain = null;
		String language = null;
		String country = null;
		String api = null;

		protocol = "https://";

		// Builds an https URL with the lower-cased country code as host prefix; on dev builds the
		// suffix is cut from the test domain at "-dev." or "-prod.". The page opens inside
		// SettingWebViewActivity with a tag and the URL as extras.
		if (LGApplication._TEST_DEVSERVER_) {
			primaryDomain = LGApplication._TESTSERVER_DOMAIN_ + ":" + LGApplication._TESTSERVER_PORT_;
			if (primaryDomain.contains("-dev."))
				primaryDomain = primaryDomain.substring(primaryDomain.indexOf("-dev."),primaryDomain.length());
			if (primaryDomain.contains("-prod."))
				primaryDomain = primaryDomain.substring(primaryDomain.indexOf("-prod."),primaryDomain.length());
		} else {
			primaryDomain = ".appstore.example";
		}

		language = "&languageCode=" + a_sLanguageCode;
		country = "countryCode=" + a_sCountryCode;

		// The temporary forgot-id path is used when bTemp_Meta is true, else web-view entry 2 from
		// metadata.
		if (bTemp_Meta)
			api = LGApplication._temp_forgotid_url;
		else {
			// index 2 : find id page
			api = LGApplication.g_oMetaData.m_alWebView.get(2);
		}

		StringBuffer query = new StringBuffer();
		query.append(protocol)	;
		query.append(a_sCountryCode.toLowerCase(Locale.US));
		query.append(primaryDomain);
		query.append(api);
		query.append("?").append(country).append(language);
				
		DebugPrint.print("LG_WORLD", "showForgotIdWebPage query="+query.toString());
		Intent oIntent = new Intent(a_oContext, SettingWebViewActivity.class);
		oIntent.putExtra("INTENT_SETTING_SUBPAGE_TAG",	"SETTING_TAG_FIND_ID");
		oIntent.putExtra("INTENT_SETTING_SUBPAGE_WEBURL",	query.toString());
		a_oContext.startActivity(oIntent);
	}


	/**
	 * Settinn ForgotPw Button 클릭 시 웹페이지 활성화를 위한 명령어
	 * @param a_oContext
	 * @throws LGException
	 */
	public static void showForgotPwWebPage(Context a_oContext) throws LGException { 

		// On dev-server builds the method returns without opening anything.
		if (LGApplication._TEST_DEVSERVER_ == false)	
		{
			
			if (LGApplication.g_oMetaData.m_alDomain.size() == 0)
				throw new LGException(998, a_oContext.getString(R.string.network_errmsg_err));

			String protocol = null;
			String primaryDomain = null;
			String language = null;
			String country = null;
			String api = null;
			
			protocol = "https://";

			if (LGApplication._TEST_DEVSERVER_)
				primaryDomain = LGApplication._TESTSERVER_DOMAIN_;
			else
				primaryDomain = ".appstore.example";

			country = "countryCode=" + LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry.trim();
			language = "&languageCode=" + LGApplication.g_oMetaData.m_alDomain.get(0).m_sLanguage.trim();
			// index 3 : find password page
			api = LGApplication.g_oMetaData.m_alWebView.get(3);

			StringBuffer query = new StringBuffer();
			query.append(protocol)	;
			// Host prefix is the metadata country code, trimmed and lower-cased.
			query.append(LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry.trim().toLowerCase(Locale.US));
			query.append(primaryDomain);
			query.append(api);
			query.append("?").append(country).append(language);
		
			Intent oIntent = new Intent(a_oContext, SettingWebViewActivity.class);
			oIntent.putExtra("INTENT_SETTING_SUBPAGE_TAG","SETTING_TAG_FIND_PWD");
			oIntent.putExtra("INTENT_SETTING_SUBPAGE_WEBURL",query.toString());
			a_oContext.startActivity(oIntent);
		}
	}

	
	public static void showForgotPwWebPage(Context a_oContext, String a_sCountryCode, String a_sLanguageCode) { 
		// Delegates with bTemp_Meta false, so the path comes from metadata web-view entry 3.
		showForgotPwWebPage(a_oContext, a_sCountryCode, a_sLanguageCode, false);
	}

	public static void showForgotPwWebPage(Context a_oContext, String a_sCountryCode, String a_sLanguageCode, boolean bTemp_Meta) { 

		String protocol = null;
		String primaryDomain = null;
		String language = null;
		String country = null;
		String api = null;

		protocol = "https://";

		if (LGApplication._TEST_DEVSERVER_) {
			primaryDomain = LGApplication._TESTSERVER_DOMAIN_ + ":" + LGApplication._TESTSERVER_PORT_;
			if (primaryDomain.contains("-dev."))
				primaryDomain = primaryDomain.substring(primaryDomain.indexOf("-dev."),primaryDomain.length());
			if (primaryDomain.contains("-prod."))
				primaryDomain = primaryDomain.substring(primaryDomain.indexOf("-prod."),primaryDomain.length());
		} else {
			primaryDomain = ".appstore.example";
		}

		language = "&languageCode=" + a_sLanguageCode;
		country = "countryCode=" + a_sCountryCode;

		// The temporary forgot-password path is used when bTemp_Meta is true, else web-view entry
		// 3.
		if (bTemp_Meta)
			api = LGApplication._temp_forgotpass_url;
		else {
			// index 3 : find password page
			api = LGApplication.g_oMetaData.m_alWebView.get(3);
		}

		StringBuffer query = new StringBuffer();
		query.append(protocol)	;
		query.append(a_sCountryCode.toLowerCase(Locale.US));
		query.append(primaryDomain);
		query.append(api);
		query.append("?").append(country).append(language);

		DebugPrint.print("LG_WORLD", "showForgotPwWebPage query="+query.toString());

		Intent oIntent = new Intent(a_oContext, SettingWebViewActivity.class);
		oIntent.putExtra("INTENT_SETTING_SUBPAGE_TAG",	"SETTING_TAG_FIND_PWD");
		
		oIntent.putExtra("INTENT_SETTING_SUBPAGE_WEBURL",	query.toString());

		a_oContext.startActivity(oIntent);
	}
	
	/**
	 * <PRE>
	 * App의 filepath를 반환하기 위한 메소드이다.
	 * 
	 * 	This method is returning the filepath of App. it is branched by MemoryState.
	 * </PRE>
	 * @param a_oContext The only instance of context
	 * @param a_nMemoryState The state of storage.
	 * @param a_sId The unique ID of application. 
	 * @param a_sAppType The type of application, one of {T,W,V,A}. 
	 * @return filepath 
	 */
	public static String makeFilePath(Context a_oContext, int a_nMemoryState, String a_sId, String a_sAppType) {

		String sFilePath = "";
		// 0 : internal memory
		if (a_nMemoryState == 0) {
			sFilePath += a_sId;
		} else {
			if (a_sAppType.equals("T")) {
				sFilePath += Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
					+ "LGWorld" + "/" 
					+ "Ringtones" + "/" 
					+ a_sId;
			}
			else if (a_sAppType.equals("W")) {
				sFilePath += Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
					+ "LGWorld" + "/" 
					+ "Wallpapers" + "/" 
					+ a_sId;
			}
			else if (a_sAppType.equals("V")) {
				sFilePath += Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
					+ "LGWorld" + "/" 
					+ "3DVideos" + "/" 
					+ a_sId;
			}
			else if (a_sAppType.equals("A")) {
				sFilePath += Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
					+ "LGWorld" + "/" 
					+ "Temp" + "/" 
					+ a_sId;
			}
		}
		return sFilePath;
	}	
	
	/**
	 * <PRE>
	 * ID로 데이터베이스를 검색하는 메소드이다.
	 * 
	 * 	This method is retrieving the local database found by ID.
	 * </PRE>
	 * @param a_oContext
	 * @param a_sId
	 * 
	 * @return true or false
	 */
	public static boolean checkIdDB(Context a_oContext, String a_sId) {
		boolean bResult = false;
		ArrayList<InstallPackageInfo> arPackageInfo = new ArrayList<InstallPackageInfo>();
		// Matching rows are collected just to test the count: true when at least one install-DB
		// row has this exact id.
		Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll(true);
		if (oCursor != null) {
			while (oCursor.moveToNext()) {
				InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
				if (a_sId.equals(oPackageInfo.m_sId)) {
					arPackageInfo.add(oPackageInfo);
				}
			}
			oCursor.close();
		}

		if (arPackageInfo.size() > 0) {
			bResult = true;
		}
		else {
			bResult = false;
			DebugPrint.print("LG_WORLD", "checkIdDB return False");
		}
		return bResult;
	}
	
	/**
	 * <PRE>
	 * ID로 Download List를 검색하는 메소드이다.
	 * 
	 * 	This method is retrieving the Download List found by ID.
	 * </PRE>
	 * 
	 * @param a_sId
	 * @return
	 */
	public static boolean checkIdDownloadList(String a_sId) {
		boolean bFind = false;
		// Synchronizes on the shared list like isUpdateClient; the id match is exact and
		// case-sensitive, unlike getDownloadButtonState.
		synchronized (LGApplication.g_alDownloadInfo) {
			for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
				if (a_sId.equals(LGApplication.g_alDownloadInfo.get(i).m_sId)) {
					bFind = true;
					break;
				}
			}
		}
		return bFind;
	}

	/**
	 * get error Message
	 * 
	 * @param a_oContext
	 * @param a_oException
	 * @return Error Message
	 */
	public static String getErrorMessage(Context a_oContext,
			Exception a_oException) {
		String errMsg = "";
		// do { } while (false) gives a block with early exits: each break skips the rest. Network
		// exceptions are tested before the general IOException so they map to the
		// connection-failure text; other IOExceptions and anything else give the
		// service-unavailable text. A null context gives "" and a null exception the
		// service-unavailable text.
		do {
			if (a_oContext == null) {
				errMsg = "";
				break;
			}
			if (a_oException == null) {
				errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
				break;
			}
			if (a_oException instanceof LGException) {
				LGException loException = (LGException) a_oException;
				errMsg = getLGErrorMessage(a_oContext, loException);
				break;
			}
			if (a_oException instanceof java.net.UnknownHostException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.SocketTimeoutException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.BindException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.MalformedURLException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.ProtocolException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.ConnectException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.NoRouteToHostException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.HttpRetryException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.UnknownHostException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.UnknownServiceException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			// URISyntaxException is not an IOException, so this check is reached on its own and
			// maps it to the connection-failure text too.
			if (a_oException instanceof java.net.URISyntaxException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.SocketException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.io.IOException) {
				errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
				break;
			}
			errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
		} while (false);

		return errMsg;
	}

	/**
	 * Get LG Service Error Messgae
	 * 
	 * @param a_oContext
	 * @param a_oLGAppstoreException
	 * @return Service Error Message
	 */
	private static String getLGErrorMessage(Context a_oContext,
			LGException a_oLGAppstoreException) {
		String errMsg = "";
		do {
			if (a_oContext == null) {
				errMsg = "";
				break;
			}
			if (a_oLGAppstoreException == null) {
				errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
				break;
			}
			// 990 joins the download-size title and body strings with no separator; 992, 997 and
			// 998 give the connection-failure text; 993 the invalid-content-type text; other types
			// the service-unavailable text.
			switch (a_oLGAppstoreException.getErrorType()) {
			case 990:
				errMsg = a_oContext
						.getString(R.string.dlg_err_download_size_title);
				errMsg += a_oContext
						.getString(R.string.dlg_err_download_size_content);
				break;
			case 992:
			case 997:
			case 998:
				errMsg = a_oContext.getString(R.string.errmsg_network_connection_fail);
				break;
			case 993:
				errMsg = a_oContext.getString(R.string.errmsg_invalid_contenttype);
				break;
			default:
				errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
			}
		} while (false);
		return errMsg;
	}

	/**
	 * Get Error Message by ServerError Message
	 * 
	 * @param a_oContext
	 * @param a_nRCode
	 * @return error message
	 */
	public static String getServerErrorMessage(Context a_oContext, int a_nRCode) {
		String errMsg = "";
		// The same service-unavailable text is returned whatever code is passed.
		errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
		return errMsg;
	}

	/**
	 * Switch Message TextView Align
	 * 
	 * @param messageTextView
	 * @param message
	 */
	public static void switchMessageTextAlignment(TextView messageTextView,
			String message) {
		String strMessage = message;
		if (message == null) {
			strMessage = "";
		}
		// Compares the text's drawn width in pixels with the layout width; wider text is
		// left-aligned, shorter text centered. MATCH_PARENT (-1) and WRAP_CONTENT (-2) widths are
		// negative, so such views are left-aligned for any text.
		float textWidth = messageTextView.getPaint().measureText(strMessage);
		int msgTextViewSize = messageTextView.getLayoutParams().width;
		if (textWidth > msgTextViewSize) {
			messageTextView.setGravity(Gravity.LEFT);
		} else {
			messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		}

	}

	public static ArrayList<String> getLGAppsToLGWorldList(
			XMLData a_oXMLData, ArrayList<String> a_alWishList, int nMax) {
		ArrayList<String> retList = new ArrayList<String>();
		ArrayList<String> arTemp = new ArrayList<String>();
		ArrayList<String> alLGApps = new ArrayList<String>();
		ArrayList<String> alLGWorld = new ArrayList<String>();
		File[] oFileList = null;
		// Returns up to nMax ids of T and W items from the XML that have a file in the first pair
		// of wallpaper/ringtone folders, have no file in the second pair, and are not in the wish
		// list; XML order is kept.
		File fWalPaperDirectory = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "LGApplicationStore" + "/"
						+ "Wallpapers" + "/");
		File fRingToneDirectory = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "LGApplicationStore" + "/"
						+ "Ringtones" + "/");
		if (fWalPaperDirectory.exists()) {
			oFileList = fWalPaperDirectory.listFiles();
			if (oFileList != null) {
				for (int x = 0; x < oFileList.length; x++) {
					String oFilePath = oFileList[x].getAbsolutePath();
					arTemp.add(oFilePath);
				}
			}
		}
		oFileList = null;
		if (fRingToneDirectory.exists()) {
			oFileList = fRingToneDirectory.listFiles();
			if (oFileList != null) {
				for (int x = 0; x < oFileList.length; x++) {
					String oFilePath = oFileList[x].getAbsolutePath();
					arTemp.add(oFilePath);
				}
			}
		}
		if (arTemp.size() > 0) {
			for (int x = 0; x < arTemp.size(); x++) {
				String oFilePath = arTemp.get(x);
				// A file id is the name between the last slash and the last dot, so
				// ".../Wallpapers/1234.jpg" gives "1234"; names that reduce to "" are skipped.
				if (oFilePath.contains("/") && oFilePath.contains(".")) {
					String filename = oFilePath.substring(
							oFilePath.lastIndexOf("/") + 1,
							oFilePath.lastIndexOf("."));
					if (!filename.equals("")) {
						alLGApps.add(filename);
					}
				}
			}
		}
		arTemp.clear();

		File fWalPaperDirectory1 = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "LGWorld" + "/" + "Wallpapers"
						+ "/");
		File fRingToneDirectory1 = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "LGWorld" + "/" + "Ringtones" + "/");
		oFileList = null;
		if (fWalPaperDirectory1.exists()) {
			oFileList = fWalPaperDirectory1.listFiles();
			if (oFileList != null) {
				for (int x = 0; x < oFileList.length; x++) {
					String oFilePath = oFileList[x].getAbsolutePath();
					arTemp.add(oFilePath);
				}
			}
		}
		oFileList = null;
		if (fRingToneDirectory1.exists()) {
			oFileList = fRingToneDirectory1.listFiles();
			if (oFileList != null) {
				for (int x = 0; x < oFileList.length; x++) {
					String oFilePath = oFileList[x].getAbsolutePath();
					arTemp.add(oFilePath);
				}
			}
		}
		if (arTemp.size() > 0) {
			for (int x = 0; x < arTemp.size(); x++) {
				String oFilePath = arTemp.get(x);
				if (oFilePath.contains("/") && oFilePath.contains(".")) {
					String filename = oFilePath.substring(
							oFilePath.lastIndexOf("/") + 1,
							oFilePath.lastIndexOf("."));
					if (!filename.equals("")) {
						alLGWorld.add(filename);
					}
				}
			}
		}
		try {
			boolean bFind = true;
			// An exception while reading the XML ends the scan, and the ids collected so far are
			// returned.
			a_oXMLData.setList("item");
			int sCount = a_oXMLData.size();
			for (int i = 0; i < sCount; i++) {
				String sApptype = a_oXMLData.get(i, "apptype").trim();
				String sId = a_oXMLData.get(i, "id").trim();
				DebugPrint.print("LG_WORLD",
						"a_oXMLData =" + sId);
				// bFind starts false and turns true when some first-folder id equals sId; the
				// second-folder and wish-list loops then set it false on a match. An empty second
				// list or wish list leaves it true.
				if (sApptype.equals("T") || sApptype.equals("W")) {
					bFind = false;
					for (int j = 0; j < alLGApps.size(); j++) {
						if (sId.equals(alLGApps.get(j))) {
							bFind = true;
							break;
						} else {
							bFind = false;
						}
					}
					if (bFind) {
						for (int j = 0; j < alLGWorld.size(); j++) {
							if (sId.equals(alLGWorld.get(j))) {
								bFind = false;
								break;
							} else {
								bFind = true;
							}
						}
					}
					if (bFind) {
						for (int j = 0; j < a_alWishList.size(); j++) {
							if (sId.equals(a_alWishList.get(j))) {
								bFind = false;
								break;
							} else {
								bFind = true;
							}
						}
					}
					if (bFind) {
						retList.add(sId);
						// Stops once nMax ids are collected; with nMax 0 or below this test is
						// never true, so every qualifying id is returned.
						if (retList.size() == nMax) {
							break;
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retList;
	}


	public static String makeURLToContentType(URL a_oUrl) {
		String sUrl = a_oUrl.toString();
		String extension = "";
		String retType = "";
		// The extension is everything after the last dot of the whole URL, query included, so
		// "a.jpg?v=1" yields "jpg?v=1" and no type. jpg, jpeg and png are recognised
		// case-sensitively; others give "".
		if (sUrl.contains(".")) {
			extension = sUrl
					.substring(sUrl.lastIndexOf(".") + 1, sUrl.length());
			DebugPrint.print("LG_WORLD", "extension="
					+ extension);
		}
		DebugPrint.print("LG_WORLD", "extension="
				+ extension);
		if (extension.equals("jpg")) {
			retType = "image/jpeg";
		} else if (extension.equals("jpeg")) {
			retType = "image/jpeg";
		} else if (extension.equals("png")) {
			retType = "image/png";
		}

		return retType;
	}

	public static String makeMimeTypeToxtention(String a_sMimeType, int a_nAppType) {
		DebugPrint.print("LG_WORLD",
				"makeMimeTypeToxtention = a_sMimeType" + a_sMimeType + ";a_nAppType="
						+ a_nAppType);
		String sExtention = "";
		// App type 1 maps image types with .png as fallback, 2 maps audio types with .mp3 as
		// fallback, 3 gives .odf either way, and other types give "". contains() lets a type with
		// parameters, such as "audio/mpeg; x", still match.
		if (a_nAppType == 1) {
			if (a_sMimeType.contains("image/jpeg")) {
				sExtention = ".jpg";
			} else if (a_sMimeType.contains("image/png")) {
				sExtention = ".png";
			} else if (a_sMimeType.contains("image/bmp")) {
				sExtention = ".bmp";
			} else if (a_sMimeType.contains("image/gif")) {
				sExtention = ".gif";
			} else {
				sExtention = ".png";
			}
		} else if (a_nAppType == 2) {
			if (a_sMimeType.contains("audio/ogg")) {
				sExtention = ".ogg";
			} else if (a_sMimeType.contains("audio/mpeg")) {
				sExtention = ".mp3";
			} else if (a_sMimeType.contains("audio/x-wav")) {
				sExtention = ".wav";
			} else {
				sExtention = ".mp3";
			}
		} else if (a_nAppType == 3) {
			if (a_sMimeType.contains("application/vnd.oma.drm.dcf")) {
				sExtention = ".odf";
			}else{
				sExtention = ".odf";
			}
		} 
		return sExtention;
	}

	
	public static void showLogInSuccessToast(Context a_oContext) {
		// String.format fills the login-success text with "Country (Language)" taken from the
		// stored preference names.
		Toast.makeText(
				a_oContext,
				String.format(
						a_oContext.getString(R.string.popup_login_success), 
						LGPreference.getInstance().getUserCountryName() + " (" + LGPreference.getInstance().getUserLanguageName() + ")"
						), 
				Toast.LENGTH_LONG).show();
	}
	
	public static int checkConnectivity(Context a_oContext) {
		int ret = 0;
		ConnectivityManager cm = (ConnectivityManager) a_oContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean bWiFi = false;
		boolean b3G = false;

		if (ni != null) {
			bWiFi = ni.isConnected();
		}

		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (ni != null) {
			b3G = ni.isConnected();
		}

		// Returns 1 when Wi-Fi is connected, even if mobile is too, 2 when mobile alone is
		// connected, and 0 otherwise.
		if (bWiFi) {
			ret = 1;
		} else if (b3G) {
			ret = 2;
		} else {
			ret = 0;
		}
		
		return ret;
	}
	
	public static ArrayList<String> getLanguageList(ArrayList<CountryInfo> a_oArrayList){
		ArrayList<String> retAr = new ArrayList<String>();
		for (int i = 0; i < a_oArrayList.size(); i++) {
			boolean bFind = false;
			String sCompareCountry = a_oArrayList.get(i).m_sCountryName;
			String sCompareCountryCode = a_oArrayList.get(i).m_sCountryCode;
			String sCompareLanguageCode = a_oArrayList.get(i).m_sLanguageCode;
			for (int k = 0; k < a_oArrayList.size(); k++) {
				if(i == k){
					
				}else{
					// A country name that occurs at another index marks the entry as sharing its
					// country with another language.
					if(sCompareCountry.equals(a_oArrayList.get(k).m_sCountryName)){
						bFind = true;
						break;
					}
				}
			}
			// Shared countries, and the HK/EN, IR/EN and TW/EN entries, get the language name in
			// parentheses; other entries show the country name alone.
			if(bFind){
				String sItem = sCompareCountry
						+ " ("
						+ LGApplication.g_alCountryList.get(i).m_sLanguageName + ")";
				retAr.add(sItem);
			}else{
				if ((sCompareCountryCode.equals("HK") && sCompareLanguageCode.equals("EN"))
						|| (sCompareCountryCode.equals("IR") && sCompareLanguageCode.equals("EN"))
						|| (sCompareCountryCode.equals("TW") && sCompareLanguageCode.equals("EN"))){
					String sItem = sCompareCountry
							+ " ("
							+ LGApplication.g_alCountryList.get(i).m_sLanguageName
							+ ")";
					retAr.add(sItem);
				}else{
					retAr.add(sCompareCountry);
				}
			}
		}

		return retAr;
	}
	
	public static Uri getHeapCacheUri(String a_sUrl){
		Uri retUri = null;
		a_sUrl = a_sUrl.replace("%20", "");
		DebugPrint.print("LG_WORLD", "getHeapCacheUri :: a_sUrl="+a_sUrl);
		String sFilename = a_sUrl;
		if(a_sUrl.contains("/")){
			if(a_sUrl.contains("http://")){
				sFilename = a_sUrl.replace("http://", "").replace("/", "_");
			}else{
				sFilename = a_sUrl.replace("/", "_");
			}
			sFilename = sFilename.substring(sFilename.indexOf("_") + 1, sFilename.length());
		}
		DebugPrint.print("LG_WORLD", "getHeapCacheUri :: sFileName="+sFilename);
		if(LGApplication.g_oImageCachingMap.containsKey(sFilename))
		{
			retUri = LGApplication.g_oImageCachingMap.get(sFilename);
		}
		return retUri;
	}

	public static void setHeapCacheUri(String a_sUrl, Uri a_oUri){
		// Same key rule as getHeapCacheUri; a later put with the same key replaces the earlier
		// Uri.
		a_sUrl = a_sUrl.replace("%20", "");
		DebugPrint.print("LG_WORLD", "setHeapCacheUri :: a_sUrl="+a_sUrl);
		String sFilename = a_sUrl;
		if(a_sUrl.contains("/")){
			if(a_sUrl.contains("http://")){
				sFilename = a_sUrl.replace("http://", "").replace("/", "_");
			}else{
				sFilename = a_sUrl.replace("/", "_");
			}
			sFilename = sFilename.substring(sFilename.indexOf("_") + 1, sFilename.length());
		}
		DebugPrint.print("LG_WORLD", "setHeapCacheUri :: sFilename="+sFilename);
		LGApplication.g_oImageCachingMap.put(sFilename, a_oUri);
	}

	public static boolean deleteHeapCacheUri(Uri a_oUri){
		boolean bResult = false;
		DebugPrint.print("LG_WORLD", "=====================================");
		DebugPrint.print("LG_WORLD", "=========deleteHeapCacheUri=========");
		if(a_oUri != null)
		{
			// containsValue scans the map's values linearly before the key is derived.
			if(LGApplication.g_oImageCachingMap.containsValue(a_oUri)){
				String sFilePath = a_oUri.toString().replace("%20", "");
				String sFilename = sFilePath;
				if(sFilePath.contains("/")){
					// The key here is the text after the Uri's last slash, so removal works when
					// the cached file is named by its key, e.g. a Uri ending in /a_bc.png for key
					// "a_bc.png"; it also requires that key to map to this exact Uri.
					sFilename = sFilePath.substring(
							sFilePath.lastIndexOf("/") + 1,
							sFilePath.length());
				}
				Uri oUri = LGApplication.g_oImageCachingMap.get(sFilename);
				if( oUri == null ){
					DebugPrint.print("LG_WORLD", "=========  Fail   =========");
				}else{
					if(oUri.equals(a_oUri))
					{
						LGApplication.g_oImageCachingMap.remove(sFilename);
						DebugPrint.print("LG_WORLD", "=========  Success   =========");
						bResult = true;
					}else{
						DebugPrint.print("LG_WORLD", "=========  Fail   =========");
					}
				}
			}else{
				DebugPrint.print("LG_WORLD", "=========  Fail   =========");
			}
		}
		return bResult;
	}
	
	public static Bitmap getLocalCacheBitmap(Context a_oContext, String a_sUrl) throws Exception{
		Bitmap oBitmap = null;
		File oFile = null;
		String sFilePath = "";
		try {
			String sFilename = a_sUrl;
			// Same key rule as the heap cache, without the "%20" removal step.
			if(a_sUrl.contains("/")){
				if(a_sUrl.contains("http://")){
					sFilename = a_sUrl.replace("http://", "").replace("/", "_");
				}else{
					sFilename = a_sUrl.replace("/", "_");
				}
				sFilename = sFilename.substring(sFilename.indexOf("_") + 1, sFilename.length());
			}
			File oCacheDir;
			try 
			{
				// The NoSuchMethodError catch covers platforms older than API 8, where
				// getExternalCacheDir does not exist; a null result, such as when external storage
				// is unavailable, also falls back to the internal cache.
				oCacheDir = a_oContext.getExternalCacheDir();
			} 
			catch (NoSuchMethodError a_oError) 
			{
				oCacheDir = a_oContext.getCacheDir();
			}
			
			if (oCacheDir == null) {
				oCacheDir = a_oContext.getCacheDir();
			}
			sFilePath = oCacheDir + "/" + sFilename;
			oFile = new File(sFilePath);
			// decodeFile runs before the existence check and returns null for a missing or
			// undecodable file; the checks below then force null for a missing file.
			oBitmap = BitmapFactory.decodeFile(sFilePath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Running out of memory during decoding is turned into LGException 991, which
			// getLGErrorMessage maps to the service-unavailable text.
			throw new LGException(991,
					a_oContext.getString(R.string.network_errmsg_service_isnot_available));
		}
		if (oFile == null) {
			oBitmap = null;
		}else if (!oFile.exists()) {
			oBitmap = null;
		}
		return oBitmap;
	}

	public static Uri getLocalCacheImg(Context a_oContext, String a_sUrl){
		Uri retUri = null;
		File oFile = null;
		a_sUrl = a_sUrl.replace("%20", "");
		DebugPrint.print("LG_WORLD", "getLocalCacheImg :: a_sUrl="+a_sUrl);
		String sFilename = a_sUrl;
		if(a_sUrl.contains("/")){
			if(a_sUrl.contains("http://")){
				sFilename = a_sUrl.replace("http://", "").replace("/", "_");
			}else{
				sFilename = a_sUrl.replace("/", "_");
			}
			sFilename = sFilename.substring(sFilename.indexOf("_") + 1, sFilename.length());
		}
		DebugPrint.print("LG_WORLD", "getLocalCacheImg :: sFileName="+sFilename);
		
		// Looks in the internal cache dir alone, whereas getLocalCacheBitmap prefers the external
		// one, so files saved in the external cache are not found here.
		String sFilePath = a_oContext.getCacheDir() + "/" + sFilename;
		oFile = new File(sFilePath);
		if (oFile == null) {
			retUri = null;
		}else if (!oFile.exists()) {
			retUri = null;
		}else{
			retUri = Uri.fromFile(oFile);
		}
		return retUri;
	}
	
	public static void clearCacheImg(Context a_oContext){
		try 
		{
			// Deletes the entries directly inside the internal cache dir; File.delete fails on
			// non-empty subdirectories, which remain. clearApplicationCache recurses instead.
			File[] cache = 
				a_oContext.getCacheDir().listFiles();
			if (cache != null)
			{
				for (int i=0; i<cache.length; i++)
				{
					cache[i].delete();
				}
			}
		} catch (Exception e) {
			DebugPrint.print("LG_WORLD", "!!!!!!!!!!!!! Delete Fail!!");
		}
	}
	private static String getTelephoneCountryCode( String a_sIMSI )
	{
		// 다른 값은 빈스트링 으로 리턴

		int      ccode = 0;
		try{
			// Parses the first three characters of the operator code as the MCC; shorter or
			// non-numeric input leaves ccode 0, which maps to "". Example: "26201" gives 262 and
			// then "49".
			ccode = Integer.parseInt( a_sIMSI.substring(0,3) );
		}catch(Exception e){
		}
		String   ret = "";
		DebugPrint.print("LG_WORLD","--------------- ccode is " + ccode + " ------------------");
		// MCCs not listed leave ret as "", which getFormattedPhoneNumber turns into an empty phone
		// number.
		switch( ccode ){
		case 40:
		case 45:
		case 46:  ret = "971"; break;
		case 202: ret = "30";  break; // Greece
		case 204: ret = "31";  break; // Netherlands
		case 205: ret = "7";   break; // Kaz
		case 206: ret = "32";  break; // Belgium
		case 208: ret = "33";  break; // France
		case 214: ret = "34";  break; // Spain
		case 216: ret = "36";  break; // Hungary
		case 218: ret = "387"; break; // Bosnia
		case 219: ret = "385"; break; // Croatia
		case 220: ret = "381"; break; // Serbia
		case 222: ret = "39";  break; // Italy
		case 226: ret = "40";  break; // Romania
		case 230: ret = "420"; break; // Czech
		case 231: ret = "421"; break; // Slovak
		case 232: ret = "43";  break; // Austria
		case 234:
		case 235: ret = "44";  break; // UK
		case 238: ret = "45";  break; // Denmark
		case 240: ret = "46";  break; // Sweden
		case 242: ret = "47";  break; // Norway
		case 244: ret = "358"; break; // finland
		case 246: ret = "370"; break; // Lithuania
		case 247: ret = "371"; break; // Latvia
		case 248: ret = "372"; break; // Estonia
		case 255: ret = "380"; break; // Ukraine
		case 257: ret = "375"; break; // Belarus
		case 260: ret = "48";  break; // Poland
		case 262: ret = "49";  break; // Germany
		case 270: ret = "352"; break; // Luxemborg
		case 272: ret = "353"; break; // Ireland
		case 276: ret = "355"; break; // Albania
		case 284: ret = "359"; break; // Bulgaria
		case 286: ret = "90";  break; // Turkey
		case 293: ret = "386"; break; // Slovania
		case 294: ret = "389"; break; // Macedonia
		case 302: ret = "1";   break; // Canada
		case 310:
		case 311:
		case 312:
		case 313:
		case 314:
		case 315:
		case 316: ret = "1";   break; // USA
		case 334: ret = "52";  break; // Mexico
		case 368: ret = "53";  break; // Cuba
		case 404: ret = "98";  break; // Iran
		case 416: ret = "962"; break; // Jordan
		case 420: ret = "996"; break; // Kyrgyzstan
		case 425: ret = "972"; break; // Israel
		case 432: ret = "980"; break; // Palestine
		case 434: ret = "998"; break; // Uzbekistan
		case 441: ret = "81";  break; // Japan
		case 450: ret = "82";  break; // Korea
		case 452: ret = "84";  break; // Vietnam
		case 454: ret = "852"; break; // HK
		case 460:
		case 461: ret = "86";  break; // China
		case 466: ret = "866"; break; // Taiwan
		case 470: ret = "880"; break; // Bangladesh
		case 502: ret = "60";  break; // Malaysia
		case 505: ret = "61";  break; // Australia
		case 510: ret = "62";  break; // indonesia
		case 515: ret = "63";  break; // Philipine
		case 520: ret = "66";  break; // Thailand
		case 525: ret = "65";  break; // singapore
		case 530: ret = "64";  break; // New Zealand
		case 602: ret = "20";  break; // Egypt
		case 604: ret = "212"; break; // Morocco
		case 605: ret = "216"; break; // Tunisia
		case 621: ret = "234"; break; // Nigeria
		case 628: ret = "351"; break; // Portugal
		case 639: ret = "254"; break; // Kenya
		case 653: ret = "268"; break; // Swaziland
		case 655: ret = "27";  break; // South Africa
		case 704: ret = "502"; break; // Guatemala
		case 706: ret = "503"; break; // El Savador
		case 708: ret = "504"; break; // Honduras
		case 710: ret = "505"; break; // Nicaragua
		case 712: ret = "506"; break; // Costa Rica
		case 714: ret = "507"; break; // Panama
		case 716: ret = "51";  break; // Peru
		case 722: ret = "54";  break; // Argentina
		case 724: ret = "55";  break; // Brazil
		case 730: ret = "56";  break; // Chile
		case 732: ret = "57";  break; // Colombia
		case 734: ret = "58";  break; // Venezuela
		case 736: ret = "591"; break; // Bolivia
		case 740: ret = "593"; break; // Ecuador
		case 744: ret = "595"; break; // Paraguay
		case 748: ret = "598"; break; // Uruguay
		}

		return ret;
	}

	public static Bitmap getBitmapFromUri(Uri a_oUri)
	{
		String sUri = a_oUri.toString();
		Bitmap retBitmap = null;
		// file: Uris are decoded; other schemes, undecodable files and out-of-memory errors return
		// null. substring(6) removes "file:/" and keeps the rest, including remaining slashes.
		if(sUri.startsWith("file:/"))
		{
			String s=sUri.substring(6);
			try
			{
				retBitmap  = BitmapFactory.decodeFile(s);
			}
			catch(OutOfMemoryError e)
			{
			}
		}
		return retBitmap;
	}
	public static String makeLengthHint(String a_sStr, int a_nLimit)
	{
		DebugPrint.print("LG_WORLD","makeLengthHint a_sStr= " + a_sStr);
		String result = a_sStr;
		// Replaces what follows the first "(" with "(limit)": "Title (30)" with limit 50 becomes
		// "Title (50)", and in right-to-left system languages the count goes in front, "(50)Title
		// ". Text without "(" is returned unchanged.
		if(a_sStr.contains("("))
		{
			DebugPrint.print("LG_WORLD","makeLengthHint ( ");
			int pos = a_sStr.indexOf("(");
			result = a_sStr.substring(0, pos);
			
			if(!checkRtoLLanguage())
				result = result + "(" + a_nLimit + ")";
			else
				result = "(" + a_nLimit + ")" + result;
		}
		DebugPrint.print("LG_WORLD","makeLengthHint 11111 " + result);
		return result;
	}
	/**
	 * Use to get the next Download Info
	 * 
	 * @param a_oContext The Context
	 * @param a_oDi The target download info
	 * @return The next file info
	 * @throws LGException 
	 */
	public static DownloadInfo getNextFileDownloadInfoDBCdn(Context a_oContext, DownloadInfo a_oDi) throws LGException {
		long nKey = 0;
		try{
			// The download key packs a part number in its last three digits: key 5002 is part 2.
			// Keys below 1000, including text that does not parse and leaves 0, are rejected with
			// LGException 1003.
			nKey = Long.parseLong(a_oDi.m_sDownloadKey);
		}catch(Exception e){}
		if(nKey<1000){
			DebugPrint.print("LG_WORLD","isSetDownloadDBCdn Key < 1000 !!! Key=" + nKey);
			throw new LGException(1003, "DBCdn Key < 1000");
		}
		// The part number is the key modulo 1000, so parts run 1 to 999 within one thousand block.
		int nDownSecqNum = (int)(nKey%1000);

		CdnFileInfo oCdnFileInfo = null;
		// Reads the item's CDN progress row; for part 1 with no row yet, a new CdnFileInfo is
		// built from the DownloadInfo.
		Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectId_CDN(a_oDi.m_sId, true);

		if(oCursor!=null)
		{
			if(oCursor.getCount() > 0)
			{
				if(oCursor.moveToNext()){
					oCdnFileInfo = new CdnFileInfo(oCursor);
				}
			}
			oCursor.close();
		}

		if(oCdnFileInfo==null&&nDownSecqNum==1)
		{
			DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn :: oCdnFileInfo=null");
			oCdnFileInfo = new CdnFileInfo(a_oDi);
		}
		if(oCdnFileInfo==null){
			DebugPrint.print("LG_WORLD","isSetDownloadDBCdn DB not Exit !! =" + a_oDi.m_sId);
			throw new LGException(1003, "DBCdn DB not Exit");
		}

		if(oCdnFileInfo.m_nTotalCount == 0)
			oCdnFileInfo.m_nTotalCount = a_oDi.m_nTotalCount;
		DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn0 :: oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo + ";oCdnFileInfo.m_nTotalCount=" + oCdnFileInfo.m_nTotalCount);
		// For the first part an empty progress string is initialised with one slot per file from
		// the total count.
		if(oCdnFileInfo.m_sFileDownloadInfo.equals("")&&nDownSecqNum==1)
			oCdnFileInfo.m_sFileDownloadInfo = oCdnFileInfo.makeFileDownloadInfo(oCdnFileInfo.m_nTotalCount);
		DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn2 :: oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo + ";nDownSecqNum=" + nDownSecqNum);
		ArrayList<String> arDownloadInfo = getFromDownloadInfoToList(oCdnFileInfo.m_sFileDownloadInfo);
		DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn2 :: oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo + ";arDownloadInfo size = "  + arDownloadInfo.size() + ";nDownSecqNum=" + nDownSecqNum);
		// Fewer slots than the part number means the key does not belong to this record.
		if(arDownloadInfo.size()<nDownSecqNum)
		{
			DebugPrint.print("LG_WORLD","isSetDownloadDBCdn Key not Match CdnFileInfo.m_sFileDownloadInfo Key=" + nKey + ";oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo);
			throw new LGException(1003, "DBCdn Key not Match");
		}
		// Marks the finished part's slot (index part - 1) as "1", adds the part size to the
		// running CDN size, clears the fail info and writes the record back to the DB.
		arDownloadInfo.set(nDownSecqNum-1, "1");
		oCdnFileInfo.m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize + a_oDi.m_nTotalSize;
		a_oDi.m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize;
		oCdnFileInfo.m_sFileDownloadInfo = getFromListToDownloadInfo(arDownloadInfo);
		DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn3 :: oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo + ";arDownloadInfo size = "  + arDownloadInfo.size() + ";nDownSecqNum=" + nDownSecqNum);
		
		oCdnFileInfo.m_sDownFailInfo = "";
		ContentValues values = new ContentValues();
		values.clear();
		oCdnFileInfo.toValues(values);
		LGAppStoreDB.getInstance(a_oContext).update_CDN(oCdnFileInfo.m_nDBId, values);

		// When the finished part was the last slot, null tells the caller there is nothing more to
		// fetch; otherwise the same DownloadInfo is reused with the next key and a query string
		// holding only that key.
		if(arDownloadInfo.size() == nDownSecqNum )
		{
			a_oDi = null;
		}
		else
		{
			// The next key is built from the thousands and up plus part + 1. For example, key 5002
			// becomes 5000 + 2 + 1 = 5003.
			a_oDi.m_sDownloadKey = (nKey/1000)*1000 + nDownSecqNum + 1 + "";
			a_oDi.m_sDownFailInfo = oCdnFileInfo.m_sDownFailInfo;
			a_oDi.m_sFileDownloadInfo = oCdnFileInfo.m_sFileDownloadInfo;
			a_oDi.m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize;
			a_oDi.m_oQueryString.clear();
			a_oDi.m_oQueryString.put("key", a_oDi.m_sDownloadKey);
		}

		return a_oDi;
	}
	
	/**
	 * Use to get the List that Download Information
	 * 
	 * @param a_sFileDownloadInfo FileDownload Info 
	 * @return The Download Information List
	 */
	public static ArrayList<String> getFromDownloadInfoToList(String a_sFileDownloadInfo) {
		ArrayList<String> arDownloadInfo = new ArrayList<String>();
		boolean bStart = true;
		while(bStart&&true)
		{
			// Splits a "|"-terminated string, taking the single character just before each "|":
			// "0|1|0|" yields ["0", "1", "0"]. Slots are one character wide, so "10|" keeps "0",
			// and text after the last "|" is ignored.
			if(a_sFileDownloadInfo.contains("|")==true)
			{
				String sDownloadInfo = a_sFileDownloadInfo.substring(a_sFileDownloadInfo.indexOf("|")-1, a_sFileDownloadInfo.indexOf("|"));
				arDownloadInfo.add(sDownloadInfo);
				a_sFileDownloadInfo = a_sFileDownloadInfo.substring(a_sFileDownloadInfo.indexOf("|")+1, a_sFileDownloadInfo.length());
				DebugPrint.print("LG_WORLD","getFromDownloadInfoToList :: | a_sFileDownloadInfo=" + a_sFileDownloadInfo);
			}
			else
			{
				bStart = false;
				DebugPrint.print("LG_WORLD","getFromDownloadInfoToList :: a_sFileDownloadInfo=" + a_sFileDownloadInfo);
			}
		}
				
		return arDownloadInfo;
	}

	/**
	 * Use to get a Download Information
	 * 
	 * @param a_arList The DownloadInfo List
	 * @return The Download Information
	 */
	public static String getFromListToDownloadInfo(ArrayList<String> a_arList) {
		StringBuffer retStr = new StringBuffer();
		// Inverse of the split: appends "|" after each entry, so ["0", "1"] becomes "0|1|" and an
		// empty list gives "".
		for(int i=0;i<a_arList.size();i++)
		{
			retStr.append(a_arList.get(i));
			retStr.append("|");
		}
		return retStr.toString();
	}

	/////////////////////////////////////////////////////////
	/**
	 * Use to get the download state of an item
	 * 
	 * @param a_sId a ID
	 * @return The download state, or -1 if the item is not in the download list
	 */
	public static int getDownloadState(String a_sId) {
		// Unlike checkIdDownloadList, this scan does not synchronize on the list; the first exact
		// id match gives the state.
		if(LGApplication.g_alDownloadInfo.size()==0)
			return -1;
		for(int i=0;i<LGApplication.g_alDownloadInfo.size();i++)
		{
			if(LGApplication.g_alDownloadInfo.get(i).m_sId.equals(a_sId))
			{
				return LGApplication.g_alDownloadInfo.get(i).m_nDownloadState;
			}
		}
		return -1;
	}
	
	/**
	 * Use to set a 3D meta image
	 * 
	 * @param a_oImage The Draw Image Data
	 * @param a_nRequestApi the requseted Api
	 * @param a_nRequestTabIndex --> Main Tab Index, Detail Tab Index
	 * @param a_nIndex The Draw Image Index
	 */
	public static void set3dMetaImage(Object a_oImage, int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex) {
		DebugPrint.print("LG_WORLD","set3dMetaImage:: LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D=" + LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.size() + ";a_nRequestTabIndex=" + a_nRequestTabIndex);
		try
		{
			// Request codes pick the target: 1000 sets promotion bitmap 1 to 4 for a_nIndex 0 to
			// 3, 1001 the tab bitmap, 1002 background bitmap 1 or 2 for index 0 or 1; other codes
			// are ignored. An out-of-range tab index or a non-Bitmap image throws inside the try
			// and is just logged.
			switch(a_nRequestApi)
			{
			case 1000:
				if(a_nIndex == 0)
					LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.get(a_nRequestTabIndex).m_oBitmap1 = (Bitmap)a_oImage;
				if(a_nIndex == 1)
					LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.get(a_nRequestTabIndex).m_oBitmap2 = (Bitmap)a_oImage;
				if(a_nIndex == 2)
					LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.get(a_nRequestTabIndex).m_oBitmap3 = (Bitmap)a_oImage;
				if(a_nIndex == 3)
					LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.get(a_nRequestTabIndex).m_oBitmap4 = (Bitmap)a_oImage;
				break;
			case 1001:
				LGApplication.g_oMetaData.m_alUis3D.m_aTabBitmap3D.get(a_nRequestTabIndex).m_oBitmap = (Bitmap)a_oImage;
			    break;
			case 1002:
				if(a_nIndex == 0)
					LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.get(a_nRequestTabIndex).m_oBitmap1 = (Bitmap)a_oImage;
				if(a_nIndex == 1)
					LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.get(a_nRequestTabIndex).m_oBitmap2 = (Bitmap)a_oImage;
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			DebugPrint.print("LG_WORLD","set3dMetaImage Err");
		}
	}
	
	/**
	 * Use to set an HD meta image
	 * 
	 * @param a_oImage The Draw Image Data
	 * @param a_nRequestApi the requseted Api
	 * @param a_nRequestTabIndex --> Main Tab Index, Detail Tab Index
	 * @param a_nIndex The Draw Image Index
	 */
	public static void setHDMetaImage(Object a_oImage, int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex) {
		try
		{
			// HD counterpart: 1003 sets the tab bitmap and 1004 background bitmap 1 or 2; errors
			// are logged the same way.
			switch(a_nRequestApi)
			{
			case 1003:
				LGApplication.g_oMetaData.m_alUisHD.m_aTabBitmapHD.get(a_nRequestTabIndex).m_oBitmap = (Bitmap)a_oImage;
			    break;
			case 1004:
				if(a_nIndex == 0)
					LGApplication.g_oMetaData.m_alUisHD.m_aBgBitmapHD.get(a_nRequestTabIndex).m_oBitmap1 = (Bitmap)a_oImage;
				if(a_nIndex == 1)
					LGApplication.g_oMetaData.m_alUisHD.m_aBgBitmapHD.get(a_nRequestTabIndex).m_oBitmap2 = (Bitmap)a_oImage;
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			DebugPrint.print("LG_WORLD","setHDMetaImage Err");
		}  
	}
	/**
	 * Use to resume paused downloads
	 * 
	 * @param oContext The Context
	 * @return true if the download list was processed
	 */
	public static boolean reStartDownload(Context oContext)
	{
		// Runs while g_nDownloadState is 2, the value isUpdateClient sets just before calling it.
		if (LGApplication.g_nDownloadState != 2)
			return false;
		
		if(LGApplication.g_alDownloadInfo.size()==0)
		{
			// An empty download list resets the global state to 0.
			LGApplication.g_nDownloadState = 0;
			return false;
		}
		else
		{
			boolean bFind = false;  
			for(int i=0;i<LGApplication.g_alDownloadInfo.size();i++)
			{
				DebugPrint.print("LG_WORLD","reStartDownload LGAppStoreApplication.m_nDownloadState id = "+ LGApplication.g_alDownloadInfo.get(i).m_nDownloadState);
				// 11: paused
				if(LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 11)
				{
					DebugPrint.print("LG_WORLD","reStartDownload LGAppStoreApplication.DOWNLOADSTATE_PAUSED id = "+ LGApplication.g_alDownloadInfo.get(i).m_sId);
					CdnFileInfo oCdnFileInfo = null;
					Cursor oCursor = LGAppStoreDB.getInstance(oContext).selectId_CDN(LGApplication.g_alDownloadInfo.get(i).m_sId, true);
		
					// A null cursor for a paused item returns false at once and leaves
					// g_nDownloadState at 2.
					if(oCursor==null)
						return false;
					if(oCursor != null)
					{
						if(oCursor.getCount() > 0)
						{
							if(oCursor.moveToNext()){
								oCdnFileInfo = new CdnFileInfo(oCursor);
							}
						}
						oCursor.close();
					}
					// A paused item with a CDN row gets its saved size, fail info and part
					// progress back, sub-state 0 and state 2; without a row just bFind is set.
					if(oCdnFileInfo!=null)
					{
						DebugPrint.print("LG_WORLD","reStartDownload oCdnFileInfo.m_nCdnFileSize = " +  oCdnFileInfo.m_nCdnFileSize + ";oCdnFileInfo.m_sDownFailInfo=" + oCdnFileInfo.m_sDownFailInfo + ";oCdnFileInfo.m_sFileDownloadInfo="+ oCdnFileInfo.m_sFileDownloadInfo);
						LGApplication.g_alDownloadInfo.get(i).m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize;
						LGApplication.g_alDownloadInfo.get(i).m_sDownFailInfo = oCdnFileInfo.m_sDownFailInfo;
						LGApplication.g_alDownloadInfo.get(i).m_sFileDownloadInfo = oCdnFileInfo.m_sFileDownloadInfo;
						LGApplication.g_alDownloadInfo.get(i).m_nDownloadState_SubState = 0;
						LGApplication.g_alDownloadInfo.get(i).m_nDownloadState = 2;
					}
					bFind = true;
				}
				else if(LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 1)
				{
					// Items in state 1 get a UST_DOWNLOADING broadcast with their id, position 0
					// and state.
					Intent intent = new Intent("android.intent.action.UST_DOWNLOADING");
					intent.putExtra("AppID",LGApplication.g_alDownloadInfo.get(i).m_sId);
					intent.putExtra("DownloadPos",0);
					intent.putExtra("DownloadState",LGApplication.g_alDownloadInfo.get(i).m_nDownloadState);
					oContext.sendBroadcast(intent);
				}
			}
			// The global state becomes 1 when a paused item was found and 0 otherwise, and the
			// method returns true once the list was processed.
			if(bFind)
				LGApplication.g_nDownloadState = 1;
			else
				LGApplication.g_nDownloadState = 0;
			return true;
		}	
	}
	
	/**
	 * Use to get the name of a network type code
	 *
	 */
	public static String getNetworkTypeName (int networkTypeCode)
	{
		String spec = "N/A";
		switch (networkTypeCode)
		{
			case TelephonyManager.NETWORK_TYPE_UNKNOWN :		spec = "N/A"; break;
			case TelephonyManager.NETWORK_TYPE_GPRS :			spec = "GPRS"; break;
			case TelephonyManager.NETWORK_TYPE_EDGE :			spec = "EDGE"; break;
			case TelephonyManager.NETWORK_TYPE_UMTS :			spec = "UMTS"; break;
			case TelephonyManager.NETWORK_TYPE_CDMA :			spec = "CDMA"; break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0 :		spec = "EVDO"; break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A :	    spec = "EVDO"; break;
			case TelephonyManager.NETWORK_TYPE_1xRTT :		spec = "1xRTT"; break;
			case TelephonyManager.NETWORK_TYPE_HSDPA : 		spec = "HSDPA"; break;
			case TelephonyManager.NETWORK_TYPE_HSUPA : 		spec = "HSUPA"; break;
			case TelephonyManager.NETWORK_TYPE_HSPA : 		spec = "HSPA"; break;
			case TelephonyManager.NETWORK_TYPE_LTE : 			spec = "LTE"; break;
			default : spec = "N/A"; break;
		}
		
		return spec;
	}

	/**
	 * Builds the LGConnection header: network MCCMNC;SIM MCCMNC;connection types.
	 * 
	 * @param a_oContext
	 *            Reference of Context.
	 * @return formatted string.
	 */
	public static String getHeaderLGConnection(Context a_oContext) {
		String retHeader = null;

		boolean isWifiConn = false;
		boolean isMobileConn = false;
		ConnectivityManager cm = (ConnectivityManager) a_oContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		android.net.NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (ni == null) {
			isWifiConn = false;
		} else {
			isWifiConn = ni.isConnected();
		}

		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (ni == null) {
			isMobileConn = false;
		} else {
			isMobileConn = ni.isConnected();
		}

		TelephonyManager telManager = (TelephonyManager)a_oContext.getSystemService(Context.TELEPHONY_SERVICE);
		String sNetworkMCCMNC = telManager.getNetworkOperator();
		String sSimMCCMNC = telManager.getSimOperator();
		final String sNetworkTypeName = getNetworkTypeName(telManager.getNetworkType()); 

		// Missing operator codes become "N/A". Example: Wi-Fi active with HSPA also connected and
		// both codes "26201" gives "26201;26201;WIFI;HSPA".
		if (sNetworkMCCMNC == null || sNetworkMCCMNC.equals("")) {
			sNetworkMCCMNC = "N/A";
		}
		if (sSimMCCMNC == null || sSimMCCMNC.equals("")) {
			sSimMCCMNC = "N/A";
		}

		retHeader = sNetworkMCCMNC + ";" + sSimMCCMNC + ";";

		if (isWifiConn && isMobileConn) {
			// both connected: the active network is written first
			ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
				retHeader = retHeader + "WIFI;" + sNetworkTypeName;
			} else {
				retHeader = retHeader + sNetworkTypeName + ";" + "WIFI";
			}
		} else if (isWifiConn) {
			retHeader = retHeader + "WIFI";
		} else if (isMobileConn) {
			retHeader = retHeader + sNetworkTypeName;
		} else {
			retHeader = retHeader + sNetworkTypeName;
		}

		return retHeader;
	}

	/**
	 * 앱 임시저장 경로에 있는 모든 데이터를 삭제한다.
	 */
	public static void clearApplicationCache(java.io.File dir) {
		if (dir == null)
			return;
		java.io.File[] children = dir.listFiles();
		if (children == null)
			return;
		// Recursively deletes files and the contents of subfolders but leaves the directories
		// themselves, dir included; an exception stops the walk at that level silently.
		try {
			for (int i = 0; i < children.length; i++)
				if (children[i].isDirectory())
					clearApplicationCache(children[i]);
				else
					children[i].delete();
		} catch (Exception e) {
		}
	}

	/**
	 * Generate QueryString for Login API
	 * 
	 * @param oQueryString
	 *            Reference of QueryString
	 * @param sId
	 *            User Id
	 * @param sPassWD
	 *            User Password
	 * @param sSHA
	 *            SHA move into Query String
	 * @return If SHA exist, return true. else return false.
	 */
	public static boolean setQStringREQLogin(QueryString oQueryString, String sId, String sPassWD, String sSHA, String sAESPwd) {
		DebugPrint.print("LG_WORLD", "[TEST] setQStringREQLogin() sId : " + sId);

		// Plain, SHA and AES forms of the password are put side by side; the parameters are added
		// regardless, and the return value reflects just whether sSHA is non-empty.
		oQueryString.put("userid", sId); // user id
		oQueryString.put("password", sPassWD); // user password
		oQueryString.put("passwordex", sSHA); // user password (SHA)
		oQueryString.put("passwordaes", sAESPwd);

		if (sSHA == null || sSHA.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Generate QueryString for Login API
	 * 
	 * @param oQueryString
	 *            Reference of QueryString
	 * @param sId
	 *            User Id
	 * @param sPassWD
	 *            User Password
	 * @param sSHAIdPwd
	 *            SHA move into Query String
	 * @return If SHA exist, return true. else return false.
	 */
	public static boolean setQStringCTOREQLogin(QueryString oQueryString, String sId, String sPassWD, String sSHAIdPwd, String a_sAESPw, int pwdLen) {
		DebugPrint.print("LG_WORLD", "[TEST] setQStringCTOREQLogin() sId : " + sId);

		oQueryString.put("userid", sId); // user id
		oQueryString.put("password", sPassWD); // user password
		oQueryString.put("passwordex", sSHAIdPwd); // user password (SHA)
		oQueryString.put("passwordaes", a_sAESPw);
		// The password length goes in as a decimal string, e.g. 8 becomes "8".
		oQueryString.put("passwordlen", String.valueOf(pwdLen));

		if (sSHAIdPwd == null || sSHAIdPwd.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Generate QueryString for Register API
	 * 
	 * @param oQueryString
	 *            Reference of QueryString
	 * @param sPassWD
	 *            User Password
	 * @param sSHA
	 *            SHA move into Query String
	 * @return If SHA exist, return true. else return false.
	 */
	public static boolean setQStringRegister(QueryString oQueryString, String sPassWD, String sSHA) {
		DebugPrint.print("LG_WORLD", "[TEST] setQStringRegister()");

		// The SHA value is sent under the key "pwd"; sPassWD is not written to the query.
		oQueryString.put("pwd", sSHA);

		if (sSHA == null || sSHA.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Generate QueryString for CheckIDPW API
	 * 
	 * @param oQueryString
	 *            Reference of QueryString
	 * @param sPassWD
	 *            User Password
	 * @param sSHA
	 *            SHA move into Query String
	 * @return If SHA exist, return true. else return false.
	 */
	public static boolean setQStringCheckIDPW(QueryString oQueryString, String sPassWD, String sSHA) {
		DebugPrint.print("LG_WORLD", "[TEST] setQStringRegister()");
		// Plain and SHA passwords are both added; the result reports whether the SHA value is
		// non-empty.
		oQueryString.put("password", sPassWD);
		oQueryString.put("passwordex", sSHA);

		if (sSHA == null || sSHA.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Get MCC, MNC(Operator Code)
	 * 
	 * @param a_oContext
	 *            Get Application Resource
	 * @return MCCMNC of the current network
	 */
	public static String getNetworkOperator(Context a_oContext) {
		TelephonyManager telephony = (TelephonyManager) a_oContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the registered network's MCC and MNC, e.g. "26201", as getFormattedPhoneNumber
		// and getHeaderLGConnection read it.
		return telephony.getNetworkOperator();
	}

	/**
	 * Stack에 등록된 ACITIVITY를 삭제한다.
	 * 
	 * @param aLGAppStoreApplication
	 *            Application Stack Activity
	 */
	public static void destroyApplication(LGApplication aLGAppStoreApplication) {
		Stack<Activity> aStack = aLGAppStoreApplication.getActivityStack();

		int nSize = aStack.size();
		// nSize is read before popping because size() shrinks on each pop; activities are finished
		// newest first. System.gc() below is a hint to the runtime.
		for (int i = nSize - 1; i >= 0; i--) {
			Activity aActivity = aStack.pop();
			aActivity.finish();
		}

		System.gc();
	}

	/* CarrierList */
	// Reset network code data
	public static void initCarrierList() {
		DebugPrint.print("LG_WORLD", "initCarrierList");

		// Nulls the three carrier globals; getCarrierListCnt needs the code list set again before
		// it is called.
		LGApplication.g_oCarrierData = null;
		LGApplication.g_alCarrierCodeList = null;
		LGApplication.g_alCarrierNameList = null;

	}

	// Check whether the carrier list has to be set for the country
	public static boolean checkCarrierList(String a_sCountryCode) {
		boolean bRet = false;

		String sCurCountryCode = LGPreference.getInstance().getUserCountryCode();

		DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       sCurCountryCode : " + sCurCountryCode + ", a_sCountryCode : " + a_sCountryCode);

		// country code is already same, and carrier code list is already exist
		// , not to set network code
		if ((LGApplication.g_oCarrierData != null) && a_sCountryCode.equals(sCurCountryCode)) {
			DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       checkCarrierList - return false");
			bRet = false;
		}
		// existing info is different or is empty, set data
		else {
			DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       checkCarrierList - return true");
			bRet = true;
		}

		return bRet;
	}

	public static void setCarrierList(XMLData a_oXMLData) {
		DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       setCarrierList");

		try {
			a_oXMLData.setList("item");
			int nListCnt = a_oXMLData.size();
			// New carrier data and lists replace the old objects before filling, so code holding
			// the old references keeps the previous data.
			LGApplication.g_oCarrierData = null;
			LGApplication.g_oCarrierData = new CarrierData();
			LGApplication.g_oCarrierData.m_szTotalCnt = Integer.toString(nListCnt);
			LGApplication.g_oCarrierData.m_oCarrierListData = new CarrierListData[nListCnt];
			LGApplication.g_alCarrierCodeList = new ArrayList<String>();
			LGApplication.g_alCarrierNameList = new ArrayList<String>();
			
			DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       nCnt : " + nListCnt);

			if (nListCnt > 0) {
				CarrierListData oCarrierListData = null;
				for (int i = 0; i < nListCnt; i++) {
					LGApplication.g_oCarrierData.m_oCarrierListData[i] = new CarrierListData();
					oCarrierListData = LGApplication.g_oCarrierData.m_oCarrierListData[i];
					// Code and name lists are filled in the same order, so index i in one matches
					// index i in the other and in m_oCarrierListData.
					oCarrierListData.m_szNetworkCode = a_oXMLData.get(i, "networkcode").trim();
					oCarrierListData.m_szNetworkName = a_oXMLData.get(i, "networkname").trim();

					DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       i : " + i + ", Code : " + oCarrierListData.m_szNetworkCode + ", Name : "
							+ oCarrierListData.m_szNetworkName);

					LGApplication.g_alCarrierCodeList.add(oCarrierListData.m_szNetworkCode);
					LGApplication.g_alCarrierNameList.add(oCarrierListData.m_szNetworkName);
				}
			} else {
				// if nCnt = 0
				// the data had no items
				// delete all data
				initCarrierList();
			}

		} catch (Exception e) {
			// An exception mid-loop leaves the new objects partly filled.
			e.printStackTrace();
		}
	}

	/**
	 * Set Carrier List
	 * 
	 * @param a_oCarrierData
	 *            CarrierData Value
	 */
	public static void setCarrierList(CarrierData a_oCarrierData) {
		// Replaces g_oCarrierData alone; the code and name lists keep their current contents.
		LGApplication.g_oCarrierData = a_oCarrierData;
	}

	/**
	 * Get CarrierData
	 * 
	 * @return CarrierData
	 */
	public static CarrierData getCarrierList() {
		return LGApplication.g_oCarrierData;
	}

	public static ArrayList<String> getCarrierCodeList() {
		
		DebugPrint.print("LG_WORLD", "=========>>>>>>>>>>>>        Utils.getCarrierCodeList - LGApplication.g_alCarrierCodeList : " + LGApplication.g_alCarrierCodeList);
		if (LGApplication.g_alCarrierCodeList != null) {
			DebugPrint.print("LG_WORLD", "List Size : " + LGApplication.g_alCarrierCodeList.size());
		}
		return LGApplication.g_alCarrierCodeList;
	}

	public static ArrayList<String> getCarrierNameList() {
		return LGApplication.g_alCarrierNameList;
	}

	public static int getCarrierListCnt() {
		// Throws NullPointerException while the code list is null, as after initCarrierList.
		return LGApplication.g_alCarrierCodeList.size();
	}

	/**
	 * MetaData의 앱목록 URL에서 idx, max 값을 삭제한다.
	 * 
	 * @param a_sString
	 *            MetaData URL Object
	 * @return String from deleted value
	 */
	public static String modifyMetaAppsList(String a_sString) {
		String sString = a_sString;
		// Removes the idx= and max= parameters together with the '&' after each:
		// "list?idx=1&max=20&cat=3" becomes "list?max=20&cat=3" and then "list?cat=3". A parameter
		// at the end of the string, with no '&' after it, is kept.
		int nIDX_Idx = sString.indexOf("idx=");
		if (nIDX_Idx != -1) {
			int nEnd_Idx = sString.indexOf("&", nIDX_Idx);
			if (nEnd_Idx != -1) {
				if (sString.charAt(nEnd_Idx) == '&')
					nEnd_Idx++;
				sString = sString.replaceFirst(sString.substring(nIDX_Idx, nEnd_Idx), "");
			}
		}

		int nMAX_Idx = sString.indexOf("max=");
		if (nMAX_Idx != -1) {
			int nEnd_Idx = sString.indexOf("&", nMAX_Idx);
			if (nEnd_Idx != -1) {
				if (sString.charAt(nEnd_Idx) == '&')
					nEnd_Idx++;
				sString = sString.replaceFirst(sString.substring(nMAX_Idx, nEnd_Idx), "");
			}
		}

		return sString;
	}

	/**
	 * checkPriceState state.<br>
	 * sOrderflag = Y view price(FREE) = 1 <br>
	 * sOrderflag = N view price(FREE) = 0 <br>
	 * sOrderflag = Y view price != FREE == 3 <br>
	 * sOrderflag = N view price != FREE == 2 <br>
	 * 
	 * @param sOrderflag
	 *            Y or N of Boolean Value
	 * @param a_sViewPrice
	 *            View Price Value
	 * @return int value of checkPriceState
	 */
	public static int chkPriceState(String sOrderflag, String a_sViewPrice) {
		DebugPrint.print("LG_WORLD", "a_sViewPrice = " + a_sViewPrice + ";sOrderflag=" + sOrderflag);

		boolean bFree = false;

		// The price test ignores case, while the order flag must be exactly "Y"; a null order flag
		// counts as "N".
		if (a_sViewPrice.equalsIgnoreCase("FREE")) {
			bFree = true;
		}

		if (sOrderflag == null) {
			sOrderflag = "N";
		}

		return (bFree) ? (sOrderflag.equals("Y")) ? 1 : 0 : (sOrderflag.equals("Y")) ? 3 : 2;
	}

	/**
	 * 국가 코드와 메타의 api domain으로 webview host를 만든다.
	 * 
	 * @param a_sCountryCd
	 *            Country Value
	 * @return host string
	 * @throws LGException
	 *             api domain is not made of three parts
	 */
	public static String getWebviewHost(String a_sCountryCd) throws LGException {
		StringBuffer sDomainBuffer = new StringBuffer();

		// The first metadata API domain must have exactly three dot-separated labels, or
		// LGException 994 is thrown. The first label is replaced by the lower-cased country:
		// country "AU" with api domain "a.b.c" gives "au.b.c"; dev builds insert the billing name
		// after the country and append the test port.
		String sApiDomain = LGApplication.g_oMetaData.m_alDomain.get(0).m_sApi_domain; // 메타로부터 받은 기본
		DebugPrint.print("LG_WORLD", "=====>>>>>   Utils.getApiDomain - Country : " + a_sCountryCd + ", sApiDomain : " + sApiDomain);

		String[] sSplitApiDomain = sApiDomain.split("\\.");
		if (sSplitApiDomain.length != 3) {
			DebugPrint.print("LG_WORLD", "=====>>>>>   Utils.getApiDomain - URL Parsing Error!!");
			throw new LGException(994, "TYPE_MALFORMED_URL" + " : " + sApiDomain);
		}

		sDomainBuffer.append(a_sCountryCd.toLowerCase(Locale.US));

		if (LGApplication._TEST_DEVSERVER_) {
			sDomainBuffer.append(LGApplication._TEST_BILLING_WEB_DOMAIN_NAME_);
		}

		sDomainBuffer.append(".").append(sSplitApiDomain[1]).append(".").append(sSplitApiDomain[2]);

		if (LGApplication._TEST_DEVSERVER_)
			sDomainBuffer.append(":").append(LGApplication._TESTSERVER_PORT_);

		DebugPrint.print("LG_WORLD", "=====>>>>>   Utils.getApiDomain - return URL : " + sDomainBuffer.toString());

		return sDomainBuffer.toString();
	}

	/**
	 * Cappuccino sw support check.
	 * 
	 * @param a_oContext
	 *            Context information
	 */
	public static boolean isCappuccinoSupport(Context a_oContext) {
		boolean bIsSupport = false;

		try {
			// Support is reported when both widget classes can be built with this context; an
			// exception from either constructor reports no support.
			new SUIDatePicker(a_oContext);
			new Andy_ScrollView(a_oContext);
			bIsSupport = true;
		} catch (Exception e) {
			e.printStackTrace();
			bIsSupport = false;
		}

		DebugPrint.print("LG_WORLD", ">>> Cappuccino Support : " + bIsSupport);

		return bIsSupport;
	}

	public static String[] setPriceInfo(Context a_oContext, final String a_viewprice, final String a_currency, final String a_maxStandardPrice, final String a_minStandardPrice, final String a_maxSettlePrice, final String a_minSettlePrice) {

		String[] priceStr = new String[2];

		// Slot 0 holds the shown price and slot 1 is set for DISCOUNT alone. Example with currency
		// "$": STANDARD and max standard "2.99" give "$2.99"; DISCOUNT with min settle "0.99" adds
		// "$0.99"; MAX gives "~$2.99". Unknown modes leave both slots null.
		if (a_viewprice.equalsIgnoreCase("FREE")) {
			priceStr[0] = a_oContext.getResources().getString(R.string.app_price_free);
		} else if (a_viewprice.equalsIgnoreCase("STANDARD")) {
			priceStr[0] = a_currency + a_maxStandardPrice;
		} else if (a_viewprice.equalsIgnoreCase("DISCOUNT")) {
			priceStr[0] = a_currency + a_maxStandardPrice;
			priceStr[1] = a_currency + a_minSettlePrice;
		} else if (a_viewprice.equalsIgnoreCase("MAX")) {
			priceStr[0] = "~" + a_currency + a_maxStandardPrice;
		}

		return priceStr;
	}

	public static Boolean checkRtoLLanguage() {
		Boolean check_RtoL = false;
		String sLanguageCode = Utils.getSystemLanguage();

		// Both "iw" and "he" are checked because Java reports Hebrew with the legacy code "iw";
		// the result is a boxed Boolean.
		if (sLanguageCode.equalsIgnoreCase("ar") || sLanguageCode.equalsIgnoreCase("he") || sLanguageCode.equalsIgnoreCase("fa") || sLanguageCode.equalsIgnoreCase("iw")) {
			check_RtoL = true;
		}
		return check_RtoL;
	}

	public static boolean makeSHA512File(String a_sDirectory, String a_sFilename) throws Exception {

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try {
			java.io.File oFullPath = new java.io.File(a_sDirectory + a_sFilename);

			fos = new FileOutputStream(a_sDirectory + a_sFilename);
			// The file content is the SHA-512 hex of the file name itself (128 ASCII characters),
			// not of any file data; a_sDirectory must end with a separator because the two parts
			// are joined directly.
			String sSha512 = makeSHA512(a_sFilename);
			final byte[] buf = sSha512.getBytes();
			DebugPrint.print("LG_WORLD", "makeSHA512File sSha512.getBytes():" + sSha512.getBytes().length);
			bos = new BufferedOutputStream(fos);
			bos.write(buf);
			bos.flush();

		} catch (Exception e) {
			// write errors are reported as false
			return false;
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				// A failure while closing is thrown to the caller instead of a value being
				// returned.
				throw e;
			}
		}

		return true;
	}

	/**
	 * 다운로드 파일의 앞 128바이트를 건너뛰고 내부 저장공간(또는 같은 경로의 새 파일)으로 복사한 뒤 원본을 삭제한다
	 * 
	 * @param a_oContext
	 *            Activity Context value
	 * @param a_oAppinfo
	 *            Application install information
	 * @param a_bInternal
	 *            is Internal memory
	 * @throws Exception
	 *             FileNotFoundException
	 */
	public static void copyToInternalFromSd(Context a_oContext, DownloadInfo a_oAppinfo, boolean a_bInternal) throws Exception {
		final byte[] pBuffer = new byte[1024];
		int nLength = 0;
		int files = 0;

		BufferedInputStream bin = null;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		BufferedOutputStream bout = null;
		String directory = "";
		String filename = "";

		try {
			// The path is split at its last slash into a folder with trailing slash and a file
			// name.
			directory = a_oAppinfo.m_sPackagePath.substring(0, a_oAppinfo.m_sPackagePath.lastIndexOf("/") + 1);
			filename = a_oAppinfo.m_sPackagePath.substring(a_oAppinfo.m_sPackagePath.lastIndexOf("/") + 1, a_oAppinfo.m_sPackagePath.length());

			File fFullPath = new File(directory + filename);
			if (a_bInternal) {
				// Internal target: openFileOutput creates the file by name in the private files
				// directory, then setReadable(true, false) makes it readable by other apps.
				fos = a_oContext.openFileOutput(filename, Context.MODE_PRIVATE);
				a_oContext.getFileStreamPath(filename).setReadable(true, false);
			} else {
				// External target stays in the same folder; a name containing ".tmp" becomes
				// ".tmp2", so the output is a different file from the source being read.
				if (filename.contains(".tmp")) {
					filename = filename.replace(".tmp", ".tmp2");
				}
				fos = new FileOutputStream(directory + filename);
			}
			fis = new FileInputStream(fFullPath);
			// The first 128 bytes of the source are skipped and the rest is copied in 1 KB chunks.
			fis.skip(128L);
			bin = new BufferedInputStream(fis, 1024);
			
			
			bout = new BufferedOutputStream(fos, 1024);
			while (true) {
				nLength = bin.read(pBuffer);

				// At end of input the source file is deleted and m_sPackagePath is rewritten to
				// the new location: a bare file name for internal storage, the form
				// Context.deleteFile takes, or the full external path.
				if (nLength < 0) {
					File oFile = new File(a_oAppinfo.m_sPackagePath);

					if (oFile.exists()) {
						oFile.delete();
					}
					if (a_bInternal) {
						a_oAppinfo.m_sPackagePath = filename;
					} else {
						a_oAppinfo.m_sPackagePath = directory + filename;
					}
					break;
				}
				if (bout != null) {
					bout.write(pBuffer, 0, nLength);
				}
				files += nLength;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Output streams are closed before input streams; a close failure is thrown to the
			// caller.
			try {
				if (bout != null) {
					bout.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (bin != null) {
					bin.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * 알 수 없는 출처의 앱 설치 허용 여부를 반환한다
	 * 
	 * @param context
	 * @return 미설정 시 false 반환, 설정 시 true 반환
	 */
	public static boolean isInstallingUnknownAppsAllowed(final Context context) {
		final ContentResolver cr = context.getContentResolver();
		// Reads the install_non_market_apps secure setting with default 0; a value above 0 returns
		// true.
		if (Settings.Secure.getInt(cr, "install_non_market_apps", 0) > 0)
			return true;
		return false;
	}

	/**
	 * 설정 어플리케이션을 실행시켜주는 Intent를 호출한다
	 * 
	 * @param context
	 */
	public static void launchSettingsApp(Context context, int requestCode) {
		// Opens application settings below API 14 and security settings from API 14 on; the
		// context must be an Activity, since startActivityForResult is called on the cast.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Intent launchSettingsIntent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
			((Activity) context).startActivityForResult(launchSettingsIntent, requestCode);
		} else {
			Intent launchSettingsIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
			((Activity) context).startActivityForResult(launchSettingsIntent, requestCode);
		}
	}
	
	public static Bitmap getProcessingImage(Bitmap bmp, int nRotate,int viewW, int viewH) {
		
		Matrix matrix = new Matrix();
		matrix.postRotate(nRotate);
		// Rotates by nRotate degrees with filtering, then rescales without filtering when the size
		// differs from the view. Example: a 400x300 bitmap rotated 90 becomes 300x400; for a
		// 600x800 view it is scaled up and the rotated copy recycled. The input bmp is not
		// recycled, and with no change needed createBitmap can return the source object itself.
		Bitmap rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		Bitmap bitmap;
		if( viewW != rotateBitmap.getWidth() || viewH != rotateBitmap.getHeight() ){
			bitmap = Bitmap.createScaledBitmap(rotateBitmap, viewW, viewH, false);
		    rotateBitmap.recycle();
	    }else{
	    	bitmap = rotateBitmap;
	    }
		return bitmap;
	}

}
/* vim :set ts=4 tw=4 sw=4 noet expandtab : */
