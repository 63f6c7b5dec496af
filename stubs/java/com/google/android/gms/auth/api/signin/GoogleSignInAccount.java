// Stands in for Google Play services' signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String id;
	private final String idToken;

	public GoogleSignInAccount(String id, String idToken) {
		this.id = id;
		this.idToken = idToken;
	}

	public String getId() {
		return id;
	}

	public String getIdToken() {
		return idToken;
	}
}
