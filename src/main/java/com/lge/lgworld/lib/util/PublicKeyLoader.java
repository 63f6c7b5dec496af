/*
 * Reads a whole input stream into memory and decodes the bytes as an X.509-encoded RSA public key.
 * readPublicKey hands the stream to readStream, wraps the bytes in a key spec and has the RSA
 * KeyFactory build the key, which throws InvalidKeySpecException when the bytes are not a valid
 * key.
 */
package com.lge.lgworld.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyLoader {
    public static PublicKey readPublicKey(InputStream a_istream) throws IOException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(readStream(a_istream));

        KeyFactory keyFactory;

        keyFactory = KeyFactory.getInstance("RSA");

        return keyFactory.generatePublic(pubKeySpec);
    }

    private static byte[] readStream(InputStream a_istream) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] w_byBuffer = new byte[8192];

        int read = -1;

        // Only the count actually read is copied, so a short final read adds no stale buffer
        // bytes; closing the stream is left to the caller.
        while ((read = a_istream.read(w_byBuffer, 0, w_byBuffer.length)) != -1) {
            baos.write(w_byBuffer, 0, read);
        }

        baos.flush();

        return baos.toByteArray();
    }
}
