/*
 * Holds static tracker, tracker config and quality-callback references; loading the class only
 * calls RuleUtil.genTag with this class and discards the result.
 */
package vivo.tracker;

import quality.QualityManager;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;

public abstract class TrackerHolder {
    public static QualityManager callback;
    public static TrackerImpl tracker;
    public static TrackerConfigImpl trackerConfig;

    static {
        RuleUtil.genTag(TrackerHolder.class);
    }
}
