/*
 * Turns an item into a display mode and a Bundle of arguments. processItem runs inside the base
 * constructor, so a subclass's processItem runs before that subclass's own field initialisers and
 * constructor body. processItem is expected to call one of the three put helpers. Each helper sets
 * displayMode (1 for a URL, 3 for an action target, 2 for a category, or 4 for a watch category)
 * and fills args. If none is called, displayMode stays -1.
 */
package com.lge.lgworld.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.lge.lgworld.fc.download.request.DeviceType;

public abstract class ItemActionBuilder<T> {

	protected int displayMode = -1;
	protected Bundle args = new Bundle();
	protected DeviceType storeType = DeviceType.PHONE;
	protected String name;

	public ItemActionBuilder(T item) {
		processItem(item);
	}

	/**
	 * storeType is assigned before processItem, so the helpers see it. The one-argument
	 * constructor leaves it as PHONE.
	 */
	public ItemActionBuilder(T item, DeviceType storeType) {
		this.storeType = storeType;
		processItem(item);
	}

	protected abstract void processItem(T item);

	protected void putUrlAndSource(String url, String source) {
		displayMode = 1;

		args.putString("URL", url);
		args.putString("from", source);
		// A store web page opened over the home runs in the plain web view (WebViewHelper).
		args.putString("tag", "common");
	}

	protected void putActionTarget(String name, String url, String actionType) {
		this.name = name;
		displayMode = 3;

		args.putString("URL", url);
		args.putString("ACTION_TYPE", actionType);
		args.putSerializable("STORE_TYPE", storeType);
	}

	/**
	 * An empty catName falls back to name, an empty actionType becomes "CA", and a null devType
	 * uses the builder's storeType. For example, devType WATCH gives mode 4 and STORE_TYPE WATCH.
	 */
	protected void putCategory(String name, String id, String catName, String url,
							String actionType, DeviceType devType) {
		this.name = name;

		if(TextUtils.isEmpty(catName)) catName = this.name;

		if (devType != null && devType.equals(DeviceType.WATCH))
			displayMode = 4;
		else
			displayMode = 2;

		args.putString("CATEGORY_ID", id);
		args.putString("CATEGORY_NAME", catName);
		args.putString("URL", url);

		if(TextUtils.isEmpty(actionType))
			args.putString("ACTION_TYPE", "CA");
		else
			args.putString("ACTION_TYPE", actionType);

		if (devType == null)
			args.putSerializable("STORE_TYPE", storeType);
		else
			args.putSerializable("STORE_TYPE", devType);
	}
}
