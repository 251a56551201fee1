/*
 * Turns a platform spring effect on or off for a scrolling view through reflection, reporting
 * whether it was applied. For RecyclerView and NestedScrollView it reads the internal OverScroller
 * and calls OverScroller.setSpringEffect(Context, boolean). For AbsListView, ScrollView and
 * HorizontalScrollView it calls setSpringEffect(boolean) on the view itself. These paths share the
 * static setSpringEffectMethod, and each branch looks the method up before using it.
 * safeSetSpringEffect runs the work under a lock with a processing flag.
 */
package ui.scroll;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import log.Logger;

public abstract class ScrollUtils {
    private static final String TAG = "SpringEffectHelper";
    /**
     * Overwritten by whichever branch ran last; it holds the two-argument scroller method after
     * the scroller paths and the one-argument view method after the view path.
     */
    public static Method setSpringEffectMethod;
    /**
     * Read and written only inside safeSetSpringEffect while lock is held.
     */
    public static boolean processing = false;
    public static final Object lock = new Object();

    /**
     * Returns true for view types it does not handle. For the handled types it returns false when
     * a reflection step fails; such exceptions are logged, not thrown.
     */
    public static boolean setSpringEffect(Context context, boolean enable,
                                          View view) {
        boolean isSuccess = false;
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView != null) {
                initSetSpringEffectMethod();
                try {
                    // getDeclaredField searches only the runtime class, so a subclass of
                    // RecyclerView throws here and ends in the catch with false.
                    Field mViewFlingerField = recyclerView.getClass().getDeclaredField("mViewFlinger");
                    mViewFlingerField.setAccessible(true);
                    Object mViewFlinger = mViewFlingerField.get(recyclerView);

                    Field mScrollerField;
                    // Tries mScroller first and then mOverScroller; if neither field exists, the
                    // second NoSuchFieldException reaches the outer catch.
                    try {
                        mScrollerField = mViewFlinger.getClass().getDeclaredField("mScroller");
                    } catch (NoSuchFieldException e) {
                        mScrollerField = mViewFlinger.getClass().getDeclaredField("mOverScroller");
                    }

                    mScrollerField.setAccessible(true);
                    Object mScroller = mScrollerField.get(mViewFlinger);

                    // A field value that is not an OverScroller, null included, leaves isSuccess
                    // false.
                    if (mScroller instanceof OverScroller) {
                        OverScroller scroller = (OverScroller) mScroller;
                        isSuccess = applySpringEffect(context, scroller, enable);
                    }

                } catch (Exception e) {
                    Logger.error(TAG, "flinger exception : " + e.getMessage());
                }
            }

        } else if (view instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) view;
            if (nestedScrollView != null) {
                initSetSpringEffectMethod();
                try {
                    Field mScrollerField;
                    try {
                        // The same runtime-class rule applies here, so a NestedScrollView subclass
                        // fails the lookup and returns false.
                        mScrollerField = nestedScrollView.getClass().getDeclaredField("mScroller");
                    } catch (NoSuchFieldException e) {
                        mScrollerField = nestedScrollView.getClass().getDeclaredField("mOverScroller");
                    }

                    mScrollerField.setAccessible(true);
                    Object mScroller = mScrollerField.get(nestedScrollView);

                    if (mScroller instanceof OverScroller) {
                        OverScroller scroller = (OverScroller) mScroller;
                        isSuccess = applySpringEffect(context, scroller, enable);
                    }

                } catch (Exception e) {
                    Logger.error(TAG, "nestedScrollView exception : " + e.getMessage());
                }
            }
        } else if ((view instanceof AbsListView) || (view instanceof ScrollView) || (view instanceof HorizontalScrollView)) {
            try {
                if (view instanceof AbsListView) {
                    // Looks up the method on the named platform class rather than on
                    // view.getClass(), so a subclass still finds the public method through it.
                    Class<?> absListViewClass = Class.forName("android.widget.AbsListView");
                    setSpringEffectMethod = absListViewClass.getMethod("setSpringEffect", boolean.class);
                } else if (view instanceof ScrollView) {
                    Class<?> scrollViewClass = Class.forName("android.widget.ScrollView");
                    setSpringEffectMethod = scrollViewClass.getMethod("setSpringEffect", boolean.class);
                } else if (view instanceof HorizontalScrollView) {
                    Class<?> horizontalScrollViewClass = Class.forName("android.widget.HorizontalScrollView");
                    setSpringEffectMethod = horizontalScrollViewClass.getMethod("setSpringEffect", boolean.class);
                }
                // Here success means only that the lookup did not throw; a failed invoke below
                // sets it back to false.
                isSuccess = true;
            } catch (Exception e) {
                Logger.error(TAG, "initMethod fail e: " + e.getMessage());
            }

            if (null != setSpringEffectMethod) {
                try {
                    setSpringEffectMethod.invoke(view, enable);
                } catch (Exception e) {
                    Logger.error(TAG, "setSpringEffect e: " + e.getMessage());
                    isSuccess = false;
                }
            }
        } else {
            // View types outside the handled ones count as success.
            return true;
        }

        return isSuccess;
    }

    /**
     * Needs setSpringEffectMethod to hold the OverScroller(Context, boolean) method. It returns
     * false for a null scroller, an unset method or a failed invoke.
     */
    public static boolean applySpringEffect(Context context, OverScroller scroller,
                                            boolean enable) {
        boolean isSuccess = false;
        if (scroller == null) {
            return isSuccess;
        }

        if (setSpringEffectMethod != null) {
            try {
                setSpringEffectMethod.invoke(scroller, context, enable);
                isSuccess = true;
            } catch (Exception e) {
                Logger.error(TAG, "setSpringEffect e: " + e);
            }
        }
        return isSuccess;
    }

    /**
     * Returns false whatever happens; the callers in this class ignore the result and depend only
     * on the field being set.
     */
    public static boolean initSetSpringEffectMethod() {
        try {
            Class<?> overScrollerClass = Class.forName("android.widget.OverScroller");
            setSpringEffectMethod = overScrollerClass.getMethod("setSpringEffect", Context.class, boolean.class);
        } catch (Exception e) {
            Logger.error(TAG, "initMethod fail e: " + e);
        }
        return false;
    }

    public static boolean safeSetSpringEffect(Context context, boolean enable,
                                              View view) {
        // The lock is held for the whole call, so another thread waits rather than skipping. The
        // processing flag only catches a nested call from the same thread, and that call is
        // skipped and reported as true.
        synchronized (lock) {
            if (!processing) {
                processing = true;
                try {
                    return setSpringEffect(context, enable, view);
                } catch (Exception e) {
                    Logger.error(TAG, "safeSetSpringEffect unexpected error: " + e.getMessage());
                    return false;
                } finally {
                    // Cleared in finally, so an exception cannot leave every later call skipped.
                    processing = false;
                }
            } else {
                Logger.debug(TAG, "SpringEffect is processing, skip duplicate call");
            }
        }
        return true;
    }
}
