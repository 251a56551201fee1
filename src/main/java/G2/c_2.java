/*
 * One Function1 class whose behaviour is picked by kind at construction, with captured holding the
 * data that invoke reads. Any kind other than 16 or 20 throws when invoked, not when built.
 */
package G2;

import kotlin.jvm.functions.Function1;

/**
 * Outlined lambdas of Kotlin's reflection model, told apart by kind. 16: the type qualifiers of a
 * type part by its index (none past the end). 20: the element type of an array constant.
 */
public final class c_2 implements Function1<Object, Object> {
    private final int kind;
    private final Object captured;

    public c_2(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object argument) {
        switch (kind) {
            case 16: {
                Object[] qualifiers = (Object[]) captured;
                // The argument must be an Integer; any other type throws ClassCastException here.
                int index = (Integer) argument;
                // With three qualifiers, index 2 returns the third one, and index 3 or -1 returns
                // null instead of throwing.
                return index >= 0 && index < qualifiers.length ? qualifiers[index] : null;
            }
            case 20:
                return captured;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
