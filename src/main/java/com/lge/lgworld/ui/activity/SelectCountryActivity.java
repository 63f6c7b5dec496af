/*
 * Lets the user pick a country from AppManager.getPackageNames and confirm it with a start button.
 * onCreate stops early while permissions are being requested; otherwise it reads the
 * "ProvisionReset" and "from" extras and calls setupViews, which cancels on an empty list or
 * restores the saved position. Touching the country text or arrow clicks the layout, which opens a
 * choice dialog whose listener stores selectedIndex, updates the text and saves the position
 * through CountryStore. The start button reopens the dialog while nothing is chosen; otherwise it
 * calls setProcessStatus and finishes, returning country and language codes only for external
 * callers, and finish notifies an optional Messenger.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.config.CountryStore;
import com.lge.lgworld.lib.util.ActivityTracker;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends Activity {
    private RelativeLayout countryLayout;
    private TextView countryView;
    private ImageView selectButton;

    private List<String> countries;
    /**
     * -1 means no country chosen; the confirmed index is also kept as the countryView tag that the
     * RTL dialog's cancel button reads back.
     */
    private int selectedIndex = -1;
    /**
     * Shared with DialogHelper and DialogUtil, which get this list; any dialogs in it that are
     * still showing are dismissed in onDestroy.
     */
    private ArrayList<AlertDialog> dialogs = new ArrayList<AlertDialog>();
    AppManager countryService;
    /**
     * When true, the saved country position is not restored, so the screen starts with nothing
     * selected.
     */
    private boolean provisionReset = false;
    /**
     * True when the "from" extra equals "ex" ignoring case; only then does the start button return
     * the country and language codes.
     */
    private boolean fromExternal = false;

    private void setupViews() {

        TextView startButton = (TextView) findViewById(R.id.startLGWorldButton);
        startButton.setContentDescription(getString(R.string.introactivity_button_text) + " " + getString(R.string.sp_button_NORMAL));

        countries = countryService.getPackageNames();

        // finish() does not leave this method, so the view setup below is skipped here on an empty list.
        if (countries.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else {
            for (String strL : countries) {
                LogUtil.logInfo("LG_WORLD", "country : " + strL);
            }
        }

        countryLayout = (RelativeLayout) findViewById(R.id.selectCountryLayout);
        countryView = (TextView) findViewById(R.id.selectCountryView);

        // Sets the default alignment; updateSelectedCountry overrides it once a country is shown.
        if (DeviceInfo.isRtlEnabled()) {
            countryView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            countryView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        selectButton = (ImageView) findViewById(R.id.selectButton);

        countryView.setOnTouchListener(touchListener);
        selectButton.setOnTouchListener(touchListener);

        if (!provisionReset) {

            int nMatchCountry = CountryStore.loadCountryPosition(this);

            if (nMatchCountry != -1) {
                selectedIndex = nMatchCountry;
                // An exception here, for example a saved position beyond the current list making
                // countries.get throw, cancels and finishes the activity.
                try {
                    updateSelectedCountry();
                } catch (Exception e) {
                    setResult(RESULT_CANCELED);
                    finish();
                    LogUtil.logError("LG_WORLD", "Exception case = " + e.getMessage());
                }
            }
            LogUtil.logInfo("LG_WORLD", "nMatchCountry : " + nMatchCountry);
        }

        // When nothing was restored, this uses the view's initial text.
        countryLayout.setContentDescription(countryView.getText());

        countryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                showCountryDialog();
                Callback.onClick_EXIT();
            }
        });

        startButton.setOnClickListener(startButtonClickListener);
    }

    /**
     * Shows an error dialog when the list is empty. On RTL devices with API level 14 or higher a
     * radio dialog is used, whose cancel restores the last confirmed index from the view tag (or
     * -1). For example, after confirming 2, picking 4 and then cancelling, the index goes back to
     * 2.
     */
    private void showCountryDialog() {
        if (countries.isEmpty()) {
            DialogUtil.showErrorDialog(this, dialogs, (Exception) null);
        }
        DialogHelper countryDialog = new DialogHelper(this, dialogs);

        if (DeviceInfo.isRtlEnabled() && SdkVersion.apiAtLeast14) {
            countryDialog.showRadioDialog(getString(R.string.registeractivity_selectcountry_text), countries.toArray(new CharSequence[countries.size()]), selectedIndex,
                    getString(R.string.button_string_cancel_cancellation), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedIndex = countryView.getTag(R.id.resource_tag) != null ? (Integer) countryView.getTag(R.id.resource_tag) : -1;
                        }
                    }, countryClickListener);
        } else {
            countryDialog.showSingleChoiceDialog(getString(R.string.registeractivity_selectcountry_text), countries.toArray(new CharSequence[countries.size()]), selectedIndex, "",
                    getString(R.string.button_string_cancel_cancellation), null, null, countryClickListener);
        }
    }

    /**
     * selectedIndex must be a valid list position, since countries.get throws otherwise; its
     * callers set it from the saved position or a dialog choice.
     */
    private void updateSelectedCountry() {
        // set resource id tag on country view
        countryView.setTag(R.id.resource_tag, selectedIndex);
        countryView.setText(countries.get(selectedIndex));

        // set contentDescription
        countryLayout.setContentDescription(countries.get(selectedIndex));

        // right-to-left countries are aligned to the right
        if (getString(R.string.country_rightlist_ir).equals(countries.get(selectedIndex)) || getString(R.string.country_rightlist_il).equals(countries.get(selectedIndex))
                || getString(R.string.country_rightlist_ma).equals(countries.get(selectedIndex)) || getString(R.string.country_rightlist_sa).equals(countries.get(selectedIndex))
                || getString(R.string.country_rightlist_ae).equals(countries.get(selectedIndex))) {
            countryView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            // Uses LEFT rather than START, so other countries stay left-aligned regardless of
            // layout direction.
            countryView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    DialogInterface.OnClickListener countryClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedIndex = which;

            // A -1 choice returns before dismiss, leaving the dialog open.
            if (selectedIndex == -1) {
                return;
            }

            if (countries.isEmpty()) {
                return;
            }

            // update country view
            updateSelectedCountry();
            // save user's selection
            CountryStore.saveCountryPosition(selectedIndex, SelectCountryActivity.this);

            dialog.dismiss();
        }
    };

    /**
     * Presses the layout and the arrow together, and on release clicks the layout, which opens the
     * country dialog; returning false lets the touched view handle the event as well.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motion) {
            if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                countryLayout.setPressed(true);
                selectButton.setPressed(true);
            } else if (motion.getAction() == MotionEvent.ACTION_UP) {
                countryLayout.setPressed(false);
                selectButton.setPressed(false);
                countryLayout.requestFocus();
                countryLayout.performClick();
            }
            return false;
        }

    };

    private View.OnClickListener startButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Callback.onClick_ENTER(v);
            if (selectedIndex == -1) {
                countryLayout.requestFocus();
                showCountryDialog();
            } else {
                // The country and language codes are read from AppSettings after setProcessStatus
                // is called with the chosen index.
                countryService.setProcessStatus(selectedIndex);
                String countryCode = AppSettings.getInstance().getCountryCode();
                String languageCode = AppSettings.getInstance().getLanguageCode();
                if(fromExternal) {
                    Intent result = new Intent();
                    result.putExtra("country_code", countryCode);
                    result.putExtra("language_code", languageCode);
                    setResult(RESULT_OK, result);
                }
                finish();
            }
            Callback.onClick_EXIT();
        }
    };


    // notify the caller through the optional messenger before finishing
    @Override
    public void finish() {
        // Runs on every finish, including the cancel paths in setupViews; an empty Message is sent
        // to an optional "callback" Messenger extra, and a RemoteException is only printed.
        Messenger callback = getIntent().getParcelableExtra("callback");
        if (callback != null) {
            try {
                callback.send(new Message());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    	super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // When requestPermissions returns true, setup stops before setContentView and setupViews,
        // so the fields stay unset.
        if (PermissionRequester.requestPermissions(this)) {
            return;
        }

        if (!DeviceInfo.isTabletMode()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.intro_activity);

        provisionReset = getIntent().getBooleanExtra("ProvisionReset", false);
        fromExternal = "ex".equalsIgnoreCase(getIntent().getStringExtra("from"));

        // The application context must be a ComponentProvider, or this cast throws.
        countryService = ((ComponentProvider) getApplicationContext()).getAppManager();
        setupViews();

        ActivityTracker.setCurrentActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void onDestroy() {
        ViewUtil.recycleViewById(this, R.layout.intro_activity);

        for (AlertDialog dialog : dialogs) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        dialogs.clear();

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
