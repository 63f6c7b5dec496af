package com.lge.lgworld.ui.language;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;

/**
 * LGNoItemText exists Language Pack.
 * In order to use LGNoItemText,
 * the owner has to call registerObserver(), removeObserver().
 * 
 * function overriding updateTextSize() supports that apdate TextView size.
 * If text is longer than displayable length, TextView set font size 20.
 * 
 */
public class LGNoItemText extends TextView implements LGObserver{
	/**
	 * @see android.view.View#View(Context)
	 */
	public LGNoItemText(Context a_oContext) {
		super(a_oContext);
		m_oContext = a_oContext;
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public LGNoItemText(Context a_oContext, AttributeSet a_aAttrs) {
		super(a_oContext, a_aAttrs);
		m_oContext = a_oContext;
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public LGNoItemText(Context a_oContext, AttributeSet a_aAttrs,
			int a_nDefStyle) {
		super(a_oContext, a_aAttrs, a_nDefStyle);
		m_oContext = a_oContext;
	}

	Context	m_oContext;

	/**
	 * 
	 * update TextView size when the overriding method is called.
	 * the text size becomes 20 if the TextView size is over the displayable size 
	 * @see com.lge.lgworld.ui.language.LGObserver#updateTextSize()
	 */
	@Override
	public void updateTextSize() {
		// m_oContext must be an Activity or this cast throws ClassCastException.
		int nDeviceWidth = ((Activity) m_oContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		// Same margin as LGLongButton: a 480-pixel display leaves 480 pixels minus 25.34 dip.
		int nMaxWidth = nDeviceWidth - Utils.dipToPixel((Activity) m_oContext, 25.34f);
		// Measured at 24, the normal size here, unlike the size 16 used by the button views.
		int nStringWidth = Utils
				.dipToPixel((Activity) m_oContext, StringUtil.measureText(
						getText().toString(), getTypeface(), 24));
		
		// 6.67 dip 만큼 더해서 길이 판단
		// 스트링 길이 잴 때 실제 계산된 길이보다 헬베티카가 조금 작게 구해짐
		if (nMaxWidth - Utils.dipToPixel((Activity) m_oContext, 6.67f) < nStringWidth) {
			// Steps down to 20 rather than 12; equal widths keep 24.
			this.setTextSize(20);
		} else {
			this.setTextSize(24);
		}
	}
}
