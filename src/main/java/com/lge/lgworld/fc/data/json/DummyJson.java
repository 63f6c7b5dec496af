/*
 * An empty JsonData type with no fields or constructor parameters.
 */
package com.lge.lgworld.fc.data.json;

public class DummyJson implements JsonData {
}
