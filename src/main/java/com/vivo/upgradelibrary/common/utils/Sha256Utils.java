/*
 * Computes SHA-256 digests of a file or a byte array and turns them into lowercase hex strings
 * through the shared toHex helper. Each call creates its own MessageDigest, and every failure is
 * reported as null rather than thrown.
 */
package com.vivo.upgradelibrary.common.utils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256验证
 */
public final class Sha256Utils {

    public Sha256Utils() {

    }

    /**
     * 获取文件sha256值
     */
    public static String sha256OfFile(File file) {
        // Directories and missing paths return null here; the file argument itself must be
        // non-null.
        if (file.isFile() == false) {
            return null;
        }
        InputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        MessageDigest messageDigest;

        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            try {
                in.close();
            } catch (IOException e1) {
            }
            return null;
        }

        // 转换并返回包含16进制字符的字符串
        byte readBuffer[] = new byte[8192];
        try {
            int readed;
            // Reads in 8192-byte chunks until read returns -1 at end of stream, so a large file is
            // never held in memory whole.
            while ((readed = in.read(readBuffer)) > 0) {
                messageDigest.update(readBuffer, 0, readed);
            }
            return toHex(messageDigest.digest());
        } catch (IOException e) {
            UpgradeLog.error("Sha256Utils", "get sha256 exception:" + e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 获取byte数组sha256值
     */
    public static String sha256OfBytes(byte[] bytes) {
        String resultString = null;
        MessageDigest messageDigest;

        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return resultString;
        }

        // 转换并返回包含16进制字符的字符串
        messageDigest.update(bytes, 0, bytes.length);
        resultString = toHex(messageDigest.digest());
        return resultString;
    }

    /**
     * Writes the high nibble, then the low nibble, of each byte, so 32 digest bytes become 64
     * characters. For byte 0xA7 (-89), (-89 >> 4) & 0x0f = 10 gives 'a', and -89 & 0x0f = 7 gives
     * '7'.
     */
    private static String toHex(byte bytes[]) {
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int len = bytes.length;
        char result[] = new char[len * 2];
        for (int i = 0; i < len; i++) {
            result[2 * i] = hexDigits[(bytes[i] >> 4) & 0x0f];
            result[2 * i + 1] = hexDigits[bytes[i] & 0x0f];
        }
        return new String(result);
    }
}
