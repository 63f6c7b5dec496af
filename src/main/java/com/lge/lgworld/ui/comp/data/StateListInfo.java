/*
 * Eager singleton holding state names and codes parsed from an XML result, plus the state code the
 * user picked. SetStateList appends one name and one code for each item, side by side, so the same
 * index refers to one state in both lists. The getters return the live lists, so changes a caller
 * makes show up for every later user of the singleton.
 */
package com.lge.lgworld.ui.comp.data;

import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.xml.XMLData;

import java.util.ArrayList;

public class StateListInfo {

    public static final String CODE = "stateCode";
    public static final String NAME = "stateName";

    public static final String STATE_LIST_COUNTRY_US = "US";

    /**
     * Filled only by SetStateList, in step with StateCodeList.
     */
    private ArrayList<String> StateNameList = new ArrayList<String>();
    private ArrayList<String> StateCodeList = new ArrayList<String>();
    /**
     * Separate from the lists; it stays empty until setSelectedCode is called and is not checked
     * against them.
     */
    private String SelectedCode = "";

    /**
     * Created when the class loads; getInstanse returns this same object on every call.
     */
    private static StateListInfo instanse = new StateListInfo();

    public static StateListInfo getInstanse() {
        return instanse;
    }

    /**
     * a_result must be an XMLData, or the cast throws outside the try. Each call appends, so
     * calling again adds duplicates instead of replacing. Returns false for null or when
     * parsing fails.
     */
    public boolean SetStateList(Object a_result) {
        if (a_result == null) {
            return false;
        }

        XMLData oXmlData = (XMLData) a_result;

        try {

            oXmlData.setList("item");
            final int nCount = oXmlData.size();

            DebugPrint.print("LG_WORLD", "========[[StateList]]==========");
            for (int i = 0; i < nCount; i++) {
                // An exception on one item is printed and the loop moves to the next item, so one
                // bad item does not stop the rest. The outer catch returns false for failures in
                // setList or size.
                try {
                    StateNameList.add(oXmlData.get(i, NAME));
                    StateCodeList.add(oXmlData.get(i, CODE));
                    DebugPrint.print("LG_WORLD", "[" + i + "]StateName= " + oXmlData.get(i, NAME) + "    StateCode= " + oXmlData.get(i, CODE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DebugPrint.print("LG_WORLD", "StateList Item Size: " + oXmlData.size());
            DebugPrint.print("LG_WORLD", "====================================");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<String> getStateNameList() {
        return StateNameList;
    }

    public ArrayList<String> getStateCodeList() {
        return StateCodeList;
    }

    public String getSelectedCode() {
        return SelectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        SelectedCode = selectedCode;
    }

}
