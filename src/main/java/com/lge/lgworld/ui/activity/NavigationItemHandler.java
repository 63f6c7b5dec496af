/*
 * Builds navigation-drawer actions by routing each item on its action type to one of the base
 * builder's helpers. CA and AL open a category, using the mapping code as the id, the name as the
 * category name and the builder's storeType as the device type. The web types open the URL with
 * source "in", and "recommend" becomes an action target. Any other type sets nothing, so
 * displayMode stays -1.
 */
package com.lge.lgworld.ui.activity;

import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.fc.download.request.DeviceType;

public class NavigationItemHandler extends ItemActionBuilder<NavigationDrawerItem> {

	public NavigationItemHandler(NavigationDrawerItem item, DeviceType storeType) {
		super(item, storeType);
	}

	private void openInBrowser(NavigationDrawerItem item) {
		putUrlAndSource(item.getUrl(), "in");
	}

	/**
	 * Passing storeType as devType means a WATCH store gives mode 4 and a PHONE store gives mode
	 * 2.
	 */
	private void openCategory(NavigationDrawerItem item) {
		putCategory(
				item.getName(),
				item.getMappingCode(),
				item.getName(),
				item.getUrl(),
				item.getActionType(),
				storeType);
	}

	private void openRecommend(NavigationDrawerItem item) {
		putActionTarget(item.getName(), item.getUrl(), item.getActionType());
	}

	@Override
	public void processItem(NavigationDrawerItem item) {
		String actionType = item.getActionType();
		// Checks run in order, so CA and AL are treated as categories even if the web set also
		// holds them.
		if ("CA".equals(actionType) || "AL".equals(actionType))
			openCategory(item);
		else if (NavigationDrawerItem.WEB_ACTION_TYPES.contains(actionType))
			openInBrowser(item);
		else if ("recommend".equals(actionType))
			openRecommend(item);
	}

}
