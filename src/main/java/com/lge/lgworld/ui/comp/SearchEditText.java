package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * EditText that passes its full text to one listener on every change, including programmatic
 * setText.
 */
public class SearchEditText extends EditText
{
	// 리스너 선언
	public interface OnTextChangedListener
	{
		public void onChanged( SearchEditText a_oEditText, String a_sText );
	}
	
	OnTextChangedListener m_oChangedListener;
	
	/**
	 * Creates an EditText that reports text changes to its listener
	 * 
	 * @param a_oContext
	 */
	public SearchEditText( Context a_oContext )
	{
		super( a_oContext );
		
		//입력이 바뀔 시 변경 여부를 받아주는 변수
		TextWatcher m_oTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged( CharSequence a_oCharSequence, int a_nStart, int a_nBefore, int a_nCount ) {
				updateText(a_oCharSequence.toString());
			}
			
			@Override
			public void beforeTextChanged( CharSequence a_oCharSequence, int a_nStart, int a_nCount, int a_nAfter ) {
				
			}
			
			@Override
			public void afterTextChanged( Editable a_oEditable ) {
			
			}
		};
		// 텍스트 입력이 바뀔 시 리스너에 알릴 수 있도록
		// 리스너를 등록.
		this.addTextChangedListener(m_oTextWatcher);
	}
	
	/**
	 * Set a TextChangedListner
	 * @param a_oOnTextChangedListener TextChangedListner
	 */
	public void setOnChangedListener( OnTextChangedListener a_oOnTextChangedListener )
	{
		m_oChangedListener = a_oOnTextChangedListener;
	}
	
	/**
	 * The listener is called without a null check, so one must be set before the first text
	 * change.
	 */
	private void updateText(String a_sText)
	{
		m_oChangedListener.onChanged(this, a_sText);
	}
}
