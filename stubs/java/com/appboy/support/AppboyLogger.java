// Stands in for the Braze (Appboy) SDK's logger: it keeps the log level it is given.
package com.appboy.support;

public class AppboyLogger {
	public static int LogLevel = 4;

	public static void setLogLevel(int logLevel) {
		LogLevel = logLevel;
	}
}
