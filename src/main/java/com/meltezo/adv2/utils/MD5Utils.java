/*
 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 lowercase hex characters.
 */
package com.meltezo.adv2.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utils {

    public static String getMd5Sum(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a byte as unsigned two-digit hex, so -1 prints as ff rather than
                // with a sign.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch only rethrows the error
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
