/*
 * Callbacks used by BaseStateManager: getResponsiveSubject may return null, and then
 * getResponsiveContext is used; changed is false when the six compared state fields all match.
 */
package app.evmevik;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A view that lays itself out by the window's responsive state: it names the activity (or the
 * context) whose window it follows, takes the state once when bound and again on each
 * configuration change.
 */
public interface ResponsiveComponent {
    void onBindResponsive(InsetsConfig state);

    void onResponsiveLayout(Configuration configuration, InsetsConfig state, boolean changed);

    Activity getResponsiveSubject();

    Context getResponsiveContext();
}
