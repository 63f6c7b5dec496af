/*
 * Shows a full-page promotion whose layout is chosen by Utils.checkRtoLLanguage and whose banner
 * and texts are chosen by the user's country code: UK gets one resource set and every other code
 * gets the other. On six listed device models, the banner, a 3D button and a link text become
 * clickable and open Zone3dActivity. On other models the button is hidden and no listeners are
 * set. onCreate calls removeRepeatedActivity and pushActivityStack on the application, onDestroy
 * calls removeAcivity, and the options menu holds six fixed entries.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.language.LGTitleView;

public class PromotionFullImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate; the view fields below are bound by setLayout and stay null until then.
     */
    LGApplication m_oLGApplication = null;
    
    ImageView m_oBannerImgView = null;
    LGTitleView m_oSubTitle1 = null;
    LGTitleView m_oSubTitle2 = null;
    LGTitleView m_oEvent2 = null;
    LGTitleView m_oSubEvent2 = null;
    LGTitleView m_oSubTextView = null;
    LGTitleView m_oSubLinkTextView = null;
    Button m_o3dButton = null;

    @Override
    public void onCreate(Bundle a_savedInstanceState) {
        super.onCreate(a_savedInstanceState);

        // Pins the font scale before inflation, as in the other activities.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            fixedFontSize();
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both layouts must define every id that setLayout looks up, because setLayout uses the
        // found views without null checks.
        if (Utils.checkRtoLLanguage())
            setContentView(R.layout.promotion_full_activity_rtol);
        else
            setContentView(R.layout.promotion_full_activity);
        
        // Must follow setContentView, since setLayout finds its views in the inflated layout.
        setLayout(this);
        
        m_oLGApplication = (LGApplication) getApplication();
        m_oLGApplication.removeRepeatedActivity(this);
        m_oLGApplication.pushActivityStack(this);
    }
    
    @Override
    public void onClick(View v) {
        // Compares view references, not ids. The three views get this listener only on 3D models,
        // and is3DModel is checked again before launching.
        if(m_oBannerImgView == v || m_o3dButton == v || m_oSubLinkTextView == v){
            if(is3DModel()){
                Intent oIntent = new Intent(this, Zone3dActivity.class); 
                startActivity(oIntent);
            }
        }
    }


    @Override
    protected void onDestroy() {
        LGApplication aLGAppStoreApplication = (LGApplication) getApplication();

        aLGAppStoreApplication.removeAcivity(this);

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu a_oMenu) {
        // Clearing first keeps the six entries from being added on top of existing items.
        a_oMenu.clear();

        a_oMenu.add(Menu.NONE, 6, 1, getString(R.string.optmenu_home));
        a_oMenu.add(Menu.NONE, 1, 2,
                getString(R.string.optmenu_category));
        a_oMenu.add(Menu.NONE, 4, 3, getString(R.string.optmenu_search));
        a_oMenu.add(Menu.NONE, 5, 4,
                getString(R.string.optmenu_apps_for_you));
        a_oMenu.add(Menu.NONE, 3, 5,
                getString(R.string.optmenu_my_apps));
        a_oMenu.add(Menu.NONE, 2, 6,
                getString(R.string.optmenu_setting));

        // getItem indexes by position, which follows the order values 1 to 6; each icon number
        // matches its item id, for example home has id 6 and icon06.
        a_oMenu.getItem(0).setIcon(R.drawable.menu_icon06);
        a_oMenu.getItem(1).setIcon(R.drawable.menu_icon01);
        a_oMenu.getItem(2).setIcon(R.drawable.menu_icon04);
        a_oMenu.getItem(3).setIcon(R.drawable.menu_icon05);
        a_oMenu.getItem(4).setIcon(R.drawable.menu_icon03);
        a_oMenu.getItem(5).setIcon(R.drawable.menu_icon02);

        return super.onCreateOptionsMenu(a_oMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem a_oMenuItem) {
        // Item handling is left entirely to BaseActivity.
        return super.onOptionsItemSelected(a_oMenuItem);
    }
    
    private void setLayout(Context a_oContext){
        m_oBannerImgView = (ImageView)findViewById(R.id.promotion_main_img);
        m_oSubTitle1 = (LGTitleView)findViewById(R.id.event1);
        m_oSubTitle2 = (LGTitleView)findViewById(R.id.event2);
        m_oEvent2 = (LGTitleView)findViewById(R.id.event2_txt);
        m_oSubEvent2 = (LGTitleView)findViewById(R.id.event2_sub_txt);
        m_oSubTextView = (LGTitleView)findViewById(R.id.event1_sub_txt);
        m_oSubLinkTextView = (LGTitleView)findViewById(R.id.event1_sub_link_txt);
        m_o3dButton = (Button)findViewById(R.id.event2_button);
        
        // Exact, case-sensitive match on "UK"; any other code, including an empty one, takes the
        // second branch, and the returned code must not be null.
        if(LGPreference.getInstance().getUserCountryCode().equals("UK")){
            m_oBannerImgView.setBackgroundResource(R.drawable.promotion02_uk);
            m_oSubTitle1.setText(R.string.event_1_uk);
            m_oSubTitle2.setText(R.string.event_2_uk);
            // The same format string receives a different amount text in each branch through
            // String.format.
            m_oSubTextView.setText(String.format(a_oContext.getString(R.string.event_1_sub_content), "\uffe11.5"));
            m_oSubLinkTextView.setText(R.string.event_1_sub_link_content_uk);
            m_oEvent2.setText(R.string.event_2_content_uk);
            m_oSubEvent2.setText(R.string.event_2_sub1_content_uk);
        }else{
            m_oBannerImgView.setBackgroundResource(R.drawable.promotion02_us);
            m_oSubTitle1.setText(R.string.event_1_us);
            m_oSubTitle2.setText(R.string.event_2_us);
            m_oSubTextView.setText(String.format(a_oContext.getString(R.string.event_1_sub_content), "$3"));
            m_oSubLinkTextView.setText(R.string.event_1_sub_link_content_us);
            m_oEvent2.setText(R.string.event_2_content_us);
            m_oSubEvent2.setText(R.string.event_2_sub1_content_us);
        }
        
        // Only 3D models get click targets; elsewhere the banner and link text are left without a
        // listener and the button is GONE.
        if(is3DModel()){
            m_oBannerImgView.setOnClickListener(this);
            m_o3dButton.setVisibility(View.VISIBLE);
            m_o3dButton.setOnClickListener(this);
            m_oSubLinkTextView.setOnClickListener(this);
        }else{
            m_o3dButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns true only when the model string from Utils.getModelInfoForServer matches one of six
     * fixed names, ignoring case; a null model returns false.
     */
    private boolean is3DModel(){
        String sModel = Utils.getModelInfoForServer();
        
        if(sModel != null && sModel != "" && 
            (sModel.equalsIgnoreCase("P920") || sModel.equalsIgnoreCase("P920H") ||
            sModel.equalsIgnoreCase("P925")  || sModel.equalsIgnoreCase("P925G") ||
            sModel.equalsIgnoreCase("SU760") || sModel.equalsIgnoreCase("P929"))) {
            return true;
        }
        
        return false;
    }
}
