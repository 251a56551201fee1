/*
 * Immutable pair of a display text and the clickable span that buildClickableSpannable applies
 * over that text's first occurrence.
 */
package app.util;

import android.text.style.ClickableSpan;
import kotlin.jvm.internal.Intrinsics;

public final class TextClickablePair {
    public final String text;
    public final ClickableSpan span;

    public TextClickablePair(String text, ClickableSpan span) {
        Intrinsics.checkNotNullParameter(text, "resString");
        this.text = text;
        this.span = span;
    }
}
