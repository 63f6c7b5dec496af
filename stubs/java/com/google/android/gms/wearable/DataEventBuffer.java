// Stands in for Google Play services' Wearable DataEventBuffer: Play services are missing, so it holds no event.
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Iterator;

public class DataEventBuffer implements Iterable<DataEvent> {
	@Override
	public Iterator<DataEvent> iterator() {
		return Collections.<DataEvent>emptyList().iterator();
	}
}
