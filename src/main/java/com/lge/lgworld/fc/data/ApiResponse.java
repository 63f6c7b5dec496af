/*
 * Reads the fields that map a link to its product or category from an XML record set, after the
 * base ApiResult has parsed the same response.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.lib.xml.XmlRecordSet;

/**
 * The intent mapping of a link: the product or the category it leads to.
 */
public class ApiResponse extends ApiResult {

    private int count;
    /**
     * The strings start empty, so each getter returns "" until parse has run.
     */
    private String applicationId = "";
    private String categoryId = "";
    private String categoryName = "";
    private String categoryListTpCode = "";
    private String isCategory = "";
    private String linkType = "";

    @Override
    public boolean parse(XmlRecordSet response) {
        // The base fields are read first; the return value of super.parse is not checked.
        super.parse(response);
        count = response.getIntValue("count");
        applicationId = response.selectText("applicationId");
        categoryId = response.selectText("categoryId");
        categoryName = response.selectText("categoryName");
        categoryListTpCode = response.selectText("categoryListTpCode");
        isCategory = response.selectText("isCategory");
        linkType = response.selectText("linkType");
        // Returns true whatever the base parse returned.
        return true;
    }

    public int getCount() {
        return count;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryListTpCode() {
        return categoryListTpCode;
    }

    public String getIsCategory() {
        return isCategory;
    }

    public String getLinkType() {
        return linkType;
    }
}
