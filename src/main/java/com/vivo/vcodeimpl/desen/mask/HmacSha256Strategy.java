/*
 * Masking strategy that swaps a value for the unkeyed SHA-256 of its UTF-8 bytes, written as 64
 * lower-case hex characters.
 */
package com.vivo.vcodeimpl.desen.mask;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Replaces the value by its SHA-256 digest in hex, so equal values stay equal without being
 * readable.
 */
public class HmacSha256Strategy extends MaskStrategy {
    @Override
    public String mask(String value) {
        // Null and empty values come back unchanged rather than as the digest of nothing.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x keeps leading zeros, so a byte 0x0a gives "0a" and every byte gives exactly
                // two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The input is never returned when the algorithm is missing; the result is then an
            // empty string.
            return "";
        }
    }
}
