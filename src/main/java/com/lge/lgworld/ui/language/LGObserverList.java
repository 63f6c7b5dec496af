package com.lge.lgworld.ui.language;

import com.lge.lgworld.lib.util.DebugPrint;

import java.util.ArrayList;

/*
 * Manage observers that resize their text,
 * register, notifyObservers, remove, removeAll.
 */

public class LGObserverList implements LGSubject {
	private ArrayList<LGObserver> arrObserverList = new ArrayList<LGObserver>();

	/*
	 * Notify all registered observers to update their text size.
	 */
	@Override
	public void notifyObservers() {
		// Size is re-read each pass, so observers added during notification are notified too.
		for (int i = 0; i < arrObserverList.size(); i++) {
			LGObserver o = arrObserverList.get(i);
			if (o != null)
				o.updateTextSize();
		}
	}

	/*
	 * Register observer list
	 */
	@Override
	public void registerObserver(LGObserver o) {
		DebugPrint.print("LG_WORLD", "[OBSERVER_TEST] registerObserver()");
		// No duplicate check: registering twice means two updates and two removals.
		arrObserverList.add(o);
	}

	/*
	 * Remove specify observer when observer no longer needed.
	 */
	@Override
	public void removeObserver(LGObserver o) {
		// indexOf matches by equals and only the first entry is removed.
		int index = arrObserverList.indexOf(o);
		if (index != -1) {
			arrObserverList.remove(index);
		}
	}
	
	/*
	 * Remove all observers.
	 */
	public void removeAllObserver(){
		arrObserverList.clear();
	}
}
