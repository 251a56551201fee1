/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package blur;

/** Told whether a view's background blur could be applied. */
public interface BlurResultListener {
    void onBlurResult(boolean success);
}
