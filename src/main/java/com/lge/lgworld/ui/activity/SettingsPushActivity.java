package com.lge.lgworld.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.common.dialog.ConfirmDialog;
import com.lge.lgworld.fc.request.ServiceRequest;
import com.lge.lgworld.fc.request.body.ContentType;
import com.lge.lgworld.fc.service.ServiceCommand;
import com.lge.lgworld.fc.service.ServiceMessage;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.owlike.genson.Genson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <b>환경설정 > 푸시 알림 설정</b>
 */
public class SettingsPushActivity extends BaseActivity {

    private ConfirmDialog agreementDialog = null;
    private ConfirmDialog disagreementDialog = null;

    private TextView okButton;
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
        // The server takes the agreement as a "Y" or "N" value on a "PUS_AD" event, the same type
        // that requestPushInquiry asks about.
        String value = agreement ? "Y" : "N";

        // 이벤트 데이터 생성
        EventInfo.EventData eventData = new EventInfo.EventData("PUS_AD", value, "");
        // Each request always carries exactly one event record.
        List<EventInfo.EventData> records = new ArrayList<EventInfo.EventData>();
        records.add(eventData);
        EventInfo eventInfo = new EventInfo(records);

        // request 생성
        String jsonString = (new Genson()).serialize(eventInfo).toString();
        ServiceRequest serviceRequest = new ServiceRequest(ContentType.JSON, jsonString);

        // 전송
        ServiceMessage msg = new ServiceMessage(ServiceCommand.PHONECLIENT_EVENT, serviceRequest);
        RequestSender.send(msg, new PushAgreementResponseListener(this, agreement));
    }


    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.setting_push_activity);

        this.okButton = (TextView) findViewById(R.id.ok_button);
        this.pushCheckBox = (CheckBox) findViewById(R.id.push_check_box);
        this.pushCheckBoxText = (TextView) findViewById(R.id.push_check_box_text);

        ToolbarHelper.setTitle(getString(R.string.agreement_marketing_title));
        loadPushState();
        requestPushInquiry();
        ToolbarHelper.setBackButtonEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    /**
     * 초기화
     */
    final void initListeners() {
        this.okButton.setOnClickListener(new OkButtonClickListener(this));
        this.pushCheckBox.setOnCheckedChangeListener(this.checkedChangeListener);
        this.pushCheckBoxText.setOnClickListener(this.clickListener);

    }


    /**
     * 다이얼로그 팝업
     */
    final void showAgreementDialog() {
        // Each call builds a new dialog, and the field keeps only the latest one.
        this.agreementDialog = new ConfirmDialog(this, this.hostActivity);
        agreementDialog.show(0,
                getString(R.string.note),
                getString(R.string.agreement_day_summary) + formatCurrentAgreementDate(),
                getString(R.string.button_string_ok_confirm),
                new AgreementConfirmListener(this));
    }


    /**
     * 다이얼로그 팝업
     */
    final void showDisagreementDialog() {
        this.disagreementDialog = new ConfirmDialog(this, this.hostActivity);
        disagreementDialog.show(0,
                getString(R.string.note),
                getString(R.string.disagreement_day_summary) + formatCurrentAgreementDate(),
                getString(R.string.button_string_ok_confirm),
                new DisagreementConfirmListener(this));
    }

    private String formatCurrentAgreementDate() {
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January reads 0 and is shown as 1. All three fields
        // come from the device's default time zone.
        int month = currentDate.get(Calendar.MONTH) + 1;
        int date = currentDate.get(Calendar.DATE);

        // The format string receives year, month and day as unpadded strings, in that order, so
        // its placeholders must match that count and order.
        return String.format(getString(R.string.current_agreement_date),
                String.valueOf(year),
                String.valueOf(month),
                String.valueOf(date));
    }

    /**
     * 푸시 수신 동의 설정값을 요청한다.
     */
    private void requestPushInquiry() {
        ServiceRequest serviceRequest = new ServiceRequest();
        // The inquiry must use the same "PUS_AD" type that setPushAgreement sends, or it would
        // read a different setting.
        serviceRequest.put("type", "PUS_AD");
        ServiceMessage msg = new ServiceMessage(
                ServiceCommand.PHONECLIENT_EVENT_INQUIRY,
                serviceRequest);
        RequestSender.send(msg, new PushInquiryResponseListener(this));
    }

    // 진행 중인 요청이 있으면 취소한다.
    @Override
    protected void cancelIfPending() {
        // Cancelling runs only for a request that exists and has been neither cancelled nor
        // finished.
        if (pendingRequest != null && !pendingRequest.isCancelled()
                && !pendingRequest.isFinished()) {
            cancelPending();
        }
    }

}
