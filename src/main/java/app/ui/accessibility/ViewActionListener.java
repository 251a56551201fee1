/*
 * A single-method interface, so a lambda can supply an action's work; perform receives the view
 * the action targets.
 */
package app.ui.accessibility;

import android.view.View;

/** The work an accessibility action does on its view; true when it was handled. */
public interface ViewActionListener {
    boolean perform(View view);
}
