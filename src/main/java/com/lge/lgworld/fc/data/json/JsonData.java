/*
 * Empty marker interface shared by the JSON response types so they can be handled under one type.
 */
package com.lge.lgworld.fc.data.json;

public interface JsonData {
}
