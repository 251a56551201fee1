/*
 * Holds one component and its last worked-out state. register must come first, since configuration
 * changes that arrive before it are ignored.
 */
package app.evmevik;

import android.app.Activity;
import android.content.res.Configuration;

import app.charrange.DarkModeHelper;

/**
 * Keeps one responsive view up to date: on register it works out the window state of the view's
 * activity (or, without one, of its context) and binds the view to it; on each configuration
 * change it works the state out again and lays the view out, telling it whether the state moved.
 */
public final class BaseStateManager {
    private ResponsiveComponent component;
    private InsetsConfig state;

    public void register(ResponsiveComponent component) {
        this.component = component;
        // register replaces any earlier component and state, and binds without a layout call.
        state = calculate(component);
        component.onBindResponsive(state);
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (component == null) {
            return;
        }
        InsetsConfig previous = state;
        // The state is worked out again even when nothing moved; the layout call still happens,
        // with changed false.
        state = calculate(component);
        component.onResponsiveLayout(configuration, state, !sameState(previous, state));
    }

    private static InsetsConfig calculate(ResponsiveComponent component) {
        Activity activity = component.getResponsiveSubject();
        return activity != null ? DarkModeHelper.calculateByActivity(activity)
                : DarkModeHelper.calculateByContext(component.getResponsiveContext());
    }

    private static boolean sameState(InsetsConfig a, InsetsConfig b) {
        if (a == null || b == null) {
            // Two nulls count as the same; one null against a state counts as a change.
            return a == b;
        }
        // Six fields decide; display and gridLayout are not compared, so a new grid alone gives
        // changed false. Rotation 0 to 1 at equal sizes gives true.
        return a.deviceType == b.deviceType && a.windowStatus == b.windowStatus
                && a.orientation == b.orientation && a.rotation == b.rotation
                && a.screenWidth == b.screenWidth && a.windowHeight == b.windowHeight;
    }
}
