package com.lge.lgworld.ui.comp.data;

/**
 * Plain holder for the withdrawal popup text. All fields start as "" rather than null, so readers
 * get an empty string until they are assigned.
 */
public class WithDrawalInfo {
	/**
	 * 탈퇴 안내 메시지
	 */
	public String notice = "";
	/**
	 * rtolflag = Y
	 * 아래 pwdnotice 추가로 입력
	 * _________________________________
	 * |confirm_popup_withdrawal_content |
	 *  ---------------------------------
	 * 
	 * rtolflag == N
	 * 아래 pwdnotice 없는 상태로 노출
     * _________________________________
     * |confirm_popup_withdrawal_content |
     *  ---------------------------------
	 */
	public String rtolflag = "";
	/**
	 * rtolflag 값에 따라 추가로 노출되는 비밀번호 안내
	 * -------------------------------
     * | confirm_popup_pwd_content     |
     * |  [          비밀번호       ]  |
     *  -------------------------------
	 */
	public String pwdnotice = "";
}
