package app.findgoods;

import kotlin.Unit;

import android.view.View;
import android.widget.TextView;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import kotlinx.coroutines.CoroutineScope;

import app.ui.AppContext;

/**
 * Sets the content text's description to the start prompt followed by its current text, then
 * requests accessibility focus.
 */
public final class AccessibilityDescCoroutine extends H6.h_2 implements N6.c_2 {

    public AccessibilityDescCoroutine(FindGoodsFragment findGoodsFragment, F6.e_2 continuation) {
        super(2, continuation);
        fragment = findGoodsFragment;
    }

    public final FindGoodsFragment fragment;

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 continuation) {
        return new AccessibilityDescCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        return ((AccessibilityDescCoroutine) create((CoroutineScope) obj, (F6.e_2) obj2)).invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G6.a_2 coroutineSingletons = G6.a_2.COROUTINE_SUSPENDED;
        d2.c_2.g0(obj);
        View view2 = fragment.contentText;
        if (view2 != null) {
            StringBuilder sb = new StringBuilder();
            int cm_find_goods_start_description = R.string.cm_find_goods_start_description;
            CommonApplication.Companion companion = CommonApplication.Companion;
            companion.getClass();
            String string = AppContext.getApplication2()
                .getResources().getString(cm_find_goods_start_description);
            d2.c_2.j(string, "getString(...)");
            StringBuilder append = sb.append(string);
            TextView textView = fragment.contentText;
            // When the view has no text, StringBuilder appends "null".
            view2.setContentDescription(append.append(textView != null ? textView.getText() : null).toString());
        }
        View view3 = fragment.contentText;
        if (view3 != null) {
            // 128 is TYPE_VIEW_HOVER_ENTER, which makes screen readers focus and read the new
            // description.
            view3.sendAccessibilityEvent(128);
        }
        return Unit.INSTANCE;
    }
}
