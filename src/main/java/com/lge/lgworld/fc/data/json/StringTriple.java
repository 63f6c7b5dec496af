package com.lge.lgworld.fc.data.json;

/**
 * Plain mutable holder of three strings, bound from JSON by field name.
 */
public class StringTriple implements JsonData {
	public String first;
	public String second;
	public String third;
}
