/*
 * A process-wide singleton turns grid attributes declared on a view into a responsive layout state
 * and keeps track of which views it has configured. applyGridAttributes reads the GridLayout
 * styleable and fills a builder with five breakpoint operations (min, small, medium, large, max).
 * It then wraps the view in a freshly initialised GridIndentDelegate, applies the state, and
 * records the view in the shared list and maps. Separately, the hosting Activity is resolved from
 * the view's context by unwrapping ContextWrapper chains, and one lifecycle callback per activity
 * identity is registered, to which configured views are added.
 */
package app.grid;

import app.popup.CompatHelper;

import app.evmevik.BaseStateManager;
import grid.GridContainer;
import app.evmevik.GridIndentDelegate;
import app.evmevik.GridIndentLayout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;


import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.responsive.R;

import app.util2.GridOp;
import app.util2.ViewBreakPointListener;

import dalromex.ResponsiveState;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class GridManager implements GridContainer {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a partly constructed manager.
     */
    public static volatile GridManager instance;

    /**
     * Gains one delegate per applyGridAttributes call that builds a state; nothing in this class
     * removes entries.
     */
    public final ArrayList containers = new ArrayList();
    /**
     * Keyed by the boxed System.identityHashCode of an Activity, not by the activity itself, so at
     * most one callback is kept per identity hash. Entries are stored only when registration
     * succeeded on API 29 or later.
     */
    public final ConcurrentHashMap activityCallbacks = new ConcurrentHashMap();
    /**
     * Maps each configured view to the ResponsiveState built for it; a second configuration of the
     * same view replaces the earlier entry.
     */
    public final ConcurrentHashMap viewStates = new ConcurrentHashMap();
    /**
     * Maps each configured view to its delegate, paired with viewStates.
     */
    public final ConcurrentHashMap viewContainers = new ConcurrentHashMap();

    /**
     * Holds only the delegate from the most recent applyGridAttributes call that built one; every
     * such call overwrites it.
     */
    public GridIndentDelegate gridContainer;

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static GridManager getInstance() {
        if (instance == null) {
            synchronized (GridManager.class) {
                if (instance == null) {
                    instance = new GridManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null context, for a context that is neither an Activity nor a wrapper
     * around one, and whenever no callback could be stored (below API 29 or after a registration
     * error). Shares the instance monitor with registerActivityCallback, and the nested call
     * re-enters it without blocking.
     */
    public synchronized ActivityCallback getActivityCallback(Context context) {
        Activity activity;
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            // findActivity searches the base-context chain starting below this wrapper; the set it
            // receives starts empty on every lookup, so cycle tracking is per call.
            activity = (Activity) findActivity(wrapper, new HashSet(), new CompatHelper(18, (Object) null));
        } else {
            activity = null;
        }
        if (activity == null) {
            return null;
        }
        // Registering first ensures the lookup below can find an entry whenever registration is
        // possible; repeated calls for the same activity add nothing.
        registerActivityCallback(activity);
        return (ActivityCallback) activityCallbacks.get(Integer.valueOf(System.identityHashCode(activity)));
    }

    @Override
    public GridIndentLayout getGridContainer() {
        // Null until some applyGridAttributes call has built a state; afterwards it is the last
        // delegate created, whichever view it belongs to.
        return gridContainer;
    }

    /**
     * Null for any view that applyGridAttributes never configured or that had none of the
     * supported attributes.
     */
    public ResponsiveState getViewState(View view) {
        return (ResponsiveState) viewStates.get(view);
    }

    /**
     * The builder is created lazily by the first supported attribute found, so a view carrying
     * none of them is left untouched and never registered. Attributes are processed in a fixed
     * order. The per-breakpoint span, offset and order arrays come first, followed by the column,
     * gutter and margin arrays, which write into the same five operations.
     */
    public void applyGridAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        GridStateBuilder chainBuilder = null;
        int adapterIndex = R.styleable.GridLayout_vGridAdapter;
        if (a.hasValue(adapterIndex)) {
            GridStateBuilder chainBuilder2 = new GridStateBuilder();
            int gridAdapter = a.getInt(adapterIndex, 0);
            // Adapter mapping: 1 gives "permut", 2 gives "indent", and every other value,
            // including the default 0, gives "spring".
            if (gridAdapter != 1) {
                if (gridAdapter != 2) {
                    chainBuilder2.setAdapter("spring");
                } else {
                    chainBuilder2.setAdapter("indent");
                }
            } else {
                chainBuilder2.setAdapter("permut");
            }
            chainBuilder = chainBuilder2;
        }
        int referenceIndex = R.styleable.GridLayout_vGridReference;
        if (a.hasValue(referenceIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int gridReference = a.getInt(referenceIndex, 0);
            // Reference mapping: only 1 gives "component"; any other value gives "window".
            if (gridReference != 1) {
                chainBuilder.setReference("window");
            } else {
                chainBuilder.setReference("component");
            }
        }
        // The min array resource holds up to three ints in the order span, offset, order. Length 1
        // sets only the span, length 2 adds the offset, and length 3 adds the order. Any other
        // length, including empty, is ignored while the builder still stays in place. For example,
        // an array of [4, 12, 2] with no dimension entry gives span 4.0f, offset 12 and order 2.
        int minOpIndex = R.styleable.GridLayout_vMinOp;
        if (a.hasValue(minOpIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int resId = a.getResourceId(minOpIndex, 0);
            if (resId != 0) {
                // The same resource is also scanned as a typed array; a non-zero dimension found
                // there replaces the raw offset integer below.
                int margin = resolveDimensionPixelOffset(context, resId);
                int[] preferences = context.getResources().getIntArray(resId);
                switch (preferences.length) {
                    case 1:
                        chainBuilder.minOp.setSpan((float) preferences[0]);
                        break;
                    case 2:
                        float width = (float) preferences[0];
                        int offset = preferences[1];
                        // Zero means no dimension item was found (or it resolved to 0 pixels), so
                        // the plain integer offset is kept.
                        if (margin != 0) {
                            offset = margin;
                        }
                        chainBuilder.minOp.setSpan(width);
                        chainBuilder.minOp.setOffset(offset);
                        break;
                    case 3:
                        float width2 = (float) preferences[0];
                        int offset2 = preferences[1];
                        if (margin != 0) {
                            offset2 = margin;
                        }
                        int order = preferences[2];
                        chainBuilder.minOp.setSpan(width2);
                        chainBuilder.minOp.setOffset(offset2);
                        // The order is written straight into the operation's properties rather
                        // than through a setter.
                        chainBuilder.minOp.properties.mOrder = order;
                        break;
                }
            }
        }
        // Same one-to-three slot format and dimension override as the min block, applied to
        // smallOp.
        int smallOpIndex = R.styleable.GridLayout_vSmallOp;
        if (a.hasValue(smallOpIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int resId2 = a.getResourceId(smallOpIndex, 0);
            if (resId2 != 0) {
                int margin2 = resolveDimensionPixelOffset(context, resId2);
                int[] preferences2 = context.getResources().getIntArray(resId2);
                switch (preferences2.length) {
                    case 1:
                        chainBuilder.smallOp.setSpan((float) preferences2[0]);
                        break;
                    case 2:
                        float width3 = (float) preferences2[0];
                        int offset3 = preferences2[1];
                        if (margin2 != 0) {
                            offset3 = margin2;
                        }
                        chainBuilder.smallOp.setSpan(width3);
                        chainBuilder.smallOp.setOffset(offset3);
                        break;
                    case 3:
                        float width4 = (float) preferences2[0];
                        int offset4 = preferences2[1];
                        if (margin2 != 0) {
                            offset4 = margin2;
                        }
                        int order2 = preferences2[2];
                        chainBuilder.smallOp.setSpan(width4);
                        chainBuilder.smallOp.setOffset(offset4);
                        chainBuilder.smallOp.properties.mOrder = order2;
                        break;
                }
            }
        }
        // Same slot format and dimension override, applied to mediumOp.
        int mediumOpIndex = R.styleable.GridLayout_vMediumOp;
        if (a.hasValue(mediumOpIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int resId3 = a.getResourceId(mediumOpIndex, 0);
            if (resId3 != 0) {
                int margin3 = resolveDimensionPixelOffset(context, resId3);
                int[] preferences3 = context.getResources().getIntArray(resId3);
                switch (preferences3.length) {
                    case 1:
                        chainBuilder.mediumOp.setSpan((float) preferences3[0]);
                        break;
                    case 2:
                        float width5 = (float) preferences3[0];
                        int offset5 = preferences3[1];
                        if (margin3 != 0) {
                            offset5 = margin3;
                        }
                        chainBuilder.mediumOp.setSpan(width5);
                        chainBuilder.mediumOp.setOffset(offset5);
                        break;
                    case 3:
                        float width6 = (float) preferences3[0];
                        int offset6 = preferences3[1];
                        if (margin3 != 0) {
                            offset6 = margin3;
                        }
                        int order3 = preferences3[2];
                        chainBuilder.mediumOp.setSpan(width6);
                        chainBuilder.mediumOp.setOffset(offset6);
                        chainBuilder.mediumOp.properties.mOrder = order3;
                        break;
                }
            }
        }
        // Same slot format and dimension override, applied to largeOp.
        int largeOpIndex = R.styleable.GridLayout_vLargeOp;
        if (a.hasValue(largeOpIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int resId4 = a.getResourceId(largeOpIndex, 0);
            if (resId4 != 0) {
                int margin4 = resolveDimensionPixelOffset(context, resId4);
                int[] preferences4 = context.getResources().getIntArray(resId4);
                switch (preferences4.length) {
                    case 1:
                        chainBuilder.largeOp.setSpan((float) preferences4[0]);
                        break;
                    case 2:
                        float width7 = (float) preferences4[0];
                        int offset7 = preferences4[1];
                        if (margin4 != 0) {
                            offset7 = margin4;
                        }
                        chainBuilder.largeOp.setSpan(width7);
                        chainBuilder.largeOp.setOffset(offset7);
                        break;
                    case 3:
                        float width8 = (float) preferences4[0];
                        int offset8 = preferences4[1];
                        if (margin4 != 0) {
                            offset8 = margin4;
                        }
                        int order4 = preferences4[2];
                        chainBuilder.largeOp.setSpan(width8);
                        chainBuilder.largeOp.setOffset(offset8);
                        chainBuilder.largeOp.properties.mOrder = order4;
                        break;
                }
            }
        }
        // Same slot format and dimension override, applied to maxOp.
        int maxOpIndex = R.styleable.GridLayout_vMaxOp;
        if (a.hasValue(maxOpIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int resId5 = a.getResourceId(maxOpIndex, 0);
            if (resId5 != 0) {
                int margin5 = resolveDimensionPixelOffset(context, resId5);
                int[] preferences5 = context.getResources().getIntArray(resId5);
                switch (preferences5.length) {
                    case 1:
                        chainBuilder.maxOp.setSpan((float) preferences5[0]);
                        break;
                    case 2:
                        float width9 = (float) preferences5[0];
                        int offset9 = preferences5[1];
                        if (margin5 != 0) {
                            offset9 = margin5;
                        }
                        chainBuilder.maxOp.setSpan(width9);
                        chainBuilder.maxOp.setOffset(offset9);
                        break;
                    case 3:
                        float width10 = (float) preferences5[0];
                        int offset10 = preferences5[1];
                        if (margin5 != 0) {
                            offset10 = margin5;
                        }
                        int order5 = preferences5[2];
                        chainBuilder.maxOp.setSpan(width10);
                        chainBuilder.maxOp.setOffset(offset10);
                        chainBuilder.maxOp.properties.mOrder = order5;
                        break;
                }
            }
        }
        // A three-entry column array fills only small, medium and large, leaving min and max at
        // the builder's defaults. A five-entry array fills min through max in order, and any other
        // length is ignored. For example, [4, 8, 12] sets small to 4, medium to 8 and large to 12.
        int columnIndex = R.styleable.GridLayout_vGridColumn;
        if (a.hasValue(columnIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int resId6 = a.getResourceId(columnIndex, 0);
            if (resId6 != 0) {
                int[] column = context.getResources().getIntArray(resId6);
                switch (column.length) {
                    case 3:
                        int column2 = column[0];
                        int column3 = column[1];
                        int column4 = column[2];
                        chainBuilder.smallOp.setColumn(column2);
                        chainBuilder.mediumOp.setColumn(column3);
                        chainBuilder.largeOp.setColumn(column4);
                        break;
                    case 5:
                        int column5 = column[0];
                        int column6 = column[1];
                        int column7 = column[2];
                        int column8 = column[3];
                        int column9 = column[4];
                        chainBuilder.minOp.setColumn(column5);
                        chainBuilder.smallOp.setColumn(column6);
                        chainBuilder.mediumOp.setColumn(column7);
                        chainBuilder.largeOp.setColumn(column8);
                        chainBuilder.maxOp.setColumn(column9);
                        break;
                }
            }
        }
        // Gutters follow the same three-or-five distribution as columns.
        int gutterIndex = R.styleable.GridLayout_vGridGutter;
        if (a.hasValue(gutterIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int resId7 = a.getResourceId(gutterIndex, 0);
            if (resId7 != 0) {
                int[] gutter = context.getResources().getIntArray(resId7);
                switch (gutter.length) {
                    case 3:
                        int gutter2 = gutter[0];
                        int gutter3 = gutter[1];
                        int gutter4 = gutter[2];
                        chainBuilder.smallOp.setGutter(gutter2);
                        chainBuilder.mediumOp.setGutter(gutter3);
                        chainBuilder.largeOp.setGutter(gutter4);
                        break;
                    case 5:
                        int gutter5 = gutter[0];
                        int gutter6 = gutter[1];
                        int gutter7 = gutter[2];
                        int gutter8 = gutter[3];
                        int gutter9 = gutter[4];
                        chainBuilder.minOp.setGutter(gutter5);
                        chainBuilder.smallOp.setGutter(gutter6);
                        chainBuilder.mediumOp.setGutter(gutter7);
                        chainBuilder.largeOp.setGutter(gutter8);
                        chainBuilder.maxOp.setGutter(gutter9);
                        break;
                }
            }
        }
        // Margins follow the same three-or-five distribution as columns; these are raw ints, with
        // no dimension lookup.
        int marginIndex = R.styleable.GridLayout_vGridMargin;
        if (a.hasValue(marginIndex)) {
            if (chainBuilder == null) {
                chainBuilder = new GridStateBuilder();
            }
            int resId8 = a.getResourceId(marginIndex, 0);
            if (resId8 != 0) {
                int[] margin6 = context.getResources().getIntArray(resId8);
                switch (margin6.length) {
                    case 3:
                        int margin7 = margin6[0];
                        int margin8 = margin6[1];
                        int margin9 = margin6[2];
                        chainBuilder.smallOp.setMargin(margin7);
                        chainBuilder.mediumOp.setMargin(margin8);
                        chainBuilder.largeOp.setMargin(margin9);
                        break;
                    case 5:
                        int margin10 = margin6[0];
                        int margin11 = margin6[1];
                        int margin12 = margin6[2];
                        int margin13 = margin6[3];
                        int margin14 = margin6[4];
                        chainBuilder.minOp.setMargin(margin10);
                        chainBuilder.smallOp.setMargin(margin11);
                        chainBuilder.mediumOp.setMargin(margin12);
                        chainBuilder.largeOp.setMargin(margin13);
                        chainBuilder.maxOp.setMargin(margin14);
                        break;
                }
            }
        }
        // The styled attributes are no longer read after this point, so recycling here releases
        // them before the registration work.
        a.recycle();
        if (chainBuilder != null) {
            ResponsiveState state = chainBuilder.state;
            // All five operations are built and appended in the fixed order min, small, medium,
            // large, max, even if only one was configured. Their positions in gridOps therefore
            // always follow breakpoint order.
            GridOp gridOp = chainBuilder.minOp.build();
            state.gridOps.add(gridOp);
            ResponsiveState state2 = chainBuilder.state;
            GridOp gridOp2 = chainBuilder.smallOp.build();
            state2.gridOps.add(gridOp2);
            ResponsiveState state3 = chainBuilder.state;
            GridOp gridOp3 = chainBuilder.mediumOp.build();
            state3.gridOps.add(gridOp3);
            ResponsiveState state4 = chainBuilder.state;
            GridOp gridOp4 = chainBuilder.largeOp.build();
            state4.gridOps.add(gridOp4);
            ResponsiveState state5 = chainBuilder.state;
            GridOp gridOp5 = chainBuilder.maxOp.build();
            state5.gridOps.add(gridOp5);
            ResponsiveState state6 = chainBuilder.state;
            // The delegate's fields are set before init runs so that init sees a split-screen id
            // of -1, indent type and style 0, cutout use enabled and grid indent off.
            GridIndentDelegate container = new GridIndentDelegate();
            container.mBaseStateManager = new BaseStateManager();
            // Checking a string literal for null cannot fail, so this line has no effect on the
            // result.
            Intrinsics.checkNotNull("tablet");
            container.mSplitScreenId = -1L;
            container.mIndentType = 0;
            container.mIndentStyle = 0;
            container.mUseDisplayCutout = true;
            container.mIsGridIndent = false;
            // Initialised with the view's own context, no attribute set and a zero style.
            container.init(view, view.getContext(), null, 0);
            gridContainer = container;
            ViewBreakPointListener listener = new ViewBreakPointListener(view);
            // A new listener object is created on every call, so this guard only stops duplicates
            // if ViewBreakPointListener defines equality.
            if (!state6.listeners.contains(listener)) {
                state6.listeners.add(listener);
            }
            // The listener is attached to the state before the state is applied to the delegate.
            gridContainer.applyDalroMex(state6);
            // The delegate and state are recorded only after the state has been applied, and the
            // list and both maps gain entries together.
            containers.add(gridContainer);
            viewContainers.put(view, gridContainer);
            viewStates.put(view, state6);
            // When no callback is available (older API level or no activity behind the context),
            // the view is configured but not added to any callback's views.
            ActivityCallback callback = getActivityCallback(view.getContext());
            if (callback != null) {
                callback.views.add(view);
            }
            // The same view is logged twice, once with the flag false and once with it true.
            com.torviria.core.utils.DebugMarks.logVersion(view, "GridView", false);
            com.torviria.core.utils.DebugMarks.logVersion(view, "GridView", true);
        }
    }

    /**
     * Idempotent per activity identity hash: once an entry exists, later calls return immediately.
     * Below API 29, or after a failed registration, nothing is stored, so every later call builds
     * a new callback and tries again.
     */
    public synchronized void registerActivityCallback(final Activity activity) {
        int activityHashCode = System.identityHashCode(activity);
        if (activityCallbacks.containsKey(Integer.valueOf(activityHashCode))) {
            return;
        }
        ActivityCallback callback = new ActivityCallback(this);
        try {
            // Per-activity lifecycle callbacks exist only from API 29 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.registerActivityLifecycleCallbacks(callback);
                activityCallbacks.put(Integer.valueOf(activityHashCode), callback);
            }
        } catch (Exception e) {
            // A failure is only logged; no entry is stored and the exception does not reach the
            // caller.
            TorviRiaLog.e("GridManager", "registerActivityLifecycleCallbacks error=", e);
        }
    }

    // Returns the last dimension entry (TYPE_DIMENSION) of the array resource, or 0.
    public static int resolveDimensionPixelOffset(Context context, int resId) {
        // Later dimension entries overwrite earlier ones, so the last one wins. A resId of 0
        // returns 0 without touching resources. For example, entries [6, 16dp] yield 16dp in
        // pixels for the current density, truncated to an int offset.
        int value = 0;
        if (resId != 0) {
            TypedArray ta = context.getResources().obtainTypedArray(resId);
            for (int i = 0; i < ta.length(); i++) {
                if (ta.getType(i) == 5) {
                    value = ta.getDimensionPixelOffset(i, 0);
                }
            }
            // Recycled after the scan; the returned int does not depend on the typed array
            // afterwards.
            ta.recycle();
        }
        return value;
    }

    // Walks the chain of base contexts; the set of visited wrappers guards against cycles.
    public static Context findActivity(ContextWrapper wrapper, HashSet set, CompatHelper compatHelper) {
        // Only the base context is tested here; the caller has already checked the wrapper itself
        // against Activity.
        Context targetContext = wrapper.getBaseContext();
        if (targetContext instanceof Activity) {
            return targetContext;
        }
        // Each wrapper is identified by its class name plus its hashCode in hex, so a wrapper seen
        // before ends the search with null instead of recursing forever. The compatHelper argument
        // is passed along unchanged and never read.
        String obj = wrapper.getClass().getName() + "@" + Integer.toHexString(wrapper.hashCode());
        if (set.contains(obj)) {
            return null;
        }
        set.add(obj);
        if (targetContext instanceof ContextWrapper) {
            return findActivity((ContextWrapper) targetContext, set, compatHelper);
        }
        // A base context that is neither an Activity nor another wrapper, including null, ends the
        // search without an activity.
        return null;
    }
}
