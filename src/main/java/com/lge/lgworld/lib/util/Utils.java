package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.EditText;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * aEmail의 값이 지정된 이메일 양식과 맞는지 체크
	 * 
	 * @param aEmail
	 * @return boolean
	 */
	public static boolean isEmailValidate(String aEmail) {
		if (aEmail == null)
			return false;

		// Input is trimmed first. The local part is 1 to 256 characters from letters, digits and
		// "+._%-". The domain needs at least one dot, and every label starts with a letter or
		// digit.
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
		DisplayMetrics displayMetrics = new DisplayMetrics();
		a_oContext.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		float nDpi = displayMetrics.density;
		// Adding 0.5 rounds to the nearest pixel for non-negative values. 3dp at density 1.5 gives
		// 4.5 + 0.5, which is 5 pixels.
		int nChangeNum = (int) (a_nNum * nDpi + 0.5f);
		return nChangeNum;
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

		// 7 gives "07", 10 gives "10".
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
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently from makeMD5, which encodes as UTF-8.
			oMsgDigest.update(a_oMessage.getBytes());

			byte[] oHashValue = oMsgDigest.digest();

			for (int i = 0; i < oHashValue.length; i++) {
				byte oTemp = oHashValue[i];
				String sHexString = Integer.toHexString(0xFF & oTemp);

				while (sHexString.length() < 2) {
					sHexString = "0" + sHexString;
				}
				// After masking with 0xFF the hex string has at most two digits, so padding to two
				// always leaves exactly two. 0x0A gives "a", then "0a". The full result is 128
				// lowercase hex characters.
				sHexString = sHexString.substring(sHexString.length() - 2);

				sCryptoText += sHexString;
			}
			DebugPrint.print("APP_STORE", "makeSHA512() CRYPTO: " + sCryptoText);
		} catch (NoSuchAlgorithmException Ob_Error) {
			DebugPrint.print("APP_STORE", "makeSHA512() ERROR: "
					+ Ob_Error.getMessage());
			// Callers get null when SHA-512 is unavailable.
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
		// ID and password are joined with no separator, so "ab"+"c" and "a"+"bc" give the same
		// digest. A null argument is joined as the text "null".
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
				// Pads single-digit bytes so the result is always 32 hex characters.
				String temp = Integer.toHexString(result[i] & 0xff);
				if (temp.length() == 1) {
					sb.append("0" + temp);
				} else {
					sb.append(temp);
				}
			}
		} catch (Exception e) {
			// Returns null if the digest cannot be computed.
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
			// Codes: -100 ID longer than 30, -101 ID not lowercase letters and digits only, -102
			// password length outside 6..12. An ID error takes precedence over a password error. A
			// null ID or password skips its check, and an empty ID passes.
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

		// Input is trimmed first. "*" allows an empty string, so "" and "   " pass.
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
		// find() succeeds on a letter run followed by a digit anywhere in the text. "x-a1" passes,
		// "1a" fails.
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
		// The whole string must be letters or digits and at least two characters long. "a" fails
		// and "ab" passes.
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
		if (limit <= 0) {
			// A limit of zero or less never reports a repeat.
			return false;
		} else {
			// Builds "([a-z0-9])" followed by limit-1 copies of "\1". A limit of 3 gives
			// "([a-z0-9])\1\1", which finds "aaa". A limit of 1 matches any lowercase letter or
			// digit. Uppercase characters are never counted.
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
			// [\w\d\W] covers every character, so only the first character is actually checked.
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

		// The IMSI must be longer than the network operator code so that something is left after
		// cutting that prefix off. Otherwise the result is "".
		if (sImsi != null && networkOperator != null && !sImsi.equals("")
				&& !networkOperator.equals("")
				&& (sImsi.length() > networkOperator.length())) {

			sTelephoneCountryCode = getTelephoneCountryCode(networkOperator);

			if (sPhoneNumber == null || sPhoneNumber.equals("")) {
				if (sImsi.length() > networkOperator.length())
					sShortPhoneNumber = sImsi.substring(networkOperator
							.length());
				sShortPhoneNumber = phoneNumberDeleteSpecialCharacter(sShortPhoneNumber);
				// A leading 0 is dropped before the country code is prepended, as in the branch
				// below.
				if (sShortPhoneNumber.startsWith("0"))
					sShortPhoneNumber = sShortPhoneNumber.substring(1);
				sPhoneNumber = sTelephoneCountryCode + sShortPhoneNumber;
				if (sTelephoneCountryCode.equals(""))
					return "";
			} else {
				sPhoneNumber = phoneNumberDeleteSpecialCharacter(sPhoneNumber);
				// Only a number starting with 0 has it replaced by the country code. Other numbers
				// are returned with separators removed and no prefix.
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

	private static String phoneNumberDeleteSpecialCharacter(
			String a_sPhoneNumber) {

		String retphoneNumber = a_sPhoneNumber;

		if (a_sPhoneNumber != null && !a_sPhoneNumber.equals("")) {
			// Removes spaces, '+', '-' and '_'. "+12 34-5" becomes "12345". Null or empty input is
			// returned unchanged.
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
			// Concatenating with "" turns a null description into the text "null". A missing
			// package leaves "".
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
			// A null versionName likewise becomes "null".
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
			appName = "" + i.applicationInfo.loadLabel(pm);
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}
		return appName;
	}

	public static String getShareUrl(Context context, String shareAppId) {

		String ShareUrl = "";
		String Domain = "www.store.example";
		String sub_domain = Domain.substring(Domain.indexOf("."));
		String appId = shareAppId;
		String shareCountry;
		String shareLanguage;

		// The first metadata domain entry is used only when both its country and language are
		// non-empty. Otherwise the user's stored codes are used.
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
		// Only hyphens are removed; other spaces survive except at the ends. ACTION_CALL places
		// the call directly and needs the CALL_PHONE permission.
		telNum = telNum.replaceAll("-", "").trim();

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
		// setFilters replaces every filter already on the EditText, not only a length filter.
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
		// Returns a watcher whose callbacks do nothing. It is not attached to the given EditText.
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
		final int nCount = a_nCount;

		a_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String szText = s.toString();

				try {

					// Compares UTF-8 bytes, not characters, with nCount, so a 3-byte character
					// counts as three. Deleting from the Editable fires afterTextChanged again, so
					// the last character is removed once per call until the text fits. With a
					// limit of 4, "abcé" (5 bytes) becomes "abc".
					int nLength = szText.getBytes("UTF-8").length;
					int nSize = szText.length();
					if (nLength > nCount) {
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

	public static InputFilter filter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String result = null;
			for (int i = start; i < end; i++) {
				// Returning null accepts the inserted text unchanged. Returning "" rejects the
				// whole inserted chunk if any character in it is not a letter or digit, so pasting
				// "ab-c" inserts nothing.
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

		// Fails before any URL is built, because the country and language are read from the first
		// domain entry.
		if (LGApplication.g_oMetaData.m_alDomain.size() == 0) {
			throw new LGException(998,
					a_oContext.getString(R.string.network_errmsg_err));
		}

		String protocol = "http://";
		String primaryDomain = "";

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

		String modelCode = "&modelCode=" + getModelInfoForServer();
		String systemCode = "&systemCode=ASM";
		String api = "/mobile/mobile.support.guideList.dev?";

		StringBuffer query = new StringBuffer();

		// The test server always gets AU/EN instead of the metadata codes.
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
		Intent aIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(query.toString()));
		a_oContext.startActivity(aIntent);

	}

	public static void setWallPaper(Context a_oContext, Bitmap a_oBitmap) {
		WallpaperManager wm = WallpaperManager.getInstance(a_oContext);
		try {
			wm.setBitmap(a_oBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setRingTone(Context a_oContext, Uri a_oRingtoneUri) {
		try {
			RingtoneManager.setActualDefaultRingtoneUri(a_oContext,
					RingtoneManager.TYPE_RINGTONE, a_oRingtoneUri);
			// The toast is shown only after the ringtone was set. Any failure is swallowed without
			// a message.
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
		for (i = 0; i < LGApplication.g_alCountryList.size(); i++) {
			if (LGApplication.g_alCountryList.get(i).m_sCountryCode
					.equals(sCountryCode)
					&& LGApplication.g_alCountryList.get(i).m_sLanguageCode
							.equals(sLanguageCode))

				break;
		}
		// Returns the index of the first entry matching both stored codes, or -1 if none does.
		if (i != LGApplication.g_alCountryList.size())
			return i;
		else
			return -1;
	}

	// 디바이스에 설정된 디폴트 국가와 국가목록을 비교하여 인덱스 반환
	public static int compareDeviceCountry(Context a_oContext) {
		int i;
		for (i = 0; i < LGApplication.g_alCountryList.size(); i++) {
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
			// Stops at the first list entry whose country and language both match. The loop
			// running to the end means no match.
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
			primaryDomain = ".store.example";
		}

		String api = "/mobile/APIs/LGWC/Business/getTermsNConditions?";
		String language = "lc=" + a_sLanguageCode;
		String country = "&cc=" + a_sCountryCode;

		StringBuffer query = new StringBuffer();

		query.append(protocol);
		// Locale.US keeps lowercasing of the country code independent of the device locale, for
		// example the Turkish dotless i.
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
}
