package com.lge.lgworld.ui.language;

/*
 * Interface for subjects that notify LGObserver instances to update their text size
 */

public interface LGSubject {
	/**
	 * Clearing every observer is only on LGObserverList, not on this interface.
	 */
	public void notifyObservers();

	public void registerObserver(LGObserver o);

	public void removeObserver(LGObserver o);
}
