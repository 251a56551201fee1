/*
 * Results and their source frame arrive in one call, keeping the two paired.
 */
package callback;

import java.util.List;

import com.vivo.evmevik.common.bean.ARTrackResultBean;

import app.ui.StreamState;

/**
 * Told by TrackDrawTask of each frame's tracked objects, with the frame they were found in.
 */
public interface TrackCallback {
    void onTrackData(List<ARTrackResultBean> results, StreamState frame);
}
