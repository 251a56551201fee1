/*
 * Turns one key or value into the text that buildQuery puts into the signed strings.
 */
package signing;

public interface StringEncoder {
    String encode(CharSequence charSequence) throws SignException;
}
