/*
 * Runs a screen for writing a new product review, or for editing or deleting the user's own
 * review. onCreate picks the layout and sets how the window reacts to the keyboard. It then binds
 * the views, reads intent extras into fields, sets the button labels and the submit state, and
 * only then attaches listeners. Rating changes turn submit on or off, and text changes refresh a
 * remaining-count label. Submit, and in edit mode a confirmed delete, enqueue store API requests
 * whose callbacks show feedback and usually close the screen.
 */
package com.lge.lgworld.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.data.json.ReviewRegiResult;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;

import java.util.Locale;

/**
 * The fields below are shared between onCreate and the listener and network callbacks.
 * requestSender, actionBar, dialogs and accountManager are inherited, since they are not declared
 * here.
 */
public class WriteReviewActivity extends BaseActivity {

    private RatingBar ratingBar;
    private LinearLayout ratingView;
    private EditText editMessage;
    private TextView byteCountView;
    private Button cancelButton;
    private Button submitButton;

    /**
     * Base for the remaining counter, which subtracts String.length(), a count of UTF-16 chars: 12
     * chars gives 188.
     */
    private final int maxBytes = 200;
    /**
     * Caps typed input through the LengthFilter set in onCreate, and is the number shown while the
     * box is empty.
     */
    private final int maxLength = 200;
    private int remainingBytes;

    /**
     * Compared with ViewUtil.getDisplaySize's string in onCreate; on a match the window pans
     * instead of resizing.
     */
    private final String screenSize = "240x320";

    /**
     * productId and storeType fill the request templates; the own* fields are read from the intent
     * only in edit mode.
     */
    private String productId;
    private String storeType;
    private String ownId;
    private String ownMessage;
    private String ownRate;
    private boolean editMode = false;

