/*
 * Shows a provisioning notice's link in a WebPopup, but only when NoticeState says the notice
 * should appear. Both buttons read the checkbox in the inflated layout and, when it is ticked,
 * call hideForSevenDays. The positive button then runs the page's goPopupDetail script, and the
 * negative one dismisses the dialog and its host. contentView is set only in inflateContentView,
 * which the listeners depend on.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.config.NoticeState;
import com.lge.lgworld.fc.data.json.ProvisionInfo;

public class NoticePopupDialog extends WebPopup {

	private ProvisionInfo.Notice notice;
	private LinearLayout contentView;

	public NoticePopupDialog(Activity activity, ProvisionInfo.Notice notice, WebBridge.Host bridgeHost) {
		// notice.link is read before the field is stored, so notice must be non-null here.
		super(activity, notice.link, bridgeHost);
		this.notice = notice;
	}

	@Override
	protected ViewGroup inflateContentView() {
        this.contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.notice_popup_webview, null, false);
		return contentView;
	}

	@Override
	protected void bindViews(ViewGroup view) {
		super.bindViews(view);
	}

	@Override
	public void setPositiveButton(String title) {
		dialogBuilder.setPositiveButton(title, positiveListener);
	}

	@Override
	public void show() {
		// When the notice should not be shown, the call does nothing and no dialog is built or
		// displayed.
		if (NoticeState.getInstance().shouldShowNotice(notice)) {
			super.show();
		}
	}

	DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			CheckBox checkBox1 = (CheckBox)contentView.findViewById(R.id.checkBox1);
			// If the layout has no checkBox1, the notice is not hidden.
			if ((checkBox1 != null) && (checkBox1.isChecked() == true))
				NoticeState.getInstance().hideForSevenDays();
			// Hands control to a script function that the loaded page defines.
			webView.loadUrl("javascript:goPopupDetail()");
		}
	};

	@Override
	public void setNegativeButton(String title) {
		dialogBuilder.setNegativeButton(title, negativeListener);
	}

	DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			CheckBox checkBox1 = (CheckBox)contentView.findViewById(R.id.checkBox1);
			if ((checkBox1 != null) && (checkBox1.isChecked() == true))
				NoticeState.getInstance().hideForSevenDays();
			dialog.dismiss();
			dismissHost();
		}
	};
}
