package com.lge.lgworld.ui.comp.list;

import android.graphics.Bitmap;

import com.lge.lgworld.lib.util.DebugPrint;

/**클래스 용도 : db에서 사용되는 데이터 템플릿<br>
 * -전체/검색/수동 업데이트시 사용됨
 *
 */
public class DBAvailableData {
	/**
	 * 최고의 안드로이드 영역에서 사용 타입
	 */
	public	static final int		BEST_VALUE_MAX = 3;
	/**
	 * 전체 카운트
	 */
	private	int			m_nTotalCount = 0;
	
	// 앱 검색 후 업데이트 리스트 정보
	/**
	 * 앱 ID, 앱 검색시 사용
	 */
	private String     m_sId = "";
	/**
	 * 앱 명
	 */
	private String     m_sTitle = "";
	/**
	 * 평점
	 */
	private float		m_nRating = 0.0f;		//	5점만점(앱ratting)
	/**
	 * 앱 이미지 url 정보
	 */
	private String     m_sImgUrl = "";			
	/**
	 * 회사명
	 */
	private	String		m_sCorpInfo = "";		//회사명
	/**
	 * CategoryName, View Item Data
	 */
	private String      m_sCategoryName = "";		//카테고리
	/**
	 * 장르명, CategoryName와 별개로 사용,앱 검색시 장르 값이 올수 있음
	 */
	private String      m_sGenre = "";		//장르
	/**
	 * 버전명
	 */
	private String      m_sVersionCode = "";		//버전
	/**
	 * 등록 날짜, Item Data
	 */
	private String      m_sRegName = "";		//등록날짜
	/**
	 * 설치 등급 정보
	 */
	private	String		m_sGrade = "";   //설치등급
	/**
	 * AppType
	 * 앱 검색시 구분
	 * 0-Korea App, 1-Global App, 3-Game App, 4-Book, 
	 */
	private	String		m_sAppType="";
	/**
	 * 최고의 안드로이드 영역 표시 여부
	 */
	private	boolean		m_bBest = false;
	
	// 설치된 어플 정보
	/**
	 * 패키지명
	 */
	private	String			m_sPackageName = "";
	/**
	 * Activity 명
	 */
	private	String			m_sMainActivityName = "";
	/**
	 * 설치된 앱인지 구분값
	 */
	private	boolean			m_bInstalled = false;
	
	/**
	 * 앱 이미지 Bitmap
	 */
	private Bitmap 		m_oBitmap = null;
	/**
	 * 앱 번호, 
	 */
	private int     	m_nAppNumber = 0;
	/**
	 * 검색 명(String)
	 */
	private String		m_sSearchText = "";
	/**
	 * 업데이트시 다운 받는 최신 버전값 저장
	 */
	private String     m_sDownVersionCode = "";		//Down 버전
	/**
	 * DB내 현재 업데이트 정보 최신상태 유무 저장, Y, N 
	 */
	private	String		m_sUpdateFlag = "N";
	/**
	 * 업데이트 앱 다운로드 여부 정보
	 */
	private	String		m_sDownloaded = "N";
	/**
	 * 앱 번호가 등록되었는지 유무
	 */
	private boolean		m_bIsAppNumbering = false;
	/**
	 * 판매 가격 정보 (상세 화면에서 검색에서 사용)
	 */
	private String		m_sViewPrice = "";
	/**
	 * 연령 등급, 카테고리 리스트에서 사용,	All, 8, 12, 15, 18
	 */
	private String		m_sYearGrade = "";
	/**
	 * 통화 타입 (상세 화면에서 검색에서 사용)
	 */
	private String		m_sCurrency = "";
	/**
	 * 프리 로드 설치 가능여부 (0 - 사용안함 1 - 설치 가능)
	 */
	private	String		m_sPreload="";
	//--------------먼저 계산한다음 넣어준다.
	/**
	 * 최고 표준 가격
	 */
	private		String		m_sMaxStandardPrice;
	/**
	 * 최소 표준가격
	 */
	private		String		m_sMinStandardPrice;
	/**
	 * 최고 판매 가격
	 */
	private		String		m_sMaxSettlePrice;
	/**
	 * 최소 판매 가격
	 */
	private		String		m_sMinSettlePrice;

