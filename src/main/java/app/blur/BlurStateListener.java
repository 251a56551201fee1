/*
 * Callback that receives one boolean saying whether blur should now apply.
 */
package app.blur;

public interface BlurStateListener {

    void onBlurChanged(boolean shouldBlur);
}
