/*
 * ListPreference whose dialog edits a boolean array m_bSelected that is kept in step with its
 * entries. When the title matches the receiving-information string, the dialog shows a
 * multi-choice list. Otherwise it shows a single-choice list preset from the stored gender.
 * Right-to-left languages get a custom title view in both cases. When the dialog closes, the
 * positive flag and the same array object go to the registered listener, with the flag inverted
 * for right-to-left languages. Only the String[] constructor sets m_Context and m_bSelected, which
 * the dialog and setSelected both rely on.
 */
package com.lge.lgworld.ui.comp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;

public class MultiSelListPreference extends ListPreference {
	
	private Context m_Context = null;
	private boolean[] m_bSelected = null;
	private String[] m_sEntries = null;
	private static final String GENDER_MALE = "M";
	private int initialState =0;
	protected OnPreferenceDialogClickListener m_dialogListener = null;

	/**
	 * Clears entries and values and sets neither a context nor a selection array.
	 */
	public MultiSelListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setEntries(null);
		setEntryValues(null);
	}
	
	public MultiSelListPreference(Context context, String[] sEntries) {
		super(context);

		m_Context = context;
		// Sized to the entries and all false at first, so index i always matches entry i.
		m_bSelected = new boolean[sEntries.length];
		m_sEntries = sEntries;
		setEntries(sEntries);
		setEntryValues(sEntries);
	}

	/**
	 * super is not called, so ListPreference stores no value here. The result reaches the app only
	 * through the listener.
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {		

		if(m_dialogListener != null){
			
			// right-to-left languages swap the dialog buttons, so the result is inverted
			if(Utils.checkRtoLLanguage())
				m_dialogListener.onPreferenceClickDialog((!positiveResult), m_bSelected);
			else
				m_dialogListener.onPreferenceClickDialog(positiveResult, m_bSelected);
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		CharSequence[] entries = getEntries();
		
		LayoutInflater inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The custom title view is used only for right-to-left languages. Left-to-right languages
		// keep the builder's default title.
		if(m_Context.getString(R.string.settings_main_receiving_information_body).equals(getTitle())) {
			if (Utils.checkRtoLLanguage()){
				
				View oCusTitleView = inflater.inflate(R.layout.dialog_custome_title_rtol, null);
				builder.setCustomTitle(oCusTitleView);
				TextView titleTextView = (TextView)oCusTitleView.findViewById(R.id.dialogLabelTextView);
				ImageView titleIcon = (ImageView)oCusTitleView.findViewById(R.id.customeIcon);
		  
				if(!getTitle().equals("")){
					titleTextView.setText(getTitle());
					// The popup icon is set only on API level 13 and lower.
					if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) titleIcon.setImageResource(R.drawable.popup_icon);
				}
				
				// The dialog shows the current contents of m_bSelected as its initial checks, and
				// each tap writes straight back into that array.
				builder.setMultiChoiceItems(entries, m_bSelected, new DialogInterface.OnMultiChoiceClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						m_bSelected[which] = isChecked;
					}
				});
			}else{		
				builder.setMultiChoiceItems(entries, m_bSelected, new DialogInterface.OnMultiChoiceClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						m_bSelected[which] = isChecked;
					}
				});
			}
		}else {
			if (Utils.checkRtoLLanguage()){
				
				View oCusTitleView = inflater.inflate(R.layout.dialog_custome_title_rtol, null);
				builder.setCustomTitle(oCusTitleView);
				TextView titleTextView = (TextView)oCusTitleView.findViewById(R.id.dialogLabelTextView);
				ImageView titleIcon = (ImageView)oCusTitleView.findViewById(R.id.customeIcon);
		  
				if(!getTitle().equals("")){
					titleTextView.setText(getTitle());
					if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) titleIcon.setImageResource(R.drawable.popup_icon);
				}
			}
			String gender = LGPreference.getInstance().getGender();
			
			// A missing gender counts as male, so index 0 is preselected.
			if(gender.equals(GENDER_MALE) || gender.equals("")) {
				   initialState = 0;
				}
			else {
				initialState = 1;
			}
			
			// The selection starts as the stored gender; with no gender stored, male is checked by default.
			m_bSelected[0] = initialState == 0; // 최초 실행 시 남자가 디폴트로 체크되도록 한다.
			m_bSelected[1] = initialState == 1;
			
			// initialState is passed as the checked item, so the dialog opens on the same choice
			// that m_bSelected now holds.
			builder.setSingleChoiceItems(entries, initialState,  new DialogInterface.OnClickListener()
			{
				@Override	
				public void onClick(DialogInterface dialog, int which) {
					// The selection follows the last tapped entry;
					// initialState does not change on click.
					for (int i = 0; i < m_bSelected.length; i++) {
						// Rewrites the whole array so that only the tapped index is true: tapping
						// 1 with three entries gives {false, true, false}.
						m_bSelected[i] = (i == which);
					}
				}
			});
		}
	}
	
	public void setSelected(boolean[] bSelected) {
		
		// Copies bSelected.length values, so the argument must not be longer than the entries
		// array. A shorter one leaves the remaining flags unchanged.
		int nLength = bSelected.length;
		
		for (int i=0; i<nLength; i++)
		{
			m_bSelected[i] = bSelected[i];
		}
	}
	
	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null stops the
	 * callbacks.
	 */
	public void setOnPreferenceDialogClickListener(OnPreferenceDialogClickListener a_onPreferenceDialogClickListener) {
		
		m_dialogListener = a_onPreferenceDialogClickListener;
	}
	
	public interface OnPreferenceDialogClickListener {
		
		void onPreferenceClickDialog(boolean positiveResult, boolean[] selected);
	}
	
}
