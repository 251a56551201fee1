/*
 * Small file helpers that take the last segment of a slash-separated path and read a whole text
 * file into one string. Failures come back as null, and both readers are closed through
 * IoUtils.closeQuietly.
 */
package com.vivo.vcodetransfer.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import vivo.util.VLog;

public class FileUtil {

    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // For "a/b.txt" the index is 1 and the result is "b.txt". A path ending in "/" gives null,
        // and with no slash the index is -1, so the whole string is returned.
        int index = filePath.lastIndexOf("/");
        if (index >= filePath.length() - 1) {
            return null;
        }
        return filePath.substring(index + 1);
    }


    public static String readFile(String tag, File file) {
        if (!file.exists()) {
            return null;
        }

        FileReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader);
            StringBuilder stringBuilder = new StringBuilder();
            // readLine strips line terminators and none are added back, so "a\nb" reads as "ab".
            for (String string; (string = bufferedReader.readLine()) != null; ) {
                stringBuilder.append(string);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            VLog.i(tag, "", e);
            return null;
        } finally {
            IoUtils.closeQuietly(tag, bufferedReader);
            IoUtils.closeQuietly(tag, reader);
        }
    }
}
