/*
 * A RuntimeException subclass whose four constructors pass message and cause through unchanged.
 */
package app.lazy;

public class RuntimeFailure extends RuntimeException {
    public RuntimeFailure() {
    }

    public RuntimeFailure(String s) {
        super(s);
    }

    public RuntimeFailure(String s, Throwable th) {
        super(s, th);
    }

    public RuntimeFailure(Throwable th) {
        super(th);
    }
}
