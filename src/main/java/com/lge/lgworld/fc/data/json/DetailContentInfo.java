/*
 * Genson builds this object from a product-detail JSON by passing each key named in a
 * @JsonProperty to the matching constructor parameter, and builds the nested types the same way.
 * Flags such as wish, dp, stock and more arrive as strings and become booleans through
 * AbsConvertValue's toBoolean, while a colour string goes through toColor. Every field except
 * isWish is final and set once in its constructor.
 */
package com.lge.lgworld.fc.data.json;

import android.text.TextUtils;

import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.ElsaPromotion;
import com.lge.lgworld.fc.data.json.item.GiftPack;
import com.lge.lgworld.fc.data.json.item.Link;
import com.lge.lgworld.fc.data.json.item.RelateProduct;
import com.lge.lgworld.fc.data.json.item.Tag;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * The detail page of one product: its contents, the media and texts around it, the options an
 * accessory is sold in and the related lists.
 */
public class DetailContentInfo extends AbsConvertValue {

    public final Contents contents;
    public final List<String> thumbnails;
    public final List<String> screenshots;
    public final Link preview;
    public final String description;
    public final String descriptionUrl;
    public final String refundPolicy;
    public final String snsUrl;
    public final Cs cs;
    public final ElsaPromotion elsaPromotion;
    public final GiftPack giftPack;
    /**
     * The only field that is not final, so the wish state can be changed after parsing.
     */
    public boolean isWish;
    public final boolean isDp;
    public final List<Options> options;
    public final List<SecondOptions> secondOptions;
    public final List<Relates> relates;
    public final List<RelateProduct> relatePrd;
    public final List<Tag> relateTags;

    /**
     * Some JSON keys differ from the field names: "wish" fills isWish and "dp" fills isDp.
     */
    public DetailContentInfo(@JsonProperty("contents") Contents contents,
                             @JsonProperty("thumbnails") List<String> thumbnails,
                             @JsonProperty("screenshots") List<String> screenshots,
                             @JsonProperty("preview") Link preview,
                             @JsonProperty("description") String description,
                             @JsonProperty("descriptionUrl") String descriptionUrl,
                             @JsonProperty("refundPolicy") String refundPolicy,
                             @JsonProperty("snsUrl") String snsUrl,
                             @JsonProperty("cs") Cs cs,
                             @JsonProperty("elsaPromotion") ElsaPromotion elsaPromotion,
                             @JsonProperty("giftPack") GiftPack giftPack,
                             @JsonProperty("wish") String wish,
                             @JsonProperty("dp") String dp,
                             @JsonProperty("options") List<Options> options,
                             @JsonProperty("secondOptions") List<SecondOptions> secondOptions,
                             @JsonProperty("relates") List<Relates> relates,
                             @JsonProperty("relatePrd") List<RelateProduct> relatePrd,
                             @JsonProperty("relateTags") List<Tag> relateTags) {
        this.contents = contents;
        this.thumbnails = thumbnails;
        this.screenshots = screenshots;
        this.preview = preview;
        this.description = description;
        this.descriptionUrl = descriptionUrl;
        this.refundPolicy = refundPolicy;
        this.snsUrl = snsUrl;
        this.cs = cs;
        this.elsaPromotion = elsaPromotion;
        this.giftPack = giftPack;
        // Flags are converted once here, and the raw strings are not kept.
        this.isWish = toBoolean(wish);
        this.isDp = toBoolean(dp);
        this.options = options;
        this.secondOptions = secondOptions;
        this.relates = relates;
        this.relatePrd = relatePrd;
        this.relateTags = relateTags;
    }

    /**
     * Customer service: the delivery terms and their description.
     */
    public static class Cs implements JsonData {
        /**
         * Nested object under the "cs" key.
         */
        public final Delivery delivery;
        public final String desc;

        public Cs(@JsonProperty("delivery") Delivery delivery,
                  @JsonProperty("desc") String desc) {
            this.delivery = delivery;
            this.desc = desc;
        }
    }

    public static class Delivery implements JsonData {
        /**
         * Kept as the text the server sends; it is not parsed as a number.
         */
        public final String price;

        public Delivery(@JsonProperty("price") String price) {
            this.price = price;
        }
    }

    /**
     * One option of the first group; optType tells how the groups are chosen ("01", "02", "04").
     */
    public static class Options extends AbsConvertValue {
        public final String id;
        public final String optId;
        public final String title;
        public final String optType;
        /**
         * Converted from the "stock" key.
         */
        public final boolean opStock;
        public final int opColor;
        public final List<String> screenshots;

        /**
         * opColor is -1 when the option has no colour swatch.
         */
        public Options(@JsonProperty("id") String id,
                       @JsonProperty("optId") String optId,
                       @JsonProperty("title") String title,
                       @JsonProperty("optType") String optType,
                       @JsonProperty("stock") String stock,
                       @JsonProperty("color") String color,
                       @JsonProperty("screenshots") List<String> screenshots) {
            this.id = id;
            this.optId = optId;
            this.title = title;
            this.optType = optType;
            this.opStock = toBoolean(stock);
            // TextUtils.isEmpty treats both null and "" as empty, so toColor only ever gets
            // non-empty text.
            this.opColor = TextUtils.isEmpty(color) ? -1 : toColor(color);
            this.screenshots = screenshots;
        }
    }

    public static class SecondOptions implements JsonData {
        /**
         * Plain id and title pairs, with no flags to convert.
         */
        public final String id;
        public final String title;

        public SecondOptions(@JsonProperty("id") String id,
                             @JsonProperty("title") String title) {
            this.id = id;
            this.title = title;
        }
    }

    /**
     * A related list shown under the detail; link opens the whole list when isMore is set.
     */
    public static class Relates extends AbsConvertValue {
        public final String type;
        public final List<Contents> contents;
        public final Link link;
        /**
         * Converted from the "more" key.
         */
        public final boolean isMore;

        public Relates(@JsonProperty("type") String type,
                       @JsonProperty("contents") List<Contents> contents,
                       @JsonProperty("link") Link link,
                       @JsonProperty("more") String more) {
            this.type = type;
            this.contents = contents;
            this.link = link;
            this.isMore = toBoolean(more);
        }
    }
}
