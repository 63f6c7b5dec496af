package com.lge.lgworld.fc.data.json;

/**
 * Plain mutable holder of three strings, with no JSON annotations.
 */
public class StringTriple implements JsonData {
	public String first;
	public String second;
	public String third;
}
