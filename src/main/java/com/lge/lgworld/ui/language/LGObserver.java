package com.lge.lgworld.ui.language;

/**
 * 
 * LGObserver interface exist Language pack
 * in order to resize TextSize when it's language pack text.
 * 
 *  updateTextSize() have to check layout size of this view
 *  and to calcurate that decide font size 
 *  
 * @see com.lge.lgworld.ui.language.LGObserverList
 *
 */

public interface LGObserver {
	/**
	 * Called by LGObserverList.notifyObservers for each registered view.
	 */
	public void updateTextSize();
}
