/*
 * Holds text drawing state with a dirty flag, a font callback bound to this object and a weak
 * reference to its StateProvider.
 */
package ui.font;

import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;

public final class TextStyleState {
    public final TypefaceCallback callback;
    public WeakReference callbackRef;
    public boolean dirty;
    public Paint paint;
    public float fontSize;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final TextPaint textPaint = new TextPaint(1);
    public TextAppearance stateDrawable;

    public TextStyleState(StateProvider stateProvider) {
        this.callback = new TypefaceCallback(this);
        this.dirty = true;
        this.callbackRef = new WeakReference(null);
        // The provider is held weakly, so this state does not keep it alive.
        this.callbackRef = new WeakReference<>(stateProvider);
    }
}
