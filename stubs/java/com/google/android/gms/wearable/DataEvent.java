// Stands in for Google Play services' Wearable DataEvent.
package com.google.android.gms.wearable;

public interface DataEvent {
	int TYPE_CHANGED = 1;
	int TYPE_DELETED = 2;

	int getType();

	DataItem getDataItem();
}
