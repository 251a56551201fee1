/*
 * The callbacks a model package download reports to each registered party: progress values, the
 * download's outcome, and then the unpacking's outcome.
 */
package modeldownload;

/**
 * Told by ModelDownloadManager about the model package: the download's progress and result, then
 * the result of unpacking it.
 */
public interface DownloadResultListener {
    /** modelPath is where the package lies; downloadResultCode is the model server's code (1000 when already present). */
    void onDownloadResult(String modelPath, int downloadResultCode, boolean downloadSuccess);

    /**
     * Receives each progress value unchanged, as the model SDK reports it.
     */
    void onProgress(float progress);

    /** modelPath is the unpacked model's folder, null when unpacking failed. */
    void onUnzipResult2(String modelPath, boolean installSuccess);
}
