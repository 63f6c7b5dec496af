package com.lge.lgworld.ui.language;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;

/**
 * LGTitleView TextView exists Language Pack.
 * In order to use LGTitleView, 
 * the owner has to call registerObserver(), removeObserver().
 * 
 * function overriding updateTextSize() supports that apdate TextView size.
 * If text is longer than displayable length, TextView set font size 12.
 * 
 */
public class LGTitleView extends TextView implements LGObserver {
	Context	m_oContext;
	/**
	 * @see android.view.View#View(Context)
	 */
	public LGTitleView(Context context) {
		super(context);
		m_oContext = context;
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public LGTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_oContext = context;
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public LGTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_oContext = context;
	}

	/**
	 * update TextView size when the overriding method is called.
	 * the text size becomes 12 if the TextView size is over the displayable size 
	 * @see com.lge.lgworld.ui.language.LGObserver#updateTextSize()
	 */
	@Override
	public void updateTextSize() {
		// m_oContext must be an Activity or this cast throws ClassCastException.
		int nDeviceWidth = ((Activity) m_oContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		// Measured at 16 and compared against the whole display width, with no side margin.
		int nStringWidth = Utils.dipToPixel((Activity) m_oContext,
				StringUtil.measureText(getText().toString(), getTypeface(), 16));

		// 6.67 dip 만큼 더해서 길이 판단
		// 스트링 길이 잴 때 실제 계산된 길이보다 헬베티카가 조금 작게 구해짐
		if (nDeviceWidth - Utils.dipToPixel((Activity) m_oContext, 6.67f) < nStringWidth) {
			// On a 480-pixel display, text wider than 480 pixels minus 6.67 dip drops to 12; equal
			// widths keep 16.
			this.setTextSize(12);
		} else {
			this.setTextSize(16);
		}
	}
}
