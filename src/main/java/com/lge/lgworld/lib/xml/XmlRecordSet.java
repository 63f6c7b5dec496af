/*
 * Parses an XML stream into a DOM when constructed, then offers tag-name lookups (selectNode,
 * selectText, getIntValue, getResponseCode) and parseRecords, which flattens matching elements
 * into the inherited records list. Each record maps "_NODE_" to the element, each attribute's
 * local name to its value, and each child element's local name to its text. A child element
 * overwrites an attribute with the same name, and a later child overwrites an earlier one. Checked
 * exceptions are rethrown unchecked.
 */
package com.lge.lgworld.lib.xml;

import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.TextUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlRecordSet extends RecordSet {

	/**
	 * Used as the log tag when getResponseCode or getIntValue logs an error.
	 */
	public static final String TAG = "b";
	private Node root = null;

	public XmlRecordSet(InputStream is) throws Exception {

		try {
			root = XmlUtil.parseDocument(is);
		} catch (Exception e) {
			// XmlUtil rethrows parse failures unchecked; catching Exception here turns them into
			// this checked wrapper.
			throw new Exception("Data Parsing Error!", e);
		}
	}

	@Override
	public final String selectText(String strXpath) {
		Node node = selectNode(strXpath);
		if (node != null)
			return XmlUtil.getNodeText(node);
		else
			return "";
	}

	/**
	 * Elements named Context are matched at any depth, in document order; a non-null
	 * ParentNodeName keeps only those whose direct parent has that local name. Each call discards
	 * records from any earlier call.
	 */
	public void parseRecords(String Context, String ParentNodeName) {

		try {
			Map<String, Object> aRecord;
			Node node;

			if (records == null)
				records = new ArrayList<Map<String, Object>>();
			else
				records.clear();

			try {
				NodeList aTags = null;
				int iRecordCount;

				if (Context.charAt(0) != '/') {
					switch (root.getNodeType()) {
					case Node.ELEMENT_NODE:
						aTags = ((Element) root).getElementsByTagName(Context);
						break;

					case Node.DOCUMENT_NODE:
						aTags = ((Document) root).getElementsByTagName(Context);
						break;

					default:
						throw new Exception("Node-Type is invalid!");
					}
				}

				iRecordCount = (aTags == null) ? 0 : aTags.getLength();

				for (int i = 0; i < iRecordCount; i++) {

					node = aTags.item(i);
					aRecord = new HashMap<String, Object>();

					aRecord.put("_NODE_", node);

					if (node.hasAttributes()) {
						int nAttrCount = node.getAttributes().getLength();
						Node aAttr;

						for (int j = 0; j < nAttrCount; j++) {
							aAttr = node.getAttributes().item(j);
							// For example, <item id="3"><name>A</name></item> becomes
							// {_NODE_=item, id=3, name=A}.
							String nodeName = aAttr.getLocalName();
							if (nodeName != null)
								aRecord.put(nodeName, XmlUtil.getNodeText(aAttr));
						}
					}

					NodeList aFields = node.getChildNodes();
					int iFieldCount = aFields.getLength();

					for (int j = 0; j < iFieldCount; j++) {
						Node aField = aFields.item(j);
						// Text and comment children have no local name, so only child elements
						// become fields.
						String nameNode = aField.getLocalName();
						if (nameNode != null)
							aRecord.put(nameNode, XmlUtil.getNodeText(aField));
					}

					// only keep records under the given parent, if one is given
					if (ParentNodeName != null) {

						String parentName = node.getParentNode().getLocalName();
						if (ParentNodeName.equals(parentName))
							records.add(aRecord);

					} else
						records.add(aRecord);
				}

			} catch (Exception e) {
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * For example, <code>200</code> gives 200. A missing or empty code element gives 900, and a
	 * non-numeric one gives -1 from getIntValue.
	 */
	public int getResponseCode() {

		int retResponseCode = 0;
		String responseStr;

		try {
			responseStr = selectText("code");

			if ("".equals(responseStr))
				retResponseCode = 900;// 서버에서 응답코드(code)를 받지못한 경우.. 900으로 처리.
			else
				retResponseCode = getIntValue("code");

		} catch (Exception e) {
			LogUtil.logError(XmlRecordSet.TAG, e.getMessage());
		}

		LogUtil.logInfo("LG_WORLD", "____________(getResponseCode) return =" + retResponseCode);

		return retResponseCode;
	}

	public void parseAllRecords(String Context) {
		parseRecords(Context, null);
	}

	/**
	 * Returns the first element with that tag in document order, or null when none exists.
	 */
	public Node selectNode(String strXpath) {

		try {

			if (strXpath.charAt(0) != '/') {

				NodeList aNodes = null;

				switch (root.getNodeType()) {
				case Node.ELEMENT_NODE:
					aNodes = ((Element) root).getElementsByTagName(strXpath);

					break;

				case Node.DOCUMENT_NODE:
					aNodes = ((Document) root).getElementsByTagName(strXpath);
					break;

				default:
					throw new Exception("Node-Type is invalid!");
				}

				if (aNodes.getLength() <= 0)
					return null;

				return aNodes.item(0);

			} else
				return XmlUtil.findElement(root, strXpath);

		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public int getIntValue(String xPath) {
		try {
			// The text is trimmed before parsing, so " 42 " gives 42; text that is not a number is
			// logged and gives -1.
			return Integer.parseInt(TextUtil.toStringOrEmpty((CharSequence) selectText(xPath).trim()));
		} catch (NumberFormatException e) {
			LogUtil.logError(XmlRecordSet.TAG, e.getMessage() + TextUtil.toStringOrEmpty((CharSequence) selectText(xPath)));
			return -1;
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
