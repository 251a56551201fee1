/*
 * Checked exception that sign() and the encoders throw for bad input or a crypto failure.
 */
package signing;

public final class SignException extends Exception {
    public SignException(final String msg) {
        super(msg);
    }
    public SignException(final Throwable throwable) {
        super(throwable);
    }
}