	/**
	 * 이미지 존재 유무
	 */
	private	boolean		m_bIsImg = false;
	
	/**
	 * AppType 정보 반환
	 * @return String : appType 정보 반환
	 */
	public String getAppType() {
		// Returns "" when never set.
		return m_sAppType;
	}
	/**
	 * AppType 정보 설정
	 * @param appType :  appType 정보 설정
	 */
	public void setAppType(String appType) {
		m_sAppType = appType;
	}
	/**
	 * 검색 명(String) 저장
	 * @param a_nSearchText 검색 명(String)
	 */
	public	void setSearchText(String a_nSearchText)
	{
		m_sSearchText = a_nSearchText;
	}
	/**
	 * 검색 명(String)
	 * @return 검색 명(String)반환
	 */
	public	String getSearchText()
	{
		return	m_sSearchText;
	}
	/**
	 * 루프번호 설정
	 * @param a_nAppNumber 루프번호
	 */
	public	void setAppNumber(int a_nAppNumber)
	{
		// Does not update m_bIsAppNumbering; set that separately with setIsAppNumbering.
		m_nAppNumber = a_nAppNumber;
	}
	/**
	 * 루프번호 반환
	 * @return int 루프번호 
	 */
	public	int getAppNumber()
	{
		return	m_nAppNumber;
	}
	/**
	 * best value 표시  여부 설정
	 * @param a_bBest best value 표시  여부
	 */
	public	void setBestValue(boolean a_bBest)
	{
		m_bBest = a_bBest;
	}
	/**
	 * best value 표시  여부 반환
	 * @return boolean best value 표시  여부
	 */
	public	boolean getBestValue()
	{
		return	m_bBest;
	}
	/**
	 * 전체 아이템 카운트 설정
	 * @param a_nTotalCount 전체 아이템 카운트
	 */
	public	void		setTotalCount(int a_nTotalCount)
	{
		// Stored as given, with no lower bound.
		m_nTotalCount = a_nTotalCount;
	}
	/**
	 * 전체 아이템 카운트 반환
	 * @return int 전체 아이템 카운트 반환
	 */
	public	int		getTotalCount()
	{
		return	m_nTotalCount;
	}
	
	/**
	 * 앱 아이디 설정
	 * @param a_nId 앱 아이디
	 */
	public void setId( String a_nId )
	{
		m_sId = a_nId;
	}
	/**
	 * 앱 아이디 반환
	 * @return  String 앱 아이디
	 */
	public String getId( )
	{
		return m_sId;
	}

	
	/**
	 * 앱 이미지 url 정보 설정
	 * @param a_nImgUrl 앱 이미지 url 정보
	 */
	public void setImgUrl( String a_nImgUrl )
	{
		m_sImgUrl = a_nImgUrl;
	}
	/**
	 * 앱 이미지 url 정보 반환
	 * @return  String 앱 이미지 url 정보
	 */
	public String getImgUrl( )
	{
		return m_sImgUrl;
	}

	/**
	 * 평점 설정
	 * @param a_nRating 평점
	 */
	public void setRating( float a_nRating )
	{
		// No range check is made, so values above 5 or below 0 are stored unchanged.
		m_nRating = a_nRating;
	}
	/**
	 * 평점 반환
	 * @return float 평점
	 */
	public float getRating( )
	{
		return m_nRating;
	}
	
