/*
 * Calls Throwable.addSuppressed through reflection, so callers can attach a suppressed exception
 * without naming that method at compile time. The nested holder's static block searches
 * Throwable's public methods once. addSuppressed reads the cached Method and does nothing when it
 * was not found. Any failure during the reflective call is rethrown unchecked through sneakyThrow.
 */
package app.exception;

import kotlin.random.FallbackThreadLocalRandom;

import kotlin.random.Random;

import java.lang.reflect.Method;

public class SuppressionHelper {
    /**
     * The JVM runs this static block once, on first use of the holder, so the method search is
     * lazy and its result is shared by all callers.
     */
    public static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();
            int length = methods.length;
            int suppressedIndex = 0;
            int index = 0;
            Method found = null;
            // Finds Throwable.addSuppressed(Throwable), if the runtime has it.
            while (true) {
                if (index >= length) {
                    break;
                }
                Method method = methods[index];
                boolean matches = false;
                if ("addSuppressed".equals(method.getName())) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    // A parameter count other than one yields null, so equals fails and only the
                    // overload taking a single Throwable matches.
                    if (Throwable.class.equals(parameterTypes.length == 1 ? parameterTypes[0] : null)) {
                        matches = true;
                    }
                }
                if (matches) {
                    found = method;
                    break;
                }
                index++;
            }
            // Stays null when no match was found, which addSuppressed treats as a no-op.
            addSuppressedMethod = found;
            // Looks up getSuppressed as well; the result is not kept.
            int length2 = methods.length;
            while (true) {
                if (suppressedIndex >= length2) {
                    break;
                }
                if ("getSuppressed".equals(methods[suppressedIndex].getName())) {
                    break;
                } else {
                    suppressedIndex++;
                }
            }
        }
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method method = SuppressedMethodHolder.addSuppressedMethod;
            if (method != null) {
                // Errors thrown by addSuppressed itself arrive wrapped in
                // InvocationTargetException and are rethrown in that wrapper.
                method.invoke(cause, new Object[]{exception});
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Random createStrategy() {
        return new FallbackThreadLocalRandom();
    }

    /* Rethrows any throwable unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
