// Stands in for Google Play services' sign-in options: it keeps what it is given.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

	private final String serverClientId;
	private final boolean email;

	GoogleSignInOptions(String serverClientId, boolean email) {
		this.serverClientId = serverClientId;
		this.email = email;
	}

	public static final class Builder {
		private String serverClientId;
		private boolean email;

		public Builder(GoogleSignInOptions options) {
			serverClientId = options.serverClientId;
			email = options.email;
		}

		/**
		 * Accepts a null or empty ID; Play services throws on an empty one.
		 */
		public Builder requestIdToken(String serverClientId) {
			this.serverClientId = serverClientId;
			return this;
		}

		public Builder requestEmail() {
			email = true;
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(serverClientId, email);
		}
	}
}
