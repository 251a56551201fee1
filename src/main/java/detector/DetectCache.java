/*
 * Static fields shared by all detectors, with no locking; ImageDetector writes them after each
 * spoken description and reads them before starting a new one.
 */
package detector;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The image node described last and its description, so that focusing the same image again
 * repeats the description without another recognition.
 */
public final class DetectCache {
    public static AccessibilityNodeInfo lastNode;
    public static String lastText;

    private DetectCache() {
    }
}
