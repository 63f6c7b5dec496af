package com.lge.lgworld.fc.data.json;

/**
 * Plain mutable holder of three strings, with no JSON annotations and no JsonData marker.
 */
public class StringTriple {
	public String first;
	public String second;
	public String third;
}
