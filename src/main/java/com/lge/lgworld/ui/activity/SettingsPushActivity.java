/*
 * Screen where the user views and changes consent to marketing push notifications. onCreate shows
 * the locally stored consent in a checkbox, then asks the server for the PUS_AD event and
 * overwrites the box with its Y/N value. Ticking the box or tapping its label only updates
 * pushAgreed. The OK button sends that value to the server; on success the flag is stored in
 * AppSettings and a dated notice dialog is shown, whose confirm button closes the screen.
 * pendingRequest holds the latest request's listener, so a newer send can mark an older unfinished
 * one to be ignored.
 */
package com.lge.lgworld.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.owlike.genson.Genson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <b>환경설정 > 푸시 알림 설정</b>
 */
public class SettingsPushActivity extends BaseActivity {

    private DialogHelper agreementDialog = null;
    private DialogHelper disagreementDialog = null;
    /**
     * Listener of the most recent server request; cancelIfPending reads it to mute an unfinished
     * reply before a new send.
     */
    ResponseListener<?> pendingRequest = null;

    private TextView okButton;
    /**
     * Value the OK button sends; seeded from AppSettings in loadPushState and kept in step with
     * the checkbox by PushCheckedChangeListener.
     */
    boolean pushAgreed = false;
    CheckBox pushCheckBox;
    TextView pushCheckBoxText;

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new PushCheckedChangeListener(SettingsPushActivity.this);
    View.OnClickListener clickListener = new PushClickListener(SettingsPushActivity.this);
    /**
     * 푸시 수신 동의 설정을 서버에 등록한다.
     *
     * @param agreement 동의 여부
     */
    final void setPushAgreement(final boolean agreement) {
        // The server takes consent as a flag string, so true becomes "Y" and false becomes "N".
        String value = agreement ? "Y" : "N";

        // 이벤트 데이터 생성
        EventInfo.EventData eventData = new EventInfo.EventData("PUS_AD", value, "", "", "", "", "", "");
        // The event body carries a list, here holding the single PUS_AD record.
        List<EventInfo.EventData> records = new ArrayList<EventInfo.EventData>();
        records.add(eventData);
        EventInfo eventInfo = new EventInfo(records);

        // request 생성
        String jsonString = (new Genson()).serialize(eventInfo).toString();
        // Genson turns the EventInfo into the JSON text sent as the request body.
        RequestParams serviceRequest = new RequestParams(DataFormat.JSON, jsonString);

        // 전송
        RequestWrapper msg = new RequestWrapper(StoreApi.PHONECLIENT_EVENT, serviceRequest);
        // Must run before pendingRequest is replaced, since it reads that field to mark the
        // earlier unfinished request as cancelled so its late reply is dropped.
        cancelIfPending();
        // The listener keeps the sent value, so on success that same value is stored and the
        // matching dialog is chosen.
        pendingRequest = new PushAgreementResponseListener(this, agreement);
        requestSender.send(msg, pendingRequest);
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_push_activity);

        this.okButton = (TextView) findViewById(R.id.ok_button);
        this.pushCheckBox = (CheckBox) findViewById(R.id.push_check_box);
        this.pushCheckBoxText = (TextView) findViewById(R.id.push_check_box_text);

        actionBar.setTitle(getString(R.string.agreement_marketing_title));
        // loadPushState needs the views found above, and it runs before the inquiry so the stored
        // value shows until the server answers.
        loadPushState();
        requestPushInquiry();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * 초기화
     */
    final void initListeners() {
        this.okButton.setOnClickListener(new OkButtonClickListener(this));
        // Attached only after loadPushState sets the initial check, so that call bypasses this
        // listener; later setChecked calls, such as from the inquiry reply, do update pushAgreed.
        this.pushCheckBox.setOnCheckedChangeListener(this.checkedChangeListener);
        this.pushCheckBoxText.setOnClickListener(this.clickListener);

    }


    /**
     * 다이얼로그 팝업
     */
    final void showAgreementDialog() {
        // A new DialogHelper is made for each showing; the message is the summary text followed by
        // today's date.
        this.agreementDialog = new DialogHelper(this, this.dialogs);
        agreementDialog.showDialog(0,
                getString(R.string.note),
                getString(R.string.agreement_day_summary) + formatCurrentAgreementDate(),
                getString(R.string.button_string_ok_confirm),
                new AgreementConfirmListener(this));
    }


    /**
     * 다이얼로그 팝업
     */
    final void showDisagreementDialog() {
        this.disagreementDialog = new DialogHelper(this, this.dialogs);
        disagreementDialog.showDialog(0,
                getString(R.string.note),
                getString(R.string.disagreement_day_summary) + formatCurrentAgreementDate(),
                getString(R.string.button_string_ok_confirm),
                new DisagreementConfirmListener(this));
    }

    private String formatCurrentAgreementDate() {
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March yields 2 and is shown as 3.
        int month = currentDate.get(Calendar.MONTH) + 1;
        int date = currentDate.get(Calendar.DATE);

        // Year, month and day are passed as strings into the current_agreement_date resource
        // pattern.
        return String.format(getString(R.string.current_agreement_date),
                String.valueOf(year),
                String.valueOf(month),
                String.valueOf(date));
    }

