// Stands in for the Braze (Appboy) SDK's event properties: it keeps the properties it is given.
package com.appboy.models.outgoing;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppboyProperties {
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public AppboyProperties addProperty(String key, String value) {
		properties.put(key, value);
		return this;
	}

	public AppboyProperties addProperty(String key, Date value) {
		properties.put(key, value);
		return this;
	}
}
