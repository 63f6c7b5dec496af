/*
 * Pairs a name with a value in public mutable fields. The static instances list is shared
 * process-wide, and the constructor does not add to it.
 */
package com.lge.lgworld.fc.data;

import java.util.ArrayList;

public class NamedValue {
    public static ArrayList<NamedValue> instances = new ArrayList<NamedValue>();
    public String name;
    public String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
