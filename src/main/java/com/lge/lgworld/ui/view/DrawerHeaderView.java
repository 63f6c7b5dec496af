/*
 * Builds the header of a navigation drawer and fills its account area from an AppManager. The
 * constructor only stores the context and the three click listeners. setup inflates the layout for
 * the current text direction into this view, wires the top index row, then calls
 * updateAccountView, which can be called again later to refresh the account area. setup must run
 * first, because updateAccountView looks up views that exist only after inflation.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.TextUtil;

public class DrawerHeaderView extends FrameLayout {
    private LayoutInflater inflater;
    private Context context;


    /*
     * Update drawer header information
     */
    public void setup(AppManager appManager) {
        // The inflater is fetched once and reused on later setup calls.
        if (null == inflater) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if(DeviceInfo.isRtlEnabled()) {
            inflater.inflate(R.layout.drawerlist_headerview_rtl, this, true);
        } else {
            inflater.inflate(R.layout.drawerlist_headerview, this, true);
        }

        // touch event to index
        ((RelativeLayout) findViewById(R.id.top_index)).setOnClickListener(topIndexClickListener);

        updateAccountView(appManager);
    }

    private OnClickListener infoClickListener;
    private OnClickListener signInClickListener;
    private OnClickListener topIndexClickListener;

    public DrawerHeaderView(Context context, OnClickListener infoClickListener, OnClickListener sign_inClickListener, OnClickListener topIndexClickListener) {
        super(context);
        this.context = context;

        this.infoClickListener = infoClickListener;
        this.signInClickListener = sign_inClickListener;
        this.topIndexClickListener = topIndexClickListener;
    }

    /**
     * @param appManager when updating content information dynamically
     */
    public void updateAccountView(AppManager appManager) {
        TextView emailAccount = (TextView) findViewById(R.id.email_account);
        LinearLayout top_info = (LinearLayout) findViewById(R.id.top_info_settion);
        TextView signInButton = (TextView) findViewById(R.id.top_sign_button);
        signInButton.setOnClickListener(signInClickListener);
        // There are three exclusive states. When registered, only the sign-in button is hidden,
        // and the info section falls through to be hidden at the end. When ready, the account name
        // is shown with its click handler. Otherwise the sign-in button is shown.
        if (appManager.isRegistered()) {
            signInButton.setVisibility(View.GONE);
        } else if (appManager.isReady()) {
            String accountName = appManager.getConfig().getAccountName();
            emailAccount.setText(accountName);
            top_info.setVisibility(View.VISIBLE);
            top_info.findViewById(R.id.see_more).setVisibility(View.VISIBLE);
            // Accessibility Talkback
            top_info.setContentDescription(accountName);
            top_info.setOnClickListener(infoClickListener);
            signInButton.setVisibility(View.GONE);
            return;
        } else {
            signInButton.setText(R.string.listmoduleactivity_signin);
            signInButton.setVisibility(View.VISIBLE);
            TextUtil.enableMarquee(signInButton);

            // When the state is unready but paid, the info section stays visible with a fixed
            // label and no see-more marker. It is selected so that a marquee ellipsize can scroll
            // it.
            if (appManager.isPaid()) {
                top_info.findViewById(R.id.see_more).setVisibility(View.GONE);
                top_info.setVisibility(View.VISIBLE);
                emailAccount.setText(R.string.lgsw_v46_342);
                emailAccount.setSelected(true);
                return;
            }
        }

        // This is reached in the registered case and in the unready, unpaid case.
        top_info.setVisibility(View.GONE);
    }
}
