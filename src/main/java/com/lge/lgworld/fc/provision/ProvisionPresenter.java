/*
 * Runs the provisioning flow for a screen. It binds the screen weakly, may fetch the country list
 * and open a country selector, then posts a provision request and turns the server reply into
 * callbacks on the screen. requestProvision starts the chain after storing the request code and
 * binding the view, and later steps read the shared fields set there. Network replies and selector
 * results arrive later through callbacks, which look the view up through the weak reference. Flags
 * from a provision reply with the service flag are kept for the visibility and notice getters.
 */
package com.lge.lgworld.fc.provision;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ProvisionCallback;
import com.lge.lgworld.framework.ProvisionManager;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.config.CountryStore;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.CountryInfos;
import com.lge.lgworld.fc.data.json.ProvisionInfo;
import com.lge.lgworld.fc.data.json.item.Country;
import com.lge.lgworld.fc.database.SettingProvider;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProvisionPresenter implements ProvisionManager {
    /**
     * Weak, so pending network and selector callbacks do not keep the screen alive; every get()
     * may return null.
     */
    private WeakReference<ProvisionCallback> viewRef;
    /**
     * Fetched once from the application context in bindView and kept across later requests.
     */
    private AppManager session;
    private RequestQueue requester;
    private String requestTag;
    /**
     * Both stay false until a provision reply with the service flag arrives.
     */
    private boolean phoneVisible = false;
    private boolean watchVisible = false;
    private boolean fromSettings = false;
    /**
     * Overwritten by each requestProvision call. Callbacks read it when they fire, so an older
     * pending reply reports the newest code.
     */
    private int requestCode;
    private ProvisionInfo.Notice notice;

    private void bindView(ProvisionCallback view) {
        this.viewRef = new WeakReference<>(view);
        // The application context must implement ComponentProvider for the casts below.
        Context context = view.getContext();
        if (context != null) {
            if (session == null) {
                session = ((ComponentProvider) context.getApplicationContext())
                        .getAppManager();
            }
            // Each bind with an available context starts the run from a cleared session.
            session.clearSession();
            if (requester == null) {
                requester = ((ComponentProvider) context.getApplicationContext())
                        .getRequestQueue();
            }
        }
        // requestTag becomes the custom path of both the countries request and the provision
        // request.
        requestTag = view.getTag();
    }

    /**
     * Returns true if no supported country was found.
     */
    private boolean checkCountryResult(ProvisionCallback view, int whichLanguage, List<String> names) {
        // When findCountryIndex returns -1 and there are no package names, the run stops with
        // status -1 and the not-supported message. If names exist, position -1 is saved and false
        // lets the caller go on.
        if (-1 == whichLanguage) {
            if (names.isEmpty()) {
                String msg = view.getContext().getString(R.string.dlg_msg_not_support_country);
                session.reset();
                session.hideDialog(view.getContext(), 0);

                view.onStatusDetail(requestCode, -1, msg);
                return true;
            } else {
                CountryStore.saveCountryPosition(-1, view.getContext());
            }
        }
        return false;
    }

    /**
     * Returns true when the request code is 101.
     */
    private boolean checkLanguageResult(ProvisionCallback view, List<String> names) {
        if (requestCode == 101) {
            // A single package name also sets process status 0 before the flow continues.
            if (names.size() == 1) {
                session.setProcessStatus(0);
            }
            return true;
        } else {
            return false;
        }
    }


    private void begin() {
        routeStart();
    }

    private void routeStart() {
        // Countries are fetched when there is no network or the request code is 100; otherwise the
        // flow goes straight to the provision step.
        boolean countriesRequested = session.hasNetwork() && requestCode != 100;
        if (!countriesRequested) {
            // get countries info from server
            requestCountries();
        } else {
            afterCountries();
        }
    }

    private void afterCountries() {
        // Only a ready session enters the step below, and inside it only a registered session is
        // reset with its dialog hidden. The provision request is sent either way.
        if (session.isReady()) {
            showLanguageDialog();
        }
        fetchProvision();
    }

    private void showLanguageDialog() {
        if (session.isRegistered()) {

            session.reset();
            ProvisionCallback view = viewRef.get();
            if (view != null) {
                session.hideDialog(view.getContext(), 0);
            }
        }
    }

    private void fetchProvision() {
        sendProvisionRequest();
    }

    private void requestCountries() {
        requester.enqueueWithCallback(
                new RequestWrapper(StoreApi.COUNTRIES.setCustomPath(requestTag)),
                new ResultCallback<CountryInfos<Country>>(){
                    @Override
                    public void onResult(CountryInfos<Country> response, Exception exception) {
                        ProvisionCallback view = viewRef.get();
                        if (null != view) {
                            if (response == null) {
                                // Falls back to a fixed message when the queue passed no
                                // exception.
                                String msg = exception != null ? exception.getMessage() : "Request countries failed!";
                                view.onStatusDetail(requestCode, -1, msg);
                            } else {
                                int whichLanguage = session.findCountryIndex(response);
                                List<String> names = session.getPackageNames();
                                // Branch order is: stop on the -1 case with no names, continue at
                                // once for request code 101, open a selector when there is more
                                // than one package name, or else set status 0. Example: code 102,
                                // index 3, names a and b, not from settings gives size 2 > 1, so
                                // openCountrySelector runs and provisioning waits for its reply.
                                if (!checkCountryResult(view, whichLanguage, names)) {
                                    if (!checkLanguageResult(view, names)) {
                                        if (names.size() > 1) {
                                            if (fromSettings) {
                                                openCountrySelectorReset();
                                            } else {
                                                openCountrySelector();
                                            }
                                        } else {
                                            session.setProcessStatus(0);
                                            if (fromSettings) {
                                                // A settings caller gets status 1 here, and no
                                                // provision request is sent.
                                                view.onStatusDetail(requestCode, 1, "");
                                            } else {
                                                afterCountries();
                                            }
                                        }
                                    } else {
                                        afterCountries();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void openCountrySelectorReset() {
        ProvisionCallback view = viewRef.get();
        if (view != null) {

            Context context = view.getContext();
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(context, ActivityName.SELECT_COUNTRY_ACTIVITY.getClassName());
            // Marks the selector as opened for a reset; the reply handler below reports success
            // instead of continuing to provisioning.
            intent.putExtra("ProvisionReset", true);
            // The selector answers through this Messenger. The handler never reads the message, so
            // any message counts as the selector having finished.
            intent.putExtra("callback",
                    new Messenger(new WeakHandler<ProvisionPresenter>(this) {
                        @Override
                        protected void onMessage(ProvisionPresenter ref, Message msg) {
                            ProvisionCallback view = ref.viewRef.get();
                            // Network presence decides the outcome: with network the screen gets
                            // status 1, without it status -2 with a cancel message.
                            if(ref.session.hasNetwork()){
                                if(view != null){
                                    view.onStatusDetail(requestCode, 1, "");
                                }
                            }else{
                                if(view != null){
                                    view.onStatusDetail(requestCode, -2, "Selecting country(language) canceled");
                                }
                            }
                        }
                    }));
            context.startActivity(intent);
        }
    }

    private void openCountrySelector() {
        ProvisionCallback view = viewRef.get();
        if (view != null) {
            
            Context context = view.getContext();
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(context, ActivityName.SELECT_COUNTRY_ACTIVITY.getClassName());
            intent.putExtra("callback",
                    new Messenger(new WeakHandler<ProvisionPresenter>(this) {
                        @Override
                        protected void onMessage(ProvisionPresenter ref, Message msg) {
                            if(ref.session.hasNetwork()){
                                // With network the normal flow resumes at the provision step, even
                                // if the view has since gone.
                                ref.afterCountries();
                            }else{
                                ProvisionCallback view = ref.viewRef.get();
                                if(view != null){
                                    view.onStatusDetail(requestCode, -2, "Selecting country(language) canceled");
                                }
                            }
                        }
                    }));
            context.startActivity(intent);
        }
    }

    private void sendProvisionRequest() {
        RequestParams params = buildProvisionParams();
        // exeType, and appId for shared links, are added to the same parameter set before sending.
        params.addParams(buildExeTypeParams());
        requester.enqueueWithCallback(new RequestWrapper(
                StoreApi.PROVISION.setCustomPath(requestTag), params),
                new ResultCallback<ProvisionInfo>(){
                    @Override
                    public void onResult(ProvisionInfo value, Exception exception) {
                        ProvisionCallback view = viewRef.get();
                        if (null != view) {
                            if (value == null) {
                                String msg = exception != null ? exception.getMessage() : "Provisioning failed!";
                                view.onStatusDetail(requestCode, -1, msg);
                            } else {
                                // Without the service flag nothing is stored and only onServiceEnded
                                // is called.
                                if (value.isServiceFlag) {
                                    phoneVisible = value.displayPhone;
                                    watchVisible = value.displayWatch;
                                    notice = value.notice;

                                    // These write process-wide settings and static config, so they
                                    // outlive this presenter and affect later requests.
                                    AppSettings.getInstance().setPushExpiredFlag(value.pushFlag);
                                    AppSettings.getInstance().setCdnEnabled(value.isCdn);
                                    AppConfig.latestVersionNo= value.versionNo;
                                    AppConfig.updateExists = value.existsUpdate;
                                    // The null test comes first so equals is never called on null.
                                    // A null, N or empty suffix keeps the device's own model name;
                                    // any other suffix is also set globally in
                                    // RequestBuilder.customModel.
                                    if (value.modelSuffix == null
                                            || value.modelSuffix.equals("N")
                                            || TextUtils.isEmpty(value.modelSuffix)) {
                                        SettingProvider.updateModelName(
                                                view.getContext(), DeviceInfo.getModelName());
                                    }else {
                                        // use the model suffix given by the server
                                        RequestBuilder.customModel = value.modelSuffix;
                                        SettingProvider.updateModelName(
                                                view.getContext(), value.modelSuffix);
                                    }

                                    // An available update wins: the screen gets the whole reply,
                                    // and none of the license or consent callbacks below run.
                                    if (value.existsUpdate) {
                                        view.onProvisionInfo(requestCode, value);
                                    } else {
                                        // License handling runs before the callback chain below,
                                        // so one reply can produce onResultCode and then one more
                                        // callback.
                                        if (session != null) {
                                            if (value.easyMemberFlag) {
                                                if (!session.isPaid()) {
                                                    view.onResultCode(requestCode);
                                                }
                                            } else {
                                                // Without the easy-member flag the license state is
                                                // saved as false with empty values.
                                                session.saveLicenseState(false, "", "");
                                            }
                                        }
                                        // Only the first true condition in this chain calls back:
                                        // token expiry, then new terms, then extra user info, then
                                        // the push check.
                                        if (value.accountTokenExpired) {
                                            view.onTokenExpired(requestCode);
                                        } else if (value.agreeNewTerms) {
                                            view.onAgreeNewTerms(requestCode, value.link);
                                        } else if (value.addUserInfo) {
                                            view.onAddUserInfo(requestCode, value.link);
                                        } else if (!value.pushFlag && !TextUtils.isEmpty(value.pushAdDate)) {
                                            if (value.changePassword) {
                                                view.onChangePassword(requestCode, value.link);
                                            } else {
                                                view.onStatusDetail(requestCode, 0, "");
                                            }
                                        } else {
                                            view.onPushAgreement(requestCode, value.pushAdDate,
                                                    value.popTitle, value.popContent,
                                                    value.adTermsId, value.adDefaultLang);
                                        }
                                    }
                                } else {
                                    view.onServiceEnded();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * versionNo is sent only while the view is alive, and appRegisterId when the session is ready
     * or paid. dvcTerm is sent only for a paid session, for example Y;ver=US when the country code
     * is US.
     */
    private RequestParams buildProvisionParams() {
        RequestParams params = new RequestParams();
        ProvisionCallback view = viewRef.get();
        if (view != null) {

            String versionNo = DeviceInfo.getVersionCodeString(view
                    .getContext());
            params.setParam("versionNo", versionNo);
        }
        if (session.isReady() || session.isPaid()) {
            params.setParam("appRegisterId", AppSettings.getInstance().getRegisterId());
        }
        if (session.isPaid()) {
            params.setParam("dvcTerm", "Y;ver=" + session.getCountryCode());
        }
        return params;
    }

    private RequestParams buildExeTypeParams() {
        RequestParams params = new RequestParams();
        ProvisionCallback view = viewRef.get();
        if (view != null) {
            Intent intent = view.getIntent();
            if (intent != null) {
                // A push-launch action wins over any data uri and sends exeType 002.
                if ("com.lge.lgworld.intent.action.ACTION_GCM_PUSH".equals(intent.getAction())) {
                    params.setParam("exeType", "002");
                    return params;
                } else {
                    Uri data = intent.getData();
                    String path = "";
                    if (data != null) {
                        // getPath can return null, which the check below covers; with no data uri
                        // the empty path never matches.
                        path = data.getPath();
                    }
                    if (path != null && path.contains("/mobile/mobile.android.share.appdetail")) {
                        params.setParam("exeType", "003");
                        params.setParam("appId", "caller id");
                        return params;
                    }
                }
            }
        }
        // Any other launch, including a missing view or intent, sends exeType 001.
        params.setParam("exeType", "001");
        return params;
    }

    @Override
    public void requestProvision(int requestCode, ProvisionCallback callbacks) {
        // Fails before any state changes, so a null callback leaves the previous request code and
        // view in place.
        if (callbacks == null) {
            throw new IllegalArgumentException("Callbacks is null");
        }

        this.requestCode = requestCode;
        // bindView must run before begin, since the flow reads the session, queue and tag it sets.
        bindView(callbacks);
        begin();
    }

    @Override
    public void setFromSettings(boolean settings) {
        // Read when the countries reply arrives: it picks the reset selector, and the direct
        // status 1 reply instead of continuing to provisioning.
        this.fromSettings = settings;
    }

    @Override
    public boolean isPhoneVisible() {
        return phoneVisible;
    }

    @Override
    public boolean isWatchVisible() {
        return watchVisible;
    }

    @Override
    public ProvisionInfo.Notice getNotice() {
        return notice;
    }
}
