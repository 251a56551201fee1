/*
 * Receives a typeface once loading finishes, through its single callback method.
 */
package view;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceLoaded(Typeface typeface);
}
