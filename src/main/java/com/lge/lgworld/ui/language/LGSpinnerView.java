package com.lge.lgworld.ui.language;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;

/**
 * LGSpinnerView TextView exists Language Pack.
 * In order to use LGSpinnerView, 
 * the owner has to call registerObserver(), removeObserver().
 * 
 * function overriding updateTextSize() supports that apdate TextView size.
 * If text is longer than displayable length, TextView set font size 12.
 * 
 */
public class LGSpinnerView extends TextView implements LGObserver{
	public LGSpinnerView(Context context) {
		super(context);
		m_oContext = context;
	}

	public LGSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_oContext = context;
	}

	public LGSpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_oContext = context;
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
		// The widest margin of these views: a 480-pixel display leaves 480 pixels minus 61.34 dip.
		int nMaxWidth = nDeviceWidth - Utils.dipToPixel((Activity) m_oContext, 61.34f);
		// Stays 0 without a hint, which keeps 16 unless the limit is under 6.67 dip.
		int nStringWidth = 0;
		if(this.getHint()!=null){
		nStringWidth = Utils
				.dipToPixel((Activity) m_oContext, StringUtil.measureText(
						this.getHint().toString(), this.getTypeface(), 16));
		}
		// Any shown text forces 16; only the empty hint state can shrink to 12.
		if(this.getText().length() > 0){
			this.setTextSize(16);
		} else {
		
			// 6.67 dip 만큼 더해서 길이 판단
			// 스트링 길이 잴 때 실제 계산된 길이보다 헬베티카가 조금 작게 구해짐
			if (nMaxWidth - Utils.dipToPixel((Activity) m_oContext, 6.67f) < nStringWidth) {
				this.setTextSize(12);
			} else {
				this.setTextSize(16);
			}
		}
	}
}
