/*
 * Maps each tracked result to its id; other input types fail the cast.
 */
package app.camera;

import com.vivo.evmevik.common.bean.ARTrackResultBean;

import java.util.function.Function;

public final class TrackIdMapper implements Function {
    @Override
    public final Object apply(Object o) {
        return ((ARTrackResultBean) o).getId();
    }
}
