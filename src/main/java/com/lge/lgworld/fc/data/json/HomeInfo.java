/*
 * Maps one page of the home screen response: paging counters, a list of Cards and a footer whose
 * links are Link objects. Genson builds Footer through its annotated constructor and passes it,
 * with the cards, to the HomeInfo constructor.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.data.json.item.Link;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * HomeInfo JsonData.
 *
 */
public class HomeInfo implements JsonData {

    /**
     * Paging values are copied as given, not derived. For example, totCount 45 with pageSize 20
     * implies 3 pages, but totPage is whatever the JSON says.
     */
    public final int totCount;
    public final int totPage;
    public final int pageSize;
    public final int curPage;

    public final Footer footer;

    public final List<Cards> cards;


    /**
     * Each parameter is matched by its JsonProperty name, so cards coming before footer here,
     * while the fields are declared the other way round, does not mix values.
     */
    public HomeInfo(
            @JsonProperty(value = "totCount") int totCount,
            @JsonProperty(value = "totPage") int totPage,
            @JsonProperty(value = "pageSize") int pageSize,
            @JsonProperty(value = "curPage") int curPage,
            @JsonProperty(value = "cards") List<Cards> cards,
            @JsonProperty(value = "footer") Footer footer
    ) {
        this.totCount = totCount;
        this.totPage = totPage;
        this.pageSize = pageSize;
        this.curPage = curPage;

        this.cards = cards;

        this.footer = footer;
    }

    /**
     * Footer keeps both a single link string and a links list side by side, with no merging
     * between them.
     */
    public static class Footer implements JsonData {
        public final String copyright;
        public final String description;
        public final String link;
        public final String title;
        public final List<Link> links;

        /**
         * The constructor has package visibility, so code outside this package cannot create a
         * Footer directly.
         */
        Footer(
                @JsonProperty(value = "copyright") String copyright,
                @JsonProperty(value = "description") String description,
                @JsonProperty(value = "link") String link,
                @JsonProperty(value = "title") String title,
                @JsonProperty(value = "links") List<Link> links
        ) {
            this.copyright = copyright;
            this.description = description;
            this.link = link;
            this.title = title;
            this.links = links;

        }
    }

}
