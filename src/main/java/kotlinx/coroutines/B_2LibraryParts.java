/*
 * Holds shared marker objects and static helpers that keep no state between calls. Methods b, c
 * and d share one guard and turn two views into a scrollbar extent, offset and range, counted in
 * whole items or estimated in pixels as smooth selects. Method e grows groups of constraint
 * widgets through their anchors' addToGroup, sharing the list of groups and the WidgetChain.nextId
 * counter across calls. Methods l, w and x are independent conversions.
 */
package kotlinx.coroutines;

import android.view.View;

import java.util.ArrayList;

import androidx.recyclerview.widget.M_2;
import androidx.recyclerview.widget.d0_2;
import androidx.recyclerview.widget.q0_2;
import kotlin.coroutines.Continuation;
import constraint.WidgetChain;
import kotlinx.coroutines.internal.v_2;
import app.lazy.ResultKt;
import stub.AndroidApplicationCompatStub;
import text.Strings;
import widgets.ConstraintWidget;
import widgets.Guideline;
import widgets.HelperWidget;

/**
 * Library internals that R8 merged into B_2: kotlinx.coroutines' marker symbols, its debug
 * strings and completed-state unboxing, RecyclerView's scrollbar helper, ConstraintLayout's chain
 * builder and WindowInsetsCompat's type index. The program reaches these libraries through their
 * own classes and calls none of this; it stands apart so that B_2 builds, and stays out of the
 * build with the minified names it uses (build/excluded.txt).
 */
final class B_2LibraryParts {

    public static final v_2 b;
    public static final v_2 c;
    public static final v_2 d;

    public static final v_2 e;
    public static final v_2 f;
    public static final v_2 g;
    public static final v_2 h;
    public static final v_2 i;
    public static final N_2 j;
    public static final N_2 k;

