/*
 * Parses a server XML answer with XMLData: top-level fields read by name, then setList selects the
 * repeated item elements, read by index and field.
 */
package com.lge.lgworld.lib.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLDataTest {

	@Test
	public void readsServerAnswer() throws Exception {
		XMLData oData = new XMLData("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<result><code>900</code>"
				+ "<item><id>11</id><title>Clock</title></item><item><id>12</id></item></result>\r\n");
		assertEquals("900", oData.get("code"));
		oData.setList("item");
		assertEquals(2, oData.size());
		assertEquals("12", oData.get(1, "id"));
		// A field the item lacks reads as an empty string, not null.
		assertEquals("", oData.get(1, "title"));
	}
}
