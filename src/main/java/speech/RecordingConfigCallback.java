/*
 * Forwards each recording-configuration change reported by AudioManager to the RecordingMonitor
 * given at construction, passing that monitor as the argument. The configs list itself is not
 * passed on. Any exception from the dispatch is logged and not thrown back into the framework
 * callback.
 */
package speech;

import android.media.AudioManager;

import java.util.List;

import app.util.VisionLog;

public final class RecordingConfigCallback extends AudioManager.AudioRecordingCallback {

    public RecordingConfigCallback(RecordingMonitor manager) {
        super();
        this.manager = manager;
    }

    public final RecordingMonitor manager;

    @Override
    public void onRecordingConfigChanged(List configs) {
        super.onRecordingConfigChanged(configs);
        try {
            // The monitor receives itself as the argument.
            this.manager.dispatchRecordingState(this.manager);
        } catch (Exception e) {
            VisionLog.errorWithThrowable("RecordListenerManager", "onRecordingConfigChanged: error", e);
        }

    }
}
