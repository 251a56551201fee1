/*
 * Responds to touch-exploration changes by setting the accessibility importance of a
 * CheckableImageButton that is reached through the delegate. It passes 2 while exploration is on
 * and 1 while it is off. Equality and hash code follow the wrapped delegate, so listeners around
 * equal delegates count as the same listener.
 */
package app.ui.accessibility;

import app.view.AccessibilityHelper;
import app.view.ViewCompat2;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.u_2;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.l_2;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final EndIconDelegate delegate;

    public TouchExplorationListener(EndIconDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * delegate must be non-null, because both equals and hashCode call it directly.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof TouchExplorationListener) {
            return this.delegate.equals( ((TouchExplorationListener)object) .delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        // Requires the delegate to be a u_2 whose field b holds an l_2; any other type throws
        // ClassCastException.
        l_2 iconDelegate = (l_2) ((u_2) delegate).b;
        TextInputLayout textInputLayout = iconDelegate.a;
        // Does nothing when no TextInputLayout is set, or when it has no edit text.
        if (textInputLayout != null) {
            // The edit text must be an AutoCompleteTextView, or this cast throws
            // ClassCastException.
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)textInputLayout.getEditText();
            // The update is skipped whenever l_2.g returns true for this text view.
            if (autoCompleteTextView != null && !l_2.g(autoCompleteTextView)) {
                CheckableImageButton checkableImageButton = iconDelegate.c;
                // For example, enabling exploration (z true) passes 2, and disabling it passes 1.
                int n = z ? 2 : 1;
                WeakHashMap viewMap = AccessibilityHelper.viewMap;
                ViewCompat2.setImportantForAccessibility(checkableImageButton, n);
            }
        }
    }
}
