/*
 * Builds the nested path args, then "_passthrough", then "trackerBundle", holding a time stamp, an
 * elapsed time and a request id, and checks that ConfigHolder reads them from there. getTimeValue
 * returns the time stamp (1000) for false and the elapsed time (20) for true. An args bundle
 * without the path yields 0. buildTrackParams must carry the request id from the bundle, a "skill"
 * callsite, and the funcId passed in.
 */
package dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Skill calls are tracked from the tracker bundle that the skill client passes through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigHolderTest {
    @Test
    public void trackingReadsThePassedThroughTrackerBundle() {
        Bundle tracker = new Bundle();
        tracker.putLong("timeStamp", 1000L);
        tracker.putLong("elapsedTime", 20L);
        tracker.putString("request_id", "r1");
        Bundle passThrough = new Bundle();
        passThrough.putBundle("trackerBundle", tracker);
        Bundle args = new Bundle();
        args.putBundle("_passthrough", passThrough);

        assertEquals(1000L, ConfigHolder.getTimeValue(args, false));
        assertEquals(20L, ConfigHolder.getTimeValue(args, true));
        // An empty bundle has no "_passthrough" entry, so this shows the missing path gives 0
        // rather than throwing.
        assertEquals(0L, ConfigHolder.getTimeValue(new Bundle(), false));

        Map<String, Object> params = new ConfigHolder(RuntimeEnvironment.getApplication())
                .buildTrackParams(args, null, "album_naming", "{}", 1000L, 20L);
        assertEquals("r1", params.get("request_id"));
        assertEquals("skill", params.get("callsite"));
        assertEquals("album_naming", params.get("funcId"));
    }
}
