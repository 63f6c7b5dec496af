/*
 * Splits a List of SUIDateIndexable items into sections for a SUISectionIndexer, built from the
 * Context and list given to the constructor. It implements no SUISectionScrollerHelper, so unlike
 * the alphabet indexers it offers no section titles or group positions.
 */
package com.lge.sui.widget.util;

import android.content.Context;

import com.lge.sui.widget.list.SUIDateIndexable;
import com.lge.sui.widget.list.SUISectionIndexer;

import java.util.List;

/**
 * Date Type 데이터에 대해 section index 를 획득하기 위한 클래스
 *
 * @param <T> 인덱싱할 데이터 타입
 */
public class SUIArrayDateIndexer<T extends SUIDateIndexable> implements SUISectionIndexer {
    
    public SUIArrayDateIndexer(Context context, List<T> data) { throw new RuntimeException("Stub!"); }

    public Object[] getSections() { throw new RuntimeException("Stub!"); }

    public int getPositionForSection(int section) { throw new RuntimeException("Stub!"); }

    public int getSectionForPosition(int position) { throw new RuntimeException("Stub!"); }

    
    /**
     * Takes a section index, and getDataPosition adds an index inside that section.
     */
    public int getDataCount(int section) { throw new RuntimeException("Stub!"); }


    public int getDataPosition(int section, int dataIdx) { throw new RuntimeException("Stub!"); }


}
