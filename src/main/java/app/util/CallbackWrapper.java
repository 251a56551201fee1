/*
 * Adapts one Function1 to two callback interfaces through the same final callback field. An
 * activity result is handed to the function unchanged. Applied window insets are reduced to one
 * bottom inset value, which is passed to the function, and the insets are then returned untouched.
 */
package app.util;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.util2.NullChecks;
import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adapts a single Function1 both to an activity-result callback and to an insets listener.
 */
public final class CallbackWrapper implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final Function1 callback;

    public CallbackWrapper(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult it = (ActivityResult) obj;
        AtomicInteger requestCode = PackageUtils.requestCounter;
        Function1 tmp0 = this.callback;
        NullChecks.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(it);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Function1 callback = this.callback;
        NullChecks.checkNotNullParameter(callback, "$callback");
        NullChecks.checkNotNullParameter(view, "<anonymous parameter 0>");
        // Type mask 2 is WindowInsetsCompat.Type.navigationBars(), so only the navigation bar's
        // inset is read.
        Insets insets = windowInsetsCompat.getInsets(2);
        NullChecks.checkNotNullExpressionValue(insets, "getInsets(...)");
        // A zero bottom inset is reported as 1, so the function never receives 0: a bottom of 0
        // gives invoke(1), and a bottom of 48 gives invoke(48).
        if (insets.bottom == 0) {
            callback.invoke(1);
        } else {
            callback.invoke(insets.bottom);
        }
        // The insets are returned as received, not consumed, so dispatch to child views goes on.
        return windowInsetsCompat;
    }
}
