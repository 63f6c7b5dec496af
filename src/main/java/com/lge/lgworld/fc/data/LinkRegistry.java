/*
 * Keeps one list of links in a static field shared by all code in the process; setLinks replaces
 * the stored reference.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.fc.data.json.item.Link;

import java.util.List;

public class LinkRegistry {

    private static List<Link> links;

    public static void setLinks(List<Link> links) {
        LinkRegistry.links = links;
    }
}
