package d2;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The minified build's null and equality checks (Kotlin's Intrinsics under a renamed class); each
 * member hands on to the library's check of the same meaning (g0 and w are Result's failure
 * helpers).
 */
public final class c_2 {

    private c_2() {
    }

    public static boolean c(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void g(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void h(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void j(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void k(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void l(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void f0() {
        Intrinsics.throwJavaNpe();
    }

    public static void g0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void h0(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static Object w(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
