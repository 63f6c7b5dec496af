/*
 * Holds UI label strings as public fields, each starting as an empty string so a label read before
 * it is filled is never null.
 */
package com.lge.lgworld.ui.comp.data;

public class MultiLanguageWords {

    public String close = "";
    public String next = "";
    public String back = "";
    public String idEmailCheck = "";
    public String done = "";
    public String firstNotice = "";
    public String idoremail = "";
    public String change = "";
    public String send = "";
    public String ok = "";
    public String signIn = "";
}
