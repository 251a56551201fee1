/*
 * A plain holder: both fields start null and are set by outside code, so readers must check them
 * before use.
 */
package androidx.appcompat.app;

import android.graphics.Rect;

import metering.RegionMapper;

/**
 * The camera's focus and metering state: the portrait preview rectangle and its mapping to the
 * sensor.
 */
public final class MeteringHelper {
    public Rect previewRect;
    public RegionMapper regionMapper;

    public MeteringHelper(int kind, int flags) {
    }
}
