/*
 * Immutable pair of a file and its module id; neither value is checked, so either may be null.
 */
package com.vivo.vcodecommon.cache;

import java.io.File;

/** A cache file of an earlier day and the module it belongs to. */
public final class CacheFile {
    private final File file;
    private final String module;

    public CacheFile(File file, String module) {
        this.file = file;
        this.module = module;
    }

    public File getFile() {
        return file;
    }

    public String getModuleId() {
        return module;
    }
}
