/*
 * startForResult registers the contract under a new key, launches at once and returns the
 * launcher. The result callback unregisters before passing the result on.
 */
package util;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts an activity for a result at any point of the caller's life (also after onStart, where
 * registerForActivityResult may no longer be called): the contract is registered with the
 * activity's result registry for this one launch and unregistered when the result arrives.
 */
public final class ActivityLauncher {
    /**
     * Each call gets its own key, so overlapping launches do not replace each other's
     * registration.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private ActivityLauncher() {
    }

    public static <I, O> ActivityResultLauncher<I> startForResult(ComponentActivity activity,
            ActivityResultContract<I, O> contract, I input, ActivityResultCallback<O> callback) {
        // A one-element array lets the result lambda reach the launcher that register returns,
        // which does not yet exist when the lambda is created.
        ActivityResultLauncher<I>[] holder = new ActivityResultLauncher[1];
        holder[0] = activity.getActivityResultRegistry().register(
                "util.ActivityLauncher#" + NEXT_KEY.getAndIncrement(), contract, result -> {
                    // Unregistering first frees the key even if the callback throws.
                    holder[0].unregister();
                    callback.onActivityResult(result);
                });
        holder[0].launch(input);
        return holder[0];
    }
}
