/*
 * Flattens an XML configuration response into one string-to-string map, in three steps. parse
 * first reads seven fixed fields from the domains record set, then adds one entry per urlInfo item
 * keyed by its name, then adds a URL for each account action label that the result records
 * contain. Each parseRecords or parseAllRecords call comes before the reads that depend on it. A
 * later put with an equal key replaces the earlier value, so an item named "country" would
 * overwrite the fixed one.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.lib.xml.AccountActions;
import com.lge.lgworld.lib.xml.XmlRecordSet;

import java.util.HashMap;
import java.util.Map;

public class DomainConfig implements ResponseParser {

    /**
     * The map is created once per instance and filled by parse. It is public, so callers read it
     * and may change it directly.
     */
    public Map<String, String> domains;

    public DomainConfig() {
        domains = new HashMap<String, String>();
    }

    @Override
    public boolean parse(XmlRecordSet response) {

        // The fixed entries are stored under the same names as the XML elements they come from,
        // each trimmed after toStringOrEmpty.
        response.parseRecords("domains", "result");
        domains.put("country",
                TextUtil.toStringOrEmpty((CharSequence) response.selectText("country")).trim());
        domains
                .put("language", TextUtil
                        .toStringOrEmpty((CharSequence) response.selectText("language")).trim());
        domains.put("api-domain", TextUtil.toStringOrEmpty(
                (CharSequence) response.selectText("api-domain")).trim());
        domains
                .put("etc-domain", TextUtil
                        .toStringOrEmpty((CharSequence) response.selectText("etc-domain"))
                        .trim());
        domains.put("api-sslport", TextUtil.toStringOrEmpty(
                (CharSequence) response.selectText("api-sslport")).trim());
        domains.put("etc-sslport", TextUtil.toStringOrEmpty(
                (CharSequence) response.selectText("etc-sslport")).trim());
        domains.put("accountType", TextUtil.toStringOrEmpty(
                (CharSequence) response.selectText("accountType")).trim());

        // Each urlInfo item maps its trimmed name to its trimmed url. If two items share a name,
        // the last one wins.
        response.parseRecords("item", "urlInfo");
        int itemCount = response.getCount();
        for (int i = 0; i < itemCount; i++) {

            String name = TextUtil.toStringOrEmpty(
                    (CharSequence) response.getValue(i, "name")).trim();
            String url = TextUtil
                    .toStringOrEmpty((CharSequence) response.getValue(i, "url")).trim();
            domains.put(name, url);
        }

        response.parseAllRecords("result");
        // Action labels with null or empty text are skipped. The map therefore only gains keys for
        // actions the response lists, and an existing entry under such a label is left as it was.
        for (AccountActions.Action action : AccountActions.Action.values()) {
            String url = response.selectText(action.getLabel());
            if (url == null || url.length() == 0) {
                continue;
            }
            domains.put(action.getLabel(), url);
        }
        // Always reports success. The map is never cleared, so a second parse on the same instance
        // keeps any keys that the new response lacks.
        return true;
    }
}
