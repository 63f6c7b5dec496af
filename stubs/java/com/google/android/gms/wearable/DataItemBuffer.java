// Stands in for Google Play services' Wearable DataItemBuffer: Play services are missing, so it holds no item.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Iterator;

public class DataItemBuffer implements Result, Iterable<DataItem> {
	@Override
	public Status getStatus() {
		return DataApi.NOT_CONNECTED;
	}

	@Override
	public Iterator<DataItem> iterator() {
		return Collections.<DataItem>emptyList().iterator();
	}
}
