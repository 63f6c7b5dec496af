/*
 * A BaseTextView subclass that forwards each of its three constructors and keeps the given Context
 * in a package-visible field, adding no other behaviour.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class LGLongButton extends BaseTextView {

	Context context = null;

	public LGLongButton(Context context) {
		super(context);
		this.context = context;
	}

	public LGLongButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LGLongButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

}
