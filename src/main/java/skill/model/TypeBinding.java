/*
 * Immutable pair of a Class and a G0.c_2 handler, both set in the constructor.
 */
package skill.model;

import G0.c_2;

public final class TypeBinding {
    public final Class<?> type;
    public final c_2 handler;

    public TypeBinding(Class<?> type, c_2 handler) {
        this.type = type;
        this.handler = handler;
    }
}
