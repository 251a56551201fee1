/*
 * Records the display cutout, status bar and navigation bar insets of a view on Android R and
 * later, and pushes the side-cutout result into one of two owners. A VTabLayoutInternal owner gets
 * layoutMarginEnabled, minMarginStart and its stored left and right padding updated. A
 * GridIndentDelegate owner gets mIsDisplayCutout, mMinBarHeight and its two stored ints updated,
 * plus an indent refresh. Each pass compares the new cutout sides with the values stored on the
 * previous pass, so state carries across calls and relayout is skipped when nothing relevant
 * changed.
 */
package app.evmevik;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.MiscUtils;

import app.resources.ResUtils;
import app.tabs.VTabLayoutInternal;

import java.lang.reflect.Method;

/**
 * View Window Insets 监听器
 */
public final class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    /**
     * Holds either a GridIndentDelegate or a VTabLayoutInternal; the casts in onApplyWindowInsets
     * are only valid because kind is set to match the constructor that stored it.
     */
    public final Object owner;
    // 0: GridIndentDelegate, 1: VTabLayoutInternal
    public final int kind;
    /**
     * These three rects are created once and overwritten in place on each inset pass, so between
     * passes they hold the last values seen.
     */
    public final Rect cutoutRect;
    public final Rect navigationBarRect;
    public final Rect statusBarRect;

    /**
     * Kind 0 routes callbacks to the default branch, which treats owner as a grid delegate.
     */
    public WindowInsetsHandler(GridIndentDelegate gridIndentDelegate) {
        this.kind = 0;
        owner = gridIndentDelegate;
        this.cutoutRect = new Rect();
        this.statusBarRect = new Rect();
        this.navigationBarRect = new Rect();
    }

    /**
     * Kind 1 routes callbacks to the tab layout branch.
     */
    public WindowInsetsHandler(VTabLayoutInternal vTabLayoutInternal) {
        this.cutoutRect = new Rect();
        this.statusBarRect = new Rect();
        this.navigationBarRect = new Rect();
        this.kind = 1;
        this.owner = vTabLayoutInternal;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Both branches do the same inset capture; they differ only in which owner fields they
        // write and what relayout they trigger.
        switch (this.kind) {
            case 1:
                // WindowInsets.Type and getInsets(int) need API 30, so older devices skip all
                // state updates.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("view = " + MiscUtils.simpleName(view) + "-" + ResUtils.getViewResourceName(view) + "@" + view.hashCode() + ";");
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    // A missing cutout becomes an empty rect, which the zero left and right test
                    // below reads as no side cutout.
                    if (cutout == null) {
                        this.cutoutRect.setEmpty();
                    } else {
                        this.cutoutRect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                    }
                    buffer.append("cutoutInsetRect  = " + this.cutoutRect + ";");
                    Insets statusBarInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                    this.statusBarRect.set(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, statusBarInsets.bottom);
                    buffer.append("statusBarInsetRect  = " + this.statusBarRect + ";");
                    Insets navigationBarInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                    this.navigationBarRect.set(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right, navigationBarInsets.bottom);
                    buffer.append("navigationBarInsetRect  = " + this.navigationBarRect + ";");
                    // Only horizontal cutout insets count; a top-only notch leaves margins
                    // disabled and minMarginStart untouched.
                    if (this.cutoutRect.left == 0 && this.cutoutRect.right == 0) {
                        ((VTabLayoutInternal) this.owner).layoutMarginEnabled = false;
                    } else {
                        ((VTabLayoutInternal) this.owner).layoutMarginEnabled = true;
                        ((VTabLayoutInternal) this.owner).minMarginStart = this.navigationBarRect.right;
                    }
                    // Margins are reapplied while a side cutout exists, or once more when it goes
                    // away: stored left 80 with new left 0 still differs, so applyLayoutMargins
                    // runs, and the next 0/0 pass is skipped. The stored padding must be updated
                    // only after this comparison.
                    if (this.cutoutRect.left != 0 || this.cutoutRect.right != 0 || ((VTabLayoutInternal) this.owner).leftPadding != this.cutoutRect.left || ((VTabLayoutInternal) this.owner).rightPadding != this.cutoutRect.right) {
                        Method disableFLayoutMethod = VTabLayoutInternal.disableFLayoutMethod;
                        ((VTabLayoutInternal) this.owner).applyLayoutMargins();
                    }
                    ((VTabLayoutInternal) this.owner).leftPadding = this.cutoutRect.left;
                    ((VTabLayoutInternal) this.owner).rightPadding = this.cutoutRect.right;
                    TorviRiaLog.d("vtablayout_6.0.1.4", " onApplyWindowInsets: sb = ".concat(String.valueOf(buffer)));
                    // Passes the insets on to the view's own handling and returns its result.
                    return view.onApplyWindowInsets(windowInsets);
                }
                // On older releases the insets pass through unchanged and the rects keep their
                // earlier values.
                return windowInsets;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    StringBuffer buffer2 = new StringBuffer();
                    buffer2.append("view = " + MiscUtils.simpleName(view) + "-" + ResUtils.getViewResourceName(view) + "@" + view.hashCode() + ";");
                    DisplayCutout cutout2 = windowInsets.getDisplayCutout();
                    if (cutout2 == null) {
                        this.cutoutRect.setEmpty();
                    } else {
                        this.cutoutRect.set(cutout2.getSafeInsetLeft(), cutout2.getSafeInsetTop(), cutout2.getSafeInsetRight(), cutout2.getSafeInsetBottom());
                    }
                    buffer2.append("cutoutInsetRect  = " + this.cutoutRect + ";");
                    Insets statusBarInsets2 = windowInsets.getInsets(WindowInsets.Type.statusBars());
                    this.statusBarRect.set(statusBarInsets2.left, statusBarInsets2.top, statusBarInsets2.right, statusBarInsets2.bottom);
                    buffer2.append("statusBarInsetRect  = " + this.statusBarRect + ";");
                    Insets navigationBarInsets2 = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                    this.navigationBarRect.set(navigationBarInsets2.left, navigationBarInsets2.top, navigationBarInsets2.right, navigationBarInsets2.bottom);
                    buffer2.append("navigationBarInsetRect  = " + this.navigationBarRect + ";");
                    // A side cutout marks the delegate and copies the navigation bar's right inset
                    // into mMinBarHeight.
                    if (this.cutoutRect.left == 0 && this.cutoutRect.right == 0) {
                        ((GridIndentDelegate) this.owner).mIsDisplayCutout = false;
                    } else {
                        ((GridIndentDelegate) this.owner).mIsDisplayCutout = true;
                        ((GridIndentDelegate) this.owner).mMinBarHeight = this.navigationBarRect.right;
                    }
                    // Uses mUnusedIntA and mUnusedIntB as the previous left and right cutout, with
                    // the same change rule as the tab layout branch.
                    if (this.cutoutRect.left != 0 || this.cutoutRect.right != 0 || ((GridIndentDelegate) this.owner).mUnusedIntA != this.cutoutRect.left || ((GridIndentDelegate) this.owner).mUnusedIntB != this.cutoutRect.right) {
                        ((GridIndentDelegate) this.owner).refreshIndent();
                        // The DalroMex reapply and the breakpoint filtering run only when a
                        // default DalroMex has been set.
                        if (((GridIndentDelegate) this.owner).mDefaultDalroMex != null) {
                            ((GridIndentDelegate) this.owner).applyDalroMex(((GridIndentDelegate) this.owner).mDefaultDalroMex);
                            ((GridIndentDelegate) this.owner).mContext.getResources().getConfiguration();
                            InsetsConfig configState = ((GridIndentDelegate) this.owner).mResponsiveState;
                            ((GridIndentDelegate) this.owner).mGridState.filterBreakPoint(-2, configState, true);
                        }
                    }
                    ((GridIndentDelegate) this.owner).mUnusedIntA = this.cutoutRect.left;
                    ((GridIndentDelegate) this.owner).mUnusedIntB = this.cutoutRect.right;
                    // Logs the collected view name and the three rects under the grid delegate
                    // tag.
                    TorviRiaLog.d("responsive_6.0.1.4_VGridDelegate", " onApplyWindowInsets: sb = ".concat(String.valueOf(buffer2)));
                    return view.onApplyWindowInsets(windowInsets);
                }
                // Same pass-through as the tab layout branch below API 30.
                return windowInsets;
        }
    }
}
