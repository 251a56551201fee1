/*
 * A single-method interface, so a lambda or method reference can implement it.
 */
package autosize;

/** Told of a FontLimitedTextView's new text. */
public interface OnTextChangedListener {
    void onTextChanged(CharSequence text);
}
