/*
 * Two cache file formats, each holding the extension that toString returns and cache names end
 * with.
 */
package app.export;

public enum ExportFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    ExportFormat(String str) {
        extension = str;
    }

    @Override
    public final String toString() {
        return extension;
    }
}
