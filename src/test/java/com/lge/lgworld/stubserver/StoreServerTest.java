package com.lge.lgworld.stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lge.lgworld.fc.data.json.ProvisionInfo;
import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The stand-in answers provisioning, a product list page and a resumed download as the client reads them. */
public class StoreServerTest {

	private final Genson genson = new GensonBuilder().useRuntimeType(true).failOnMissingProperty(false).create();
	private StoreServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer();
		base = "http://localhost:" + server.start() + "/store/apis";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private HttpURLConnection open(String method, String path, String body, String range) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod(method);
		if (range != null) c.setRequestProperty("Range", range);
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes("UTF-8"));
		}
		return c;
	}

	@Test
	public void answersAsTheClientReads() throws Exception {
		HttpURLConnection c = open("POST", "/clients/provision", "versionNo=1&exeType=001", null);
		assertTrue(c.getContentType().contains("application/vnd.smartworld+json"));
		ProvisionInfo info = genson.deserialize(new String(c.getInputStream().readAllBytes(), "UTF-8"), ProvisionInfo.class);
		assertTrue(info.isServiceFlag);
		assertFalse(info.existsUpdate);
		assertFalse(info.isCdn);

		Map<?, ?> page = genson.deserialize(new String(open("GET", "/products/phone/mains?from=in&page=2&size=4&tab=top", null, null).getInputStream().readAllBytes(), "UTF-8"), Map.class);
		assertEquals(Arrays.asList(10L, 3L, 4L, 2L), Arrays.asList(page.get("totCount"), page.get("totPage"), page.get("pageSize"), page.get("curPage")));
		List<?> contents = (List<?>) page.get("contents");
		assertEquals(4, contents.size());
		assertEquals("5002", ((Map<?, ?>) contents.get(0)).get("id"));

		byte[] whole = open("POST", "/products/phone/apps/files", "id=1001&type=a&otp=1", null).getInputStream().readAllBytes();
		c = open("POST", "/products/phone/apps/files", "id=1001&type=a&otp=1", "bytes=100-");
		assertEquals(206, c.getResponseCode());
		assertEquals("application/vnd.android.package-archive", c.getContentType());
		assertEquals("bytes 100-" + (whole.length - 1) + "/" + whole.length, c.getHeaderField("Content-Range"));
		assertArrayEquals(Arrays.copyOfRange(whole, 100, whole.length), c.getInputStream().readAllBytes());
	}
}
