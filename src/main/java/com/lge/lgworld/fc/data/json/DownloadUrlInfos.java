/*
 * Maps the "downloadUrl" array into DownloadUrl objects that each carry one url string.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class DownloadUrlInfos implements JsonData {

    /**
     * Unlike the nested url field, the list field is not final, so callers may replace the list
     * after construction.
     */
    public List<DownloadUrl> downloadUrlList;

    public DownloadUrlInfos(
            @JsonProperty("downloadUrl") List<DownloadUrl> downloadUrlList
    ) {
        this.downloadUrlList = downloadUrlList;
    }

    public static class DownloadUrl implements JsonData {
        public final String url;

        public DownloadUrl(
                @JsonProperty("url") String url
        ) {
            this.url = url;
        }
    }
}
