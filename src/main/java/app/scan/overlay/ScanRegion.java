/*
 * Describes one detected code region on the overlay: its bounds are scaled by scaleBounds into
 * pixel coordinates, and its index looks up the matching CodeItem in ScanRegistry.items. getText
 * and getLabel read the decoded text and the label from that item, and give null when the item or
 * its result is null.
 */
package app.scan.overlay;

import android.graphics.RectF;

import registry.ScanRegistry;

import scan.ScanResult;

public final class ScanRegion {

    public int index;

    public RectF bounds;

    public float[] points;

    public int position;

    public RectF clipBounds;

    public int sortOrder;

    /**
     * Bounds are read as fractions of the given size, so left 0.25 with width 800 gives 200; a new
     * RectF is built on each call.
     */
    public final RectF scaleBounds(int width,int height){
        if (bounds == null)
            return null;
        return new RectF(bounds.left * width, bounds.top * height,
                bounds.right * width, bounds.bottom * height);
    }

    public final String getText() {
        CodeItem codeItem = ScanRegistry.items.get(index);
        ScanResult scanResult = null;
        // A null item or a null result makes the text null rather than failing.
        if (codeItem != null) {
            scanResult = codeItem.result;
        }
        String result = null;
        if (scanResult != null) {
            result = scanResult.decodedCode;
        }
        return result;
    }

    public final String getLabel() {
        CodeItem scanResult = ScanRegistry.items.get(index);
        String label = null;
        if (scanResult != null) {
            label = scanResult.getLabel();
        }
        return label;
    }

    @Override
    public final String toString() {
        // Missing bounds give an empty string, not null.
        if (bounds == null){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("left:");
        sb.append(bounds.left);
        sb.append(" top:");
        sb.append(bounds.top);
        sb.append(" right:");
        sb.append(bounds.right);
        sb.append(" bottom:");
        sb.append(bounds.bottom);
        return sb.toString();
    }


    // defaultsMask marks the arguments that fall back to their defaults
    public ScanRegion(int index, RectF bounds, float[] points, int position, int sortOrder, int defaultsMask) {
        // clipBounds always starts null, since no argument feeds it.
        RectF clipBounds1 = null;
        int sortOrder1 = sortOrder;
        // Bit 4 clears points, bit 8 sets position to -1 and bit 32 sets sortOrder to -1; mask 40
        // (8 + 32) resets position and sortOrder but keeps the given points.
        if ((defaultsMask & 4) != 0) {
            points = null;
        }
        if ((defaultsMask & 8) != 0) {
            position = -1;
        }
        if ((defaultsMask & 32) != 0) {
            sortOrder1 = -1;
        }
        this.index = index;
        this.bounds = bounds;
        this.points = points;
        this.position = position;
        this.clipBounds = clipBounds1;
        this.sortOrder = sortOrder1;
    }
}
