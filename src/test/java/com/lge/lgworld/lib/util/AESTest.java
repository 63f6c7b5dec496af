package com.lge.lgworld.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AESTest {

	@Test
	public void storedTextComesBackAndPlainTextIsRefused() {
		assertEquals("user@lge.com", AES.DecryptAES(AES.EncryptAES("user@lge.com")));
		// LGPreference falls back to the raw stored value when this gives null.
		assertNull(AES.DecryptAES("plainpassword"));
	}
}
