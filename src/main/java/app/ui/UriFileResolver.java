package app.ui;

import android.net.Uri;

import app.compat.StringLogHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Creates a mapping between {@link Uri} and {@link File}.
 * <p>
 * For example, to expose {@code /data/user/0/com.example/files} as
 * {@code content://com.example/myfiles/}, a configuration line could be added
 * via {@code roots.put("myfiles", new File("/data/user/0/com.example/files"));}
 */
public final class UriFileResolver {
    public final HashMap roots = new HashMap<>();

    /**
     * Determine the {@link File} for the requested {@link Uri}. The first path segment
     * selects the root, the rest of the path is resolved below it.
     *
     * @return The {@link File} for the given URI.
     * @throws IllegalArgumentException if no root is configured for the URI or its canonical path can't be resolved.
     * @throws SecurityException if the resolved path is outside the configured root.
     */
    public final File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        // If there is no second slash, indexOf returns -1, so the substring call throws for paths
        // longer than one character.
        int splitIndex = path.indexOf('/', 1);
        // The first segment, URL-decoded, selects the root; for example "/myfiles/a.txt" gives the
        // tag "myfiles" and the path "a.txt".
        String tag = splitIndex < path.length() ? Uri.decode(path.substring(1, splitIndex)) : "";
        int start = splitIndex + 1;
        if (start < path.length()) {
            path = Uri.decode(path.substring(start));
        }
        File root = (File) roots.get(tag);
        if (root == null) {
            throw new IllegalArgumentException(StringLogHelper.concat("Unable to find configured root for ", uri));
        }
        File file = new File(root, path);
        try {
            // Canonicalizing resolves ".." and symlinks before the containment check, so traversal
            // is caught there.
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }

        // Ensure that the resolved path has not jumped outside the configured root
        String rootPath = root.getPath();
        if (!rootPath.endsWith(File.separator)) {
            rootPath = rootPath + File.separator;
        }
        if (!file.getPath().equals(root.getPath()) && !file.getPath().startsWith(rootPath)) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }
}
