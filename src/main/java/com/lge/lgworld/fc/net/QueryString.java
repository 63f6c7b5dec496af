/*
 * Stores named query parameters in a hash map, each either a single string or a string array, and
 * serializes them into an ampersand-joined key=value string with URL-encoded values. Parameters
 * come from put, or are copied from another instance by append, and are read back with get or
 * getArray. A primitive string given at construction is kept separately and is never part of the
 * serialized output. Pair order follows the HashMap's key iteration, not insertion order.
 */
package com.lge.lgworld.fc.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryString {
	private String m_sPrimitive = null;

	/**
	 * Holds String or String[] values; append copies whatever object the source holds, so a null
	 * value can arrive here.
	 */
	private Map<String, Object> m_oParams;

	private static final String CHARACTER_SET = "UTF-8";

	public QueryString() {
		m_oParams = new HashMap<String, Object>();
	}

	public QueryString(String a_sPrimitive) {
		this();
		m_sPrimitive = a_sPrimitive;
	}

	public void put(String a_sKey, String a_sValue) {
		m_oParams.put(a_sKey, a_sValue);
	}

	public void put(String a_sKey, String[] a_pValues) {
		m_oParams.put(a_sKey, a_pValues);
	}

	public String get(String a_sKey) {
		Object oValue = m_oParams.get(a_sKey);

		// For a String[] value the else branch returns the array's default toString, not its
		// elements.
		if (oValue instanceof String) {
			return (String) m_oParams.get(a_sKey);
		} else {
			return oValue == null ? null : oValue.toString();
		}
	}

	public int size() {
		return m_oParams.size();
	}

	public String[] getArray(String a_sKey) {
		Object oValue = m_oParams.get(a_sKey);
		// A single string is wrapped into a one-element array, and a missing key gives null.
		if (oValue instanceof String[]) {
			return (String[]) oValue;
		} else if (oValue instanceof String) {
			return new String[] { (String) oValue };
		}
		return null;
	}

	private Object getObject(String a_sKey) {
		return m_oParams.get(a_sKey);
	}

	/**
	 * Keys already present are overwritten by the other instance's values.
	 */
	public void append(QueryString a_oQs) {
		Iterator<String> oIterator = a_oQs.iterator();

		while (oIterator.hasNext()) {
			String sKey = oIterator.next();
			Object oValue = a_oQs.getObject(sKey);

			m_oParams.put(sKey, oValue);
		}
	}

	public Iterator<String> iterator() {
		return m_oParams.keySet().iterator();
	}

	public String getPrimitive() {
		return m_sPrimitive;
	}

	@Override
	public String toString() {
		return toString(false);
	}

	public String toString(boolean a_bPostFlag) {
		StringBuffer oStrBuf = new StringBuffer();
		String sResult;

		Iterator<String> oIterator = iterator();
		int nIndex = 0;

		while (oIterator.hasNext()) {
			String sKey = oIterator.next();
			Object oValue = m_oParams.get(sKey);

			// A key mapped to null still appears, as "key=" with nothing after it.
			if (oValue == null) {
				if (nIndex > 0) {
					oStrBuf.append("&");
				}
				oStrBuf.append(sKey).append("=");
				nIndex++;
			} else {
				sResult = "";
				try {
					String[] pValues = null;

					if (oValue instanceof String) {
						pValues = new String[] { (String) oValue };
					} else if (oValue instanceof String[]) {
						// copy so the stored values are not encoded in place
						pValues = ((String[]) oValue).clone();
					}

					// An empty array contributes no pairs.
					int nLen = pValues == null ? 0 : pValues.length;

					for (int i = 0; i < nLen; i++) {
						// Null or empty elements are written as "key=" without being encoded.
						if (pValues[i] == null || pValues[i].length() == 0) {
							pValues[i] = "";
						} else {
							pValues[i] = new String(pValues[i]
									.getBytes(CHARACTER_SET));

							pValues[i] = URLEncoder.encode(pValues[i]);
						}

						// The ampersand goes before every pair except the very first. For example,
						// key "k" with {"a","b"} after an earlier key gives "&k=a&k=b".
						if (nIndex > 0 || i > 0) {
							oStrBuf.append("&");
						}

						oStrBuf.append(sKey).append("=").append(pValues[i]);
					}

					nIndex++;
				} catch (UnsupportedEncodingException e) {
					// sResult is still "" here, so any partial output is discarded.
					return sResult;
				}
			}
		}

		sResult = oStrBuf.toString();

		return sResult;
	}

	/**
	 * Same serialization, but the caller's charset name is used for the byte conversion. An
	 * unknown charset name returns null.
	 */
	public String toString(String a_szCharterSet) {
		String sResult = null;
		StringBuffer oStrBuf = new StringBuffer();

		Iterator<String> oIterator = iterator();
		int nIndex = 0;

		while (oIterator.hasNext()) {
			String sKey = oIterator.next();
			Object oValue = m_oParams.get(sKey);

			if (oValue == null) {
				if (nIndex > 0) {
					oStrBuf.append("&");
				}
				oStrBuf.append(sKey).append("=");
				nIndex++;
			} else {
				try {
					String[] pValues = null;

					if (oValue instanceof String) {
						pValues = new String[] { (String) oValue };
					} else if (oValue instanceof String[]) {
						// copy so the stored values are not encoded in place
						pValues = ((String[]) oValue).clone();
					}

					int nLen = pValues == null ? 0 : pValues.length;

					for (int i = 0; i < nLen; i++) {
						if (pValues[i] == null || pValues[i].length() == 0) {
							pValues[i] = "";
						} else {
							pValues[i] = new String(pValues[i]
									.getBytes(a_szCharterSet));

							pValues[i] = URLEncoder.encode(pValues[i]);
						}

						if (nIndex > 0 || i > 0) {
							oStrBuf.append("&");
						}

						oStrBuf.append(sKey).append("=").append(pValues[i]);
					}

					nIndex++;
				} catch (UnsupportedEncodingException e) {
					return sResult;
				}
			}
		}

		sResult = oStrBuf.toString();

		return sResult;
	}

	/**
	 * Only the parameters are removed; the primitive string is kept.
	 */
	public void clear() {
		m_oParams.clear();
	}
}
