// Stands in for Google Play services' Wearable MessageEvent.
package com.google.android.gms.wearable;

public interface MessageEvent {
	byte[] getData();
}
