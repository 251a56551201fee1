/*
 * Immutable pair: a holds the e_2 kind and b the arity, stored as given.
 */
package Z6;

/** A function-class kind with its arity (Function2: FUNCTION, 2). */
public final class a_2 {
    public final e_2 a;
    public final int b;

    public a_2(e_2 kind, int arity) {
        this.a = kind;
        this.b = arity;
    }
}
