/*
 * Describes the generic type List<T>, where T is loaded by name through Class.forName each time
 * the arguments are requested. A bad name therefore fails only at that call, and the
 * ClassNotFoundException surfaces unchecked. The type has no owner, and its raw type is List.
 */
package skill.client;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public final class ParameterizedClassType implements ParameterizedType {
    public final String className;

    public ParameterizedClassType(String className) {
        this.className = className;
    }

    @Override
    public final Type[] getActualTypeArguments() {
        try {
            return new Type[]{Class.forName(this.className)};
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final Type getOwnerType() {
        return null;
    }

    @Override
    public final Type getRawType() {
        return List.class;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
