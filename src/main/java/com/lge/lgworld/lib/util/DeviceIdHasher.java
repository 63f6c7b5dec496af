/*
 * Turns a string into a lowercase hex digest, using MD5, SHA-256 or SHA-512 depending on the
 * wrapper called. All three go through makeCipherText, which logs each result.
 */
package com.lge.lgworld.lib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdHasher {

    public static String hash(String value) {
        return makeCipherText("MD5", value);
    }

    /**
     * Returns lowercase hex of digest(value), or null when value is null or the algorithm is
     * unknown.
     */
    public static String makeCipherText(String algorithm, String value) {
        try {
            String cipherText = "";
            MessageDigest digest = MessageDigest.getInstance(algorithm);

            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(value.getBytes());

            byte[] digestValue = digest.digest();

            for (byte byteValue : digestValue) {
                // Masking with 0xff maps a negative byte into 0..255, so -1 gives "ff" instead of
                // a sign-extended "ffffffff".
                String hexStr = Integer.toHexString(byteValue & 0xff);
                // Pads single digits, so byte 10 gives "0a" and each byte adds exactly two
                // characters, 32 in all for MD5.
                while (hexStr.length() < 2) {
                    hexStr = "0" + hexStr;
                }
                cipherText += hexStr.substring(hexStr.length() - 2);
            }

            LogUtil.logInfo("LG_WORLD", "makeCipherText(" + algorithm + ") CRYPTO: " + cipherText);
            return cipherText;

        } catch (NullPointerException e) {

            LogUtil.logInfo("LG_WORLD", "makeCipherText(" + algorithm + ") ERROR: " + e.getMessage());
            return null;

        } catch (NoSuchAlgorithmException e) {

            LogUtil.logInfo("LG_WORLD", "makeCipherText(" + algorithm + ") ERROR: " + e.getMessage());
            return null;

        }
    }

    public static String sha512(String value) {
        return makeCipherText("SHA-512", value);
    }

    public static String sha256(String value) {
        return makeCipherText("SHA-256", value);
    }
}
