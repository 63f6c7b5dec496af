/*
 * Process-wide singleton that holds the watch connection flag, a busy flag, a map of per-key
 * timestamps and a map of pending WatchRequestInfo objects, and exposes them through the
 * LicenseStore interface. It swaps Observable's own bookkeeping for its own observer list, and
 * hasChanged always returns true, so each notifyObservers call reaches every registered observer.
 * setConnected stores the flag and then notifies. Both maps are created lazily on first use.
 */
package com.lge.lgworld.fc.watch;

import android.content.Context;

import com.lge.lgworld.framework.LicenseStore;
import com.lge.lgworld.fc.config.WatchPrefs;
import com.lge.watchstore.lgwsstarter.WatchRequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Keeps the watch connection state, per-app timestamps and pending watch
 * requests, and notifies observers when the connection state changes.
 */
public class WatchManager extends Observable implements LicenseStore {
    
    private static WatchManager instance;
    private WatchPrefs dataStore;
    
    private boolean connected;
    private boolean busy;
    
    private ArrayList<Observer> observers = new ArrayList<Observer>();
    private HashMap<String, Long> timestamps;
    private HashMap<String, WatchRequestInfo> requests;

    /**
     * The context is kept from the first getInstance caller; contexts passed later are ignored.
     */
    private WatchManager(Context context) {
    	this.context = context;
    	this.dataStore = new WatchPrefs(this.context);
    }
        
    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static WatchManager getInstance(Context context) {
        if (instance == null) {
            instance = new WatchManager(context);
        }

        return instance;
    }	
	
	@Override
	public synchronized void addObserver(Observer observer) {
		this.observers.add(observer);
	}
	
	@Override
	public synchronized void deleteObserver(Observer observer) {
		this.observers.remove(observer);
	}

	@Override
	public synchronized void deleteObservers() {
		this.observers.clear();
	}

	@Override
	public synchronized int countObservers() {
		return this.observers.size();
	}
	
	/**
	 * Always true, so setChanged is never needed before notifying.
	 */
	@Override
	public boolean hasChanged() {
		return true;
	}
	
	@Override
    public void notifyObservers() {     
        this.notifyObservers(null);
    }

    @Override
    public synchronized void notifyObservers(Object data) {
        for (Observer observer : this.observers) {
			observer.update(this, data);
		}
    }
    
    public void setConnected(boolean connected) {
    	this.connected = connected;
    	this.notifyObservers();
    }
    
    /**
     * Replaces the map's contents with a copy of the given entries. A null argument throws in
     * putAll.
     */
    public void setTimestamps(HashMap<String, Long> timestamps2) {
		if(this.timestamps == null) {
			this.timestamps = new HashMap<String, Long>();
		}
		this.timestamps.clear();
    	this.timestamps.putAll(timestamps2);
	}
	
    public HashMap<String, WatchRequestInfo> getRequests() {
    	if(requests == null) {
    		requests = new HashMap<String, WatchRequestInfo>();
    	}
    	
		return requests;
	}
    
    /**
     * Needs the map to exist already, through setTimestamps or getAll, or this throws.
     */
    public void removeTimestamp(String key) {    	
    	timestamps.remove(key);
    }
    
    /**
     * Goes through getAll so the map is created on first use.
     */
    public void putTimestamp(String key, long timestamp) {
    	this.getAll().put(key, timestamp);
	}
	
	/**
	 * The LicenseStore methods map onto the fields like this: setCached writes busy, isEmpty reads
	 * busy, and isCached reads connected.
	 */
	@Override
	public void setCached(boolean cached) {
		busy = cached;
	}
	private Context context;

	@Override
	public boolean isCached() {
		return this.connected;
	}

	@Override
	public boolean hasKey(String key) {
		return this.timestamps != null && this.timestamps.containsKey(key);
	}

	/**
	 * Stores and removes nothing; it only reports whether a pending request exists for the key.
	 */
	@Override
	public boolean removeKey(String key) {
		return this.getRequests().containsKey(key);
	}

	@Override
	public boolean isEmpty() {
		return busy;
	}

	@Override
	public HashMap<String, Long> getAll() {
		if(this.timestamps == null) {
			this.timestamps = new HashMap<String, Long>();
		}
		
		return timestamps;
	}

	/**
	 * Stores nothing. It returns true only when value is newer than the stored stamp: a stored 100
	 * with value 150 gives true, and with value 100 gives false. A missing key unboxes null, the
	 * exception is caught and beforeStamp stays 0, so any positive value gives true. A null map
	 * gives false.
	 */
	@Override
	public boolean putValue(String key, long value) {
		long beforeStamp = 0;
		
		try {
			beforeStamp = (timestamps.get(key)).longValue();
		} catch(Exception e) {
			e.printStackTrace();
		}
			
		return timestamps != null && beforeStamp < value ? true : false;
	}
    
    /**
     * The name is the address read from WatchPrefs.
     */
    @Override
    public String getName() {
    	return dataStore.getAddress();
    }
}
