/*
 * Holds the settings a calling service passes in. The service code and both keys are fixed at
 * construction. Country and language are set at construction and can change later, and the access
 * token, auth code and development mode are set afterwards. The constructor fills in a fixed
 * redirect URI and the password grant type. The nested enums map each option to the string kept in
 * the matching field.
 */
package com.lge.auth;

/**
 * Data fields supplied by the requesting service at the EMP library.
 * 
 */
public class ServiceInfo {
	private int serviceId = 0;
	private final String serviceCode;
	private String serviceName;
	private final String applicationKey;
	private final String secretKey;
	private String country;
	private String language;
	private String developmentMode;
	private String redirectUri;
	private String grantType;
	private String authCode;
	private String accessToken;

	/**
	 * The grant type always starts as the password grant, and nothing in this class changes it or
	 * the redirect URI afterwards.
	 */
	public ServiceInfo(String serviceCode, String applicationKey, String secretKey, String country, String language) {
		this.serviceCode = serviceCode;
		this.applicationKey = applicationKey;
		this.secretKey = secretKey;
		this.country = country;
		this.language = language;
		this.redirectUri = "http://auth-library.example/redirect";
		this.grantType = GrantType.PASSWORD_GRANT_TYPE.getValue();
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Takes the raw string; DevelopmentMode.getValue() supplies "QA" or "OP".
	 */
	public void setDevelopmentMode(String mode) {
		developmentMode = mode;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	/**
	 * Package-private, unlike the public getters, so only code in com.lge.auth can change country,
	 * language and auth code after construction.
	 */
	void setCountry(String country) {
		this.country = country;
	}

	public String getApplicationKey() {
		return applicationKey;
	}

	void setLanguage(String language) {
		this.language = language;
	}

	public String getSecretKey() {
		return secretKey;
	}

	void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getCountry() {
		return country;
	}

	public String getLanguage() {
		return language;
	}

	public String getDevelopmentMode() {
		// A null field reads as "QA" here, but the field itself stays null, so toString still
		// shows null.
		return developmentMode == null ? DevelopmentMode.QA.getValue() : this.developmentMode;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public String getGrantType() {
		return grantType;
	}

	/**
	 * Each constant carries the string that is stored in the grantType field.
	 */
	public enum GrantType {
		AUTHORIZATION_CODE_TYPE("Authorization_Grant_Type"), PASSWORD_GRANT_TYPE("Password_Grant_Type");

		private GrantType(String value) {
			this.value = value;
		}

		private final String value;

		public String getValue() {
			return value;
		}
	}

	public enum DevelopmentMode {
		QA("QA"), OP("OP");

		private DevelopmentMode(String value) {
			this.value = value;
		}

		private final String value;

		public String getValue() {
			return value;
		}
	}

	/**
	 * Lists every field from serviceId to redirectUri, including both keys, and leaves out
	 * grantType, authCode and accessToken.
	 */
	@Override
	public String toString() {
		return String
				.format("ServiceInfo, serviceId(%s)serviceCode(%s)serviceName(%s)applicationKey(%s)secretKey(%s)country(%s)language(%s)developmentMode(%s)redirectUri(%s)",
						serviceId, serviceCode, serviceName, applicationKey, secretKey, country, language,
						developmentMode, redirectUri);
	}
}