	/**
	 * 회사 정보 설정
	 * @param a_nCorpInfo 회사명
	 */
	public void setCorpInfo( String a_nCorpInfo )
	{
		m_sCorpInfo = a_nCorpInfo;
	}
	/**
	 * 회사 정보 반환
	 * @return String 회사명
	 */
	public String getCorpInfo( )
	{
		return m_sCorpInfo;
	}
	
	/**
	 * 앱 명 설정
	 * @param a_nTitle 앱 명
	 */
	public void setTitle( String a_nTitle )
	{
		m_sTitle = a_nTitle;
	}
	/**
	 * 앱 명 반환
	 * @return  String 앱 명
	 */
	public String getTitle( )
	{
		return m_sTitle;
	}
	
	/**
	 * 카테고리 설정
	 * @param a_nCategoryName 카테고리명
	 */
	public void setCategoryName( String a_nCategoryName )
	{
		m_sCategoryName = a_nCategoryName;
	}
	/**
	 * 카테고리 반환
	 * @return  String 카테고리명
	 */
	public String getCategoryName( )
	{
		return m_sCategoryName;
	}
	
	/**
	 * 장르명 설정
	 * @param a_sGenre 장르명
	 */
	public void setGenre( String a_sGenre )
	{
		m_sGenre = a_sGenre;
	}
	/**
	 * 장르명 반환
	 * @return  String 장르명
	 */
	public String getGenre( )
	{
		return m_sGenre;
	}
	
	/**
	 * 버전명 설정
	 * @param a_sVersionCode 버전명
	 */
	public void setVersionCode( String a_sVersionCode )
	{
		m_sVersionCode = a_sVersionCode;
	}
	/**
	 * 버전명 반환
	 * @return  String 버전명
	 */
	public String getVersionCode( )
	{
		return m_sVersionCode;
	}
	
	/**
	 * 등록 날짜 설정
	 * @param a_nRegName 등록 날짜
	 */
	public void setRegName( String a_nRegName )
	{
		m_sRegName = a_nRegName;
	}
	/**
	 * 등록 날짜 반환
	 * @return  String 등록 날짜
	 */
	public String getRegName( )
	{
		return m_sRegName;
	}
	
	/**
	 * 설치 등급 설정
	 * @param a_nGrade 설치 등급
	 */
	public void setGrade( String a_nGrade )
	{
		m_sGrade = a_nGrade;
	}
	/**
	 * 설치 등급 반환
	 * @return  String 설치 등급
	 */
	public String getGrade( )
	{
		return m_sGrade;
	}
	
	/**
	 * 앱 아이콘 Bitmap 설정
	 * @param a_oUri 앱 아이콘 Bitmap 
	 */
	public void setImgBitmap( Bitmap a_oUri )
	{
		// Stores the reference, so the caller and this object share one Bitmap. m_bIsImg is not
		// changed; use setIsImg to keep it in step.
		m_oBitmap = a_oUri;
	}
	/**
	 * 앱 아이콘 Bitmap  반환
	 * @return  Bitmap 앱 아이콘 Bitmap 
	 */
	public Bitmap getImgBitmap( )
	{
		return m_oBitmap;
	}
	
	/**
	 * 이미지 존재 유무 설정
	 * @param a_bIsImg 이미지 존재 유무 
	 */
	public void setIsImg( boolean a_bIsImg )
	{
		// Independent of m_oBitmap, so this flag can be true while the bitmap is null.
		m_bIsImg = a_bIsImg;
	}
	/**
	 * 이미지 존재 유무  반환
	 * @return  boolean 이미지 존재 유무 
	 */
	public boolean getIsImg( )
	{
		return m_bIsImg;
	}
	/**
	 * 패키지명 반환
	 * @return String 패키지명
	 */
	public String getPackageName( ) {
		return m_sPackageName;
	}
	/**
	 * 패키지명 설정
	 * @param packageName : 패키지명 설정
	 */
	public void setPackageName(String packageName) {
		m_sPackageName = packageName;
	}
	/**
	 * MainActivity명 반환
	 * @return String MainActivity명
	 */
	public String getMainActivityName( ) {
		return m_sMainActivityName;
	}
	/**
	 * MainActivity명 설정
	 * @param activityName : MainActivity명 설정
	 */
	public void setMainActivityName(String activityName) {
		m_sMainActivityName = activityName;
	}
	
