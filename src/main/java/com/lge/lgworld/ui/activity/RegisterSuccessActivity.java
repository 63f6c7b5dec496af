/*
 * Shows the screen that follows account registration. It picks a right-to-left or left-to-right
 * layout, greets the user with their id in bold, and states the stored country and language with
 * that phrase in bold. Two intent flags read in onCreate decide what the OK button and back key do
 * next. When the locale changed and the user is logged in, cached category lists held statically
 * on the application are dropped and the home screen opens. The activity joins the application's
 * activity stack when created and leaves it in onDestroy.
 */
package com.lge.lgworld.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;

import java.util.Locale;

public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * View ids dispatched in onClick; the confirm view's layout id is replaced with CONFIRM_BUTTON
	 * at runtime.
	 */
	private static final int USER_MEMBERSHIP_GUIDE_LINK = 0;	
	private static final int CONFIRM_BUTTON = 1;
	private TextView m_oConfirmButton;
	
	private TextView m_oWelcomeSentanceTextView;
	private LinearLayout m_oTitleLinearLayout;
	
	/**
	 * Both flags default to false, so a missing extra acts as no change.
	 */
	private boolean m_bChangeLocale = false;
	private boolean m_bTCChange = false;

	@Override
	public void onCreate(Bundle a_savedInstanceState)
	{
		super.onCreate(a_savedInstanceState);
		
		// Must run before setContentView, because Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(Utils.checkRtoLLanguage())
		{
			setContentView(R.layout.register_success_right);
		}
		else
		{
			setContentView(R.layout.register_success_activity);
		}
		
		Intent intent = getIntent();
		m_bChangeLocale = intent.getBooleanExtra("CHANGE_LOCALE", false);
		m_bTCChange = intent.getBooleanExtra("TCCHANGE", false);
		
		m_oTitleLinearLayout = (LinearLayout) findViewById(R.id.titleLinearLayout);
		TextView registerAccountActivityTitle = (TextView) m_oTitleLinearLayout.findViewById(R.id.titleTextView);
		registerAccountActivityTitle.setText(getString(R.string.register_success_title));
		
		m_oWelcomeSentanceTextView = (TextView)findViewById(R.id.welcom_sentance);
		
		String userId = intent.getStringExtra("USER_ID");
		// With no USER_ID or an empty one, nothing is appended and the view keeps whatever text
		// the layout gives it.
		if(userId != null && !userId.equalsIgnoreCase(""))
		{
			String strGreeting = (getString(R.string.welcome_textview_welcome) + " %s");
			strGreeting = String.format(strGreeting, userId);
			// indexOf finds the first match, so with a greeting of "Welcome" and id "abc" the text
			// is "Welcome abc" and indices 8 to 11 become bold.
			int idxUserId = strGreeting.indexOf( userId );
			SpannableString spannedUserId = new SpannableString( strGreeting );
			if( idxUserId >= 0 )
				spannedUserId.setSpan( new StyleSpan(Typeface.BOLD), idxUserId, idxUserId + userId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			m_oWelcomeSentanceTextView.append(spannedUserId);
		}
			
		DebugPrint.print("LG_WORLD", "####### GetLanguage = " + getLanguage() + " #######");
		
		m_oConfirmButton = (TextView) findViewById(R.id.buttonTextView);
		m_oConfirmButton.setText(getString(R.string.button_string_ok));
		m_oConfirmButton.setId(CONFIRM_BUTTON);
		m_oConfirmButton.setOnClickListener(this);
		
		// Builds a phrase such as "Country (Language)" from stored preferences; it is then
		// substituted into the country info string and bolded in the same way as the id.
		String countryLanguage = LGPreference.getInstance().getUserCountryName() + " (" + LGPreference.getInstance().getUserLanguageName() + ")";
		String countryPhase;
		countryPhase = String.format(getString(R.string.profileactivity_country_info_text), countryLanguage);
		int idxCountryLanguage = countryPhase.indexOf( countryLanguage );
		SpannableString spannedCountry = new SpannableString( countryPhase );
		if( idxCountryLanguage >= 0 )
		{
			spannedCountry.setSpan( new StyleSpan(Typeface.BOLD), idxCountryLanguage, idxCountryLanguage + countryLanguage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		}
		
		TextView oCountryInfo = (TextView) findViewById(R.id.select_country_info);
		// Clears the layout text first so the append leaves only the formatted phrase.
		oCountryInfo.setText( "" );
		oCountryInfo.append(spannedCountry);

		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		// Paired with removeAcivity in onDestroy.
		aLGAppStoreApplication.pushActivityStack(this);
		
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case USER_MEMBERSHIP_GUIDE_LINK:
			{
				DebugPrint.print("LG_WORLD","clicked USER_MEMBERSHIP_GUIDE_LINK");
				try
				{
					Utils.showMembershipGuide(this);
				}
				catch (LGException e) 
				{					
					DialogUtil oPop = new DialogUtil(this, m_alPopUpList);
					String msg = getString(R.string.network_errmsg_err);
					oPop.doShowMessage("", msg, new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					
					e.printStackTrace();
				}
			}
			break;
			
			case CONFIRM_BUTTON:
			{
				DebugPrint.print("LG_WORLD","clicked CONFIRM_BUTTON");
				// Requires both a locale change and an active login; otherwise the screen simply
				// finishes.
				if(m_bChangeLocale && LGPreference.getInstance().getLoginStatus())
				{
					if(LGApplication.g_alCategoryData != null)
					{
						// Nulling the list as well as clearing it leaves the categories to be
						// loaded again after the home screen opens.
						LGApplication.g_alCategoryData.clear();
						LGApplication.g_alCategoryData = null;
					}
					LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
					aLGAppStoreApplication.gotoHomeActivity(this);
				}
				else
				{
					finish();
				}
				
				// Runs after either branch above, so the terms screen starts unless TCCHANGE was
				// passed as true.
				if(! m_bTCChange)
				{
					Intent oIntent = new Intent(this, AgreeToTCFirstActivity.class);
					startActivity(oIntent);
				}
			}
			break;
			
			default:
			break;
		}
		
	}
	
	public void onBackPressed()
	{
		// The default handling runs first; the locale branch then clears both the category and
		// brand lists, while the OK button clears only the category list.
		super.onBackPressed();
		
		if(m_bChangeLocale && LGPreference.getInstance().getLoginStatus())
		{
			if(LGApplication.g_alCategoryData != null)
			{
				LGApplication.g_alCategoryData.clear();
				LGApplication.g_alCategoryData = null;
			}
			
			if(LGApplication.g_alBrandCategoryData != null)
			{
				LGApplication.g_alBrandCategoryData.clear();
				LGApplication.g_alBrandCategoryData = null;
			}
			
			LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
			aLGAppStoreApplication.gotoHomeActivity(this);
		}

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeAcivity(this);
	}

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType)
	{
		return true;
	}

	@Override
	public void onPostThread(XMLData aOXMLData, Exception aOException, int aNRequestApi, int aNExtraData)
	{
		// Results that arrive after the screen has begun finishing are ignored.
		if( isFinishing() )
			return;
		
	}
	
	/**
	 * Returns the language code of the current configuration locale; here it feeds only the debug
	 * log.
	 */
	public String getLanguage()
	{
		Configuration lOConfiguration = this.getResources().getConfiguration();
		Locale lOLocale= lOConfiguration.locale;
		return lOLocale.getLanguage();
	}
}
