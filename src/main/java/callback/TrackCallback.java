package callback;

import app.ui.StreamState;

import com.vivo.evmevik.common.bean.ARTrackResultBean;

import java.util.List;

/**
 * Receives the objects the track drawing task followed in a frame, with that frame.
 */
public interface TrackCallback {
    void onTrackData(List<ARTrackResultBean> results, StreamState frame);
}
