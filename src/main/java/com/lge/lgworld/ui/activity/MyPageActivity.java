/*
 * Runs the "my page" screen: it shows the signed-in account or device-member identity in a list
 * header, fetches the page's menu entries from the server into a list, and opens billing, coupon,
 * wish-list, app-list or legal pages when an entry is tapped. Screens are launched with request
 * codes, and onActivityResult sends each result back into reloadOrFinish, loadMyPage, logout or
 * sendInitEvent. Each of these re-reads account state, so the page reloads while a login or device
 * membership exists and the activity finishes otherwise. The items list is shared with the
 * adapter, which renders it.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.lge.lgworld.fc.data.json.MyPageInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.data.json.item.MyPage;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.ui.comp.ListBaseAdapter;
import com.lge.lgworld.ui.comp.MyPageListAdapter;
import com.lge.lgworld.ui.view.DebouncedClickListener;
import com.owlike.genson.Genson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPageActivity extends BaseActivity {
    private TextView freeMemberView;
    private TextView idView;
    private TextView lgAccountView;
    private LinearLayout resetLayout;
    private ListBaseAdapter<MyPage> adapter;
    private ListView listView;
    private long lastClickTime;
    /**
     * The adapter is built over this same list, so it must be changed in place and never
     * reassigned, or the list view would stop seeing updates.
     */
    private ArrayList<MyPage> items = new ArrayList<>();

    private final int indexHome = 0;
    private final int indexSecond = 1;
    /**
     * Shared request code for the billing, coupon and wish-list launches; any result for it leads
     * to reloadOrFinish.
     */
    private final int requestCodeDefault = 50002;

    private void initLayout() {

        setContentView(R.layout.mypage_activity);
        actionBar.setTitle(getString(R.string.my_page));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void askLgAccountLogin() {
        DialogHelper helper = new DialogHelper(this, dialogs);
        // The Yes button re-checks login when tapped, because the state may have changed while the
        // dialog was open. The No button has no listener and only closes the dialog.
        helper.showDialogWithCancelable(0, getString(R.string.note),
                getString(R.string.popup_msg_devicemember_lgaccount_login),
                getString(R.string.button_string_yes),
                getString(R.string.button_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if( accountManager.isLoggedIn()) {
                            reloadOrFinish();
                        }
                        else {
                            // Request code 56789 matches the case in onActivityResult that opens
                            // the main activity when login returns RESULT_OK.
                            accountManager.login(MyPageActivity.this, 56789, null, -1);
                        }
                    }
                }, null, true);
    }

    private void reloadOrFinish() {
        // The account is reloaded first so that the check below sees state changed by another
        // screen. With no login and no device membership, there is nothing to show, so the
        // activity finishes.
        accountManager.reloadAccount();

        if(accountManager.isLoggedIn() || accountManager.isDeviceMember())
            loadMyPage();
        else
            finish();
    }

    private void openMyApps() {
        if (accountManager.isLoggedIn() || accountManager.isDeviceMember()) {
            Intent intent = new Intent();
            intent.setClassName(MyPageActivity.this, ActivityName.MY_APP_PHONE_ACTIVTY.getClassName());
            intent.putExtra("DETAIL_DOWNLOAD", true);
            intent.putExtra("STORE_TYPE", DeviceType.PHONE);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            // Without an account, nothing is launched and only the loading state set elsewhere is
            // cleared.
            setLoading(false);
        }
    }

    public void openBillingPage(String url) {
        if (!accountManager.isLoggedIn()) {
            setLoading(false);
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(MyPageActivity.this,
                ActivityName.BILLING_ACTIVITY.getClassName());
        intent.putExtra("INTENT_LOAD_URL", url);
        intent.putExtra("INTENT_BIILING_TYPE", 2);
        // When the billing screen closes, the result comes back under requestCodeDefault and the
        // page reloads or finishes.
        startActivityForResult(intent, requestCodeDefault);
    }

    public void openCouponPage(String url) {
        if (!accountManager.isLoggedIn()) {
            setLoading(false);
            return;
        }
        Intent intent = IntentUtil.createCommonBillingIntent(getApplicationContext(),
                3, url, DeviceType.PHONE);
        startActivityForResult(intent, requestCodeDefault);
    }

    public void openLegalInfo(String url) {
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), ActivityName.ACCOUNT_ACTICITY.getClassName());
        intent.setAction("LEGAL_INFO");
        // The item's url is relative; it is appended to the server base built from the current
        // server info. The result returns under 56792 with the agreement answer.
        intent.putExtra("acturl", ServerUrl.buildServerUrl(accountManager.getServerInfo()) + url);
        startActivityForResult(intent, 56792);
    }

    @Override
    protected void refreshIfLoggedIn() {
        if (accountManager != null) {
            // A login, a session or device membership each count as signed in. Progress is shown
            // only when none of them holds, or when accountManager is null.
            boolean isLoggedIn = accountManager.isLoggedIn()
                    || accountManager.hasSession()
                    || accountManager.isDeviceMember();
            if (isLoggedIn) {
                return;
            }
        }
        showProgress();
    }

    @Override
    protected void onRequestFailed(int arg0) {
        reloadOrFinish();
    }

    @Override
    protected void logout(boolean arg0) {

        // A true argument makes the whole cleanup a no-op.
        if (arg0 == true) {
            return;
        }

        Toast.makeText(MyPageActivity.this, R.string.toast_msg_logout_success, Toast.LENGTH_SHORT).show();
        // Local state is torn down before clearAccount: downloads that are not installed are
        // cancelled, install records are cleared, sync services stop and progress is hidden.
        DownloadUtils.cancelNotInstalledDownloads(appContext);

        ContentCleanupUtils.clearInstallRecords(appContext);
        LgWorldStorageUtil.deleteRecursively((File) null);
        stopSyncServices();
        hideProgress();
        accountManager.clearAccount();

        // The check runs after clearAccount. A device member must dismiss the message first, and
        // only then does reloadOrFinish decide whether the page reloads.
        if (accountManager.isDeviceMember()) {
            DialogUtil.showMessage(MyPageActivity.this, dialogs, getString(R.string.account_change_device_authentication), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    reloadOrFinish();
                }
            });
        } else {
            reloadOrFinish();
        }
    }


    public void loadMyPage() {

        showLoading();

        RequestWrapper requestWrapper = new RequestWrapper(StoreApi.MY_PAGE);
        requestSender.enqueueWithCallback(requestWrapper, new ResultCallback<MyPageInfo>() {
            @Override
            public void onResult(MyPageInfo result, Exception e) {
                // Returns early whenever handleException returns true for the error or result,
                // which leaves the list unchanged.
                if (handleException(e, result)) {
                    return;
                }
                // The list is cleared and refilled in place, then the adapter is notified; the
                // header is refreshed after the rows.
                items.clear();
                items.addAll(result.mypagesInfo);
                adapter.notifyDataSetChanged();
                updateAccountViews();
            }
        });
    }

    public void updateAccountViews() {
        // The account branch runs when logged in, and also when the user is neither logged in nor
        // a device member. Only the device-member branch shows the member label, the reset row and
        // the account-login prompt.
        if (accountManager.isLoggedIn() || !accountManager.isDeviceMember()) {
            freeMemberView.setVisibility(View.GONE);
            resetLayout.setVisibility(View.GONE);
            lgAccountView.setVisibility(View.GONE);
            idView.setText(accountManager.getAccount().getUserId());
            idView.setOnClickListener(actionListener);
        } else {
            freeMemberView.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString(getString(R.string.device_member));
            // Underlines the whole label, from index 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            freeMemberView.setText(content);
            resetLayout.setVisibility(View.VISIBLE);
            lgAccountView.setVisibility(View.VISIBLE);
            idView.setText(accountManager.getDeviceMemberName());
            // Detached so a device member's name does not open account settings.
            idView.setOnClickListener(null);
        }

    }

    View.OnClickListener actionListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.mypage_lgacount:
                    askLgAccountLogin();
                    break;
                case R.id.mypage_id:
                    if (accountManager != null && accountManager.isLoggedIn()) {
                        // Request code 56790: on return the account is reloaded, and the user is
                        // either logged out or the page is reloaded.
                        accountManager.openAccountSettings(MyPageActivity.this, 56790);
                    }
                    break;
                case R.id.mypage_reset:
                    confirmResetUsageHistory();
                    break;
            }
            
        }
    };

    public void openMyWishList() {
        // CHECK_STORE is passed through from this activity's own launch intent, defaulting to 0,
        // so the wish list can skip its own tab lookup when the value is known.
        int checkStore = getIntent().getIntExtra("CHECK_STORE", 0);
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), ActivityName.MY_WISH_LIST_PHONE_ACTIVTY.getClassName());
        intent.putExtra("CHECK_STORE", checkStore);
        intent.putExtra("STORE_TYPE", DeviceType.PHONE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCodeDefault);
    }

    public void openMainActivity() {
        Intent intent = new Intent();
        intent.setClassName(appContext, ActivityName.MAIN_ACTIVTY.getClassName());
        // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and drops the screens above
        // it. NEW_TASK is needed because the intent is built against the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FINISH_APP_STATE",false);
        intent.putExtra("LOGIN_CHECK",true);
        this.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case requestCodeDefault:
                reloadOrFinish();
                break;
            case 56789:
                // Only a successful login moves to the main screen; a cancelled login leaves this
                // page as it is.
                if (resultCode == Activity.RESULT_OK) {
                    openMainActivity();
                }
                break;
            case 56790:
                accountManager.reloadAccount();
                if (!accountManager.isLoggedIn()) {
                    logout(false);
                } else {
                    loadMyPage();
                }
                break;
            case 56792:
                // Only an explicit "N", in any case, triggers the INIT event, and with no toast.
                if (data != null && "N".equalsIgnoreCase(data.getStringExtra("is_agree")))
                    sendInitEvent(false);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        // When the base class asks to skip the lifecycle, none of the views, the adapter or the
        // first load are set up.
        if (skipLifecycle) {
            return;
        }        
        // Fills in the account manager and request queue from the application only when the base
        // class has not already set them.
        if (accountManager == null)
            accountManager = ((ComponentProvider)getApplicationContext()).getAppManager();

        if (requestSender == null)
            requestSender = ((ComponentProvider)getApplicationContext()).getRequestQueue();

        initLayout();
        adapter = new MyPageListAdapter<>(getApplicationContext(), items, serviceHolder);
        // The header is inflated without a parent so it can be added to the list. Its views are
        // found on the header, while the reset row and list come from the activity layout, which
        // initLayout must have set first.
        View headerView = getLayoutInflater().inflate(R.layout.mypage_headerview, null, false);
        headerView.setOnClickListener(null);
        freeMemberView = (TextView)headerView.findViewById(R.id.mypage_free_member);
        idView = (TextView)headerView.findViewById(R.id.mypage_id);
        lgAccountView = (TextView)headerView.findViewById(R.id.mypage_lgacount);
        lgAccountView.setOnClickListener(actionListener);
        resetLayout = (LinearLayout)findViewById(R.id.mypage_reset);
        resetLayout.setOnClickListener(actionListener);
        listView = (ListView)findViewById(R.id.listview);
        // The header is added before setAdapter, which older ListView versions require. It takes
        // list position 0.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                    long id) {
                Callback.onItemClick_ENTER(view, position);

                // A tap within 500 ms of the previous one is ignored. The time is recorded even
                // for ignored taps, so taps at 1000 and 1400 ms drop the second, and a third at
                // 1950 ms passes (550 > 500).
                long now = SystemClock.uptimeMillis();
                long duration = now - lastClickTime;
                lastClickTime = now;
                if (duration <= 500) {
                    Callback.onItemClick_EXIT();
                    return;
                }

                // position 0 is the list header
                if (position == 0) {
                    Callback.onItemClick_EXIT();
                    return;
                }

                // Shifts past the header so list position 3 reads items.get(2).
                position -= 1;

                String type = items.get(position).actionType;
                String url = items.get(position).url;

                // Entries missing either an action type or a url do nothing.
                if(!(null != type && null != url)) {
                    Callback.onItemClick_EXIT();
                    return;
                }

                switch (type) {
                    // These four types all open the common billing screen (type 3) with the
                    // entry's url.
                    case "coupon":
                    case "store":
                    case "credit":
                    case "myquestionlist":
                        openCouponPage(url);
                        break;
                    case "wishlist":
                        openMyWishList();
                        break;
                    case "mycartlist":
                        // The cart url is passed through appendDeviceParams before the billing
                        // page opens.
                        url = appendDeviceParams(url);
                        openBillingPage(url);
                        break;
                    case "content":
                        openMyApps();
                        break;
                    case "easyMemberTerms":
                        openLegalInfo(url);
                        break;
                    default:
                        break;
                }
                Callback.onItemClick_EXIT();
            }
        });
        // The first load starts as soon as the listeners are attached.
        loadMyPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu is allowed but empty; the same holds for
        // the prepare step below.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override reports to the monitoring callback before delegating to the
        // superclass.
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

    // Sends the INIT event; a 900 response forces a logout.
    @Override
    protected void sendInitEvent(final boolean isShowToast) {
        showLoading();

        // The payload is one event whose first two fields are "INIT" and whose other fields are
        // empty strings, serialized to JSON with Genson.
        List<EventInfo.EventData> eventData = new ArrayList<>();
        EventInfo.EventData data = new EventInfo.EventData("INIT", "INIT",
                "", "", "", "", "", "");
        eventData.add(data);

        final EventInfo eventItem = new EventInfo(eventData);

        Genson genson = new Genson();
        String eventItemParam = genson.serialize(eventItem).toString();

        RequestParams params = new RequestParams(DataFormat.JSON, eventItemParam);
        requestSender.enqueueWithCallback(new RequestWrapper(StoreApi.PHONECLIENT_EVENT, params),
                new ResultCallback<ResponseMessage>() {
                @Override
                public void onResult(final ResponseMessage result, Exception e) {
                    // The error argument is ignored. A null result or any code other than 900
                    // leaves everything unchanged, including the loading state.
                    if (result != null) {
                        if (900 == result.code) {
                            if (accountManager != null) {

                                // Login state is cleared, with empty strings, before
                                // reloadOrFinish, so the reload sees the user as logged out.
                                accountManager.setLoginState(false, "", "");

                                if (isShowToast) {
                                    Toast.makeText(MyPageActivity.this, R.string.lgsw_v46_345,
                                            Toast.LENGTH_SHORT).show();
                                }

                                // logout(true) returns at once, so none of the local cleanup runs
                                // on this path.
                                logout(true);
                                reloadOrFinish();
                            }
                        hideProgress();
                        }
                    }
                }
        });
    }
}
