/*
 * Groups three strings in public fields that start as null and are assigned by callers.
 */
package com.lge.lgworld.fc.data;

public class TextTriple {
    public String first = null;
    public String second = null;
    public String third = null;
}
