/*
 * Holds rows as a list of column-name-to-value maps for subclasses such as XmlRecordSet to fill
 * in. getValue turns a missing row or column, or a null value, into "", and the base selectText
 * also returns "".
 */
package com.lge.lgworld.lib.xml;

import java.util.List;
import java.util.Map;

public class RecordSet {

	/**
	 * Stays null until a subclass fills it, so getCount and hasKey need it assigned first.
	 */
	protected List<Map<String, Object>> records = null;

	public int getCount() {
		return records.size();
	}

	/**
	 * An out-of-range row index fails hasKey and gives ""; stored values are converted with
	 * toString, and a null list is rethrown unchecked.
	 */
	public final String getValue(int tableid, String colname) {

		try {
			String sValue = "";

			if (records == null)
				throw new Exception("List isn't Assigned!");

			if (hasKey(tableid, colname) == false)
				return sValue;

			if (records.get(tableid) == null || records.get(tableid).get(colname) == null)
				return sValue;

			Object oVal = records.get(tableid).get(colname);
			return oVal.toString();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public String selectText(String xpath) {
		return "";
	}

	public boolean hasKey(int tableid, String colname) {
		if (records.size() <= tableid)
			return false;

		return records.get(tableid).containsKey(colname);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
