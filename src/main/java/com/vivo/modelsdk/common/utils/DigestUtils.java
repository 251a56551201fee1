/*
 * Hashes byte arrays, strings and files, returns the digests as lowercase hex, and folds part of a
 * hex digest into a 32-bit number. The byte-array and file SHA-256 results go through toHexChars
 * and the file MD5 through toHexString, both two characters per byte. The string SHA-256 pads
 * Integer.toHexString output itself. Each method handles failure in its own way: null, an empty
 * string, a thrown exception, or a time-based fallback.
 */
package com.vivo.modelsdk.common.utils;

import android.text.TextUtils;

import com.vivo.modelsdk.common.log.ModelLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    /**
     * Returns null when the named algorithm is not available; a null data array throws
     * NullPointerException, which is not caught.
     */
    public static String digest(String algorithm, byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data, 0, data.length);
            return toHexChars(messageDigest.digest());
        } catch (NoSuchAlgorithmException unused) {
            return null;
        }
    }

    /**
     * Unlike the other methods, this one throws: a missing file, a read error or a missing MD5
     * provider reaches the caller.
     */
    public static String getFileMd5(String filePath) throws IOException, NoSuchAlgorithmException {
        InputStream fileInputStream = new FileInputStream(filePath);
        byte[] buffer = new byte[1024];
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        int readCount;
        do {
            // read returns 0 only for a zero-length buffer, so the loop ends on -1; an empty file
            // gives the MD5 of no bytes.
            readCount = fileInputStream.read(buffer);
            if (readCount > 0) {
                messageDigest.update(buffer, 0, readCount);
            }
        } while (readCount != -1);
        fileInputStream.close();
        return toHexString(messageDigest.digest());
    }

    public static String getFileSha256(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException unused) {
            return null;
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException unused) {
            try {
                inputStream.close();
            } catch (IOException unused2) {
            }
            return null;
        }
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int readCount = inputStream.read(buffer);
                // The first non-positive read count marks end of stream; the digest is then
                // hex-encoded, and the finally block closes the stream on this path as well.
                if (readCount <= 0) {
                    return toHexChars(messageDigest.digest());
                }
                messageDigest.update(buffer, 0, readCount);
            }
        } catch (IOException e7) {
            ModelLog.error("Sha256Utils", "get sha256 exception:" + e7);
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException unused) {
            }
        }
    }

    public static long hashToLong(String hex) {
        // Input shorter than 24 characters falls back to the current nanoTime, so the result is
        // not repeatable for such input.
        if (TextUtils.isEmpty(hex) || hex.length() < 24) {
            return System.nanoTime();
        }
        // characters 8..23 of the hex string, read as two 8-digit halves
        String middle = hex.substring(8, 24);
        long secondHalf = 0;
        long firstHalf = 0;
        // Reads hex digits 0 to 7 of the substring as one unsigned 32-bit value, shifting one hex
        // digit per step; a non-hex character throws NumberFormatException.
        for (int i7 = 0; i7 < 8; i7++) {
            firstHalf = firstHalf * 16 + Integer.parseInt(middle.substring(i7, i7 + 1), 16);
        }
        for (int i8 = 8; i8 < middle.length(); i8++) {
            secondHalf = secondHalf * 16 + Integer.parseInt(middle.substring(i8, i8 + 1), 16);
        }
        // The sum is masked to its low 32 bits. For example, middle "00000001ffffffff" gives
        // firstHalf 1 and secondHalf 4294967295; their sum is 4294967296, which masks to 0.
        return (secondHalf + firstHalf) & 4294967295L;
    }

    private static String toHexChars(byte[] bArr) {
        int length = bArr.length * 2;
        char[] chars = new char[length];
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int i7 = 0; i7 < bArr.length; i7++) {
            int value = bArr[i7];
            int charIndex = i7 * 2;
            // The mask removes the sign extension of negative bytes: byte -1 (0xff) becomes
            // 'f','f', and 0x0a becomes '0','a'.
            chars[charIndex + 0] = digits[(value >> 4) & 15];
            chars[charIndex + 1] = digits[value & 15];
        }
        return new String(chars);
    }

    public static String getStringSha256(String str) {
        String string = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // Hashes the UTF-8 bytes. A null str throws inside the try, is logged, and the method
            // returns the initial empty string.
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] bArrDigest = messageDigest.digest();
            if (bArrDigest != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b3 : bArrDigest) {
                    String hexString = Integer.toHexString(b3 & 255);
                    // Pads single-digit values so every byte takes two characters: 0x0a becomes
                    // "a", then "0a".
                    if (hexString.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(hexString);
                }
                string = sb.toString();
            }
        } catch (Exception e7) {
            ModelLog.error("Sha256Utils", "获取字符串SHA256值出错", e7);
        }
        return string;
    }

    private static String toHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        for (byte b3 : bArr) {
            // Adding 256 forces three hex digits and substring(1) drops the leading 1: 0x0a
            // becomes 266, then "10a", then "0a".
            sb.append(Integer.toString((b3 & 255) + 256, 16).substring(1));
        }
        return sb.toString();
    }
}
