/*
 * Looks up Throwable's public addSuppressed(Throwable) method once by reflection while the class
 * initialises, and publishes it in a static field. The field stays null if no public method has
 * that name and exactly one Throwable parameter.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    public static final java.lang.reflect.Method addSuppressedMethod;

    static {
        java.lang.reflect.Method method = null;

        java.lang.reflect.Method[] methods = Throwable.class.getMethods();
        int length = methods.length;

        for (int index = 0; index < length; ++index) {
            java.lang.reflect.Method m = methods[index];
            // A name match is not enough. With zero or several parameters, parameterType stays
            // null and the Throwable comparison below fails, so only the one-argument form is
            // accepted.
            if (Intrinsics.areEqual(m.getName(), "addSuppressed")) {
                Class[] parameterTypes = m.getParameterTypes();
                Object parameterType = null;

                if (parameterTypes.length == 1) {
                    parameterType = parameterTypes[0];
                }

                if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                    method = m;
                    // Stops at the first qualifying method, so later entries in the array are
                    // never examined.
                    break;
                }
            }
        }

        // Scans for getSuppressed; the result is not kept
        {
            for (int index = 0, count = methods.length; index < count && !Intrinsics.areEqual(methods[index].getName(), "getSuppressed"); index++) ;
        }

        // Assigned exactly once; null here means no matching method was found.
        addSuppressedMethod = method;
    }
}
