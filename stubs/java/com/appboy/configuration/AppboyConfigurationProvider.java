// Stands in for the Braze (Appboy) SDK's configuration provider.
package com.appboy.configuration;

import android.content.Context;

public class AppboyConfigurationProvider {
	public AppboyConfigurationProvider(Context context) {
	}
}
