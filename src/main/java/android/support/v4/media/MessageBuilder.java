/*
 * create returns a new, mutable StringBuilder that already holds start; a null start throws
 * NullPointerException.
 */
package android.support.v4.media;

/** The minified build's outlined StringBuilder factory. */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
