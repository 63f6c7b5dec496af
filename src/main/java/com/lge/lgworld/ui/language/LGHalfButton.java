package com.lge.lgworld.ui.language;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;

/**
 * LGHalfButton TextView exists Language Pack.
 * In order to use LGHalfButton, 
 * the owner has to call registerObserver(), removeObserver().
 * 
 * function overriding updateTextSize() supports that apdate TextView size.
 * If text is longer than displayable length, TextView set font size 12.
 * 
 */

public class LGHalfButton extends TextView implements LGObserver{
	/**
	 * @see android.view.View#View(Context)
	 */
	public LGHalfButton(Context a_oContext) {
		super(a_oContext);
		m_oContext = a_oContext;
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public LGHalfButton(Context a_oContext, AttributeSet a_aAttrs) {
		super(a_oContext, a_aAttrs);
		m_oContext = a_oContext;
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public LGHalfButton(Context a_oContext, AttributeSet a_aAttrs,
			int a_nDefStyle) {
		super(a_oContext, a_aAttrs, a_nDefStyle);
		m_oContext = a_oContext;
	}

	Context	m_oContext;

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
		// Half the display minus 18 dip, e.g. a 480-pixel display gives 240 pixels minus 18 dip.
		int nMaxWidth = nDeviceWidth / 2 - Utils.dipToPixel(
				(Activity) m_oContext, 18);
		// Measured at size 16, the size kept when the text fits.
		int nStringWidth = Utils
				.dipToPixel((Activity) m_oContext, StringUtil.measureText(
						getText().toString(), getTypeface(), 16));

		// 6.67 dip 만큼 더해서 길이 판단
		// 스트링 길이 잴 때 실제 계산된 길이보다 헬베티카가 조금 작게 구해짐
		if (nMaxWidth - Utils.dipToPixel((Activity) m_oContext, 6.67f) < nStringWidth) {
			// Only wider text shrinks; a width exactly at the limit keeps 16.
			this.setTextSize(12);
		} else {
			this.setTextSize(16);
		}
	}
}
