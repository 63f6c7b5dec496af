package com.lge.lgworld.lib.xml;

import java.util.ArrayList;
import java.util.Map;

public class DataList {

	/**
	 * One map per matched node, filled by XMLData.setList.
	 */
	protected ArrayList<Map<String, Object>> m_oList = null;

	public int size() {
		return m_oList.size();
	}

	public Object getObject(int a_nIndex, String a_sKey) throws Exception {
		if (m_oList == null)
			throw new Exception("List is null!");
		return m_oList.get(a_nIndex).get(a_sKey);
	}

	public String get(int a_nIndex, String a_sKey) throws Exception {
		// Returns "" rather than null when the item has no such key.
		Object oValue = getObject(a_nIndex, a_sKey);
		return (oValue == null) ? "" : oValue.toString();
	}
}
