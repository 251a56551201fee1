package X7;

import kotlin.text.StringsKt;

/** Kotlin's string functions under the minified build's names. */
public final class l_2 {
    private l_2() {
    }

    public static boolean A(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    /** The first index of part at or after start; the last argument is Kotlin's default mask. */
    public static int F(CharSequence text, String part, int start, boolean ignoreCase, int defaults) {
        return StringsKt.indexOf(text, part, start, ignoreCase);
    }

    public static boolean R(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
