/*
 * Maps the "menus" array into MyPage objects, held in a public non-final list that callers may
 * replace.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.MyPage;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * MyPageInfo JsonData.
 *
 */
public class MyPageInfo implements JsonData {

    public List<MyPage> mypagesInfo;

    public MyPageInfo(
            @JsonProperty("menus") List<MyPage> mypagesInfo
    ) {
        this.mypagesInfo = mypagesInfo;
    }
}
