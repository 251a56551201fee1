/*
 * Unregisters an activity-result launcher when the activity that owns it is destroyed. On
 * ON_DESTROY it reads the launcher from the shared reference holder at that moment, so the
 * launcher can be stored there after this observer is created. If none was stored it skips the
 * unregister call. It then removes itself from the activity lifecycle so the cleanup runs once.
 */
package com.vivo.evmevik.common.utils;

import kotlin.jvm.internal.Ref;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class PackageUtils$startContractForResult$observer$1 implements LifecycleEventObserver {

    public final Ref.ObjectRef launcherRef;

    public final FragmentActivity fragment;

    public PackageUtils$startContractForResult$observer$1(Ref.ObjectRef actionHolder, FragmentActivity fragment) {
        this.launcherRef = actionHolder;
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            ActivityResultLauncher launcher = (ActivityResultLauncher) this.launcherRef.element;
            if (launcher != null) {
                launcher.unregister();
            }
            this.fragment.getLifecycle().removeObserver(this);
        }
    }
}
