package app.util;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.function.Action1;
import app.graphics.InsetValues;
import app.util2.NullChecks;
import app.view.InsetsListener;
import app.view.WindowInsetsHolder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adapts a single Action1 both to an activity-result callback and to an insets listener.
 */
public final class CallbackWrapper implements ActivityResultCallback, InsetsListener {
    public final Action1 callback;

    public CallbackWrapper(Action1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult it = (ActivityResult) obj;
        AtomicInteger requestCode = PackageUtils.requestCounter;
        Action1 tmp0 = this.callback;
        NullChecks.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(it);
    }

    @Override
    public final WindowInsetsHolder onApplyInsets(View view, WindowInsetsHolder windowInsetsCompat) {
        Action1 callback = this.callback;
        NullChecks.checkNotNullParameter(callback, "$callback");
        NullChecks.checkNotNullParameter(view, "<anonymous parameter 0>");
        // Reads the insets of type 2 and reports their bottom value.
        InsetValues insets = windowInsetsCompat.impl.getInsets(2);
        NullChecks.checkNotNullExpressionValue(insets, "getInsets(...)");
        // A zero bottom inset is reported as 1 instead, so the callback never receives 0.
        if (insets.bottom == 0) {
            callback.invoke(1);
        } else {
            callback.invoke(insets.bottom);
        }
        return windowInsetsCompat;
    }
}
