package com.lge.lgworld.ui.language;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;

/**
 * LGEditText exists Language Pack.
 * 
 * In order to use LGEditText, the owner has to register or unregister it as an observer.
 * 
 * function updateTextSize() supports that apdate TextView size.
 * If text is longer than displayable length, TextView set font size.
 * 
 */


public class LGEditText extends EditText implements LGObserver{
	int m_iByteLimit = 0;

	Context	m_oContext;

	/**
	 * 
	 * @param context
	 * @param inputByteLimit in case of limit byte count
	 */
	public LGEditText(Context context, int inputByteLimit) {
		super(context);
		m_oContext = context;
		m_iByteLimit = inputByteLimit;
		// Every constructor attaches the same watcher, so this size rule holds however the view is
		// created.
		this.addTextChangedListener(m_TextWatcherOthers);
	}

	/**
	 * @see android.widget.TextView#TextView(Context)
	 */
	public LGEditText(Context context) {
		super(context);
		m_oContext = context;
		this.addTextChangedListener(m_TextWatcherOthers);
	}

	/**
	 * @see android.widget.TextView#TextView(Context, AttributeSet)
	 */
	public LGEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_oContext = context;
		this.addTextChangedListener(m_TextWatcherOthers);
	}

	/**
	 * @see android.widget.TextView#TextView(Context, AttributeSet, int)
	 */
	public LGEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_oContext = context;
		this.addTextChangedListener(m_TextWatcherOthers);
	}

	/**
	 * updateTextSize() is overriding function in LGObserver.
	 * Set font size to be suitable for layout width when LGEditText's layout is changed.
	 * 
	 * @see com.lge.lgworld.ui.language.LGObserver#updateTextSize()
	 */
	@Override
	public void updateTextSize() {
		// width of layout which include LGEditText
		if (getLayoutParams() == null) {
			return;
		}
		int nMaxWidth = getLayoutParams().width;
		
		// if layout's width is MATCH_PARENT or WRAP_CONTENT, derive it from the device width minus margins
		if (nMaxWidth == ViewGroup.LayoutParams.MATCH_PARENT
				|| nMaxWidth == ViewGroup.LayoutParams.WRAP_CONTENT){
			// m_oContext must be an Activity; any other Context makes this cast throw
			// ClassCastException.
			int nDeviceWidth = ((Activity) m_oContext).getWindowManager().getDefaultDisplay().getWidth();
			// The 33 is raw pixels and does not scale with density. On a 480-pixel display the
			// limit is 447 pixels minus 25.34 dip.
			nMaxWidth = nDeviceWidth - Utils.dipToPixel((Activity) m_oContext, 25.34f) - 33;
		}

		// Stays 0 when there is text or no hint, so only an empty field with a hint can drop to
		// 12.
		int nStringWidth = 0;
		if (getHint() != null && getText().length() < 1){
			nStringWidth = Utils.dipToPixel(((Activity) m_oContext),
					StringUtil.measureText(getHint().toString(), getTypeface(), 16));
		}
		
		// System tends to make string shorter than it is calculated
		// 6.67 dip is assumed to be added to string length as a system error
		if (nMaxWidth - Utils.dipToPixel((Activity) m_oContext, 6.67f) < nStringWidth) {
			// Reached only when the hint is wider than the limit less 6.67 dip; equal widths keep
			// 16.
			this.setTextSize(12);
		} else {
			this.setTextSize(16);
		}
	}
	
	/**
	 * Resets the text size on text changes.
	 * onTextChanged() calls updateTextSize() when the text becomes empty. 
	 */
	private TextWatcher m_TextWatcherOthers = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
			DebugPrint.print("LG_WORLD", "beforeTextChange CharSequence is " + s + " , start index is " + start + " , after index is " + after);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			// Empty text re-measures the hint; any typed text always returns to 16 without
			// measuring.
			if(s.toString().equals("")){
				updateTextSize();
			} else {
				DebugPrint.print("LG_WORLD", "********* text exist ************");
				setTextSize(16);
			}
		}
	};
}