    /**
     * 푸시 수신 동의 설정값을 요청한다.
     */
    private void requestPushInquiry() {
        RequestParams serviceRequest = new RequestParams();
        serviceRequest.setParam("type", "PUS_AD");
        RequestWrapper msg = new RequestWrapper(
                StoreApi.PHONECLIENT_EVENT_INQUIRY,
                serviceRequest);
        // Stored in pendingRequest so a later setPushAgreement can mute this reply if it has not
        // arrived yet.
        pendingRequest = new PushInquiryResponseListener(this);
        requestSender.send(msg, pendingRequest);
    }

    // 진행 중인 요청이 있으면 취소한다.
    @Override
    protected void cancelIfPending() {
        // Only a request that is neither finished nor already cancelled is marked; null means
        // nothing has been sent yet.
        if (pendingRequest != null && !pendingRequest.isCancelled()
                && !pendingRequest.isFinished()) {
            cancelPending();
        }
    }

    /**
     * 저장된 동의 여부로 체크박스를 채우고 리스너를 붙인다.
     */
    final void loadPushState() {
        this.pushAgreed = AppSettings.getInstance().isMarketingAgreed();
        this.pushCheckBox.setChecked(this.pushAgreed);
        initListeners();
    }

    // 응답이 와도 무시하도록 표시한다.
    final void cancelPending() {
        // The request itself keeps running; only its listener is flagged, and onResult then drops
        // the reply.
        pendingRequest.cancelled = true;
    }

    /**
     * Base for server reply handlers. onResult records completion and drops replies flagged as
     * cancelled. It lets the activity's handleException see the exception and result first, and
     * passes the result to onResponse only when that call returns false.
     */
    abstract static class ResponseListener<T> implements ResultCallback<T> {
        final SettingsPushActivity activity;
        boolean cancelled = false;
        boolean finished = false;

        ResponseListener(SettingsPushActivity activity) {
            this.activity = activity;
        }

        boolean isCancelled() {
            return cancelled;
        }

        boolean isFinished() {
            return finished;
        }

        @Override
        public void onResult(T result, Exception exception) {
            // Set before the cancel check, so even an ignored reply counts as finished and
            // cancelIfPending leaves it alone.
            finished = true;
            if (cancelled) {
                return;
            }
            if (!activity.handleException(exception, result)) {
                onResponse(result);
            }
        }

        abstract void onResponse(T result);
    }

    static class PushAgreementResponseListener extends ResponseListener<ResponseMessage> {
        private final boolean agreement;

        PushAgreementResponseListener(SettingsPushActivity activity, boolean agreement) {
            super(activity);
            this.agreement = agreement;
        }

        @Override
        void onResponse(ResponseMessage result) {
            // 900 is the only success code, as in SettingsActivity.
            if (result.code != 900) {
                // Any other code shows the server's message and leaves the stored flag and the
                // checkbox as they are.
                DialogUtil.showMessage(activity, activity.dialogs, result.msg, null);
                return;
            }
            // Stored only after the server accepted it, so AppSettings matches what was sent.
            AppSettings.getInstance().setMarketingAgreed(agreement);
            if (agreement) {
                activity.showAgreementDialog();
            } else {
                activity.showDisagreementDialog();
            }
        }
    }

    static class PushInquiryResponseListener extends ResponseListener<EventInfo> {
        PushInquiryResponseListener(SettingsPushActivity activity) {
            super(activity);
        }

        @Override
        void onResponse(EventInfo result) {
            // An empty list leaves the checkbox showing the locally stored value.
            if (result.events.isEmpty()) {
                return;
            }
            // Only the first event is read; it must have the PUS_AD type, and any value other than
            // "Y" unticks the box.
            EventInfo.EventData event = result.events.get(0);
            if (event != null && "PUS_AD".equals(event.type)) {
                // setChecked fires PushCheckedChangeListener, so pushAgreed follows the server
                // value as well.
                activity.pushCheckBox.setChecked("Y".equals(event.value));
            }
        }
    }

    static class PushCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final SettingsPushActivity activity;

        PushCheckedChangeListener(SettingsPushActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.pushAgreed = isChecked;
        }
    }

    static class PushClickListener implements View.OnClickListener {
        private final SettingsPushActivity activity;

        PushClickListener(SettingsPushActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Toggling the box fires the checked-change listener, which updates pushAgreed.
            activity.pushCheckBox.toggle();
        }
    }

    static class OkButtonClickListener implements View.OnClickListener {
        private final SettingsPushActivity activity;

        OkButtonClickListener(SettingsPushActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Sends the current value even if it is unchanged; the screen stays open until the
            // success dialog is confirmed.
            activity.setPushAgreement(activity.pushAgreed);
        }
    }

    static class AgreementConfirmListener implements DialogInterface.OnClickListener {
        private final SettingsPushActivity activity;

        AgreementConfirmListener(SettingsPushActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Confirming the notice closes the screen.
            activity.finish();
        }
    }

    static class DisagreementConfirmListener implements DialogInterface.OnClickListener {
        private final SettingsPushActivity activity;

        DisagreementConfirmListener(SettingsPushActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

}