    /**
     * Context.getColor(int) exists from API 23, so older versions fall back to the Resources
     * lookup; the text colour marks the state.
     */
    private void enableSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setClickable(true);
        if (SdkVersion.apiAtLeast23) {
            submitButton.setTextColor(getColor(R.color.color_4862a6));
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.color_4862a6));
        }
    }

    private void disableSubmitButton() {
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
        if (SdkVersion.apiAtLeast23) {
            submitButton.setTextColor(getColor(R.color.color_626e7c));
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.color_626e7c));
        }
    }

    /**
     * Must run after ratingBar, editMessage and byteCountView are bound. No listener is attached
     * yet, so setRating here does not change the submit button. Example: own_msg " Great app " is
     * trimmed to "Great app" (9 chars), and the counter shows 191. Outside edit mode ownMessage
     * stays null, so TextUtils.isEmpty is true, and the hint and 200 are shown.
     */
    private void loadExtras() {
        editMode = getIntent().getBooleanExtra("edit_mode", false);

        if (editMode) {
            ownId = getIntent().getStringExtra("own_id");
            ownMessage = getIntent().getStringExtra("own_msg");
            ownRate = getIntent().getStringExtra("own_rate");
        }

        productId = getIntent().getStringExtra("productId");
        storeType = getIntent().getStringExtra("storeType");

        if (editMode) {
            ownMessage = ownMessage.trim();
            // ownRate is parsed as a float, so "4" puts four stars on the bar.
            ratingBar.setRating(Float.parseFloat(ownRate));
        }

        if (TextUtils.isEmpty(ownMessage)) {
            String hint = getString(R.string.lgsw_server_2015269);
            editMessage.setHint("" + hint);
            byteCountView.setText(String.valueOf(maxLength));
        } else {
            editMessage.setText(ownMessage);
            remainingBytes = maxBytes - ownMessage.length();
            byteCountView.setText(String.valueOf(remainingBytes));
        }
    }

    /**
     * In edit mode the cancel button doubles as delete, which setupClickListeners relies on.
     */
    private void updateButtonLabels() {
        if (editMode) {
            submitButton.setText(R.string.detailviewactivity_edit);
            cancelButton.setText(R.string.downloaddetailactivity_delete);
        } else {
            submitButton.setText(R.string.submit);
            cancelButton.setText(R.string.button_string_cancel);
        }
    }

    private void setupLayout() {
        // Right-to-left devices get a mirrored layout; both layouts must contain the same view ids
        // looked up in onCreate.
        int layout = DeviceInfo.isRtlEnabled()
                ? R.layout.review_message_activity_rtol
                : R.layout.review_message_activity;
        setContentView(layout);
        actionBar.setTitle(getString(R.string.rate_and_review));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void setupListeners() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating above zero allows submission; clearing the bar to 0 disables it
                // again.
                if (rating > 0) {
                    enableSubmitButton();
                } else {
                    disableSubmitButton();
                }

                // The float is concatenated before the suffix string, so 3.5 stars reads "3.5"
                // followed by that string.
                ratingView.setContentDescription(rating + getString(R.string.desc_dec_point));
            }
        });

        editMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole text on every edit rather than tracked by deltas, so
                // paste and delete need no special case.
                remainingBytes = maxBytes - s.toString().length();

                // An empty box shows maxLength, the same 200 the subtraction would give.
                if (s.length() > 0) {
                    byteCountView.setText(String.valueOf(remainingBytes));
                } else {
                    byteCountView.setText(String.valueOf(maxLength));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void setupClickListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReview();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before either a dialog appears or the screen closes.
                hideKeyboard(editMessage);

                if (editMode) {
                    new DialogHelper(WriteReviewActivity.this, dialogs).showTwoButtonDialog(
                            getString(R.string.downloaddetailactivity_delete),
                            getString(R.string.review_delete_dialog_msg),
                            getString(R.string.button_string_yes),
                            getString(R.string.button_no),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // deleteReview only enqueues a request; the dialog closes at
                                    // once and the screen finishes later in the request callback.
                                    deleteReview();
                                    dialog.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                } else {
                    // Outside edit mode, cancel discards the draft without any request.
                    finish();
                }
            }
        });
    }

    @Override
    protected void refreshIfLoggedIn() {
        // Shows progress when no account manager exists, or when the account is neither logged in,
        // awaiting re-authentication, nor pending login.
        boolean notLoggedIn = (accountManager == null)
                || (!accountManager.isLoggedIn()
                        && !accountManager.needsReauth()
                        && !accountManager.hasPendingLogin());

        if (notLoggedIn) {
            showProgress();
        }
    }

    public void deleteReview() {
        // The REVIEW_DELETION template is filled with storeType and productId, and the review
        // itself is named by the reviewId parameter taken from own_id.
        ApiRequest request = ApiRequest.fromTemplate(StoreApi.REVIEW_DELETION,
                storeType,
                productId
        );

        RequestParams params = new RequestParams();
        params.setParam("reviewId", ownId);

        requestSender.enqueueWithCallback(
                new RequestWrapper(request, params),
                new ResultCallback<ResponseMessage>() {
                    @Override
                    public void onResult(ResponseMessage result, Exception exception) {
                        // When handleException returns true, the error is only logged and the
                        // screen stays open.
                        if (handleException(exception, result)) {
                            LogUtil.logInfo("LG_WORLD", "Review_exception : " + exception);
                            return;
                        }

                        // Code 900 is only logged; any other code that got past handleException
                        // still closes the screen.
                        if (result.code == 900) {
                            LogUtil.logInfo("LG_WORLD", "Delete Review Success");
                        }
                        finish();
                    }
                }
        );
    }

    /**
     * The same REVIEW_REGISTRATION request serves new and edited reviews; no review id is sent,
     * only the text and the rating.
     */
    public void submitReview() {
        hideKeyboard(editMessage);

        ApiRequest request = ApiRequest.fromTemplate(StoreApi.REVIEW_REGISTRATION,
                storeType,
                productId
        );

        RequestParams params = new RequestParams();
        params.setParam("desc", editMessage.getText().toString());
        // The float is sent as its Java string form, so four stars becomes "4.0".
        params.setParam("rating", String.valueOf(ratingBar.getRating()));

        requestSender.enqueueWithCallback(
                new RequestWrapper(request, params),
                new ResultCallback<ReviewRegiResult>() {
                    @Override
                    public void onResult(ReviewRegiResult result, Exception exception) {
                        if (handleException(exception, result)) {
                            LogUtil.logInfo("LG_WORLD", "Review_exception : " + exception);
                            return;
                        }

                        if (result.isBannedWord) {
                            // The banned-word notice appears, and the screen stays open, only when
                            // the country code matches Locale.KOREA's "KR". Elsewhere the flag is
                            // ignored and the normal success path runs.
                            if (AppSettings.getInstance().getCountryCode().equalsIgnoreCase(Locale.KOREA.getCountry())) {
                                new DialogHelper(WriteReviewActivity.this, dialogs).showDialog(
                                        android.R.drawable.ic_dialog_alert,
                                        getString(R.string.note),
                                        getString(R.string.review_banword_message),
                                        getString(R.string.button_string_ok_confirm),
                                        new DialogInterface.OnClickListener() {

                                            // Empty on purpose: OK only closes the dialog, and the
                                            // user stays on the screen to change the text.
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }
                                );
                                return;
                            }
                        }

                        if (editMode) {
                            // Edits wait for the user to confirm the saved dialog before
                            // finishing, while new reviews show a toast and close at once.
                            new DialogHelper(WriteReviewActivity.this, dialogs).showOkDialog(
                                    getString(R.string.edit_common_text),
                                    getString(R.string.toast_template_saved),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }
                            );
                        } else {
                            ViewUtil.showToast(
                                    WriteReviewActivity.this,
                                    getString(R.string.dlg_msg_sent_success)
                            );
                            finish();
                        }
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because findViewById below needs the content view to be set.
        setupLayout();

        // Small screens pan the window instead of resizing it for the keyboard
        String size = ViewUtil.getDisplaySize(getApplicationContext());
        if (screenSize.equals(size)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Assigned before any listener exists, so every submit or delete click has a queue to use.
        requestSender = getRequestQueue();

        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        editMessage = (EditText) findViewById(R.id.edit_message);

        // Set before loadExtras so the limit is already in force when setText fills in an existing
        // message.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        editMessage.setFilters(filters);

        byteCountView = (TextView) findViewById(R.id.text_byte);
        cancelButton = (Button) findViewById(R.id.review_btn_cancel);
        submitButton = (Button) findViewById(R.id.review_btn_submit);

        loadExtras();
        // Bound only after loadExtras returns, so loadExtras must not touch ratingView.
        ratingView = (LinearLayout) findViewById(R.id.ratingview);
        if (editMode) {
            // ownRate is parsed again here; "4" becomes "4.0" before the suffix.
            ratingView.setContentDescription(Float.parseFloat(ownRate) + getString(R.string.desc_dec_point));
        } else {
            // The double literal concatenates as "0.0", matching the empty bar.
            ratingView.setContentDescription(0.0 + getString(R.string.desc_dec_point));
        }

        updateButtonLabels();

        // The initial state is set by hand, because the rating listener is attached only later in
        // setupListeners.
        if (ratingBar.getRating() > 0.0f) {
            enableSubmitButton();
        } else {
            disableSubmitButton();
        }

        setupListeners();
        setupClickListeners();
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the view's queue, so it runs on the UI thread 200 ms later. It runs on every
        // resume, so the box regains focus and the keyboard returns after the app comes back to
        // the foreground.
        editMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                editMessage.requestFocus();
                showKeyboard(editMessage);
            }
        }, 200);
    }
}
