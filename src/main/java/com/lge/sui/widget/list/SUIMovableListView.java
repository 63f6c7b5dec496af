package com.lge.sui.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view whose items can be dragged to another place or removed.
 */
public class SUIMovableListView extends ListView {
	public SUIMovableListView(Context context, AttributeSet attrs) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public interface DropListener {
	}

	public interface RemoveListener {
	}
}
