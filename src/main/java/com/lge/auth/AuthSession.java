package com.lge.auth;

/**
 * The account pages of one session: sign in, delete account, join terms, terms update, edit
 * info, and the redirect the pages return to.
 */
public class AuthSession
{
	private String signInUrl;
	private final String deleteAccountUrl;
	private final String joinTermsUrl;
	private final String termsUpdateUrl;
	private String editInfoUrl;
	private final String callbackUrl;

	public AuthSession(String signInUrl, String deleteAccountUrl, String joinTermsUrl, String termsUpdateUrl,
			String editInfoUrl, String callbackUrl)
	{
		this.signInUrl = signInUrl;
		this.deleteAccountUrl = deleteAccountUrl;
		this.joinTermsUrl = joinTermsUrl;
		this.termsUpdateUrl = termsUpdateUrl;
		this.editInfoUrl = editInfoUrl;
		this.callbackUrl = callbackUrl;
	}

	public void setSignInUrl(String signInUrl)
	{
		this.signInUrl = signInUrl;
	}

	public void setEditInfoUrl(String editInfoUrl)
	{
		this.editInfoUrl = editInfoUrl;
	}
}
