/*
 * Static helpers for the accessibility service: a lazily fetched PackageManager, a node comparison
 * that tolerates null, and a screen-reader check that defers to AccessibilityUtils.
 * getActivityName turns an event's package and class into a component and keeps it only when the
 * package manager knows it as an activity.
 */
package util;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.lazy.LazyValue;
import app.util.AccessibilityUtils;

import com.google.gson.internal.m_2;
import com.vivo.evmevik.common.CommonApplication;

/**
 * Node and window helpers of the in-screen description service.
 */
public final class AccessibilityNodeUtils {
    /** The package manager, looked up once. */
    public static final LazyValue lazyInstance = m_2.U(() -> CommonApplication.getInstance().getPackageManager());

    private AccessibilityNodeUtils() {
    }

    /** Two nodes are the same when both exist and point at the same view of the same window. */
    public static boolean isSameNode(AccessibilityNodeInfo a, AccessibilityNodeInfo b) {
        // Null on either side gives false, so two nulls are never the same node.
        return a != null && b != null && a.equals(b);
    }

    /** True while a screen reader (TalkBack or the system's) is on. */
    public static boolean isScreenReaderActive() {
        return AccessibilityUtils.INSTANCE.isTalkBackEnabled();
    }

    /**
     * The activity a window-state event came from, as "package/class", or null when its class is
     * not an activity of that package (a dialog, a popup or a plain view).
     */
    public static String getActivityName(AccessibilityEvent event) {
        CharSequence pkg = event.getPackageName();
        CharSequence cls = event.getClassName();
        // Events can carry no package or class name; those yield null before any lookup.
        if (pkg == null || cls == null) {
            return null;
        }
        ComponentName component = new ComponentName(pkg.toString(), cls.toString());
        try {
            ((PackageManager) lazyInstance.getValue()).getActivityInfo(component, 0);
            // flattenToShortString shortens a class in the same package, so package "p" and class
            // "p.Main" give "p/.Main".
            return component.flattenToShortString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
