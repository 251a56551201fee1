/*
 * Stateless HMAC-SHA256 helper over UTF-8 bytes that returns hex, or null on any failure.
 */
package com.vivo.vcodeimpl.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Keyed hashes; null when the platform lacks the algorithm. */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    /** HMAC-SHA256 of data under key, as lower-case hex. */
    public static String hmacSha256(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A null key or null data throws inside the try and, like a missing algorithm, ends as
            // a null result.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two lower-case hex digits per byte, so the 32-byte result gives 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
