/*
 * One static check that returns ScreenUtils.isFoldedState() unchanged.
 */
package util;

import app.util.ScreenUtils;

/** Screen checks the home page asks before it lays out its mode selector. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /** A foldable phone shows its large inner screen. */
    public static boolean isFoldExpanded() {
        return ScreenUtils.isFoldedState();
    }
}
