/*
 * Runs a Google Sign-In or sign-out without a screen of its own, then finishes. onCreate builds a
 * GoogleApiClient auto-managed by the activity and reads INTENT_VAR_SIGN_KIND: true starts the
 * sign-in intent under request code 9002, false connects and signs out. Sign-in results return
 * through onActivityResult to handleSignInResult, which returns the account ID and ID token as
 * RESULT_OK and retries once on failure before RESULT_CANCELED. Sign-out clears the signed-in flag
 * in AppSettings.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dynatrace.android.callback.Callback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.LogUtil;

public class GoogleSignActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = GoogleSignActivity.class.getSimpleName();

    private GoogleApiClient apiClient;

    /**
     * Allows exactly one retry; it is reset after a success or after a second failure so a later
     * attempt starts fresh.
     */
    private boolean retried = false;

    private void handleSignInResult(GoogleSignInResult googleSignInResult) {

        LogUtil.logDebug(TAG, "handleSignInResult:" + googleSignInResult.isSuccess());

        // On success, getId is returned under INTENT_VAR_GOOGLE_ID and getIdToken under
        // INTENT_VAR_GOOGLE_ID_TOKEN.
        if (googleSignInResult.isSuccess()) {

            retried = false;

            String accountMd5Token = googleSignInResult.getSignInAccount().getIdToken();
            String accountId = googleSignInResult.getSignInAccount().getId();

            Intent data = new Intent();
            data.putExtra("INTENT_VAR_GOOGLE_ID", accountId);
            data.putExtra("INTENT_VAR_GOOGLE_ID_TOKEN", accountMd5Token);
            setResult(RESULT_OK, data);
        } else {
            // 첫 실패 시 한 번 더 로그인을 시도한다
            if (!retried) {
                // Returns without finishing so the activity stays to receive the second result;
                // two failures in a row give RESULT_CANCELED.
                startSignInIntent();
                retried = true;
                return;
            }
            retried = false;
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 공백 제거 후 Client ID 가 .apps.googleusercontent.com 으로 끝나는지 확인
     */
    private void checkClientId() {
        // Finishes when the trimmed client ID does not end with the Google client-ID suffix.
        if (!"000000000000-placeholder.apps.googleusercontent.com".trim().endsWith("" +
                "" +
                "" +
                ".apps.googleusercontent.com")) {
            finish();
        }
    }

    private void startSignInIntent() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // 9002 is the code onActivityResult matches to read the sign-in result.
        startActivityForResult(signInIntent, 9002);
    }

    private void connectAndSignOut() {

        // signOut is called only from onConnected, and the flag is cleared and the activity
        // finished whatever status comes back.
        apiClient.connect();
        apiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        AppSettings.getInstance().setGoogleSignedIn(false);
                        finish();
                    }
                });
            }

            @Override
            public void onConnectionSuspended(int i) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9002) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        // Window flags keep the screen on and blur what is behind it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        checkClientId();

        // The ID token is requested for the same client ID that checkClientId validated, and the
        // email scope is added.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("000000000000-placeholder.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // A missing extra defaults to false, which means sign-out.
        boolean isSignIn = getIntent().getBooleanExtra("INTENT_VAR_SIGN_KIND", false);

        if (isSignIn) {
            startSignInIntent();
        } else {
            connectAndSignOut();
        }
    }


    @Override
    public void onDestroy() {
        // Each lifecycle override reports to Dynatrace's Callback alongside super.
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }


    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
