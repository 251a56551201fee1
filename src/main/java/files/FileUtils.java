/*
 * Static file helpers: whole-file UTF-8 read and write through java.nio, a recursive file count, a
 * close that never throws, and a factory for a synchronized lazy value. Read failures come back as
 * null, while write failures are rethrown unchecked.
 */
package files;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the config and backup code: read a whole text file, count the files under a
 * folder, close a stream without throwing.
 */
public final class FileUtils {

    private FileUtils() {}

    /** Kotlin's lazy {}: a synchronized lazy value (as support.FileUtils.lazy). */
    public static app.lazy.SynchronizedLazy lazy(kotlin.jvm.functions.Function0 initializer) {
        return new app.lazy.SynchronizedLazy(initializer);
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readFileContent(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file, an unreadable file and a directory path all end here and give null,
            // so callers must check the result before use.
            return null;
        }
    }

    /** Writes the text (UTF-8) over the file, as the model config's rewrite does; a failure throws. */
    public static void writeText(String path, String text) {
        try {
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The exception is wrapped so callers need no throws clause; the original IOException
            // stays as the cause.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** 1 for a file, else the number of files anywhere under the folder. */
    public static int countFiles(File file) {
        // Anything that is not a directory counts as one, including a path that does not exist,
        // because isDirectory is also false for it.
        if (!file.isDirectory()) {
            return 1;
        }
        int count = 0;
        File[] children = file.listFiles();
        // listFiles gives null when the folder cannot be listed, and such a folder counts 0. Empty
        // folders also add nothing: a folder holding one empty subfolder and two files gives 2.
        if (children != null) {
            for (File child : children) {
                count += countFiles(child);
            }
        }
        return count;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing to do: the stream is done with either way.
        }
    }
}
