/*
 * Maps event inquiry responses into a list of EventData, where both constructors fill the same
 * events field. One wraps a single "result" object in a new one-element list, and the other takes
 * an "events" array as given. The string constants hold type and value codes and "type", the name
 * of an inquiry parameter.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Event Inquiry JsonData.
 *
 */
public class EventInfo implements JsonData {

    /**
     * Each TYPE_ code has a VALUE_ counterpart of the same name; some pairs share the same text,
     * as with LNK and INIT.
     */
    public static final String TYPE_EXTERNAL_INTENT = "INTENT";

    public static final String VALUE_EXTERNAL_INTENT_EVENT = "EV";
    public static final String VALUE_EXTERNAL_INTENT_CATEGORY = "CA";
    public static final String VALUE_EXTERNAL_INTENT_DETAIL = "DA";

    public static final String TYPE_BT_END = "END";
    public static final String VALUE_BT_END = "BT";

    public static final String INQUIRY_PARAM_TYPE = "type";

    public static final String TYPE_PLAYSTORE_LINK = "LNK";
    public static final String VALUE_PLAYSTORE_LINK = "LNK";

    public static final String TYPE_RESET_USAGE_HISTORY = "INIT";
    public static final String VALUE_RESET_USAGE_HISTORY = "INIT";

    /**
     * The two push types have no matching VALUE_ constant.
     */
    public static final String TYPE_PUSH_AD = "PUS_AD";

    public static final String TYPE_PUSH_INFO = "PUS_INFO";
    
    public final List<EventData> events;

    /**
     * Wraps one event in a new ArrayList, so events is mutable on this path; a null result yields
     * a list holding one null entry.
     */
    public EventInfo(
            @JsonProperty("result") EventData events
    ) {
        this.events = new ArrayList<EventData>();
        this.events.add(events);
    }

    /**
     * Stores the given list reference as is, so events is null or empty exactly when the passed
     * list is.
     */
    public EventInfo(
            @JsonProperty("events") List<EventData> events
    ) {
        this.events = events;
    }

    public static class EventData implements JsonData {

        /**
         * type and value hold codes of the kind defined by the constants above; eventDt and msg
         * are kept as raw strings.
         */
        public final String type;

        public final String value;

        public final String eventDt;

        public final String msg;

        /**
         * Push Ad 제목
         */
        public final String popTitle;

        /**
         * Push Ad 본문
         */
        public final String popContent;

        /**
         * 푸쉬 광고 고유값
         */
        public final String adTermsId;

        /**
         * 푸쉬 광고 기본 언어
         */
        public final String adDefaultLang;


        /**
         * For the push ad values the JSON keys differ from the field names: pushAdTitle fills
         * popTitle, pushAdContent fills popContent, pushAdTermsID fills adTermsId and
         * pushAdDefaultLang fills adDefaultLang.
         */
        public EventData(
                @JsonProperty("type") String type,
                @JsonProperty("value") String value,
                @JsonProperty("eventDt") String eventDt,
                @JsonProperty("msg") String msg,
                @JsonProperty("pushAdTitle") String popTitle,
                @JsonProperty("pushAdContent") String popContent,
                @JsonProperty("pushAdTermsID") String adTermsId,
                @JsonProperty("pushAdDefaultLang") String adDefaultLang
        ) {
            this.type = type;
            this.value = value;
            this.eventDt = eventDt;
            this.msg = msg;
            this.popTitle = popTitle;
            this.popContent = popContent;
            this.adTermsId = adTermsId;
            this.adDefaultLang = adDefaultLang;
        }

    }
}
