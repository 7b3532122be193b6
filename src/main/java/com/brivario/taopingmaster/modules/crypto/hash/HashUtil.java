/*
 * Returns the MD5 digest of a byte array as a 32-character hex string.
 */
package com.brivario.taopingmaster.modules.crypto.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, as lower-case hex.
 */
public class HashUtil {

    public static String encode(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The & 0xff mask turns a signed byte into 0..255, so -1 prints as ff rather than
                // ffffffff. %02x keeps the leading zero, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
