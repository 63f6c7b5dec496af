/*
 * Groups one SettingData header with its sub-rows; both constructors start the sub-list empty,
 * never null.
 */
package com.lge.lgworld.ui.comp.data;

import java.util.ArrayList;

public class SettingListData {

    public SettingData m_SettingData;

    public ArrayList<SettingData> m_SubSettingData;

    public SettingListData() {
        m_SettingData = new SettingData();
        m_SubSettingData = new ArrayList<SettingData>();
    }

    public SettingListData(SettingData a_oSettingData) {
        m_SettingData = a_oSettingData;
        m_SubSettingData = new ArrayList<SettingData>();
    }

}
