/*
 * Coroutine body that relabels MainActivity's first tab as the explore tab and sets the discover
 * tab's accessibility description. UnzipFinishCoroutine launches it on the main dispatcher. Each
 * view lookup is null-checked, so a missing layout, tab or view is skipped without error. invoke
 * creates a fresh copy bound to the same activity and runs invokeSuspend once, without suspending.
 */
package main.guide;

import android.view.View;

import app.tabs.TabIndicatorView;
import app.ui.AppContext;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.visionaid.main.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import tabs.AnimationConfigHolder;
import tabs.TabItem;

public final class ModeSwitchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ModeSwitchCoroutine(MainActivity mainActivity, Continuation continuation) {
        // Arity 2 covers the receiver scope plus the continuation.
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the activity is carried over; the new instance gets the continuation passed in.
        return new ModeSwitchCoroutine(this.activity, continuation);
    }

    @Override // function.Function2
    public final Object invoke(Object obj, Object obj2) {
        ModeSwitchCoroutine modeSwitchCoroutine = (ModeSwitchCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        modeSwitchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure the coroutine was resumed with, before any UI work.
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        AnimationConfigHolder animationConfigHolder = mainActivity.vTabLayout;
        View view = null;
        // Tab 0 is read only if the tab layout exists. If there is no tab, or its custom view is
        // not a TabIndicatorView, the label stays as it is.
        TabItem tab = animationConfigHolder != null ? animationConfigHolder.getTabAt(0) : null;
        if (tab != null) {
            view = tab.customView;
        }
        if (view instanceof TabIndicatorView) {
            ((TabIndicatorView) view).getTextView().setText(R.string.cm_recognize_explore);
        }
        View discoverView = mainActivity.discoverTabView;
        if (discoverView != null) {
            int descriptionRes = R.string.cm_recognize_explore_model;
            CommonApplication.Companion.getClass();
            // The description text is loaded through the application's resources, not the
            // activity's.
            String string = AppContext.getApplication2().getResources().getString(descriptionRes);
            // Kotlin null check; throws if getString returned null.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            discoverView.setContentDescription(string);
        }
        return Unit.INSTANCE;
    }
}
