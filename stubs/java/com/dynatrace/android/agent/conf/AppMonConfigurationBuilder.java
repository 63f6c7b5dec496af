// Stands in for the Dynatrace agent's configuration builder: the agent stand-in reports nowhere, so nothing is kept.
package com.dynatrace.android.agent.conf;

public class AppMonConfigurationBuilder {
	public AppMonConfigurationBuilder(String applicationId, String beaconUrl) {
	}

	public Configuration buildConfiguration() {
		return new Configuration();
	}
}
