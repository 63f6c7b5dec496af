package com.lge.lgworld.ui.comp.data;

import android.content.Context;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.StringUtil;

import java.util.Date;

/**클래스 용도  : LgWorld 계정 정보 데이터 클레스<br>
 * -초기 정보 데이터 사용 용도
 * -사용자 정보 사용 용도
 * -사용자 정의정보 저장 용도
 */
public class UserData {  
	//초기 정보 데이터
	/**
	 * 세션 아이디
	 */
	public String sessionId = "";
	/**
	 * 쿠기 정보
	 */
	public String    m_sCookie = "";
	/**
	 * Has no initializer, so it stays null until assigned, unlike the String fields here, which
	 * start as "".
	 */
	public Date  	 m_oCookieIssuedTime;
	/**
	 * 사용자 아이디
	 */
	public String userId = "";
	/**
	 * 이메일
	 */
	public String email = "";
	/**
	 * 이름
	 */
	public String firstname = "";
	/**
	 * 성
	 */
	public String lastname = "";
	/**
	 * 유니크 아아디
	 */
	public String m_sUseq = "";
	/**
	 * 생년월일
	 */
	public String bdate = "";
	/**
	 * tnc
	 */
	public String tnc = "";
	/**
	 * tncChange
	 */
	public String tncChange = "";
	/**
	 * 개인정보보호정책
	 */
	public String privacyPolicy = "";
	/**
	 * smse
	 */
	public String smse = "";
	/**
	 * smsu
	 */
	public String smsu = "";
	/**
	 * maile
	 */
	public String maile = "";
	/**
	 * pdate
	 */
	public String pdate = "";
	/**
	 * gender
	 */
	public String gender = "";
	/**
	 * nscore
	 */
	public String nscore = "";		
	/**
	 * 단말정보1
	 */
	public String pmodel1 = "";
	/**
	 * pmodel1의 img아이콘
	 */
	public String imgpath1 = "";
	/**
	 * 단말1의 통신사
	 */
	public String network1 = "";
	/**
	 * 단말정보2
	 */
	public String pmodel2 = "";
	/**
	 * pmodel2의 img아이콘 
	 */
	public String imgpath2 = "";
	/**
	 * 단말2의 통신사 
	 */
	public String network2 = "";
	/**
	 * 단말정보 3
	 */
	public String pmodel3 = "";
	/**
	 * pmodel3의 img아이콘 
	 */
	public String imgpath3 = "";
	/**
	 * 단말3의 통신사 
	 */
	public String network3 = "";
	/**
	 * 사용자의 네트워크
	 */
	public String network = "";
	/**
	 * 과금형태
	 */
	public String billnetwork = "";
	public String useAppsForYou = "";
	/**
	 * login
	 */
	public int login = 0;
	/**
	 * 영화리뷰
	 */
	public int movie_review = 0;
	/**
	 * 텍스트리뷰
	 */
	public int text_review = 0;
	/**
	 * rss
	 */
	public int rss    = 0;
	/**
	 * share_mail
	 */
	public int share_mail    = 0;
	/**
	 * sns
	 */
	public int sns    = 0;
	/**
	 * rating
	 */
	public int rating = 0;
	/**
	 * 태그레벨 
	 */
	public int tag = 0;
	/**
	 * 설명 추가 
	 */
	public int add_info = 0;
	/**
	 * 더블포인트
	 */
	public int double_point = 0;
	/**
	 * stateCode
	 */
	public String stateCode = "";
	/**
	 * stateName
	 */
	public String stateName = "";
	/**
	 * zipCode
	 */
	public String zipCode = "";
	/**
	 * lgAccountFlag
	 */
	public String lgAccountFlag = "";
	/**
	 * emailConfirmFlag
	 */
	public String emailConfirmFlag = "";
	/**
	 * 유저 정보 업데이트 url
	 */
	public String  acturl = "";
	/**
	 * web view 에서 사용 param 값
	 */
	public String  param = "";
	/**
	 * web view 표시 구분 플래그
	 */
	public String  webviewflag = "";
	/**
	 * 유저 정보 업데이트 url
	 */
	public String  url = "";
	/**
	 * 문의하기 내용
	 */
	public String caseno = "";
	
	/**
	 * 사용자 등급 스트링 반환
	 * @param a_oContext : Context 정보
	 * @param a_sGrade : 로그인시에 들어오는 사용자 등급
	 * @return String :  등급에 해당되는 String
	 */
	public static String getUserGradeString(Context a_oContext, String a_sGrade){
		// -1 is the fallback grade when the text is empty or not a number. The switch maps it to
		// the default single label.
		int nGrade = -1;
		String sGrade = StringUtil.nullCheck(a_sGrade);
		// An empty grade skips parsing entirely and keeps -1.
		if( !sGrade.equals("") ){
			try{
				nGrade = Integer.parseInt(sGrade);
			} catch(NumberFormatException e){
				// A parse failure is only logged. For example, "2" becomes 2 (double label), while
				// "abc" or " 2" stays -1 (single label), because Integer.parseInt does not trim.
				DebugPrint.printError("LG_WORLD", "NumberFormatException  Grade : "+sGrade);
			}
		}
		
		return getUserGradeString(a_oContext, nGrade);
	}
	
	/**
	 * 사용자 등급 스트링 반환
	 * @param a_oContext : Context 정보
	 * @param a_nGrade : 사용자 등급
	 * @return String : 등급에 해당되는 String  
	 */
	public static String getUserGradeString(Context a_oContext, int a_nGrade)
	{
		// Sets the single label first, so it is still returned if a lookup inside the try throws.
		// This call sits outside the try, so a null context throws here.
		String sValue = a_oContext.getString(R.string.notmatchleveldetailactivity_single);

		try {
			// 1 maps to the triple label and 2 to the double label. Every other value, including
			// 0, 3 and -1, gets the single label.
			switch(a_nGrade)
			{
				case 1:
					sValue = a_oContext.getString(R.string.notmatchleveldetailactivity_triple);
					break;
				case 2:
					sValue = a_oContext.getString(R.string.notmatchleveldetailactivity_double);
					break;
				default:
					sValue = a_oContext.getString(R.string.notmatchleveldetailactivity_single);
					break;
			}
		} catch(Exception e) {
		}

		return sValue;
	}	
}
