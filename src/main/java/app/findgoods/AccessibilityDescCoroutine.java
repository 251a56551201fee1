/*
 * Coroutine body that refreshes the spoken description of the fragment's content text view and
 * then makes screen readers pick it up. It puts a localized start description in front of the
 * view's current text and stores the result as the content description. It then sends a
 * hover-enter event. Each of the two steps reads fragment.contentText again and is skipped when it
 * is null. create copies only the fragment reference into a fresh instance for each launch.
 */
package app.findgoods;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import core.CommonAppCompanion;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.view.accessibility.AccessibilityEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import kotlinx.coroutines.CoroutineScope;

import app.ui.AppContext;

public final class AccessibilityDescCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public AccessibilityDescCoroutine(FindGoodsFragment findGoodsFragment, Continuation continuation) {
        super(2, continuation);
        fragment = findGoodsFragment;
    }

    public final FindGoodsFragment fragment;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AccessibilityDescCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // Builds a fresh instance through create and runs its body at once with Unit as the resume
        // value, returning whatever the body returns.
        return ((AccessibilityDescCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure, so the view is touched only on a
        // successful start.
        ResultKt.throwOnFailure(obj);
        View view2 = fragment.contentText;
        if (view2 != null) {
            StringBuilder sb = new StringBuilder();
            CommonAppCompanion companion = CommonApplication.Companion;
            companion.getClass();
            String string = AppContext.getApplication2()
                .getResources().getString(R.string.cm_find_goods_start_description);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            StringBuilder append = sb.append(string);
            TextView textView = fragment.contentText;
            view2.setContentDescription(append.append(textView != null ? textView.getText() : null).toString());
        }
        View view3 = fragment.contentText;
        if (view3 != null) {
            // Hover-enter makes screen readers focus and read the new description.
            view3.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
        return Unit.INSTANCE;
    }
}
