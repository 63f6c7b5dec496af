/*
 * Reads numbered URL filter rules from a property map at construction and rewrites request
 * descriptions with the first rule whose regex matches. The constructor reads the UrlName and
 * Filter keys for index 0, 1, 2 and so on, and stops at the first index where either is missing or
 * empty. Rules with an unknown type or an invalid regex are skipped without ending the scan.
 * getFilteredReqDesc tests patterns in list order: SERVER, FILE and SERVER_PLUS_FILE replace the
 * description with parts of the URL, NONE yields null, and ALL leaves it unchanged. With no rules
 * or no match, the input comes back unchanged.
 */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.WebReqUrlFilter.FilterType;
import com.dynatrace.android.agent.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Provides support for URL filtering based on regular expression matches.</p>
 */
public class WebReqUrlFilterManager {

    private static final String LOGTAG = Global.LOG_PREFIX + WebReqUrlFilterManager.class.getSimpleName();

    private static final String PROP_URL_FILTER_PREFIX     = "DTXUrlFilter.";
    private static final String PROP_URL_FILTER_URL_NAME_SUFFIX = "UrlName";
    private static final String PROP_URL_FILTER_TYPE_SUFFIX = "Filter";

    private List<WebReqUrlFilter> filterList;

    /**
     * Returns the last path segment of the trimmed file part; for example, "/shop/xyz.html" gives
     * "xyz.html", a path ending in "/" gives "", and a null trim result also gives "".
     */
    protected String getFilePart(URL url) {
        String file = Utility.trimWebRequest(url.getFile());
        if (file == null)
            return "";
        else {
            // Remove path if present
            if (file.contains("/"))
                return file.substring(file.lastIndexOf("/") + 1);
            return file;
        }
    }

    public String getFilteredReqDesc(String reqDesc, URL url) {
        // filterList is created in the constructor and never null, so an empty list simply passes
        // the description through.
        if (filterList.size() <= 0)
            return reqDesc;

        if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("Looking for matching filter using '%s'", reqDesc));

        for (int i=0; i<filterList.size(); i++) {
            WebReqUrlFilter filter = filterList.get(i);

            // Does it match?
            Matcher m = filter.getPattern().matcher(reqDesc);
            // find() matches anywhere in the description, not only the whole string.
            if (m.find()) {
                if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("Matched reqDesc '%s' against filter expression '%s'", reqDesc, filter.getPattern().pattern()));

                // Apply Rules 2-4 based on filter type
                switch(filter.getFilterType()) {
                    // With a null url, the URL-based types keep the original description, but the
                    // matched rule still ends the search.
                    case SERVER:
                        if (url != null)
                            reqDesc = Utility.trimWebRequest(url.getHost());
                        break;
                    case FILE:
                        if (url != null)
                            reqDesc = Utility.trimWebRequest(getFilePart(url));
                        break;
                    case SERVER_PLUS_FILE:
                        if (url != null)
                            reqDesc = Utility.trimWebRequest(url.getHost() + "/" + getFilePart(url));
                        break;
                    // A null result means the request is not captured; ALL has no case and returns
                    // the description unchanged.
                    case NONE:
                        reqDesc = null;
                        break;

                }

                if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("Returning '%s' based on filter type %s", reqDesc, filter.getFilterType()));
                return reqDesc;
            }
        }
        // No matching filter
        if (Global.DEBUG) Utility.zlogD(LOGTAG, "No matching filter found. Filter count is " + filterList.size());

        return reqDesc;
    }

    // Constructor
    public WebReqUrlFilterManager(Map<String, String> commProperties) {
        filterList = new ArrayList<WebReqUrlFilter>();

        // Start at 0 since first filter expression is '.0'
        int i=0;
        boolean done = false;
        do {
            // Construct Keys
            String UrlNameKey = PROP_URL_FILTER_PREFIX + i + "." + PROP_URL_FILTER_URL_NAME_SUFFIX;
            String FterTypekey   = PROP_URL_FILTER_PREFIX + i + "." + PROP_URL_FILTER_TYPE_SUFFIX;
            i++; // For next Iteration

            // Look for Filter
            String sFilterExpression = commProperties.get(UrlNameKey);
            String sFilterType       = commProperties.get(FterTypekey);
            // Both the expression and the type must be non-empty, otherwise scanning stops here.
            if (sFilterExpression == null || sFilterExpression.length() == 0 ||
                    sFilterType == null || sFilterType.length() == 0) {
                done = true;
            }
            else
            // Filter found, add to list
            {
                // Matching ignores case; an unknown type gives null and the rule is dropped while
                // scanning continues.
                FilterType filterType = FilterType.parseFilterType(sFilterType);

                if (Global.DEBUG) {
                    Utility.zlogD(LOGTAG, String.format("Filter expression %d is '%s'",i, sFilterExpression));
                    Utility.zlogD(LOGTAG, "Filter type is " + filterType);
                }

                // Compile Filter Expression
                if (filterType != null)
                    try {
                        Pattern pattern = Pattern.compile(sFilterExpression);
                        filterList.add(new WebReqUrlFilter(filterType, pattern));
                    } catch (RuntimeException re) {
                        if (Global.DEBUG)
                            Utility.zlogE(LOGTAG, String.format("Can't compile regex pattern from '%s'", sFilterExpression));
                    }
            }
        } while (!done);

        if (Global.DEBUG) Utility.zlogD(LOGTAG, "filter count = " + filterList.size());
    }

    /**
     * True only when at least one rule had a known type and a regex that compiled.
     */
    public boolean isFilteringUrls() {
        return (filterList.size() > 0);
    }

}
