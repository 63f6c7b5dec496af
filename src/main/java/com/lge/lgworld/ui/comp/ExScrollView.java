/*
 * ScrollView subclass with only the two standard constructors and no behaviour of its own.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ExScrollView extends ScrollView {
	
	
	public ExScrollView(Context a_oContext) {
        super(a_oContext);
    }

	public ExScrollView(Context a_oContext, AttributeSet a_oAttributeSet) {
        super(a_oContext, a_oAttributeSet);
	}
}
