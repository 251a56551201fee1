/*
 * Sets screen-reader attributes on the dialog's views and skips any view passed as null.
 */
package compat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Screen-reader roles for the upgrade dialog's views (API 28+): the title is a heading, the
 * description is read as one focusable block, buttons and the check box keep their own focus.
 */
public final class CallbackWrapper {
    private CallbackWrapper() {
    }

    public static void setupTitle(TextView title) {
        if (title != null) {
            // Marks the title as a heading, so screen readers can jump to it with heading
            // navigation.
            title.setAccessibilityHeading(true);
        }
    }

    public static void setupButton(View button) {
        if (button != null) {
            button.setScreenReaderFocusable(true);
        }
    }

    public static void setupDescLayout(View descLayout) {
        if (descLayout != null) {
            // Being screen-reader focusable lets the layout and its text children be focused and
            // read as one unit.
            descLayout.setScreenReaderFocusable(true);
        }
    }

    public static void setupCheckBox(CheckBox checkBox) {
        if (checkBox != null) {
            checkBox.setScreenReaderFocusable(true);
        }
    }
}
