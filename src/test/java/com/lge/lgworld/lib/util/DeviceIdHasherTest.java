package com.lge.lgworld.lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceIdHasherTest {

	@Test
	public void etagHashIsPlainMd5() {
		// The X-LG-Etag and X-LG-Agent headers carry this value, so it must not change between calls.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceIdHasher.hash("abc"));
		assertEquals(DeviceIdHasher.hash("abc"), DeviceIdHasher.hash("abc"));
	}
}
