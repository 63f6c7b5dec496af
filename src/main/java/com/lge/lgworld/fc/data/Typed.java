/*
 * Lets an implementing type report a type string through getType.
 */
package com.lge.lgworld.fc.data;

public interface Typed {
	public abstract String getType();
}
