/*
 * DOM helpers: parseContent trims a string and parses it as UTF-8, parseFile closes its stream
 * after parsing, and both go through parseDocument. parseDocument builds a namespace-aware parser,
 * validates only when asked, and turns off external entities where the parser allows it.
 * getNodeText reads an attribute's value or an element's first child. Checked exceptions are
 * rethrown unchecked.
 */
package com.lge.lgworld.lib.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlUtil {

	/**
	 * Only the first child is read: <a>x<b/>y</a> gives "x", <a><![CDATA[1<2]]></a> gives "1<2",
	 * and an element with no children or a null node gives "".
	 */
	public static String getNodeText(Node node) {

		String retStr = "";
		Node aChild;

		if (node == null)
			return "";

		if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
			retStr = node.getNodeValue();

		} else {

			aChild = node.getFirstChild();
			if (aChild == null)
				return retStr;

			if (aChild.getNodeType() == Node.CDATA_SECTION_NODE)
				retStr = ((CDATASection) aChild).getData();
			else
				retStr = aChild.getNodeValue();
		}

		return retStr;
	}

	public static Node findElement(Node node, String expr) {

		return null;

	}

	public static Document parseContent(String content) throws Exception {
		// The response text is trimmed first, so a trailing CRLF does not reach the parser.
		return parseDocument(new java.io.ByteArrayInputStream(content.trim().getBytes("UTF-8")));
	}

	public static Document parseFile(String path) throws Exception {
		java.io.FileInputStream fis = new java.io.FileInputStream(path);
		try {
			return parseDocument(fis);
		} finally {
			fis.close();
		}
	}

	/**
	 * Parses without validation.
	 */
	public static Document parseDocument(java.io.InputStream ios) {
		return parseDocument(ios, false);
	}

	public static Document parseDocument(java.io.InputStream ios, boolean bStrict) {

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBilder;
			Document doc;

			if (ios == null)
				throw new Exception("Content is null!");

			docBuilderFactory.setValidating(bStrict);
			docBuilderFactory.setNamespaceAware(true);

			// do not resolve external entities
			try {
				// Parsers that lack these features throw, and the error is ignored so that parsing
				// continues with the parser's defaults.
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the parser does not support these features
			}

			try {
				docBilder = docBuilderFactory.newDocumentBuilder();
				doc = docBilder.parse(ios);

			} catch (Exception e) {
				throw e;
			}

			return doc;

		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
