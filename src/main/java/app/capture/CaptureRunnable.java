/*
 * Hooks a CaptureRequest goes through, one when it opens and one when it closes.
 */
package app.capture;

/** Told when a capture request opens (true to take it over) and when it closes. */
public interface CaptureRunnable {
    boolean onRequestOpened(CaptureRequest request);

    void onRequestClosed(CaptureRequest request, boolean closed);
}
