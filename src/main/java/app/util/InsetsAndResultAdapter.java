/*
 * One adapter type serves two unrelated registrations, window insets and activity results, by
 * passing a value to the same Function1. On the insets path the block receives an Int bottom
 * inset, and on the other it receives the raw result. Each block must therefore expect the type
 * its registration path supplies.
 */
package app.util;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function1;

/**
 * Hands a block either the navigation bar's height each time the window insets change, or an
 * activity result.
 */
public final class InsetsAndResultAdapter implements OnApplyWindowInsetsListener, ActivityResultCallback<Object> {
    public final Function1 block;

    public InsetsAndResultAdapter(Function1 block) {
        this.block = block;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Only the bottom edge of the navigation-bar insets is passed, for example 48 for a 48 px
        // bar. The insets are returned as received, so child views still get them.
        block.invoke(insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        return insets;
    }

    @Override
    public void onActivityResult(Object result) {
        block.invoke(result);
    }
}
