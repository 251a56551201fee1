/*
 * Static page state, plus a search for an image node. findImageNode walks the focused node's
 * subtree and returns the first node whose class name contains Image and whose screen bounds are
 * not empty. currentPage and windowChangeBlackList hold the state that window changes are compared
 * against.
 */
package recognition;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import app.lazy.LazyValue;

import com.google.gson.internal.m_2;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Decides which nodes the in-screen description looks at: the image under the screen reader's
 * focus, and the page (window class) that is shown.
 */
public final class ViewFilter {
    public static int filterFlag;
    /** Class name of the page shown last; a window change to the same class is no page switch. */
    public static String currentPage;
    /** Packages whose window changes are no page switch: the status bar and notification shade. */
    public static final LazyValue windowChangeBlackList = m_2.U(() -> {
        ArrayList<String> list = new ArrayList<>();
        list.add("com.android.systemui");
        return list;
    });

    private ViewFilter() {
    }

    /**
     * The focused node when it shows an image, else the first image among its descendants
     * (breadth first), else null. An image with nothing on screen does not count.
     */
    public static AccessibilityNodeInfo findImageNode(AccessibilityNodeInfo focused) {
        // Breadth first, so a shallow image wins. Example: the focused node has child 0, a
        // FrameLayout holding an ImageView, and child 1, an ImageView. Child 1 is returned,
        // because it is dequeued before the FrameLayout's child.
        ArrayDeque<AccessibilityNodeInfo> queue = new ArrayDeque<>();
        queue.add(focused);
        while (!queue.isEmpty()) {
            AccessibilityNodeInfo node = queue.poll();
            if (isImage(node)) {
                return node;
            }
            // getChild can return null; such children are skipped rather than queued.
            for (int i = 0; i < node.getChildCount(); i++) {
                AccessibilityNodeInfo child = node.getChild(i);
                if (child != null) {
                    queue.add(child);
                }
            }
        }
        return null;
    }

    private static boolean isImage(AccessibilityNodeInfo node) {
        CharSequence className = node.getClassName();
        // A substring test, so ImageView, ImageButton and any other class name that contains Image
        // all match.
        if (className == null || !className.toString().contains("Image")) {
            return false;
        }
        Rect bounds = new Rect();
        node.getBoundsInScreen(bounds);
        // Example: bounds of 0,0,100,0 give a height of 0 and are rejected.
        return bounds.width() > 0 && bounds.height() > 0;
    }
}
