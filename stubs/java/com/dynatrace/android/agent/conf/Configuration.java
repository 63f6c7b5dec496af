// Stands in for the Dynatrace agent's configuration.
package com.dynatrace.android.agent.conf;

public class Configuration {
}
