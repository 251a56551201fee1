/*
 * A single static ConcurrentHashMap, so regions can file and read items from different threads; a
 * new item under an index that is already used replaces the old one.
 */
package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.scan.overlay.CodeItem;

/**
 * The codes read on screen, by the index of the region they were read in: a ScanRegion speaks
 * the text and label of the CodeItem filed under its index.
 */
public final class ScanRegistry {
    public static final Map<Integer, CodeItem> items = new ConcurrentHashMap<>();

    private ScanRegistry() {}
}
