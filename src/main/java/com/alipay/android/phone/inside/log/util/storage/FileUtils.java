/*
 * Writes a string to a file path, replacing any earlier content, and reads a whole file back into
 * a string. Both methods log failures instead of throwing. writeFile first calls createParentDirs
 * so the target's directory exists, then creates the file and streams the string's default-charset
 * bytes into it. readFile gathers every byte in memory before decoding. No state is kept between
 * calls.
 */
package com.alipay.android.phone.inside.log.util.storage;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件操作工具类。
 */
public class FileUtils {

    /**
     * The directory part is everything before the last '/' or, failing that, the last '\\', so
     * "a/b/c.log" gives "a/b". Returns false when there is no separator, true when the directory
     * already exists, and the mkdirs result otherwise. A thrown exception is logged and leaves the
     * result true.
     */
    private static boolean createParentDirs(String fileName) {
        int index = fileName.lastIndexOf("/");
        if (index == -1) {
            index = fileName.lastIndexOf("\\");
        }
        if (index == -1) {
            return false;
        }

        String path = fileName.substring(0, index);

        boolean result = true;
        try {
            File file = new File(path);
            if (!file.exists()) {
                result = file.mkdirs();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("inside", e);
        }

        return result;
    }

    /**
     * Returns true only after the whole string has been written and flushed. A null or empty path
     * returns false before touching the disk, and null data is written as an empty file.
     */
    public static boolean writeFile(String filePath, String data) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (data == null) {
            data = "";
        }

        boolean result = false;
        InputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            byte[] buf = new byte[1024];
            int len;

            // The result is not used here. A directory that could not be made shows up as an
            // exception from the file creation below, which is logged and yields false.
            createParentDirs(filePath);

            File file = new File(filePath);

            if (!file.exists()) {
                if (!file.createNewFile()) {
                    throw new Exception("cache file create error.");
                }
            }

            // append=false truncates the file, so earlier content is replaced rather than
            // extended.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath, false));
            // An empty string writes zero bytes and leaves a zero-length file. Other strings are
            // copied through the 1024-byte buffer, so 2500 bytes go out as 1024, 1024 and 452.
            if (TextUtils.equals(data, "")) {
                bufferedOutputStream.write(data.getBytes());
            } else {
                inputStream = new ByteArrayInputStream(data.getBytes());

                while ((len = inputStream.read(buf)) != -1) {
                    bufferedOutputStream.write(buf, 0, len);
                }
            }
            bufferedOutputStream.flush();

            result = true;
        } catch (Throwable th) {
            // Every failure, including the thrown create error, lands here and leaves result
            // false.
            LoggerFactory.getExceptionLogger().addException("log", "LogFileWriteEx", th);
        } finally {
            // Close errors are swallowed so they cannot change a result that is already set.
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (Exception ignored) {
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Returns null when the file is null, missing, or unreadable, and "" for an empty file. Bytes
     * are decoded with the default charset once the whole file has been read.
     */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        String result = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            in = new FileInputStream(file);

            int readSize = 0;
            // read returns -1 at end of file. Each chunk is written with its real length because
            // the last read may fill only part of the buffer.
            while ((readSize = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, readSize);
            }

            // Decoding only after the loop keeps a multi-byte character that spans two 1024-byte
            // reads intact.
            result = new String(bytes.toByteArray());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("inside", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {

            }
        }
        return result;
    }
}
