/*
 * Wraps java.io for the SDK: deletion, whole-file reads as bytes or UTF-8 text, whole-file writes
 * that create missing parent folders, and a line filter. Failures are logged and turned into null,
 * false or an empty list, so no IOException reaches callers.
 */
package com.vivo.vcodecommon.io;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Small file helpers; reads give null and writes false on failure. */
public final class FileUtil {
    private static final String TAG = RuleUtil.genTag(FileUtil.class);

    private FileUtil() {
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // false for null, missing or undeletable files; a directory is deleted only when it is
        // empty, as File.delete requires.
        return file != null && file.exists() && file.delete();
    }

    public static byte[] readFileData(File file) {
        // Directories and missing files give null rather than an empty array.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized once from file.length(), so the whole file must fit in memory.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than asked for, so the loop keeps reading until the
            // array is full.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            LogUtil.e(TAG, "readFileData error " + e.getMessage());
            return null;
        }
    }

    public static String readFile(File file) {
        byte[] data = readFileData(file);
        // Bytes are always decoded as UTF-8, matching what writeFile encodes.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String readFile(String tag, File file) {
        return readFile(file);
    }

    public static boolean writeFile(File file, String content) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        // mkdirs creates every missing folder; if that fails, the write is not tried.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // FileOutputStream truncates an existing file, so the content replaces it rather than
        // being appended.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "writeFile error " + e.getMessage());
            return false;
        }
    }

    /** Lines of the file that contain keyWord. */
    public static ArrayList<String> getMatchedLines(File file, String keyWord) {
        ArrayList<String> lines = new ArrayList<>();
        if (file == null || keyWord == null) {
            return lines;
        }
        // FileReader uses the platform default charset, which is UTF-8 on Android.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A plain, case-sensitive substring match.
                if (line.contains(keyWord)) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // A read error keeps the lines matched so far.
            LogUtil.e(TAG, "getMatchedLines error " + e.getMessage());
        }
        return lines;
    }
}
