/*
 * Runs a task only when its check returns true.
 */
package util;

import kotlin.jvm.functions.Function0;

/** Runs a presenter step only while its check (page in front, session still running) holds. */
public final class TaskUtils {
    private TaskUtils() {
    }

    public static void runWithCheck(Function0<Boolean> check, Function0<?> task) {
        // A null result counts as false instead of failing on unboxing.
        if (Boolean.TRUE.equals(check.invoke())) {
            task.invoke();
        }
    }
}
