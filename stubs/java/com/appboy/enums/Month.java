// Stands in for the Braze (Appboy) SDK's Month: months numbered from 0.
package com.appboy.enums;

public enum Month {
	JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

	public static Month getMonth(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}
}
