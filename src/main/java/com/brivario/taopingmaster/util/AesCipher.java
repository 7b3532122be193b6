/*
 * Encrypts and decrypts UTF-8 strings with AES in ECB mode with PKCS5 padding, and turns the
 * ciphertext into an uppercase hex string and back. Both public methods derive a 32-character key
 * from the given text with buildKey, then run the byte-level private helpers. When any step fails
 * they return their input unchanged, so a result cannot be told apart from a failure by its type
 * alone.
 */
package com.brivario.taopingmaster.util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（ECB/PKCS5Padding）加解密工具；密文以大写十六进制串表示。
 */
public class AesCipher {

    private static final String TRANSFORMATION_FULL_NAME = "AES/ECB/PKCS5Padding";

    /**
     * Pads the key text with '0' characters or cuts it to 32 characters; for example, "abc"
     * becomes "abc" followed by 29 zeros.
     */
    private static SecretKeySpec buildKey(String rawKey) {
        String keyStr = rawKey == null ? "" : rawKey;
        StringBuilder keyBuilder = new StringBuilder(32);
        keyBuilder.append(keyStr);
        // 填充到 AES-256 的 32 字节
        while (keyBuilder.length() < 32) {
            keyBuilder.append("0");
        }
        if (keyBuilder.length() > 32) {
            keyBuilder.setLength(32);
        }
        byte[] keyBytes = null;
        try {
            // The length check counts characters, so the 32-byte AES-256 key size holds only when
            // each key character encodes to one UTF-8 byte.
            keyBytes = keyBuilder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /** 对 byte[] 加密；失败返回 null */
    private static byte[] encrypts(byte[] clear, String keyText) {
        byte[] encrypted = null;
        try {
            SecretKeySpec secretKey = buildKey(keyText);
            // A new Cipher is created on every call, so the static methods share no cipher state.
            Cipher ecipher = Cipher.getInstance(TRANSFORMATION_FULL_NAME);
            ecipher.init(Cipher.ENCRYPT_MODE, secretKey);
            encrypted = ecipher.doFinal(clear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /** String → String 加密；返回大写十六进制串，失败时返回原文 */
    public static String encrypts(String keyText, String clear) {
        byte[] clearbuf = null;
        try {
            clearbuf = clear.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encryptedbuf = encrypts(clearbuf, keyText);
        // Starts out as the plaintext, so a failed encryption returns the input as is rather than
        // null.
        String encrypted = clear;
        if (encryptedbuf != null) {
            encrypted = toHex(encryptedbuf);
        }
        return encrypted;
    }

    /** 对 byte[] 解密；失败返回 null */
    private static byte[] decrypts(byte[] encrypted, String keyText) {
        byte[] decrypt = null;
        try {
            SecretKeySpec skeySpec = buildKey(keyText);
            Cipher ecipher = Cipher.getInstance(TRANSFORMATION_FULL_NAME);
            ecipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypt = ecipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt;
    }

    /** String → String 解密；解密失败时原样返回输入 */
    public static String decrypts(String keyText, String encryptedStr) {
        byte[] encrypted = null;
        try {
            // Non-hex input makes parseInt throw and leaves the buffer null; the byte-level
            // decrypt then fails inside its own try, and the input is returned unchanged.
            encrypted = fromHex(encryptedStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] dec = decrypts(encrypted, keyText);
        String clear = encryptedStr;
        if (dec == null) {
            return clear;
        }
        // From here on, a null result can only come from the UTF-8 decoding step.
        clear = null;
        try {
            clear = new String(dec, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return clear;
    }

    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (int i = 0; i < buf.length; i++){
            // Masking with 255 maps signed bytes to 0..255: byte -1 gives 255, written "ff", and
            // byte 10 gives "a", padded to "0a", so every byte yields two hex digits before
            // upper-casing.
            int tmp = buf[i] & 255;
            String item = Integer.toHexString(tmp);
            if (item.length() == 1) {
                result.append("0");
            }
            result.append(item);
        }
        return result.toString().toUpperCase();
    }

    private static byte[] fromHex(String encryptedStr) {
        // Input shorter than two characters gives an empty array; for odd lengths the last
        // character is ignored because len rounds down, so 7 characters give 3 bytes.
        if (encryptedStr == null || encryptedStr.length() < 2) {
            return new byte[]{};
        }
        encryptedStr = encryptedStr.toLowerCase();
        int len = encryptedStr.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int n = i * 2;
            result[i] = (byte) (Integer.parseInt(encryptedStr.substring(n, n + 2), 16) & 255);
        }
        return result;
    }
}