    static {
        b = new v_2("RESUME_TOKEN");
        c = new v_2("REMOVED_TASK");
        d = new v_2("CLOSED_EMPTY");
        e = new v_2("COMPLETING_ALREADY");
        f = new v_2("COMPLETING_WAITING_CHILDREN");
        g = new v_2("COMPLETING_RETRY");
        h = new v_2("TOO_LATE_TO_CANCEL");
        i = new v_2("SEALED");
        j = new N_2(false);
        k = new N_2(true);
    }
    /**
     * Computes the scroll extent spanned by the two given views, either in items or in pixels.
     */
    public static int b(q0_2 state, M_2 helper, View startView, View endView, d0_2 layoutManager, boolean smooth) {
        int i;
        // Returns zero when layoutManager.v() or state.b() is 0, or either view is null; methods c
        // and d open with the same guard.
        if (layoutManager.v() == 0 || state.b() == 0 || startView == null || endView == null) {
            return 0;
        }
        if (!smooth) {
            // Counts items inclusively from the two views' F values in either order: 3 and 7 give
            // |3-7|+1 = 5.
            i = Math.abs(d0_2.F(startView) - d0_2.F(endView)) + 1;
        } else {
            // Pixel span from helper.d(startView) to helper.b(endView), capped by helper.g(): a
            // span of 900 with g() 800 gives 800.
            int span = helper.b(endView) - helper.d(startView);
            i = Math.min(helper.g(), span);
        }
        return i;
    }
    /**
     * Computes the scroll offset; in pixels it is estimated from the average size of the given views.
     */
    public static int c(q0_2 state, M_2 helper, View startView, View endView, d0_2 layoutManager, boolean smooth, boolean fromEnd) {
        if (layoutManager.v() == 0 || state.b() == 0 || startView == null || endView == null) {
            return 0;
        }
        int min = Math.min(d0_2.F(startView), d0_2.F(endView));
        int max = Math.max(d0_2.F(startView), d0_2.F(endView));
        // From the end it counts the items after max, otherwise those before min: with state.b()
        // 20 and F values 3 and 7, that is 20-7-1 = 12, or 3.
        int offset = fromEnd ? Math.max(0, (state.b() - max) - 1) : Math.max(0, min);
        if (!smooth) {
            return offset;
        }
        // Scales the item offset by the pixels per item, then adds helper.f() minus
        // helper.d(startView): a span of 500 over 5 items is 100 each, so an offset of 3 gives 300
        // plus that shift, rounded.
        return Math.round(((float) offset) * (((float) Math.abs(helper.b(endView) - helper.d(startView))) / ((float) (Math.abs(d0_2.F(startView) - d0_2.F(endView)) + 1))) + (helper.f() - helper.d(startView)));
    }
    /**
     * Computes the scroll range, estimated in pixels from the average size of the given views.
     */
    public static int d(q0_2 state, M_2 helper, View startView, View endView, d0_2 layoutManager, boolean smooth) {
        if (layoutManager.v() == 0 || state.b() == 0 || startView == null || endView == null) {
            return 0;
        }
        if (!smooth) {
            return state.b();
        }
        // Pixels per item times state.b(), which the int cast truncates toward zero: a span of 500
        // over 5 items with state.b() 20 gives 2000.
        return (int) ((((float) (helper.b(endView) - helper.d(startView))) / ((float) (Math.abs(d0_2.F(startView) - d0_2.F(endView)) + 1))) * ((float) state.b()));
    }
    /**
     * Finds or creates the group of the widget in the given orientation and adds the widget
     * and its connected anchors to it.
     */
    public static WidgetChain e(ConstraintWidget widget, int n, ArrayList list, WidgetChain chain) {
        // n 0 reads the horizontal group and any other value reads the vertical one; -1 means the
        // widget has no group yet.
        int groupId = (n == 0) ? (widget.horizontalGroup) : (widget.verticalGroup);

        // When the widget already belongs to a group other than the chain in hand, that group is
        // looked up in the list; a chain in hand is merged with it through mergeChain and dropped
        // from the list, and the found group becomes the chain.
        if (groupId != -1 && (chain == null || groupId != chain.id)) {
            for (int k = 0; k < list.size(); ++k) {
                final WidgetChain candidate = (WidgetChain) list.get(k);
                if (candidate.id == groupId) {
                    if (chain != null) {
                        chain.mergeChain(n, candidate);
                        list.remove(chain);
                    }
                    chain = candidate;
                    break;
                }
            }
        } else {
            // Reached with a set group only when it equals chain.id, so the call returns without
            // changes.
            if (groupId != -1) {
                return chain;
            }
        }
        // With still no chain, a helper widget joins the listed group of its first child that has
        // one in this orientation.
        if (chain == null) {
            if (widget instanceof HelperWidget) {
                HelperWidget constraintHelper = (HelperWidget) widget;
                int id = -1;
                for (int l = 0; l < constraintHelper.widgetsCount; ++l) {
                    final ConstraintWidget child = constraintHelper.widgets[l];
                    if (n == 0 && (id = child.horizontalGroup) != -1) {
                        break;
                    }
                    if (n == 1 && (id = child.verticalGroup) != -1) {
                        break;
                    }
                }
                if (id != -1) {
                    for (int i2 = 0; i2 < list.size(); ++i2) {
                        final WidgetChain existing = (WidgetChain) list.get(i2);
                        if (existing.id == id) {
                            chain = existing;
                            break;
                        }
                    }
                }
            }
            if (chain == null) {
                chain = new WidgetChain();
                chain.widgets = new ArrayList<>();
                chain.measures = null;
                chain.linkedId = -1;
                chain.id = WidgetChain.nextId++;
                chain.orientation = n;
            }
            list.add(chain);
        }
        if (!chain.widgets.contains(widget)) {
            chain.widgets.add(widget);
            if (widget instanceof Guideline) {
                final Guideline guideline = (Guideline) widget;
                // A guideline's own anchor is grouped in the other orientation: orientation 0
                // passes 1 and any other passes 0.
                guideline.anchor.addToGroup(guideline.orientation == 0 ? 1 : 0, chain, list);
            }
            // The widget records the chain id, so a later call for it with this chain in hand
            // returns at the early exit.
            final int chainId = chain.id;
            if (n == 0) {
                widget.horizontalGroup = chainId;
                widget.leftAnchor.addToGroup(n, chain, list);
                widget.rightAnchor.addToGroup(n, chain, list);
            } else {
                widget.verticalGroup = chainId;
                widget.topAnchor.addToGroup(n, chain, list);
                widget.baselineAnchor.addToGroup(n, chain, list);
                widget.bottomAnchor.addToGroup(n, chain, list);
            }
            widget.centerAnchor.addToGroup(n, chain, list);
        }
        return chain;
    }
    /**
     * Maps a single-bit type flag from 1 to 256 to its bit index, so 16 gives 4; zero, combined
     * flags such as 3 and any other value throw.
     */
    public static int l(int n) {
        switch (n) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 5;
            case 64:
                return 6;
            case 128:
                return 7;
            case 256:
                return 8;
            default:
                throw new IllegalArgumentException(Strings.concat("type needs to be >= FIRST and <= LAST, type=", n));
        }
    }
    /**
     * Builds a debug label: a d_2 uses its own toString, and any other continuation gets its
     * toString, '@' and B_2.i of it.
     */
    public static final String w(Continuation continuation)
    {
        if(continuation instanceof kotlinx.coroutines.internal.d_2)
            return continuation.toString();
        Object obj;
        try
        {
            obj = continuation + "@" + B_2.i(continuation);
        }
        catch(Throwable throwable)
        {
            // Hands a throw to AndroidApplicationCompatStub.failure; when exceptionOrNull then
            // finds one, the class name replaces the toString text.
            obj = AndroidApplicationCompatStub.failure(throwable);
        }
        if((ResultKt.exceptionOrNull(obj)) != null)
            obj = continuation.getClass().getName() + "@" + B_2.i(continuation);
        return (String)obj;
    }
    /**
     * Returns field a of a Z_2 when it is non-null, and returns any other value, null included,
     * unchanged.
     */
    public static final Object x(Object obj) {
        Z_2 completedstate = null;
        if(obj instanceof Z_2)
            completedstate = (Z_2)obj;
        if(completedstate != null) {
            Y causeholder = completedstate.a;
            if(causeholder != null)
                obj = causeholder;
        }
        return obj;
    }
}
