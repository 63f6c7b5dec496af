/*
 * Wraps one DOM node, parsed through XmlUtil from a stream, XML text or a file path, or taken as
 * given, and reads it by tag name. Names not starting with '/' are matched with
 * getElementsByTagName across all descendants; getNode and get use the first match, and only
 * getNode sends '/' paths to XmlUtil.findElement. setList fills the inherited m_oList with one map
 * per matched element, and getChild(int, String) later wraps the node saved in such a row.
 */
package com.lge.lgworld.lib.xml;

import com.lge.lgworld.lib.util.LGException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLData extends DataList {

	/**
	 * Key under which setList stores each matched node in its row map, read back by getChild(int,
	 * String).
	 */
	public static final String ID_NODE = "_NODE_";

	private Node m_oNode = null;

	public XMLData(InputStream a_sXmlContent) throws Exception {
		super();

		try {
			m_oNode = XmlUtil.parseDocument(a_sXmlContent);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Data Parsing Error!");
		}
	}

	public XMLData(String a_sXmlContent) throws Exception {
		super();

		try {
			m_oNode = XmlUtil.parseContent(a_sXmlContent);
		} catch (Exception e) {
			throw new Exception("Data Parsing Error!");
		}
	}

	/**
	 * The int parameter only selects this overload, which passes the string to XmlUtil.parseFile
	 * rather than parseContent.
	 */
	public XMLData(String a_sXmlContent, int a_nFlag) throws Exception {
		super();

		try {
			m_oNode = XmlUtil.parseFile(a_sXmlContent);
		} catch (Exception e) {
			throw new Exception("Data Parsing Error!");
		}
	}

	/**
	 * Rejecting null here keeps a null root away from getNode and setList; getChild reaches this
	 * when no node matches.
	 */
	public XMLData(Node a_oNode) throws Exception {
		if (a_oNode == null) {
			throw new LGException(1005, "Node is null!");
		}
		m_oNode = a_oNode;
	}

	public void setList(String a_sXpathExpression) throws Exception {
		setList(a_sXpathExpression, null);
	}

	public void setList(String a_sXpathExpression, String a_sParentNodeName) throws Exception {

		// The list is reused, so each call replaces the rows of the previous one.
		if (m_oList == null) {
			m_oList = new ArrayList<Map<String, Object>>();
		} else {
			m_oList.clear();
		}

		try {
			NodeList oNodeList = null;

			// An empty expression throws at charAt; one starting with '/' leaves oNodeList null,
			// so the loop runs zero times and the list stays empty.
			if (a_sXpathExpression.charAt(0) != '/') {
				switch (m_oNode.getNodeType()) {
				case Node.ELEMENT_NODE:
					Element element = (Element) m_oNode;
					oNodeList = element.getElementsByTagName(a_sXpathExpression);
					break;
				case Node.DOCUMENT_NODE:
					Document document = (Document) m_oNode;
					oNodeList = document.getElementsByTagName(a_sXpathExpression);
					break;
				default:
					throw new Exception("Node-Type is invalid!");
				}
			}

			int nNodeListLength = (oNodeList == null) ? 0 : oNodeList.getLength();

			for (int i = 0; i < nNodeListLength; i++) {
				Node oNode = oNodeList.item(i);
				Map<String, Object> oValue = new HashMap<String, Object>();

				oValue.put(ID_NODE, oNode);

				Node oChildNode;
				String sLocalName;
				int nLength;

				// Attributes go in first, so a child element with the same local name overwrites
				// that attribute's value.
				if (oNode.hasAttributes()) {
					nLength = oNode.getAttributes().getLength();
					for (int j = 0; j < nLength; j++) {
						oChildNode = oNode.getAttributes().item(j);
						sLocalName = oChildNode.getLocalName();
						if (sLocalName != null) {
							oValue.put(sLocalName, XmlUtil.getNodeText(oChildNode));
						}
					}
				}

				NodeList oChildNodeList = oNode.getChildNodes();
				nLength = oChildNodeList.getLength();
				for (int j = 0; j < nLength; j++) {
					oChildNode = oChildNodeList.item(j);
					// Text nodes have no local name and are skipped. For
					// <item><appid>7</appid></item> the row is {_NODE_: item, appid: "7"}.
					sLocalName = oChildNode.getLocalName();
					if (sLocalName != null) {
						oValue.put(sLocalName, XmlUtil.getNodeText(oChildNode));
					}
				}

				if (a_sParentNodeName != null) {
					// Only the immediate parent is compared: setList("item", "result") keeps items
					// directly under <result> and drops deeper ones.
					if (a_sParentNodeName.equals(oNode.getParentNode().getLocalName())) {
						m_oList.add(oValue);
					}
				} else {
					m_oList.add(oValue);
				}
			}

		} catch (Exception e) {
			throw e;
		}
	}

	public Node getNode(String a_sXpathExpression) throws Exception {
		try {
			Node node = null;
			if (a_sXpathExpression.charAt(0) != '/') {
				NodeList nodeList;
				switch (m_oNode.getNodeType()) {
				case Node.ELEMENT_NODE:
					Element element = (Element) m_oNode;
					nodeList = element.getElementsByTagName(a_sXpathExpression);
					break;
				case Node.DOCUMENT_NODE:
					Document document = (Document) m_oNode;
					nodeList = document.getElementsByTagName(a_sXpathExpression);
					break;
				default:
					throw new Exception("Node-Type is invalid!");
				}
				if (nodeList.getLength() > 0)
					node = nodeList.item(0);
			} else {
				node = XmlUtil.findElement(m_oNode, a_sXpathExpression);
			}

			return node;
		} catch (Exception e) {
			throw e;
		}
	}

	public Node getNode() {
		return m_oNode;
	}

	public String get(String a_sXpathExpression) throws Exception {
		// Returns "" when no node matches or the node has no text, so callers never get null.
		return (((getNode(a_sXpathExpression) != null) && (XmlUtil.getNodeText(getNode(a_sXpathExpression)) != null)) ? XmlUtil
				.getNodeText(getNode(a_sXpathExpression)) : "");

	}

	public XMLData getChild(String a_sXpathExpression) throws Exception {
		return new XMLData(getNode(a_sXpathExpression));
	}

	public XMLData getChild(int a_nIndex, String a_sXpathExpression) throws Exception {
		if (m_oList == null)
			throw new Exception("List is null!");
		return new XMLData((Node) getObject(a_nIndex, ID_NODE));
	}

}
