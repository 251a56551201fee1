package app.capture;

/** One capture request handed to a CaptureRunnable when it opens and closes. */
public final class CaptureRequest {
}
