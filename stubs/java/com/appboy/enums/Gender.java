// Stands in for the Braze (Appboy) SDK's Gender.
package com.appboy.enums;

public enum Gender {
	MALE, FEMALE
}
