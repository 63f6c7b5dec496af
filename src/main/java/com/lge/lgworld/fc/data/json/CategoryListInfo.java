/*
 * Maps the "categoryList" array into CategoryInfo objects, held in a final field set once by the
 * annotated constructor.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.CategoryInfo;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class CategoryListInfo implements JsonData {

    public final List<CategoryInfo> categoryLists;

    public CategoryListInfo(
            @JsonProperty("categoryList") List<CategoryInfo> categoryLists
    ) {
        this.categoryLists = categoryLists;
    }
}
