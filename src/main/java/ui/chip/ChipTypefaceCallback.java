/*
 * Handles font-load results for a target chosen by kind. For kind 0 the target is cast to Chip,
 * and otherwise to l_2, so a mismatched target throws ClassCastException.
 */
package ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.k_2;
import com.google.android.material.internal.l_2;

import color.FontCallback;

// Kind 0 refreshes a chip's text; any other kind marks a text helper's size as stale.
public final class ChipTypefaceCallback extends FontCallback {
    public final int kind;
    public final Object target;

    public ChipTypefaceCallback(int n, Object object) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onFontRetrievalFailed(int n) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores a failed load and leaves the chip's text as it is.
                break;
            default: {
                l_2 helper = (l_2) this.target;
                // The helper's d flag is set. If e.get() yields a delegate, it is cast to
                // ChipDrawable, y() runs and the drawable is invalidated.
                helper.d = true;
                k_2 delegate = (k_2) helper.e.get();
                if (delegate != null) {
                    ChipDrawable chipDrawable = (ChipDrawable) delegate;
                    chipDrawable.y();
                    chipDrawable.invalidateSelf();
                }
                break;
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean bl) {
        switch (this.kind) {
            case 0: {
                Chip chip = (Chip) this.target;
                ChipDrawable chipDrawable = chip.e;
                // The text comes from chipDrawable.N when M0 is set, or is re-applied from the
                // chip otherwise. Layout and redraw then follow.
                chip.setText(chipDrawable.M0 ? chipDrawable.N : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            }
            default:
                // For other kinds a result with bl true is ignored; only bl false triggers the
                // same refresh as a failure.
                if (!bl) {
                    l_2 helper = (l_2) this.target;
                    helper.d = true;
                    k_2 delegate = (k_2) helper.e.get();
                    if (delegate != null) {
                        ChipDrawable chipDrawable = (ChipDrawable) delegate;
                        chipDrawable.y();
                        chipDrawable.invalidateSelf();
                    }
                }
                return;
        }
    }
}
