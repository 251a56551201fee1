/*
 * One step of a combined hash: it adds the text's hash code to the running value, then multiplies,
 * and int overflow wraps silently.
 */
package hashing;

/**
 * The minified build's outlined step of a data class's hashCode.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** (hash + the text's hash code) * multiplier; the text is never null here. */
    public static int accumulateHash(String text, int hash, int multiplier) {
        return (hash + text.hashCode()) * multiplier;
    }
}
