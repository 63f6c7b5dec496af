package com.dynatrace.android.agent;

import java.util.regex.Pattern;

/**
 * <p>There are 5 Rules to filter the Request String:</p>
 * <ol>
 *     <li>ALL: no filtering done, entire URL is used (default)</li>
 *     <li>SERVER (rule 2): server name from Host Request Header is used, e.g. www.asdf.com</li>
 *     <li>FILE (rule 3): file reference is used, e.g. xyz.html</li>
 *     <li>SERVER_PLUS_FILE (rule 3a): server name plus '/' plus file, e.g. www.asdf.com/xyz.html</li>
 *     <li>NONE (rule 4): web request is not captured at all</li>
 * </ol>
 */
public class WebReqUrlFilter {

    /**
     * This is the master list of filter types.
     */
    public enum FilterType {
        ALL("all"),
        SERVER("server"),
        FILE("file"),
        SERVER_PLUS_FILE("server+file"),
        NONE("none");

        private String userValue;

        /**
         * Parses specified value w/o regard to case and returns the appropriate type
         *
         * @param value
         * @return null if no match found
         */
        public static FilterType parseFilterType(String value) {
            // Case-insensitive match on the user value, e.g. "Server+File" gives SERVER_PLUS_FILE;
            // a null or unknown value gives null.
            for (FilterType ft : FilterType.values()) {
                if (ft.userValue.equalsIgnoreCase(value))
                    return ft;
            }
            return null;
        }

        private FilterType(String value) {
            userValue = value;
        }
    }

    private FilterType filterType;
    private Pattern pattern;

    public FilterType getFilterType() {
        return filterType;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public WebReqUrlFilter(FilterType filterType, Pattern pattern) {
        this.filterType = filterType;
        this.pattern = pattern;
    }

}
