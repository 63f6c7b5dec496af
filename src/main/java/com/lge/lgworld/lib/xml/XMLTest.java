/*
 * Builds a one-item XML result document as a string and parses it through XMLData to read back the
 * text of its appid element.
 */
package com.lge.lgworld.lib.xml;

public class XMLTest {
	
	public static String getXMLString(){
		StringBuffer buffer = new StringBuffer();
		
		// The trailing CRLF is removed by the trim in XmlUtil.parseContent.
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append("\r\n");
		buffer.append("<result>").append("\r\n");
		buffer.append("<item>").append("\r\n");		
		buffer.append("<appid>000000100000595</appid>").append("\r\n");
		buffer.append("<title>Smart Value Suite</title>").append("\r\n");
		buffer.append("<category>Finance</category>").append("\r\n");
		buffer.append("<version>6.1</version>").append("\r\n");
		buffer.append("</item>").append("\r\n");
		buffer.append("</result>").append("\r\n");
		
		return buffer.toString();
	}
	
	public static String parseXML() throws Exception{
		XMLData data = new XMLData(getXMLString());
		// "appid" has no leading '/', so get looks it up by tag name, takes the first match and
		// returns "000000100000595".
		String id = data.get("appid");		
		return id;
	}

}
