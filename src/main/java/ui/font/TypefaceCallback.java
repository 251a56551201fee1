/*
 * Reacts to font loading for a TextStyleState: both a retrieved font and a failure mark the owner
 * dirty and invalidate its provider, which must be a BadgeDrawable for the cast to succeed.
 */
package ui.font;

import android.graphics.Typeface;

import badge.BadgeDrawable;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TypefaceCallback extends TextAppearanceFontCallback {
    public final TextStyleState owner;

    public TypefaceCallback(TextStyleState textStyleState) {
        this.owner = textStyleState;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        // When the boolean is true, the callback returns without marking or invalidating.
        if (z) {
            return;
        }
        this.owner.dirty = true;
        StateProvider stateProvider = (StateProvider) this.owner.callbackRef.get();
        // A cleared weak reference skips the invalidate, while dirty stays set.
        if (stateProvider != null)
            ((BadgeDrawable) stateProvider).invalidateSelf();
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.owner.dirty = true;
        StateProvider stateProvider = (StateProvider) this.owner.callbackRef.get();
        if (stateProvider != null)
            ((BadgeDrawable) stateProvider).invalidateSelf();
    }
}