	/**
	 * 설치된 앱인지 구분값 반환
	 * @return boolean 설치된 앱인지 구분값
	 */
	public boolean getInstalled( ) {
		return m_bInstalled;
	}
	/**
	 * 설치된 앱인지 구분값 설정
	 * @param bInstalled : 설치된 앱인지 구분값 설정
	 */
	public void setInstalled(boolean bInstalled) {
		// Not derived from the package name; the caller decides this flag.
		m_bInstalled = bInstalled;
	}
	/**
	 * 업데이트시 다운 받는 최신 버전값 반환
	 * @return String 업데이트시 다운 받는 최신 버전값 반환
	 */
	public String getDownVersionCode( ) {
		return m_sDownVersionCode;
	}
	/**
	 * 업데이트시 다운 받는 최신 버전값 설정
	 * @param VersionCode : 업데이트시 다운 받는 최신 버전값
	 */
	public void setDownVersionCode(String VersionCode) {
		m_sDownVersionCode = VersionCode;
	}
	/**
	 * DB내 현재 업데이트 정보 최신상태 유무 저장, Y, N 반환
	 * @return String DB내 현재 업데이트 정보 최신상태 유무 저장, Y, N 
	 */
	public String getUpdateFlag( ) {
		// Starts as "N". The setter accepts any string, so "Y" and "N" are not enforced here.
		return m_sUpdateFlag;
	}
	/**
	 * DB내 현재 업데이트 정보 최신상태 유무 저장, Y, N 설정
	 * @param UpdateFlag : 업데이트 뉴플래그 정보 설정(Y/N)
	 */
	public void setUpdateFlag(String UpdateFlag) {
		// Stored as given, with no check that the value is Y or N.
		m_sUpdateFlag = UpdateFlag;
	}
	/**
	 * 업데이트 앱 다운로드 여부 정보 반환
	 * @return String 업데이트 앱 다운로드 여부 정보 
	 */
	public String getDownloaded( ) {
		// Starts as "N" until setDownloaded is called.
		return m_sDownloaded;
	}
	/**
	 * 업데이트 앱 다운로드 여부 정보  설정
	 * @param Downloaded : 업데이트 앱 다운로드 여부 정보
	 */
	public void setDownloaded(String Downloaded) {
		m_sDownloaded = Downloaded;
	}
	/**
	 * 앱 번호가 등록되었는지 유무 반환
	 * @return boolean 앱 번호가 등록되었는지 유무 반환
	 */
	public boolean getIsAppNumbering( )
	{
		return m_bIsAppNumbering;
	}
	/**
	 * 앱 번호가 등록되었는지 유무 설정
	 * @param a_bIsAppNumbering : 앱 번호가 등록되었는지 유무 설정
	 */
	public void	setIsAppNumbering( boolean a_bIsAppNumbering )
	{
		m_bIsAppNumbering = a_bIsAppNumbering;
	}
	/**
	 * 판매 가격 설정
	 * @param a_sViewPrice 판매 가격
	 */
	public void setViewPrice( String a_sViewPrice ) {
		m_sViewPrice = a_sViewPrice;
	}
	/**
	 * 판매 가격 반환
	 * @return String 판매 가격
	 */
	public String getViewPrice( ) {
		return m_sViewPrice;
	}
	/**
	 * 연령 등급 설정, All, 8, 12, 15, 18 ("+" 이후는 제거)
	 * @param a_sYearGrade 연령 등급
	 */
	public void setYearGrade( String a_sYearGrade ) {
		// Keeps only the text before the first "+". For example, "12+" becomes "12", "All" is
		// unchanged, and "+" becomes "". A null argument throws here.
		int nIndex = a_sYearGrade.indexOf("+");
		if(nIndex == -1)
			m_sYearGrade = a_sYearGrade;
		else
			m_sYearGrade = a_sYearGrade.substring(0, nIndex);
		
		// Logs on every call, including when no "+" was found.
		DebugPrint.print("LG_WORLD", "========>>>>>>>>>       DBAvailableData m_sYearGrade : "+m_sYearGrade);
	}
	/**
	 * 연령 등급 반환
	 * @return String 연령 등급
	 */
	public String getYearGrade( ) {
		return m_sYearGrade;
	}
	/**
	 * 통화 타입  설정 (상세 화면에서 사용)
	 * @param a_sCurrency 통화 타입 
	 */
	public void setCurrency( String a_sCurrency ) {
		m_sCurrency = a_sCurrency;
	}
	/**
	 * 통화 타입 반환  (상세 화면에서 사용)
	 * @return String 통화 타입 
	 */
	public String getCurrency( ) {
		return m_sCurrency;
	}
	/**
	 * 최대 표준 가격 반환  
	 * @return String 최대 표준 가격 
	 */
	public String getMaxStandardPrice( ) {
		// Returns null until setMaxStandardPrice is called. The four price fields have no ""
		// initializer, unlike the other String fields.
		return m_sMaxStandardPrice;
	}
	/**
	 * 최대 표준 가격 설정  
	 * @param a_sMaxStandardPrice 최대 표준 가격 설정
	 */
	public void setMaxStandardPrice( String a_sMaxStandardPrice ) {
		m_sMaxStandardPrice = a_sMaxStandardPrice;
	}
	/**
	 * 최소 표준 가격 반환  
	 * @return String 최소 표준 가격 
	 */
	public String getMinStandardPrice( ) {
		// Null until set; see getMaxStandardPrice.
		return m_sMinStandardPrice;
	}
	/**
	 * 최소 표준 가격 설정  
	 * @param a_sMinStandardPrice 최소 표준 가격 설정
	 */
	public void setMinStandardPrice( String a_sMinStandardPrice ) {
		m_sMinStandardPrice = a_sMinStandardPrice;
	}
	/**
	 * 최대 판매 가격 반환  
	 * @return String 최대 판매 가격 
	 */
	public String getMaxSettlePrice( ) {
		// Null until set; see getMaxStandardPrice.
		return m_sMaxSettlePrice;
	}
	/**
	 * 최대 판매 가격 설정  
	 * @param a_sMaxSettlePrice 최대 판매 가격
	 */
	public void setMaxSettlePrice( String a_sMaxSettlePrice ) {
		m_sMaxSettlePrice = a_sMaxSettlePrice;
	}
	/**
	 * 최소 판매 가격 반환  
	 * @return String 최소 판매 가격 
	 */
	public String getMinSettlePrice( ) {
		// Null until set; see getMaxStandardPrice.
		return m_sMinSettlePrice;
	}
	/**
	 * 최소 판매 가격 설정  
	 * @param a_sMinSettlePrice 최소 판매 가격
	 */
	public void setMinSettlePrice( String a_sMinSettlePrice ) {
		m_sMinSettlePrice = a_sMinSettlePrice;
	}
	/**
	 * 프리 로드 설치 가능여부 (0 - 사용안함 1 - 설치 가능)  
	 * @param a_sPreload 프리 로드 설치 가능여부
	 */
	public void setPreload( String a_sPreload ) {
		// Stored as given, with no check against "0" or "1". Defaults to "".
		m_sPreload = a_sPreload;
	}
	/**
	 * 프리 로드 설치 가능여부 (0 - 사용안함 1 - 설치 가능)   반환
	 * @return String 프리 로드 설치 가능여부
	 */
	public String getPreload( ) {
		return m_sPreload;
	}
	
}
