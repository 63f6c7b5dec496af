package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Gallery subclass with no added behaviour, for the screenshot strip of the detail layouts.
 */
@SuppressWarnings("deprecation")
public class ExGallery extends Gallery {

	public ExGallery(Context a_oContext) {
		super(a_oContext);
	}

	public ExGallery(Context a_oContext, AttributeSet a_oAttributeSet) {
		super(a_oContext, a_oAttributeSet);
	}
}
