/*
 * Extracts every entry of a zip archive under a target directory, creating directories as needed
 * and overwriting existing files. unzip walks the entries in archive order and copies each file
 * entry through buffered streams. It closes the current entry's streams before moving to the next
 * entry. All closing goes through closeQuietly, so a close error is only logged.
 */
package com.vivo.modelsdk.common.utils;

import com.vivo.modelsdk.common.log.ModelLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zip解压缩
 */
public final class UnzipUtils {
    private static final String TAG = "UnzipUtils";
    /**
     * Returns false if opening the archive, reading an entry or writing a file throws, and true
     * otherwise. Files extracted before a failure are left on disk.
     */
    public static boolean unzip(String sourceZip, String targetFilePath) {
        BufferedOutputStream output = null;
        BufferedInputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceZip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            zipFile.size();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                ModelLog.debug(TAG, "entryName =" + entryName);
                // A name containing "../" ends the loop without extracting this entry or any later
                // one, and entries already extracted stay in place.
                if (entryName.contains("../")) {
                    ModelLog.error(TAG, "entryName contains ../ , break");
                    break; // 有风险退出
                }
                if (entry.isDirectory()) {
                    // this is directory
                    File dir = new File(targetFilePath, entry.getName());
                    dir.mkdirs();
                } else {
                    // this is file
                    inputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                    File file = new File(targetFilePath, entry.getName());
                    // An existing file at the target path is removed before it is rewritten.
                    if (file.exists()) {
                        // if file exists then delete
                        file.delete();
                    }

                    // Parent directories are created here because a file entry may come without
                    // its directory entry, or before it.
                    File unzipFile = file.getParentFile(); // 获取父类文件夹
                    if (unzipFile != null && !unzipFile.exists()) {
                        // if file not exists then make dir
                        unzipFile.mkdirs();
                    }

                    byte[] buffer = new byte[16384];
                    output = new BufferedOutputStream(new FileOutputStream(file), 16384);
                    int readLen = 0;

                    // Copies in 16384-byte chunks: read returns -1 at the end of the entry, and a
                    // short read writes only readLen bytes.
                    while ((readLen = inputStream.read(buffer, 0, 16384)) != -1) {
                        output.write(buffer, 0, readLen);
                    }
                    output.flush();
                    // release this entry's streams before the next entry replaces them
                    closeQuietly(inputStream);
                    closeQuietly(output);
                }
            }
        } catch (Exception e) {
            ModelLog.error(TAG, "unzip exception: " + e, e);
            return false;
        } finally {
            // Closes the archive and any entry streams left open when an exception stops a copy
            // midway; on the normal path the last entry's streams were already closed in the loop.
            closeQuietly(zipFile);
            closeQuietly(inputStream);
            closeQuietly(output);
        }
        ModelLog.info(TAG, "unzip success");
        return true;
    }

    /**
     * Logs an IOException from close instead of throwing it, so one failing close neither skips
     * the remaining closes nor changes unzip's result.
     */
    private static void closeQuietly(Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (IOException ex) {
                ModelLog.error(TAG, "Failed to close resource", ex);
            }
        }
    }
}
