// Stands in for Google Play services' sign-in API: Play services are missing, so nobody gets signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
	// SERVICE_MISSING
	private static final int STATUS_CODE = 1;

	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent(client.getContext(), SignInHubActivity.class);
	}

	public PendingResult<Status> signOut(GoogleApiClient client) {
		return new PendingResult<Status>(new Status(STATUS_CODE));
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		return new GoogleSignInResult(null, new Status(STATUS_CODE));
	}
}
