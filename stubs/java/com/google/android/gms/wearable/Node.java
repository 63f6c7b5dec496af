// Stands in for Google Play services' Wearable Node.
package com.google.android.gms.wearable;

public interface Node {
	String getId();
}
