/*
 * Value holder for one signed-in account: identity fields fixed by the constructor, with tokens
 * and profile data filled in later through setters. Token, name and timing setters are
 * package-private, so only classes in this package can change them, while age, country, birthday
 * and OAuth URL can also be set from outside.
 */
package com.lge.auth;

public class AccountInfo
{
	/**
	 * Stays 0 until setExpiresIn is called; the constructor does not set it.
	 */
	private int     expiresIn;
	private final String    userNo;
	private final String 	userIdType;
	private final String  	thirdPartyId;
	private final String 	displayUserId;
	private final String 	provider;
	/**
	 * Access token, refresh token and registered time start as null, unlike the profile fields
	 * below.
	 */
	private String 	accessToken;
	private String  refreshToken;
	private String  registeredTime;
	private String 	oauthUrl;
    private String  lastName;
    private String  firstName;
    private String  countryCode;
    private String  birthDay;
    /**
     * 0 doubles as the value for an age the server did not send.
     */
    private int age;


    public AccountInfo(String userNo, String displayUserId, String userIdType, String thirdPartyId, String provider, String oauthUrl) 
	{
		this.userNo         	= userNo;
		this.userIdType             = userIdType;
		this.thirdPartyId		= thirdPartyId;
		this.displayUserId     = displayUserId;
		this.provider          = provider;
		this.oauthUrl		= oauthUrl;
        // Profile fields start as empty strings and age as 0, so their getters return null only if
        // a setter was given null.
        this.firstName     = "";
        this.lastName     = ""; 
		this.countryCode    = ""; 	
		this.birthDay       = ""; 
		this.age            = 0; 			
	}

    public String getCountryCode()
    {
    	return countryCode;
    }

    public void setAge(int age)
	{
		this.age = age;
	}	
    
    public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public String getBirthDay()
	{
		return birthDay;
	}

	void setExpiresIn(int expiresIn)
	{
		this.expiresIn = expiresIn;
	}

    public void setBirthDay(String birthDay)
    {
    	this.birthDay = birthDay;
    }

	public int getAge()
    {
    	return age;
    }

	void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public String getUserNo()
	{
		return userNo;
	}

	void setRefreshToken(String refreshToken)
	{
		this.refreshToken = refreshToken;
	}
	
	public String getDisplayUserId()
	{
		return displayUserId;
	}

	void setRegisteredTime(String registeredTime)
	{
		this.registeredTime = registeredTime;
	}
	
	public String getUserIdType()
	{
		return userIdType;
	}
	
    public void setOauthUrl(String oauthUrl)
    {
    	this.oauthUrl = oauthUrl;
    }
	
	public String getThirdPartyId()
	{
		return this.thirdPartyId;
	}

	void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
	
	public String getAccessToken()
	{
		return this.accessToken;
	}

	void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}
	
	public String getRefreshToken()
	{
		return this.refreshToken;
	}

	public int getExpiresIn()
	{
		return expiresIn;
	}

	public String getRegisteredTime()
	{
		return this.registeredTime;
	}

	public String getLastName()
    {
    	return lastName;
    }

    public String getFirstName()
    {
    	return firstName;
    }
    
	@Override
	public String toString()
	{
		// Tokens are masked as *** when present and printed as null when absent, so token values
		// never appear in the returned text; all other fields print verbatim.
		return  String.format("AccountInfo[token(%s), account(%s), thirdPartyType(%s), thirdPartyId(%s), provider(%s), refreshToken(%s), oauthUrl(%s), countryCode(%s), age(%d), birthDay(%s)]",
		this.accessToken == null ? null : "***", this.displayUserId, this.userIdType, this.thirdPartyId, this.provider, this.refreshToken == null ? null : "***", this.oauthUrl, this.countryCode, this.age, this.birthDay);
	}
}
