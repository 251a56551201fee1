/*
 * Each constant builds its own b_2 from a dotted name string and keeps a class-name prefix in b.
 * The two reflect kinds each build a separate b_2 from the same string.
 */
package Z6;

import y7.b_2;

/** The kinds of Kotlin function classes: their package (a) and class-name prefix (b). */
public enum e_2 {
    FUNCTION(new b_2("kotlin"), "Function"),
    SUSPEND_FUNCTION(new b_2("kotlin.coroutines"), "SuspendFunction"),
    K_FUNCTION(new b_2("kotlin.reflect"), "KFunction"),
    K_SUSPEND_FUNCTION(new b_2("kotlin.reflect"), "KSuspendFunction");

    public final b_2 a;
    public final String b;

    e_2(b_2 packageFqName, String classNamePrefix) {
        this.a = packageFqName;
        this.b = classNamePrefix;
    }
}
