/*
 * Callback taking a primitive flag and a nullable Boolean, registered through
 * CustomDialogBuilder.setCheckCallback.
 */
package app.dialog;

public interface CheckCallback {
    void onChecked(boolean z, Boolean bool);
}
