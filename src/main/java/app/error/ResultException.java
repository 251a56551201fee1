/*
 * A checked exception that carries a message, a cause or both, each passed straight to Exception.
 */
package app.error;

public final class ResultException extends Exception {

    public ResultException(String message) {
        super(message);
    }

    public ResultException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResultException(Throwable cause) {
        super(cause);
    }

}
